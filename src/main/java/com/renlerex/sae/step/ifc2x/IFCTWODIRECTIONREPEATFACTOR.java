/*
 * Extends a one-direction repeat factor with a second vector and lists both vectors for positional
 * access.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//ENTITY
public class IFCTWODIRECTIONREPEATFACTOR
    extends IFCONEDIRECTIONREPEATFACTOR
{
    protected IFCVECTOR secondRepeatFactor;

    //constructors

    public IFCTWODIRECTIONREPEATFACTOR()
    {}

    /**
     * Sets the inherited first vector before the second, which matches the index order that
     * setAllAttributes reads.
     */
    public IFCTWODIRECTIONREPEATFACTOR(IFCVECTOR repeatFactor, IFCVECTOR secondRepeatFactor)
    {
        setRepeatFactor(repeatFactor);
        setSecondRepeatFactor(secondRepeatFactor);
    }

    //set/get methods

    //ABS.VALUE INHERITED
    @Override
    public void setAllAttributes(List ptr)
    {
        setRepeatFactor((IFCVECTOR)ptr.get(0));
        setSecondRepeatFactor((IFCVECTOR)ptr.get(1));
    }

    @Override
    public List getAllAttributes()
    {
        List ptr = new ArrayList();
        ptr.add(getRepeatFactor());
        ptr.add(getSecondRepeatFactor());
        // Two inherited entries follow the vectors, so the returned list has four entries while
        // setAllAttributes reads only the first two.
        ptr.add(getLayerAssignments());
        ptr.add(getStyledByItem());
        return ptr;
    }

    public void setSecondRepeatFactor(IFCVECTOR secondRepeatFactor)
    {
        this.secondRepeatFactor = secondRepeatFactor;
    }

    public IFCVECTOR getSecondRepeatFactor()
    {
        return secondRepeatFactor;
    }
}
