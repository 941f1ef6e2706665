/*
 * Represents a beam element whose nine settable attributes, global id through predefined beam
 * type, come from the constructor or from setAllAttributes reading a positional list.
 * getAllAttributes returns those nine in the same order, then twenty-six further values from
 * inherited getters such as getHasAssignments, giving 35 entries. Only predefinedType is declared
 * in this class; every other value goes through setters and getters it inherits.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBEAM extends IFCBUILTELEMENT {

    public IFCBEAM() {

    }

    public IFCBEAM(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag, IFCBEAMTYPEENUM predefinedType) {
        super();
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
     * Index i maps to the constructor's i-th parameter and the list needs at least nine entries; a
     * wrong type at, say, index 5 throws ClassCastException after the first five setters have
     * already run, leaving them applied.
     */
    public void setAllAttributes(List list) {
        setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
        setOwnerHistory((IFCOWNERHISTORY) list.get(1));
        setName((IFCLABEL) list.get(2));
        setDescription((IFCTEXT) list.get(3));
        setObjectType((IFCLABEL) list.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) list.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) list.get(6));
        setTag((IFCIDENTIFIER) list.get(7));
        setPredefinedType((IFCBEAMTYPEENUM) list.get(8));
    }

    public List getAllAttributes() {
        List attr = new ArrayList();
        // Indices 0 to 8 line up with setAllAttributes; from index 9 on, the entries have no
        // counterpart there.
        attr.add(getGlobalId());
        attr.add(getOwnerHistory());
        attr.add(getName());
        attr.add(getDescription());
        attr.add(getObjectType());
        attr.add(getObjectPlacement());
        attr.add(getRepresentation());
        attr.add(getTag());
        attr.add(getPredefinedType());
        attr.add(getHasAssignments());
        attr.add(getNests());
        attr.add(getIsNestedBy());
        attr.add(getHasContext());
        attr.add(getIsDecomposedBy());
        attr.add(getDecomposes());
        attr.add(getHasAssociations());
        attr.add(getIsDeclaredBy());
        attr.add(getDeclares());
        attr.add(getIsTypedBy());
        attr.add(getIsDefinedBy());
        attr.add(getReferencedBy());
        attr.add(getPositionedRelativeTo());
        attr.add(getReferencedInStructures());
        attr.add(getFillsVoids());
        attr.add(getConnectedTo());
        attr.add(getIsInterferedByElements());
        attr.add(getInterferesElements());
        attr.add(getHasProjections());
        attr.add(getHasOpenings());
        attr.add(getIsConnectionRealization());
        attr.add(getProvidesBoundaries());
        attr.add(getConnectedFrom());
        attr.add(getContainedInStructure());
        attr.add(getHasCoverings());
        attr.add(getHasSurfaceFeatures());
        return attr;
    }

    public void setPredefinedType(IFCBEAMTYPEENUM ifcbeamtypeenum) {
        predefinedType = ifcbeamtypeenum;
    }

    public IFCBEAMTYPEENUM getPredefinedType() {
        return predefinedType;
    }

    /**
     * Left null by the no-argument constructor until a setter or setAllAttributes assigns it.
     */
    protected IFCBEAMTYPEENUM predefinedType;
}
