/*
 * Models a solar device occurrence, an energy conversion device that adds a predefined solar
 * device kind. Its constructor and setAllAttributes both call the same setters to fill nine
 * explicit attributes. getAllAttributes returns those nine followed by 28 inherited
 * inverse-relation values, 37 entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSOLARDEVICE extends IFCENERGYCONVERSIONDEVICE {

    /**
     * Null until set; the no-argument constructor leaves it unset.
     */
    protected IFCSOLARDEVICETYPEENUM predefinedType;

    public IFCSOLARDEVICE() {
    }

    public IFCSOLARDEVICE(
            IFCGLOBALLYUNIQUEID globalid,
            IFCOWNERHISTORY ownerhistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL objecttype,
            IFCOBJECTPLACEMENT objectplacement,
            IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag,
            IFCSOLARDEVICETYPEENUM predefinedtype) {
        // Sets the attributes in list order; predefinedtype is stored without a check, so null
        // stays null.
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedtype);
    }

    @Override
    public void setAllAttributes(List attributes) {
        // Reads indices 0 to 8 only; a list with fewer entries throws IndexOutOfBoundsException
        // and a wrong class throws ClassCastException. For example, if index 8 holds
        // IFCSOLARDEVICETYPEENUM.SOLARPANEL, getPredefinedType returns SOLARPANEL.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setPredefinedType((IFCSOLARDEVICETYPEENUM) attributes.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Creates a new list on each call. Port and control element entries follow the surface
        // features entry, which makes this list two entries longer than IFCSLAB's 35.
        List attrlist = new ArrayList();
        attrlist.add(getGlobalId());
        attrlist.add(getOwnerHistory());
        attrlist.add(getName());
        attrlist.add(getDescription());
        attrlist.add(getObjectType());
        attrlist.add(getObjectPlacement());
        attrlist.add(getRepresentation());
        attrlist.add(getTag());
        attrlist.add(getPredefinedType());
        attrlist.add(getHasAssignments());
        attrlist.add(getNests());
        attrlist.add(getIsNestedBy());
        attrlist.add(getHasContext());
        attrlist.add(getIsDecomposedBy());
        attrlist.add(getDecomposes());
        attrlist.add(getHasAssociations());
        attrlist.add(getIsDeclaredBy());
        attrlist.add(getDeclares());
        attrlist.add(getIsTypedBy());
        attrlist.add(getIsDefinedBy());
        attrlist.add(getReferencedBy());
        attrlist.add(getPositionedRelativeTo());
        attrlist.add(getReferencedInStructures());
        attrlist.add(getFillsVoids());
        attrlist.add(getConnectedTo());
        attrlist.add(getIsInterferedByElements());
        attrlist.add(getInterferesElements());
        attrlist.add(getHasProjections());
        attrlist.add(getHasOpenings());
        attrlist.add(getIsConnectionRealization());
        attrlist.add(getProvidesBoundaries());
        attrlist.add(getConnectedFrom());
        attrlist.add(getContainedInStructure());
        attrlist.add(getHasCoverings());
        attrlist.add(getHasSurfaceFeatures());
        attrlist.add(getHasPorts());
        attrlist.add(getHasControlElements());

        return attrlist;
    }

    public void setPredefinedType(IFCSOLARDEVICETYPEENUM predefinedtype) {
        this.predefinedType = predefinedtype;
    }

    public IFCSOLARDEVICETYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
