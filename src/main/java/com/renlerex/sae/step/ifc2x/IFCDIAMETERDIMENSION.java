/*
 * A callout whose only writable attribute is its contents. It adds nothing to its parent and
 * repeats the same positional list handling.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class IFCDIAMETERDIMENSION extends IFCDIMENSIONCURVEDIRECTEDCALLOUT
{
    public IFCDIAMETERDIMENSION()
    {
    }

    public IFCDIAMETERDIMENSION(IFCDRAUGHTINGCALLOUTELEMENT_VECTOR contents)
    {
        setContents(contents);
    }

    /**
     * Reads only index 0. An empty list throws, and any extra entries are ignored.
     */
    public void setAllAttributes(List list)
    {
        setContents((IFCDRAUGHTINGCALLOUTELEMENT_VECTOR)list.get(0));
    }

    /**
     * Returns five entries: the contents first, then four values from inherited getters, so the
     * result is longer than what setAllAttributes reads back.
     */
    public List getAllAttributes()
    {
        ArrayList list = new ArrayList();
        list.add(getContents());
        list.add(getLayerAssignments());
        list.add(getStyledByItem());
        list.add(getIsRelatedFromCallout());
        list.add(getIsRelatedToCallout());
        return list;
    }
}
