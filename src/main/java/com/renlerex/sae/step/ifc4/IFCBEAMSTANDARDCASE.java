/*
 * Specialises IFCBEAM with the same nine settable attributes and declares no fields of its own, so
 * predefinedType lives in the IFCBEAM field. It repeats the constructor and setAllAttributes with
 * the same index mapping. It overrides getAllAttributes with a 33-entry list whose first
 * twenty-one positions match IFCBEAM.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBEAMSTANDARDCASE extends IFCBEAM {

    public IFCBEAMSTANDARDCASE() {

    }

    public IFCBEAMSTANDARDCASE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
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
     * Same mapping as IFCBEAM: nine entries, with index 8 cast to IFCBEAMTYPEENUM.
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
        // From index 21 the order departs from IFCBEAM: no positioned-relative-to entry,
        // fills-voids comes first, and referenced-in-structures follows has-projections at index
        // 26. Code reading by position must use this class's own order.
        attr.add(getFillsVoids());
        attr.add(getConnectedTo());
        attr.add(getIsInterferedByElements());
        attr.add(getInterferesElements());
        attr.add(getHasProjections());
        attr.add(getReferencedInStructures());
        attr.add(getHasOpenings());
        attr.add(getIsConnectionRealization());
        attr.add(getProvidesBoundaries());
        attr.add(getConnectedFrom());
        attr.add(getContainedInStructure());
        // The list ends at index 32 here; no surface-features entry follows.
        attr.add(getHasCoverings());
        return attr;
    }
}
