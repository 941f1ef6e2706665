/*
 * Stores an axis placement and a plane angle of its own, alongside the swept profile and placement
 * that go through inherited setters. The input and output lists differ: setAllAttributes reads
 * four positions in constructor order, while getAllAttributes returns eight, including values from
 * inherited getters and a derived axis line.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/*
 * STEP Class IfcRevolvedAreaSolid
 */

public class IFCREVOLVEDAREASOLID extends IFCSWEPTAREASOLID
{
    /* Constructors */
    public IFCREVOLVEDAREASOLID()
    {

    }

    public IFCREVOLVEDAREASOLID(IFCPROFILEDEF sweptArea, IFCAXIS2PLACEMENT3D position, IFCAXIS1PLACEMENT axis,
            IFCPLANEANGLEMEASURE angle)
    {
        setSweptArea(sweptArea);
        setPosition(position);
        setAxis(axis);
        setAngle(angle);
    }

    /**
     * Reads back only the four stored values. The dimension, axis line, layer and style entries
     * that getAllAttributes adds are not part of this layout.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setSweptArea((IFCPROFILEDEF) attributeValues.get(0));
        setPosition((IFCAXIS2PLACEMENT3D) attributeValues.get(1));
        setAxis((IFCAXIS1PLACEMENT) attributeValues.get(2));
        setAngle((IFCPLANEANGLEMEASURE) attributeValues.get(3));
    }

    /**
     * The swept area sits at index 1 here rather than 0, because getDim comes first. Index 5 holds
     * the null returned by getAxisLine, and the layer assignment and styled-by-item entries close
     * the list at 6 and 7.
     */
    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getDim());
        attributeValues.add(getSweptArea());
        attributeValues.add(getPosition());
        attributeValues.add(getAxis());
        attributeValues.add(getAngle());
        attributeValues.add(getAxisLine());
        attributeValues.add(getLayerAssignment());
        attributeValues.add(getStyledByItem());
        return attributeValues;
    }

    /* Setters and getters */
    public void setAxis(IFCAXIS1PLACEMENT axis)
    {
        this.axis = axis;
    }

    public IFCAXIS1PLACEMENT getAxis()
    {
        return axis;
    }

    public void setAngle(IFCPLANEANGLEMEASURE angle)
    {
        this.angle = angle;
    }

    public IFCPLANEANGLEMEASURE getAngle()
    {
        return angle;
    }

    // The derived axis line is not computed
    public IFCLINE getAxisLine()
    {
        return null;
    }

    /* Attributes */
    protected IFCAXIS1PLACEMENT axis;

    protected IFCPLANEANGLEMEASURE angle;

}
