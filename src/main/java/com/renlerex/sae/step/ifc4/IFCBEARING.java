/*
 * Represents a bearing element with the same attribute layout as IFCBEAM, except that the
 * predefined type is an IFCBEARINGTYPEENUM. Nine settable attributes come from the constructor or
 * a positional list, and getAllAttributes yields 35 entries: the nine own values, then twenty-six
 * from inherited getters. Only predefinedType is declared in this class.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCBEARING extends IFCBUILTELEMENT {

    public IFCBEARING() {

    }

    /**
     * Takes values in the order setAllAttributes reads them and calls the same setters in the same
     * sequence, so both paths leave the object in the same state.
     */
    public IFCBEARING(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name,
            IFCTEXT description, IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
            IFCIDENTIFIER tag, IFCBEARINGTYPEENUM predefinedType) {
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
     * Requires at least nine entries. Index 8 must be an IFCBEARINGTYPEENUM, so an IFCBEAMTYPEENUM
     * there throws ClassCastException after the first eight setters have already run.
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
        setPredefinedType((IFCBEARINGTYPEENUM) list.get(8));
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
        // The bearing enum comes out at index 8. Entries 9 to 34 follow the IFCBEAM order, with
        // surface features last at index 34.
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

    public void setPredefinedType(IFCBEARINGTYPEENUM ifcbearingtypeenum) {
        predefinedType = ifcbearingtypeenum;
    }

    public IFCBEARINGTYPEENUM getPredefinedType() {
        return predefinedType;
    }

    /**
     * Null after the no-argument constructor; the full constructor stores whatever it is given,
     * including null.
     */
    protected IFCBEARINGTYPEENUM predefinedType;
}
