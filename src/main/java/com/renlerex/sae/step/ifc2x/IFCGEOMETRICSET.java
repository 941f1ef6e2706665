/*
 * Holds the elements of a geometric set as one vector. setAllAttributes reads that vector from
 * index 0, and getAllAttributes reports it first, followed by the dimension and two inherited
 * values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOMETRICSET extends IFCGEOMETRICREPRESENTATIONITEM
{
    public IFCGEOMETRICSET()
    {

    }

    public IFCGEOMETRICSET(IFCGEOMETRICSETSELECT_VECTOR elements1)
    {
        setElements(elements1);
    }

    public void setAllAttributes(List v)
    {
        setElements((IFCGEOMETRICSETSELECT_VECTOR)v.get(0));
    }

    public List getAllAttributes()
    {
        List v = new ArrayList();

        v.add(getElements());

        v.add(getDim());
        v.add(getLayerAssignments());
        v.add(getStyledByItem());

        return v;
    }

    /**
     * Starts as an empty vector, so getElements stays non-null until null is set.
     */
    protected IFCGEOMETRICSETSELECT_VECTOR elements = new IFCGEOMETRICSETSELECT_VECTOR();
    public void setElements(IFCGEOMETRICSETSELECT_VECTOR elements1)
    {
        elements = elements1;
    }
    public IFCGEOMETRICSETSELECT_VECTOR getElements()
    {
        return elements;
    }

    /**
     * Returns null here, so index 1 of getAllAttributes is always null.
     */
    public IFCDIMENSIONCOUNT getDim()
    {
        return null;
    }
}
