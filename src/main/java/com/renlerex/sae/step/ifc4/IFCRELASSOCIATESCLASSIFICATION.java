/*
 * Carries one classification reference on top of the common relationship attributes, and moves
 * these values to and from a positional list. setAllAttributes and getAllAttributes share one
 * six-slot layout: global id, owner history, name, description, related objects, then the
 * classification. A list built by getAllAttributes can therefore be passed straight back to
 * setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSOCIATESCLASSIFICATION extends IFCRELASSOCIATES
{
    protected IFCCLASSIFICATIONSELECT relatingClassification;

    public IFCRELASSOCIATESCLASSIFICATION()
    {
    }

    public IFCRELASSOCIATESCLASSIFICATION(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        List<IFCDEFINITIONSELECT> relatedObjects,
        IFCCLASSIFICATIONSELECT relatingClassification)
    {
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setRelatedObjects(relatedObjects);
        this.setRelatingClassification(relatingClassification);
    }

    /**
     * Assigns slots 0 to 5 in order. A list shorter than six entries throws
     * IndexOutOfBoundsException, and a value of the wrong type throws ClassCastException. Either
     * way, the slots before the failing one are already assigned. The cast at slot 4 is unchecked,
     * so a list holding the wrong element type is only caught when its elements are read.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
        this.setRelatedObjects((List<IFCDEFINITIONSELECT>)attrs.get(4));
        this.setRelatingClassification((IFCCLASSIFICATIONSELECT)attrs.get(5));
    }

    public List getAllAttributes()
    {
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getRelatedObjects());
        attrs.add(this.getRelatingClassification());
        return attrs;
    }

    /**
     * Keeps the given reference as is, with no copy and no null check.
     */
    public void setRelatingClassification(IFCCLASSIFICATIONSELECT RelatingClassification)
    {
        this.relatingClassification = RelatingClassification;
    }

    public IFCCLASSIFICATIONSELECT getRelatingClassification()
    {
        return this.relatingClassification;
    }
}
