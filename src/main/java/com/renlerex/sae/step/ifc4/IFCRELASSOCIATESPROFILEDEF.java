/*
 * Records one profile definition next to the common relationship attributes and related objects,
 * and maps all six to a positional attribute list. The profile definition is at slot 5. Reading
 * and writing share the same slot order, so a list round-trips unchanged.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSOCIATESPROFILEDEF extends IFCRELASSOCIATES
{
    protected IFCPROFILEDEF relatingProfileDef;

    public IFCRELASSOCIATESPROFILEDEF()
    {
    }

    public IFCRELASSOCIATESPROFILEDEF(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        List<IFCDEFINITIONSELECT> relatedObjects,
        IFCPROFILEDEF relatingProfileDef)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setRelatedObjects(relatedObjects);
        this.setRelatingProfileDef(relatingProfileDef);
    }

    /**
     * Expects six entries in the getAllAttributes order. A short or mistyped list throws partway
     * through, leaving the earlier fields already overwritten.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
        this.setRelatedObjects((List<IFCDEFINITIONSELECT>)attrs.get(4));
        this.setRelatingProfileDef((IFCPROFILEDEF)attrs.get(5));
    }

    public List getAllAttributes()
    {
        // Returns a new list each call. Null fields stay as null entries, so the size is always
        // six.
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getRelatedObjects());
        attrs.add(this.getRelatingProfileDef());
        return attrs;
    }

    /**
     * Assigns the reference directly, without a copy or validation.
     */
    public void setRelatingProfileDef(IFCPROFILEDEF RelatingProfileDef)
    {
        this.relatingProfileDef = RelatingProfileDef;
    }

    public IFCPROFILEDEF getRelatingProfileDef()
    {
        return this.relatingProfileDef;
    }
}
