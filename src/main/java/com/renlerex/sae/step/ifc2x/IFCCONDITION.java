/*
 * Represents a condition group that adds no attributes of its own. Its five explicit values,
 * global id through object type, are all stored through inherited setters. The constructor,
 * setAllAttributes and the head of getAllAttributes share that order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONDITION extends IFCGROUP
{
    public IFCCONDITION()
    {
    }

    public IFCCONDITION(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description, IFCLABEL objectType)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setObjectType(objectType);
    }

    /**
     * Uses indices 0 to 4 of v; at least five entries are required, or IndexOutOfBoundsException
     * is thrown after the earlier setters ran.
     */
    public void setAllAttributes(List v)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID) v.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY) v.get(1));
        this.setName((IFCLABEL) v.get(2));
        this.setDescription((IFCTEXT) v.get(3));
        this.setObjectType((IFCLABEL) v.get(4));
    }

    /**
     * Returns 11 entries: the five explicit attributes at 0 to 4, then six inherited values, with
     * the last being the grouped-by value at index 10.
     */
    public List getAllAttributes()
    {
        List collection = new ArrayList();
        collection.add(this.getGlobalId());
        collection.add(this.getOwnerHistory());
        collection.add(this.getName());
        collection.add(this.getDescription());
        collection.add(this.getObjectType());
        collection.add(this.getHasAssignments());
        collection.add(this.getIsDecomposedBy());
        collection.add(this.getDecomposes());
        collection.add(this.getHasAssociations());
        collection.add(this.getIsDefinedBy());
        collection.add(this.getIsGroupedBy());
        return collection;
    }

}
