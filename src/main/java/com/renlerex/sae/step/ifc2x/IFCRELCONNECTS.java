/*
 * Carries the four attributes shared by connection relationships: global id, owner history, name
 * and description. It maps them to and from a positional list in that fixed order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * Base relationship for connections between two items.
 */
public class IFCRELCONNECTS extends IFCRELATIONSHIP {
    public IFCRELCONNECTS() {
        super();
    }

    public IFCRELCONNECTS(IFCGLOBALLYUNIQUEID _GlobalId, IFCOWNERHISTORY _OwnerHistory, IFCLABEL _Name,
            IFCTEXT _Description) {
        setGlobalId(_GlobalId);
        setOwnerHistory(_OwnerHistory);
        setName(_Name);
        setDescription(_Description);
    }

    @Override
    public void setAllAttributes(List params) {
        // The subclasses shown append their own attributes after slot 3, so these four positions
        // must stay first and unchanged.
        int pos = 0;
        setGlobalId((IFCGLOBALLYUNIQUEID) params.get(pos++));
        setOwnerHistory((IFCOWNERHISTORY) params.get(pos++));
        setName((IFCLABEL) params.get(pos++));
        setDescription((IFCTEXT) params.get(pos++));
    }

    @Override
    public List getAllAttributes() {
        ArrayList result = new ArrayList();
        result.add(getGlobalId());
        result.add(getOwnerHistory());
        result.add(getName());
        result.add(getDescription());
        return result;
    }

}
