/*
 * Models a building element part type as an attribute holder for STEP data, with one constructor
 * argument or list slot per stored attribute. setAllAttributes fills the ten explicit attributes
 * from a positional list, and getAllAttributes returns those same ten in the same order followed
 * by nine relationship values read from inherited getters. The only state kept in this class is
 * predefinedType; every other value is held through inherited setters and getters.
 */
package com.renlerex.sae.step.ifc4;

public class IFCBUILDINGELEMENTPARTTYPE extends IFCELEMENTCOMPONENTTYPE {
    /**
     * Default constructor
     */
    public IFCBUILDINGELEMENTPARTTYPE() {
    }

    /**
     * Constructor with attributes
     */
    public IFCBUILDINGELEMENTPARTTYPE(IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCIDENTIFIER applicableOccurrence,
            java.util.List<IFCPROPERTYSETDEFINITION> hasPropertySets,
            java.util.List<IFCREPRESENTATIONMAP> representationMaps,
            IFCLABEL tag, IFCLABEL elementType, IFCBUILDINGELEMENTPARTTYPEENUM predefinedType) {

        // Arguments go through the setters in the same order as the list slots in
        // setAllAttributes, so the two ways of building an instance stay in step; the no-argument
        // constructor leaves predefinedType null.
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
        // Slots are read by fixed position 0 to 9, so the list needs at least ten entries or get
        // throws IndexOutOfBoundsException; a null entry passes its cast, while a value of the
        // wrong type throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setApplicableOccurrence((IFCIDENTIFIER) list.get(4));
        // The two list slots are cast to raw List, so their elements are not checked against the
        // declared element types here.
        setHasPropertySets((java.util.List) list.get(5));
        setRepresentationMaps((java.util.List) list.get(6));
        setTag((IFCLABEL) list.get(7));
        setElementType((IFCLABEL) list.get(8));
        setPredefinedType((IFCBUILDINGELEMENTPARTTYPEENUM) list.get(9));
    }

    @Override
    public java.util.List getAllAttributes() {
        // The result has 19 entries: indices 0 to 9 mirror setAllAttributes, so passing this list
        // back restores the explicit attributes and ignores the trailing nine.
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
        // From here on the entries are relationship values with no matching slot in
        // setAllAttributes.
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


    public void setPredefinedType(IFCBUILDINGELEMENTPARTTYPEENUM predefinedType) {this.predefinedType = predefinedType;}

    public IFCBUILDINGELEMENTPARTTYPEENUM getPredefinedType() {return predefinedType;}

    /**
     * Set only through setPredefinedType, the constructor or slot 9 of setAllAttributes.
     */
    protected IFCBUILDINGELEMENTPARTTYPEENUM predefinedType;
}
