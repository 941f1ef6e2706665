/*
 * An annotation curve occurrence that also keeps the terminator symbols attached to it. Those
 * symbols can be set only through their own setter.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class IFCDIMENSIONCURVE extends IFCANNOTATIONCURVEOCCURRENCE
{
    /**
     * Not part of the constructor or setAllAttributes, so it stays null until
     * setAnnotatedBySymbols is called.
     */
    protected IFCTERMINATORSYMBOL_VECTOR annotatedBySymbols = null;

    public IFCDIMENSIONCURVE()
    {
    }

    public IFCDIMENSIONCURVE(IFCREPRESENTATIONITEM item, 
            IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles, 
            IFCLABEL name)
    {
        setItem(item);
        setStyles(styles);
        setName(name);
    }

    /**
     * Reads item, styles and name from positions 0 to 2. The terminator symbols are never read
     * from the list.
     */
    public void setAllAttributes(List list)
    {
        setItem((IFCREPRESENTATIONITEM)list.get(0));
        setStyles((IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR)list.get(1));
        setName((IFCLABEL)list.get(2));
    }

    /**
     * Returns six entries: the three settable attributes, then two inherited values, with the
     * terminator symbols last at index 5.
     */
    public List getAllAttributes()
    {
        ArrayList list = new ArrayList();
        list.add(getItem());
        list.add(getStyles());
        list.add(getName());
        list.add(getLayerAssignments());
        list.add(getStyledByItem());
        list.add(getAnnotatedBySymbols());
        return list;
    }

    public void setAnnotatedBySymbols(IFCTERMINATORSYMBOL_VECTOR annotatedBySymbols)
    {
        this.annotatedBySymbols = annotatedBySymbols;
    }

    public IFCTERMINATORSYMBOL_VECTOR getAnnotatedBySymbols()
    {
        return annotatedBySymbols;
    }
}
