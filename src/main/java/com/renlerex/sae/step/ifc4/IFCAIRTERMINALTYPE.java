/*
 * Type-level record for air terminals, built like the air terminal box type: the inherited type
 * attributes plus one predefined type code from the six-valued air terminal enumeration. The
 * constructor and setAllAttributes share one ten-slot order. getAllAttributes returns 19 entries:
 * those ten, then nine from inherited getters that nothing here sets.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class IFCAIRTERMINALTYPE extends IFCFLOWTERMINALTYPE {

    /**
     * Holds one of the IFCAIRTERMINALTYPEENUM constants, or null. The same enumeration types
     * predefinedType on IFCAIRTERMINAL occurrences.
     */
    protected IFCAIRTERMINALTYPEENUM predefinedType;

    public IFCAIRTERMINALTYPE() {
    }

    /**
     * The arguments map one-to-one onto setAllAttributes slots 0 to 9 in this order, so the two
     * entry points must change together.
     */
    public IFCAIRTERMINALTYPE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, IFCLABEL elementType, IFCAIRTERMINALTYPEENUM predefinedType) {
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
     * Needs at least ten entries. Slot 9 must be an IFCAIRTERMINALTYPEENUM or null; anything else
     * makes the cast throw after slots 0 to 8 have already been applied.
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
        this.setPredefinedType((IFCAIRTERMINALTYPEENUM) allAttributes.get(9));
    }

    /**
     * Slots 10 to 18 come from inherited getters, hasAssignments through referencedBy, and
     * setAllAttributes does not read them back.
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

    public void setPredefinedType(IFCAIRTERMINALTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCAIRTERMINALTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
