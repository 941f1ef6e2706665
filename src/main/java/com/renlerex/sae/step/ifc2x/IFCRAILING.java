/*
 * Models a railing element with nine explicit attributes: eight set through inherited setters plus
 * its own predefined type. They come from the full constructor or positionally from
 * setAllAttributes. getAllAttributes returns those nine first in the same order, then eighteen
 * more values from inherited getters, giving 27 entries.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRAILING extends IFCBUILDINGELEMENT {
    protected IFCRAILINGTYPEENUM predefinedType;
    public IFCRAILING() {
        super();
    }
    /**
     * Arguments map one to one, in order, onto list positions 0 to 8 used by setAllAttributes.
     */
    public IFCRAILING(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag, IFCRAILINGTYPEENUM predefinedType) {
        super();
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
        setObjectPlacement(objectplacement);
        setRepresentation(representation);
        setTag(tag);
        setPredefinedType(predefinedType);
    }
    /**
     * Reads positions 0 to 8, with the predefined type at 8; passing back a 27-entry list from
     * getAllAttributes restores all nine and ignores entries 9 to 26. Fewer than nine entries
     * throws IndexOutOfBoundsException, and a mismatched type throws ClassCastException partway
     * through, leaving earlier setters applied.
     */
    public void setAllAttributes(List values) {
        setGlobalId((IFCGLOBALLYUNIQUEID) values.get(0));
        setOwnerHistory((IFCOWNERHISTORY) values.get(1));
        setName((IFCLABEL) values.get(2));
        setDescription((IFCTEXT) values.get(3));
        setObjectType((IFCLABEL) values.get(4));
        setObjectPlacement((IFCOBJECTPLACEMENT) values.get(5));
        setRepresentation((IFCPRODUCTREPRESENTATION) values.get(6));
        setTag((IFCIDENTIFIER) values.get(7));
        setPredefinedType((IFCRAILINGTYPEENUM) values.get(8));
    }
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
        // Position 8 must stay aligned with the index setAllAttributes reads so a round trip
        // reaches the right setter.
        list.add(getPredefinedType());
        // From here on, values setAllAttributes never writes.
        list.add(getHasAssignments());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getIsDefinedBy());
        list.add(getReferencedBy());
        list.add(getFillsVoids());
        list.add(getConnectedTo());
        list.add(getHasCoverings());
        list.add(getHasProjections());
        list.add(getHasStructuralMember());
        list.add(getReferencedInStructures());
        list.add(getHasPorts());
        list.add(getHasOpenings());
        list.add(getIsConnectionRealization());
        list.add(getProvidesBoundaries());
        list.add(getConnectedFrom());
        list.add(getContainedInStructure());
        return list;
    }
    public void setPredefinedType(IFCRAILINGTYPEENUM param) {
        predefinedType = param;
    }
    public IFCRAILINGTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
