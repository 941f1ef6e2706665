/*
 * Models a slab occurrence that adds a predefined slab kind to the attributes it inherits, and
 * converts between its fields and a positional attribute list. setAllAttributes fills the nine
 * explicit attributes from indices 0 to 8. getAllAttributes returns those nine followed by
 * inherited inverse-relation values, 35 entries in all. The constructor and setAllAttributes call
 * the same setters in the same order, so both paths store the same state.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSLAB extends IFCBUILTELEMENT {

    /**
     * Null until a constructor or setter supplies it; the no-argument constructor leaves it unset.
     */
    protected IFCSLABTYPEENUM predefinedType;

    public IFCSLAB() {
    }

    public IFCSLAB(
            IFCGLOBALLYUNIQUEID globalid,
            IFCOWNERHISTORY ownerhistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL objecttype,
            IFCOBJECTPLACEMENT objectplacement,
            IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag,
            IFCSLABTYPEENUM predefinedtype) {
        // Stores each argument through its setter in attribute order; predefinedtype is assigned
        // without a check, so passing null keeps it null.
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
        // Needs at least nine entries in this order; a shorter list throws
        // IndexOutOfBoundsException, an entry of the wrong class throws ClassCastException, and
        // entries past index 8 are ignored. For example, if index 8 holds IFCSLABTYPEENUM.FLOOR,
        // getPredefinedType returns FLOOR.
        setGlobalId((IFCGLOBALLYUNIQUEID) attributes.get(0));
        setOwnerHistory((IFCOWNERHISTORY) attributes.get(1));
        setName((IFCLABEL) attributes.get(2));
        setDescription((IFCTEXT) attributes.get(3));
        setObjectType((IFCLABEL) attributes.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) attributes.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) attributes.get(6));
        setTag((IFCIDENTIFIER) attributes.get(7));
        setPredefinedType((IFCSLABTYPEENUM) attributes.get(8));
    }

    @Override
    public List getAllAttributes() {
        // Builds a fresh list on each call; indices 0 to 8 match what setAllAttributes reads, so
        // passing this result back restores only those nine values.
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

        return attrlist;
    }

    public void setPredefinedType(IFCSLABTYPEENUM predefinedtype) {
        this.predefinedType = predefinedtype;
    }

    public IFCSLABTYPEENUM getPredefinedType() {
        return this.predefinedType;
    }
}
