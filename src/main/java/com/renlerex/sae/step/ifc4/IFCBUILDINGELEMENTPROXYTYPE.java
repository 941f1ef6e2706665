/*
 * Represents a building element proxy type with ten explicit attributes, which can be filled by
 * the constructor or by a positional list. getAllAttributes lists those ten in slot order, then
 * nine relationship values from inherited getters, for 19 entries in all. predefinedType is the
 * only field declared here; the other attributes use inherited accessors.
 */
package com.renlerex.sae.step.ifc4;

public class IFCBUILDINGELEMENTPROXYTYPE extends IFCBUILTELEMENTTYPE {
    /**
     * Default constructor
     */
    public IFCBUILDINGELEMENTPROXYTYPE() {
    }

    /**
     * Constructor with attributes
     */
    public IFCBUILDINGELEMENTPROXYTYPE(IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
            java.util.List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            java.util.List<IFCREPRESENTATIONMAP> representationMaps,
            IFCLABEL tag, IFCLABEL elementType, IFCBUILDINGELEMENTPROXYTYPEENUM predefinedType) {

        // The setter order matches slots 0 to 9 of setAllAttributes; with the no-argument
        // constructor every explicit attribute starts unset.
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

    @Override
    public void setAllAttributes(java.util.List list) {
        // Needs a list of at least ten entries, read by fixed index; too short a list throws
        // IndexOutOfBoundsException, and an entry of the wrong class throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        // Slots 5 and 6 are raw List casts, so their elements pass unchecked.
        setHasPropertySets((java.util.List) list.get(5));
        setRepresentationMaps((java.util.List) list.get(6));
        setTag((IFCLABEL) list.get(7));
        setElementType((IFCLABEL) list.get(8));
        // Slot 9 must hold one of the IFCBUILDINGELEMENTPROXYTYPEENUM constants or null.
        setPredefinedType((IFCBUILDINGELEMENTPROXYTYPEENUM) list.get(9));
    }

    @Override
    public java.util.List getAllAttributes() {
        // Returns 19 entries; only the first ten are read back by setAllAttributes, so the output
        // can be fed straight back in.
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
        attributes.add(getPredefinedType());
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


    public void setPredefinedType(IFCBUILDINGELEMENTPROXYTYPEENUM predefinedType) {this.predefinedType = predefinedType;}

    public IFCBUILDINGELEMENTPROXYTYPEENUM getPredefinedType() {return predefinedType;}

    /**
     * Stays null until one of the three setting paths assigns it.
     */
    protected IFCBUILDINGELEMENTPROXYTYPEENUM predefinedType;
}
