/*
 * Represents a building system as seven explicit attributes, five inherited plus predefinedType
 * and longName stored here. The constructor and setAllAttributes set them in the same order, with
 * predefinedType at slot 5 and longName at slot 6. getAllAttributes returns those seven and then
 * 15 relationship values from inherited getters, for 22 entries.
 */
package com.renlerex.sae.step.ifc4;

public class IFCBUILDINGSYSTEM extends IFCSYSTEM {
    /**
     * Default constructor
     */
    public IFCBUILDINGSYSTEM() {
    }

    /**
     * Constructor with attributes
     */
    public IFCBUILDINGSYSTEM(IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCLABEL objectType,
            IFCBUILDINGSYSTEMTYPEENUM predefinedType, IFCLABEL longName) {

        // Parameter order puts predefinedType before longName, matching slots 5 and 6 of
        // setAllAttributes.
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
        setPredefinedType(predefinedType);
        setLongName(longName);
    }

    @Override
    public void setAllAttributes(java.util.List list) {
        // Needs at least seven entries read by fixed index; fewer throws
        // IndexOutOfBoundsException, and a wrong type at any slot throws ClassCastException.
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setPredefinedType((IFCBUILDINGSYSTEMTYPEENUM) list.get(5));
        setLongName((IFCLABEL) list.get(6));
    }

    @Override
    public java.util.List getAllAttributes() {
        // Entries 0 to 6 round-trip through setAllAttributes; the 15 after them, from
        // getHasAssignments to getServicesFacilities, have no input slot.
        java.util.List attributes = new java.util.ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getPredefinedType());
        attributes.add(getLongName());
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
        attributes.add(getIsGroupedBy());
        attributes.add(getReferencedInStructures());
        attributes.add(getServicesBuildings());
        attributes.add(getServicesFacilities());
        return attributes;
    }


    public void setPredefinedType(IFCBUILDINGSYSTEMTYPEENUM predefinedType) {this.predefinedType = predefinedType;}

    public IFCBUILDINGSYSTEMTYPEENUM getPredefinedType() {return predefinedType;}

    public void setLongName(IFCLABEL longName) {this.longName = longName;}

    public IFCLABEL getLongName() {return longName;}

    /**
     * Both fields start null and are set only through their setters, the constructor or slots 5
     * and 6.
     */
    protected IFCBUILDINGSYSTEMTYPEENUM predefinedType;
    protected IFCLABEL longName;
}
