/*
 * Represents a building storey with ten explicit attributes, the last being its elevation as a
 * length measure. The constructor and setAllAttributes set the same attributes in the same order.
 * getAllAttributes lists them first and then nineteen relationship values from inherited getters,
 * for 29 entries. Only elevation is stored in this class; the rest use inherited accessors.
 */
package com.renlerex.sae.step.ifc4;

public class IFCBUILDINGSTOREY extends IFCSPATIALSTRUCTUREELEMENT {
    /**
     * Default constructor
     */
    public IFCBUILDINGSTOREY() {
    }

    /**
     * Constructor with attributes
     */
    public IFCBUILDINGSTOREY(IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCLABEL objectType,
            IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
            IFCLABEL longName, IFCELEMENTCOMPOSITIONENUM compositionType,
            IFCLENGTHMEASURE elevation) {

        // Arguments map to slots 0 to 9 of setAllAttributes, with elevation last at slot 9.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setObjectPlacement(objectPlacement);
        setRepresentation(representation);
        setLongName(longName);
        setCompositionType(compositionType);
        setElevation(elevation);
    }

    @Override
    public void setAllAttributes(java.util.List list) {
        // Slots 0 to 9 are read by position; a list shorter than ten throws
        // IndexOutOfBoundsException, a mistyped entry throws ClassCastException, and a null entry
        // stores null.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        setLongName((IFCLABEL) list.get(7));
        // Slot 8 must be an IFCELEMENTCOMPOSITIONENUM value or null.
        setCompositionType((IFCELEMENTCOMPOSITIONENUM) list.get(8));
        setElevation((IFCLENGTHMEASURE) list.get(9));
    }

    @Override
    public java.util.List getAllAttributes() {
        // Indices 0 to 9 match setAllAttributes, so the list can be passed back unchanged; the
        // relationship entries after index 9 are not read back.
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getObjectPlacement());
        attributes.add(getRepresentation());
        attributes.add(getLongName());
        attributes.add(getCompositionType());
        attributes.add(getElevation());
        // From here the entries are relationship values, ending with getInterferesElements.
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
        attributes.add(getContainsElements());
        attributes.add(getServicedBySystems());
        attributes.add(getReferencesElements());
        attributes.add(getIsInterferedByElements());
        attributes.add(getInterferesElements());
        return attributes;
    }


    public void setElevation(IFCLENGTHMEASURE elevation) {this.elevation = elevation;}

    public IFCLENGTHMEASURE getElevation() {return elevation;}

    /**
     * Null unless set by the constructor, setElevation or slot 9.
     */
    protected IFCLENGTHMEASURE elevation;
}
