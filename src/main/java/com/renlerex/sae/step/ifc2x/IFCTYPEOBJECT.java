/*
 * Holds the attributes shared by type objects: the inherited identity, owner history, name and
 * description, plus an applicable-occurrence label and property sets. Values come in through the
 * constructor or setAllAttributes in a six-position order. getAllAttributes returns those six
 * values and then five relationship values, the last of which is objectTypeOf; only
 * setObjectTypeOf changes that field.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

// ENTITY
public class IFCTYPEOBJECT
    extends IFCOBJECTDEFINITION
{
    protected IFCLABEL applicableOccurrence;

    /**
     * Starts as an empty vector, but the full constructor and setAllAttributes replace it with
     * whatever they are given, null included.
     */
    protected IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets = new IFCPROPERTYSETDEFINITION_VECTOR();

    /**
     * Stays null until setObjectTypeOf is called, because neither the constructor nor
     * setAllAttributes touches it; by default getAllAttributes reports null at index 10.
     */
    protected IFCRELDEFINESBYTYPE_VECTOR objectTypeOf = null;

    //constructors

    public IFCTYPEOBJECT()
    {}

    public IFCTYPEOBJECT(
            IFCGLOBALLYUNIQUEID globalId,
            IFCOWNERHISTORY ownerHistory,
            IFCLABEL name,
            IFCTEXT description,
            IFCLABEL applicableOccurrence,
            IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets)
    {
        setGlobalId(globalId);
        setOwnerHistory(ownerHistory);
        setName(name);
        setDescription(description);
        setApplicableOccurrence(applicableOccurrence);
        setHasPropertySets(hasPropertySets);
    }

    //set/get methods

    //ABS.VALUE INHERITED
    @Override
    public void setAllAttributes(List ptr)
    {
        // Reads only indexes 0 to 5, so the eleven-entry list from getAllAttributes can be passed
        // back without error.
        setGlobalId((IFCGLOBALLYUNIQUEID)ptr.get(0));
        setOwnerHistory((IFCOWNERHISTORY)ptr.get(1));
        setName((IFCLABEL)ptr.get(2));
        setDescription((IFCTEXT)ptr.get(3));
        setApplicableOccurrence((IFCLABEL)ptr.get(4));
        setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)ptr.get(5));
    }

    @Override
    public List getAllAttributes()
    {
        List ptr = new ArrayList();
        ptr.add(getGlobalId());
        ptr.add(getOwnerHistory());
        ptr.add(getName());
        ptr.add(getDescription());
        ptr.add(getApplicableOccurrence());
        ptr.add(getHasPropertySets());
        ptr.add(getHasAssignments());
        ptr.add(getIsDecomposedBy());
        ptr.add(getDecomposes());
        ptr.add(getHasAssociations());
        ptr.add(getObjectTypeOf());
        return ptr;
    }

    public void setApplicableOccurrence(IFCLABEL applicableOccurrence)
    {
        this.applicableOccurrence = applicableOccurrence;
    }

    public IFCLABEL getApplicableOccurrence()
    {
        return applicableOccurrence;
    }

    /**
     * Replaces the vector reference instead of adding to it, so the default empty vector is
     * discarded.
     */
    public void setHasPropertySets(IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets)
    {
        this.hasPropertySets = hasPropertySets;
    }

    public IFCPROPERTYSETDEFINITION_VECTOR getHasPropertySets()
    {
        return hasPropertySets;
    }

    //INVERSES//

    public void setObjectTypeOf(IFCRELDEFINESBYTYPE_VECTOR objectTypeOf)
    {
        this.objectTypeOf = objectTypeOf;
    }

    public IFCRELDEFINESBYTYPE_VECTOR getObjectTypeOf()
    {
        return objectTypeOf;
    }
}
