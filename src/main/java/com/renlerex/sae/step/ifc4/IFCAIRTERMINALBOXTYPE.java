/*
 * Type-level record for air terminal boxes: the inherited type attributes, including property-set
 * and representation-map lists, plus a predefined type code. The constructor and setAllAttributes
 * share a ten-slot order that ends with predefinedType at index 9. getAllAttributes repeats those
 * ten, then appends nine values from inherited getters, hasAssignments to referencedBy, for 19
 * entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class IFCAIRTERMINALBOXTYPE extends IFCFLOWCONTROLLERTYPE {

    /**
     * The only field this class adds; null until set.
     */
    protected IFCAIRTERMINALBOXTYPEENUM predefinedType;

    public IFCAIRTERMINALBOXTYPE() {
    }

    public IFCAIRTERMINALBOXTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCAIRTERMINALBOXTYPEENUM predefinedType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
        setPredefinedType(predefinedType);
    }

    /**
     * Slots 5 and 6 use unchecked list casts. A list holding the wrong element type is accepted
     * here and fails only when an element is later read as its declared type. A missing slot
     * throws after the earlier setters have run.
     */
    public void setAllAttributes(List allAttributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
        this.setName((IFCLABEL) allAttributes.get(2));
        this.setDescription((IFCTEXT) allAttributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
        this.setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) allAttributes.get(5));
        this.setRepresentationMaps((List<IFCREPRESENTATIONMAP>) allAttributes.get(6));
        this.setTag((IFCLABEL) allAttributes.get(7));
        this.setElementType((IFCLABEL) allAttributes.get(8));
        this.setPredefinedType((IFCAIRTERMINALBOXTYPEENUM) allAttributes.get(9));
    }

    /**
     * Indexes 0 to 9 follow the same order as setAllAttributes; indexes 10 to 18 have no matching
     * setter here.
     */
    public List getAllAttributes() {
        List returnList = new ArrayList();
        returnList.add(this.getGlobalId());
        returnList.add(this.getOwnerHistory());
        returnList.add(this.getName());
        returnList.add(this.getDescription());
        returnList.add(this.getApplicableOccurrence());
        returnList.add(this.getHasPropertySets());
        returnList.add(this.getRepresentationMaps());
        returnList.add(this.getTag());
        returnList.add(this.getElementType());
        returnList.add(this.getPredefinedType());
        returnList.add(this.getHasAssignments());
        returnList.add(this.getNests());
        returnList.add(this.getIsNestedBy());
        returnList.add(this.getHasContext());
        returnList.add(this.getIsDecomposedBy());
        returnList.add(this.getDecomposes());
        returnList.add(this.getHasAssociations());
        returnList.add(this.getTypes());
        returnList.add(this.getReferencedBy());
        return returnList;
    }

    /**
     * Stores the value without any check; passing null clears it.
     */
    public void setPredefinedType(IFCAIRTERMINALBOXTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCAIRTERMINALBOXTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
