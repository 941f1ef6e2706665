/*
 * Converts the four common relationship attributes (global id, owner history, name, description)
 * to and from a positional list at slots 0 to 3. It adds no fields of its own.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELATIONSHIP extends IFCROOT
{
    public IFCRELATIONSHIP()
    {
    }

    public IFCRELATIONSHIP(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
    }

    /**
     * Reads only slots 0 to 3. Longer lists are accepted with the extra entries ignored, while
     * shorter ones throw IndexOutOfBoundsException.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
    }

    public List getAllAttributes()
    {
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        return attrs;
    }
}
