/*
 * Links related objects to one constraint and records an intent label next to it, on top of the
 * common relationship attributes. The constructor, setAllAttributes and getAllAttributes all
 * follow the same seven-slot order. The intent at slot 5 comes before the constraint at slot 6, so
 * a list written by getAllAttributes reads back correctly only with that order kept.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELASSOCIATESCONSTRAINT extends IFCRELASSOCIATES
{
    protected IFCLABEL intent;
    protected IFCCONSTRAINT relatingConstraint;

    public IFCRELASSOCIATESCONSTRAINT()
    {
    }

    public IFCRELASSOCIATESCONSTRAINT(
        IFCGLOBALLYUNIQUEID globalId,
        IFCOWNERHISTORY ownerHistory,
        IFCLABEL name,
        IFCTEXT description,
        List<IFCDEFINITIONSELECT> relatedObjects,
        IFCLABEL intent,
        IFCCONSTRAINT relatingConstraint)
    {
        // Assignments go through the setters rather than the fields, so an override of any of
        // these setters also runs during construction.
        this.setGlobalId(globalId);
        this.setOwnerHistory(ownerHistory);
        this.setName(name);
        this.setDescription(description);
        this.setRelatedObjects(relatedObjects);
        this.setIntent(intent);
        this.setRelatingConstraint(relatingConstraint);
    }

    /**
     * Expects at least seven entries: slots 0 to 4 hold the shared attributes and related objects,
     * 5 the intent label, and 6 the constraint. A short list throws IndexOutOfBoundsException
     * after the earlier slots have been set, and entries beyond slot 6 are ignored.
     */
    public void setAllAttributes(List attrs)
    {
        this.setGlobalId((IFCGLOBALLYUNIQUEID)attrs.get(0));
        this.setOwnerHistory((IFCOWNERHISTORY)attrs.get(1));
        this.setName((IFCLABEL)attrs.get(2));
        this.setDescription((IFCTEXT)attrs.get(3));
        this.setRelatedObjects((List<IFCDEFINITIONSELECT>)attrs.get(4));
        this.setIntent((IFCLABEL)attrs.get(5));
        this.setRelatingConstraint((IFCCONSTRAINT)attrs.get(6));
    }

    public List getAllAttributes()
    {
        // Builds a new ArrayList on each call and keeps null attributes as null entries, so the
        // list length is always seven.
        List attrs = new ArrayList();
        attrs.add(this.getGlobalId());
        attrs.add(this.getOwnerHistory());
        attrs.add(this.getName());
        attrs.add(this.getDescription());
        attrs.add(this.getRelatedObjects());
        attrs.add(this.getIntent());
        attrs.add(this.getRelatingConstraint());
        return attrs;
    }

    public void setIntent(IFCLABEL Intent)
    {
        this.intent = Intent;
    }

    public IFCLABEL getIntent()
    {
        return this.intent;
    }

    public void setRelatingConstraint(IFCCONSTRAINT RelatingConstraint)
    {
        this.relatingConstraint = RelatingConstraint;
    }

    public IFCCONSTRAINT getRelatingConstraint()
    {
        return this.relatingConstraint;
    }
}
