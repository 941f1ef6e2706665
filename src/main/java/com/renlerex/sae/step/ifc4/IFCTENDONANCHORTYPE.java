/*
 * Represents a tendon anchor type object: the IFCREINFORCINGELEMENTTYPE attributes plus one
 * predefinedType value. Construction and setAllAttributes share a ten-position order. In it,
 * positions 5 and 6 are the property-set and representation-map lists and position 9 is
 * predefinedType. getAllAttributes returns those ten followed by values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTENDONANCHORTYPE extends IFCREINFORCINGELEMENTTYPE {
    protected IFCTENDONANCHORTYPEENUM           predefinedType;

    /**
     * Leaves predefinedType null until a setter or setAllAttributes assigns it.
     */
    public IFCTENDONANCHORTYPE() {}

    public IFCTENDONANCHORTYPE(
            IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, 
            IFCIDENTIFIER applicableOccurrence, List<IFCPROPERTYSETDEFINITION> hasPropertySets, List<IFCREPRESENTATIONMAP> representationMaps, IFCLABEL tag, 
            IFCLABEL elementType, IFCTENDONANCHORTYPEENUM predefinedType) {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setApplicableOccurrence(applicableOccurrence);
        this.setHasPropertySets(hasPropertySets);
        this.setRepresentationMaps(representationMaps);
        this.setTag(tag);
        this.setElementType(elementType);
        this.setPredefinedType(predefinedType);
    }

    /**
     * Positions 5 and 6 are cast to a raw List, so their elements are not checked here. A list
     * holding other objects is accepted and can fail later, wherever its elements are read as
     * IFCPROPERTYSETDEFINITION or IFCREPRESENTATIONMAP. Other positions fail at once with
     * ClassCastException on a wrong type, after the earlier setters have run.
     */
    @Override
    public void setAllAttributes(List attributes) {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        this.setName((IFCLABEL) attributes.get(2));
        this.setDescription((IFCTEXT) attributes.get(3));
        this.setApplicableOccurrence((IFCIDENTIFIER) attributes.get(4));
        this.setHasPropertySets((List) attributes.get(5));
        this.setRepresentationMaps((List) attributes.get(6));
        this.setTag((IFCLABEL) attributes.get(7));
        this.setElementType((IFCLABEL) attributes.get(8));
        this.setPredefinedType((IFCTENDONANCHORTYPEENUM) attributes.get(9));
    }

    /**
     * Produces a new nineteen-entry list. Indices 0 to 9 follow setAllAttributes, and indices 10
     * to 18 run from getHasAssignments to getReferencedBy, which setAllAttributes ignores.
     */
    @Override
    public List getAllAttributes() {
        ArrayList attributes = new ArrayList();
        attributes.add(this.getGlobalId());
        attributes.add(this.getOwnerHistory());
        attributes.add(this.getName());
        attributes.add(this.getDescription());
        attributes.add(this.getApplicableOccurrence());
        attributes.add(this.getHasPropertySets());
        attributes.add(this.getRepresentationMaps());
        attributes.add(this.getTag());
        attributes.add(this.getElementType());
        attributes.add(this.getPredefinedType());
        attributes.add(this.getHasAssignments());
        attributes.add(this.getNests());
        attributes.add(this.getIsNestedBy());
        attributes.add(this.getHasContext());
        attributes.add(this.getIsDecomposedBy());
        attributes.add(this.getDecomposes());
        attributes.add(this.getHasAssociations());
        attributes.add(this.getTypes());
        attributes.add(this.getReferencedBy());
        return attributes;
    }

    public void setPredefinedType(IFCTENDONANCHORTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }
    
    public IFCTENDONANCHORTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }

}
