/*
 * Stores one library selection alongside the common relationship attributes and converts all of
 * them to and from a six-slot positional list. Slots 0 to 4 hold the shared values and related
 * objects, and slot 5 holds the library. The read and write methods use the same order.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSOCIATESLIBRARY extends IFCRELASSOCIATES
{
    protected IFCLIBRARYSELECT relatingLibrary;

    public IFCRELASSOCIATESLIBRARY()
    {
    }

    public IFCRELASSOCIATESLIBRARY(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        List<IFCDEFINITIONSELECT> relatedObjects,
        IFCLIBRARYSELECT relatingLibrary)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setRelatedObjects(relatedObjects);
        this.setRelatingLibrary(relatingLibrary);
    }

    /**
     * Needs six entries in the order getAllAttributes produces. A shorter list fails with
     * IndexOutOfBoundsException after the earlier setters have run. Extra trailing entries are
     * ignored.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
        this.setRelatedObjects((List<IFCDEFINITIONSELECT>)attrs.get(4));
        this.setRelatingLibrary((IFCLIBRARYSELECT)attrs.get(5));
    }

    public List getAllAttributes()
    {
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getRelatedObjects());
        attrs.add(this.getRelatingLibrary());
        return attrs;
    }

    /**
     * Plain assignment: null is accepted and the previous value is discarded.
     */
    public void setRelatingLibrary(IFCLIBRARYSELECT RelatingLibrary)
    {
        this.relatingLibrary = RelatingLibrary;
    }

    public IFCLIBRARYSELECT getRelatingLibrary()
    {
        return this.relatingLibrary;
    }
}
