/*
 * Holds a conic curve's placement as its one stored attribute. setAllAttributes reads that
 * placement from index 0 of its list. getAllAttributes returns four entries: an inherited dim
 * value, the position, and two inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONIC extends IFCCURVE
{
    protected IFCAXIS2PLACEMENT position;

    public IFCCONIC()
    {
    }

    public IFCCONIC(IFCAXIS2PLACEMENT position)
    {
        this.setPosition(position);
    }

    /**
     * Only index 0 is read, so a one-entry list is enough. An empty list throws
     * IndexOutOfBoundsException.
     */
    public void setAllAttributes(List v)
    {
        this.setPosition((IFCAXIS2PLACEMENT) v.get(0));
    }

    /**
     * Index 0 here is the inherited dim value and index 1 is the position.
     */
    public List getAllAttributes()
    {
        List collection = new ArrayList();
        collection.add(this.getDim());
        collection.add(this.getPosition());
        collection.add(this.getLayerAssignments());
        collection.add(this.getStyledByItem());
        return collection;
    }
    public void setPosition(IFCAXIS2PLACEMENT position)
    {
        this.position = position;
    }

    public IFCAXIS2PLACEMENT getPosition()
    {
        return this.position;
    }

}
