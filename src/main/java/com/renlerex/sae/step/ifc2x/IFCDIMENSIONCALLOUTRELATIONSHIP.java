/*
 * Relates two draughting callouts, a relating one and a related one, under a name and description.
 * It maps those four attributes to and from a positional list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class IFCDIMENSIONCALLOUTRELATIONSHIP extends IFCDRAUGHTINGCALLOUTRELATIONSHIP
{
    public IFCDIMENSIONCALLOUTRELATIONSHIP()
    {
    }

    public IFCDIMENSIONCALLOUTRELATIONSHIP(IFCLABEL name, 
            IFCTEXT description, 
            IFCDRAUGHTINGCALLOUT relatingDraughtingCallout, 
            IFCDRAUGHTINGCALLOUT relatedDraughtingCallout)
    {
        setName(name);
        setDescription(description);
        setRelatingDraughtingCallout(relatingDraughtingCallout);
        setRelatedDraughtingCallout(relatedDraughtingCallout);
    }

    /**
     * Positions are name, description, relating callout and related callout. A list with fewer
     * than four entries throws after the earlier setters have already run.
     */
    public void setAllAttributes(List list)
    {
        setName((IFCLABEL)list.get(0));
        setDescription((IFCTEXT)list.get(1));
        setRelatingDraughtingCallout((IFCDRAUGHTINGCALLOUT)list.get(2));
        setRelatedDraughtingCallout((IFCDRAUGHTINGCALLOUT)list.get(3));
    }

    /**
     * Returns exactly the four values setAllAttributes reads, in the same order, so the two
     * methods mirror each other for this type.
     */
    public List getAllAttributes()
    {
        ArrayList list = new ArrayList();
        list.add(getName());
        list.add(getDescription());
        list.add(getRelatingDraughtingCallout());
        list.add(getRelatedDraughtingCallout());
        return list;
    }
}
