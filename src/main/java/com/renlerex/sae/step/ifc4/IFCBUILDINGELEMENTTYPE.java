/*
 * Holds the nine explicit attributes shared by building element types and exposes them through a
 * constructor and a positional list. setAllAttributes reads slots 0 to 8, and getAllAttributes
 * returns the same nine followed by nine relationship values, for 18 entries. No fields are
 * declared here; all values go through inherited setters and getters.
 */
package com.renlerex.sae.step.ifc4;

public class IFCBUILDINGELEMENTTYPE extends IFCELEMENTTYPE {
    /**
     * Default constructor
     */
    public IFCBUILDINGELEMENTTYPE() {
    }

    /**
     * Constructor with attributes
     */
    public IFCBUILDINGELEMENTTYPE(IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
            java.util.List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            java.util.List<IFCREPRESENTATIONMAP> representationMaps,
            IFCLABEL tag, IFCLABEL elementType) {

        // Same order as the list slots, from globalId at position 0 to elementType at position 8.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
        setRepresentationMaps(representationMaps);
        setTag(tag);
        setElementType(elementType);
    }

    @Override
    public void setAllAttributes(java.util.List list) {
        // Reads positions 0 to 8 only, so a list with fewer than nine entries throws
        // IndexOutOfBoundsException; extra trailing entries are ignored.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        // The raw List casts at slots 5 and 6 leave the element types unchecked.
        setHasPropertySets((java.util.List) list.get(5));
        setRepresentationMaps((java.util.List) list.get(6));
        setTag((IFCLABEL) list.get(7));
        setElementType((IFCLABEL) list.get(8));
    }

    @Override
    public java.util.List getAllAttributes() {
        // Entries 0 to 8 mirror setAllAttributes; entries 9 to 17 hold relationship values from
        // getHasAssignments through getReferencedBy.
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getApplicableOccurrence());
        attributes.add(getHasPropertySets());
        attributes.add(getRepresentationMaps());
        attributes.add(getTag());
        attributes.add(getElementType());
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getTypes());
        attributes.add(getReferencedBy());
        return attributes;
    }

}
