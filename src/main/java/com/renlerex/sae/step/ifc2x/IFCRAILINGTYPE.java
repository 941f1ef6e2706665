/*
 * Models a railing type with ten explicit attributes, nine through inherited setters plus its own
 * predefined type, filled by the full constructor or by setAllAttributes from a positional list.
 * getAllAttributes lists those ten first in the same order, then five inherited values, fifteen
 * entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRAILINGTYPE extends IFCBUILDINGELEMENTTYPE {
    protected IFCRAILINGTYPEENUM predefinedType;
    public IFCRAILINGTYPE() {
        super();
    }
    public IFCRAILINGTYPE(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL applicableoccurrence, IFCPROPERTYSETDEFINITION_VECTOR haspropertysets, IFCREPRESENTATIONMAP_VECTOR representationmaps, IFCLABEL tag, IFCLABEL elementtype, IFCRAILINGTYPEENUM predefinedType) {
        super();
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableoccurrence);
        setHasPropertySets(haspropertysets);
        setRepresentationMaps(representationmaps);
        setTag(tag);
        setElementType(elementtype);
        setPredefinedType(predefinedType);
    }
    /**
     * Reads positions 0 to 9; here tag is cast to IFCLABEL and the predefined type sits at 9,
     * unlike IFCRAILING where tag is IFCIDENTIFIER and the type sits at 8. A list shorter than ten
     * throws IndexOutOfBoundsException; a wrong type throws ClassCastException after earlier
     * setters have run.
     */
    public void setAllAttributes(List values) {
        setGlobalId((IFCGLOBALLYUNIQUEID) values.get(0));
        setOwnerHistory((IFCOWNERHISTORY) values.get(1));
        setName((IFCLABEL) values.get(2));
        setDescription((IFCTEXT) values.get(3));
        setApplicableOccurrence((IFCLABEL) values.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) values.get(5));
        setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) values.get(6));
        setTag((IFCLABEL) values.get(7));
        setElementType((IFCLABEL) values.get(8));
        setPredefinedType((IFCRAILINGTYPEENUM) values.get(9));
    }
    public List getAllAttributes() {
        ArrayList list = new ArrayList();
        list.add(getGlobalId());
        list.add(getOwnerHistory());
        list.add(getName());
        list.add(getDescription());
        list.add(getApplicableOccurrence());
        list.add(getHasPropertySets());
        list.add(getRepresentationMaps());
        list.add(getTag());
        list.add(getElementType());
        // Index 9, matching what setAllAttributes reads.
        list.add(getPredefinedType());
        // Entries 10 to 14 are never written back by setAllAttributes.
        list.add(getHasAssignments());
        list.add(getIsDecomposedBy());
        list.add(getDecomposes());
        list.add(getHasAssociations());
        list.add(getObjectTypeOf());
        return list;
    }
    public void setPredefinedType(IFCRAILINGTYPEENUM param) {
        predefinedType = param;
    }
    public IFCRAILINGTYPEENUM getPredefinedType() {
        return predefinedType;
    }
}
