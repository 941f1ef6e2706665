/*
 * Extends IFCSWEPTSURFACE with an axis placement to revolve about; the profile and position live
 * in the superclass. setAllAttributes and getAllAttributes use different list layouts.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACEOFREVOLUTION extends IFCSWEPTSURFACE {

    protected IFCAXIS1PLACEMENT axisPosition;

    public IFCSURFACEOFREVOLUTION()
    {
    }

    public IFCSURFACEOFREVOLUTION(IFCPROFILEDEF sweptCurve,
                                  IFCAXIS2PLACEMENT3D position,
                                  IFCAXIS1PLACEMENT axisPosition)
    {
        setSweptCurve(sweptCurve);
        setPosition(position);
        setAxisPosition(axisPosition);
    }

    /**
     * Reads entries 0 to 2 as profile, position and axis placement. Fewer entries throw
     * IndexOutOfBoundsException and a wrong type throws ClassCastException.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setSweptCurve((IFCPROFILEDEF)attributes.get(0));
        setPosition((IFCAXIS2PLACEMENT3D)attributes.get(1));
        setAxisPosition((IFCAXIS1PLACEMENT)attributes.get(2));
    }

    /**
     * Returns seven entries led by the dimension, so the axis placement is at index 3 here but
     * index 2 in setAllAttributes. Index 4 holds getAxisLine, which returns null in this class.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getDim());
        attributes.add(getSweptCurve());
        attributes.add(getPosition());
        attributes.add(getAxisPosition());
        attributes.add(getAxisLine());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setAxisPosition(IFCAXIS1PLACEMENT axisPosition)
    {
        this.axisPosition = axisPosition;
    }

    public IFCAXIS1PLACEMENT getAxisPosition()
    {
        return axisPosition;
    }

    public IFCLINE getAxisLine() {
        return null;
    }

}
