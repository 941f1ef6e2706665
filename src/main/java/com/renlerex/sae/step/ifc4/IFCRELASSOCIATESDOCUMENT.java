/*
 * Attaches a single document selection to the common relationship attributes and exposes all six
 * values as a positional list. The document sits at slot 5, after the related objects at slot 4.
 * setAllAttributes reads the same layout that getAllAttributes writes, so the two calls
 * round-trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSOCIATESDOCUMENT extends IFCRELASSOCIATES
{
    protected IFCDOCUMENTSELECT relatingDocument;

    public IFCRELASSOCIATESDOCUMENT()
    {
    }

    public IFCRELASSOCIATESDOCUMENT(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        List<IFCDEFINITIONSELECT> relatedObjects,
        IFCDOCUMENTSELECT relatingDocument)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setRelatedObjects(relatedObjects);
        this.setRelatingDocument(relatingDocument);
    }

    /**
     * Casts each slot by position. A list in another layout throws ClassCastException or
     * IndexOutOfBoundsException partway through, leaving the object partly updated. The slot 4
     * list cast is unchecked at runtime.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
        this.setRelatedObjects((List<IFCDEFINITIONSELECT>)attrs.get(4));
        this.setRelatingDocument((IFCDOCUMENTSELECT)attrs.get(5));
    }

    public List getAllAttributes()
    {
        // A fresh list is built on each call, so changing it does not alter this object's fields.
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getRelatedObjects());
        attrs.add(this.getRelatingDocument());
        return attrs;
    }

    public void setRelatingDocument(IFCDOCUMENTSELECT RelatingDocument)
    {
        this.relatingDocument = RelatingDocument;
    }

    public IFCDOCUMENTSELECT getRelatingDocument()
    {
        return this.relatingDocument;
    }
}
