/*
 * Pairs two draughting callouts under a name and description. It has the same four attributes and
 * list layout as the callout relationship type.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class IFCDIMENSIONPAIR extends IFCDRAUGHTINGCALLOUTRELATIONSHIP
{
    public IFCDIMENSIONPAIR()
    {
    }

    public IFCDIMENSIONPAIR(IFCLABEL name, 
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
     * Expects name, description, relating callout and related callout at positions 0 to 3. A null
     * entry is stored as it is.
     */
    public void setAllAttributes(List list)
    {
        setName((IFCLABEL)list.get(0));
        setDescription((IFCTEXT)list.get(1));
        setRelatingDraughtingCallout((IFCDRAUGHTINGCALLOUT)list.get(2));
        setRelatedDraughtingCallout((IFCDRAUGHTINGCALLOUT)list.get(3));
    }

    /**
     * Returns those four values in the same order, so passing the result to setAllAttributes
     * restores the same attributes.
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
