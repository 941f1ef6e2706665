/*
 * A draughting callout whose single writable attribute is its contents. It is the parent of the
 * diameter dimension type, which repeats the same list handling.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class IFCDIMENSIONCURVEDIRECTEDCALLOUT extends IFCDRAUGHTINGCALLOUT
{
    public IFCDIMENSIONCURVEDIRECTEDCALLOUT()
    {
    }

    public IFCDIMENSIONCURVEDIRECTEDCALLOUT(IFCDRAUGHTINGCALLOUTELEMENT_VECTOR contents)
    {
        setContents(contents);
    }

    /**
     * Only index 0 is read, so an empty list throws.
     */
    public void setAllAttributes(List list)
    {
        setContents((IFCDRAUGHTINGCALLOUTELEMENT_VECTOR)list.get(0));
    }

    /**
     * The five-entry result puts the contents at index 0, followed by four inherited values that
     * setAllAttributes does not take back.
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
