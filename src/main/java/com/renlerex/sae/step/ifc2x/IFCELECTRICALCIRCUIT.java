/*
 * System subtype with no fields of its own: all five settable attributes go through inherited
 * setters, in the same order for the constructor and for setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class IFCELECTRICALCIRCUIT extends IFCSYSTEM {
    public IFCELECTRICALCIRCUIT() {}

    public IFCELECTRICALCIRCUIT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType) {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setObjectType(objectType);
    }

    // Needs at least five entries; index 4 is cast to IFCLABEL for objectType.
    public void setAllAttributes(List args) {
        setGlobalId((IFCGLOBALLYUNIQUEID)(args.get(0)));
        setOwnerHistory((IFCOWNERHISTORY)(args.get(1)));
        setName((IFCLABEL)(args.get(2)));
        setDescription((IFCTEXT)(args.get(3)));
        setObjectType((IFCLABEL)(args.get(4)));
    }

    // Returns twelve entries: the five settable values, then seven from inherited getters that
    // setAllAttributes leaves untouched.
    public List getAllAttributes() {
        List attrs = new ArrayList();
        attrs.add(getGlobalId());
        attrs.add(getOwnerHistory());
        attrs.add(getName());
        attrs.add(getDescription());
        attrs.add(getObjectType());
        attrs.add(getHasAssignments());
        attrs.add(getIsDecomposedBy());
        attrs.add(getDecomposes());
        attrs.add(getHasAssociations());
        attrs.add(getIsDefinedBy());
        attrs.add(getIsGroupedBy());
        attrs.add(getServicesBuildings());
        return attrs;
    }

}
