/*
 * Extends IFCSWEPTSURFACE with an extrusion direction and depth; the profile and position live in
 * the superclass. Data comes in through the constructor or setAllAttributes and goes out through
 * getAllAttributes, whose layout is longer than the one setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACEOFLINEAREXTRUSION extends IFCSWEPTSURFACE {

    protected IFCDIRECTION extrudedDirection;
    protected IFCLENGTHMEASURE depth;

    public IFCSURFACEOFLINEAREXTRUSION()
    {
    }

    public IFCSURFACEOFLINEAREXTRUSION(IFCPROFILEDEF sweptCurve,
                                       IFCAXIS2PLACEMENT3D position,
                                       IFCDIRECTION extrudedDirection,
                                       IFCLENGTHMEASURE depth)
    {
        setSweptCurve(sweptCurve);
        setPosition(position);
        setExtrudedDirection(extrudedDirection);
        setDepth(depth);
    }

    /**
     * Reads entries 0 to 3 as profile, position, direction and depth. A shorter list throws
     * IndexOutOfBoundsException and a wrongly typed entry throws ClassCastException, while null
     * entries pass the casts.
     */
    @Override
    public void setAllAttributes(List attributes)
    {
        setSweptCurve((IFCPROFILEDEF)attributes.get(0));
        setPosition((IFCAXIS2PLACEMENT3D)attributes.get(1));
        setExtrudedDirection((IFCDIRECTION)attributes.get(2));
        setDepth((IFCLENGTHMEASURE)attributes.get(3));
    }

    /**
     * Returns eight entries led by the dimension, so the swept curve is at index 1 here but index
     * 0 in setAllAttributes. Index 5 holds getExtrusionAxis, which returns null in this class.
     */
    @Override
    public List getAllAttributes() {
        List attributes = new ArrayList();
        attributes.add(getDim());
        attributes.add(getSweptCurve());
        attributes.add(getPosition());
        attributes.add(getExtrudedDirection());
        attributes.add(getDepth());
        attributes.add(getExtrusionAxis());
        attributes.add(getLayerAssignment());
        attributes.add(getStyledByItem());
        return attributes;
    }

    public void setExtrudedDirection(IFCDIRECTION extrudedDirection)
    {
        this.extrudedDirection = extrudedDirection;
    }

    public IFCDIRECTION getExtrudedDirection()
    {
        return extrudedDirection;
    }

    public void setDepth(IFCLENGTHMEASURE depth)
    {
        this.depth = depth;
    }

    public IFCLENGTHMEASURE getDepth()
    {
        return depth;
    }

    public IFCVECTOR getExtrusionAxis() {
        return null;
    }
}
