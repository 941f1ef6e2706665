/*
 * Represents a building element proxy occurrence with nine explicit attributes that can be set by
 * the constructor or by a positional list. getAllAttributes returns those nine in list order, then
 * 26 relationship values from inherited getters, for 35 entries in all. Only predefinedType is
 * stored in this class; the other values are handled through inherited setters and getters.
 */
package com.renlerex.sae.step.ifc4;

public class IFCBUILDINGELEMENTPROXY extends IFCBUILTELEMENT {
    /**
     * Default constructor
     */
    public IFCBUILDINGELEMENTPROXY() {
    }

    /**
     * Constructor with attributes
     */
    public IFCBUILDINGELEMENTPROXY(IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCLABEL objectType,
            IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag, IFCBUILDINGELEMENTPROXYTYPEENUM predefinedType) {

        // Arguments follow the same order as slots 0 to 8 of setAllAttributes; tag is taken as an
        // IFCIDENTIFIER here, while the type classes in this package take an IFCLABEL tag.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }

    @Override
    public void setAllAttributes(java.util.List list) {
        // Reads fixed positions 0 to 8, so a list with fewer than nine entries throws
        // IndexOutOfBoundsException, and a mistyped entry throws ClassCastException; null entries
        // are accepted and stored as null.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        // Position 7 is cast to IFCIDENTIFIER, and the constructor's tag parameter uses the same
        // type.
        setTag((IFCIDENTIFIER) list.get(7));
        setPredefinedType((IFCBUILDINGELEMENTPROXYTYPEENUM) list.get(8));
    }

    @Override
    public java.util.List getAllAttributes() {
        // The first nine entries line up with the setAllAttributes positions, so a round trip
        // restores them; the 26 entries after them are ignored on input.
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getTag());
        attributes.add(getPredefinedType());
        // The remaining entries are relationship values, from getHasAssignments through
        // getHasSurfaceFeatures, with no matching setter slot.
        attributes.add(getHasAssignments());
        attributes.add(getNests());
        attributes.add(getIsNestedBy());
        attributes.add(getHasContext());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDeclaredBy());
        attributes.add(getDeclares());
        attributes.add(getIsTypedBy());
        attributes.add(getIsDefinedBy());
        attributes.add(getReferencedBy());
        attributes.add(getPositionedRelativeTo());
        attributes.add(getReferencedInStructures());
        attributes.add(getFillsVoids());
        attributes.add(getConnectedTo());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        attributes.add(getHasProjections());
        attributes.add(getHasOpenings());
        attributes.add(getIsConnectionRealization());
        attributes.add(getProvidesBoundaries());
        attributes.add(getConnectedFrom());
        attributes.add(getContainedInStructure());
        attributes.add(getHasCoverings());
        attributes.add(getHasSurfaceFeatures());
        return attributes;
    }


    public void setPredefinedType(IFCBUILDINGELEMENTPROXYTYPEENUM predefinedType) {this.predefinedType = predefinedType;}

    public IFCBUILDINGELEMENTPROXYTYPEENUM getPredefinedType() {return predefinedType;}

    /**
     * Null until set through the constructor, setPredefinedType or slot 8.
     */
    protected IFCBUILDINGELEMENTPROXYTYPEENUM predefinedType;
}
