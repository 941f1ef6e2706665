/*
 * Describes a bounded curve built from a horizontal alignment, a vertical alignment and a label,
 * stored in three fields. The constructor and the list method fill these fields through their
 * setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENTCURVE extends IFCBOUNDEDCURVE
{
    protected IFCALIGNMENT2DHORIZONTAL horizontal;
    protected IFCALIGNMENT2DVERTICAL vertical;
    protected IFCLABEL tag;

    public IFCALIGNMENTCURVE()
    {
    }

    public IFCALIGNMENTCURVE(
        final IFCALIGNMENT2DHORIZONTAL horizontal,
        final IFCALIGNMENT2DVERTICAL vertical,
        final IFCLABEL tag)
    {
        setHorizontal(horizontal);
        setVertical(vertical);
        setTag(tag);
    }

    /**
     * Takes exactly three entries, in the order horizontal, vertical, tag; a shorter list throws
     * IndexOutOfBoundsException partway through.
     */
    public void setAllAttributes(List attributes)
    {
        int i = 0;
        setHorizontal((IFCALIGNMENT2DHORIZONTAL)attributes.get(i++));
        setVertical((IFCALIGNMENT2DVERTICAL)attributes.get(i++));
        setTag((IFCLABEL)attributes.get(i++));
    }

    /**
     * The returned list has six entries and starts with the inherited getDim value, so horizontal
     * is at index 1 rather than 0. It is followed by vertical, tag and the inherited layer and
     * style values.
     */
    public List getAllAttributes()
    {
        List attributes = new ArrayList();
        attributes.add(getDim());
        attributes.add(getHorizontal());
        attributes.add(getVertical());
        attributes.add(getTag());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setHorizontal(IFCALIGNMENT2DHORIZONTAL horizontal)
    {
        this.horizontal = horizontal;
    }

    public IFCALIGNMENT2DHORIZONTAL getHorizontal()
    {
        return this.horizontal;
    }

    public void setVertical(IFCALIGNMENT2DVERTICAL vertical)
    {
        this.vertical = vertical;
    }

    public IFCALIGNMENT2DVERTICAL getVertical()
    {
        return this.vertical;
    }

    public void setTag(IFCLABEL tag)
    {
        this.tag = tag;
    }

    public IFCLABEL getTag()
    {
        return this.tag;
    }
}
