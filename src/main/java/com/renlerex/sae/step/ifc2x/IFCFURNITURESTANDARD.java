/*
 * Models a furniture standard control with five settable attributes; the constructor and
 * setAllAttributes apply them through inherited setters in one fixed order, which getAllAttributes
 * repeats before appending six more inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFURNITURESTANDARD extends IFCCONTROL
{

    public IFCFURNITURESTANDARD() {
    }

    public IFCFURNITURESTANDARD(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL objecttype) {
        setGlobalId(globalid);
        setOwnerHistory(ownerhistory);
        setName(name);
        setDescription(description);
        setObjectType(objecttype);
    }


    /**
     * Expects at least five elements, cast by position; a null clears that attribute and extra
     * elements are ignored.
     */
    @Override
    public void setAllAttributes(List param) {
      setGlobalId((IFCGLOBALLYUNIQUEID) param.get(0));
      setOwnerHistory((IFCOWNERHISTORY) param.get(1));
      setName((IFCLABEL) param.get(2));
      setDescription((IFCTEXT) param.get(3));
      setObjectType((IFCLABEL) param.get(4));
    }

    /**
     * Yields 11 entries, with indices 0 to 4 matching setAllAttributes.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getGlobalId());
        attributes.add(getOwnerHistory());
        attributes.add(getName());
        attributes.add(getDescription());
        attributes.add(getObjectType());
        attributes.add(getHasAssignments());
        attributes.add(getIsDecomposedBy());
        attributes.add(getDecomposes());
        attributes.add(getHasAssociations());
        attributes.add(getIsDefinedBy());
        attributes.add(getControls());
        return attributes;
    }
}
