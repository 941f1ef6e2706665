/*
 * Holds a kerb occurrence, which is eight inherited element attributes plus a predefined type, and
 * exchanges them with a flat positional list. The constructor and setAllAttributes set the same
 * nine values in the same order. getAllAttributes returns those nine plus 26 inherited values, 35
 * in all. It omits the port and control-element entries that IFCJUNCTIONBOX appends, so the two
 * lists differ in length.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCKERB extends IFCBUILTELEMENT {

    /**
     * List index 8; either one of the two IFCKERBTYPEENUM constants or null.
     */
    protected IFCKERBTYPEENUM predefinedType;

    public IFCKERB() {
    }

    /**
     * Calls the setters in index order 0 to 8, so a subclass's setter overrides apply here too.
     */
    public IFCKERB(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCKERBTYPEENUM predefinedType) {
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

    /**
     * Reads only indices 0 to 8 with unchecked casts. A shorter list throws
     * IndexOutOfBoundsException after the earlier setters have run, a wrong type throws
     * ClassCastException, and entries from 9 onward are ignored.
     */
    @Override
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        setTag((IFCIDENTIFIER) list.get(7));
        setPredefinedType((IFCKERBTYPEENUM) list.get(8));
    }

    /**
     * Indices 9 to 34 come from inherited getters, ending with getHasSurfaceFeatures, so
     * positional readers must keep to this order.
     */
    @Override
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getObjectType());
        list.add(getObjectPlacement());
        list.add(getRepresentation());
        list.add(getTag());
        list.add(getPredefinedType());
        list.add(getHasAssignments());
        list.add(getNests());
        list.add(getIsNestedBy());
        list.add(getHasContext());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDeclaredBy());
        list.add(getDeclares());
        list.add(getIsTypedBy());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getPositionedRelativeTo());
        list.add(getReferencedInStructures());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getIsInterferedByElements());
        list.add(getInterferesElements());
        list.add(getHasProjections());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        list.add(getHasCoverings());
        list.add(getHasSurfaceFeatures());
        return list;
    }

    public void setPredefinedType(IFCKERBTYPEENUM predefinedType) {
        this.predefinedType = predefinedType;
    }

    public IFCKERBTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
