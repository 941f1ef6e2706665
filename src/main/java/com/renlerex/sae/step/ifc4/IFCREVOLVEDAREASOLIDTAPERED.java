/*
 * Adds a second profile, the end swept area, to the revolved solid, which grows the input layout
 * to five positions and the output to nine. The constructor fills the inherited values through
 * setters rather than a parent constructor with arguments, so the empty no-argument parent
 * constructor runs first.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/*
 * IfcRevolvedAreaSolidTapered
 */

public class IFCREVOLVEDAREASOLIDTAPERED extends IFCREVOLVEDAREASOLID
{
    /* Constructors */
    public IFCREVOLVEDAREASOLIDTAPERED()
    {

    }

    public IFCREVOLVEDAREASOLIDTAPERED(IFCPROFILEDEF sweptArea, IFCAXIS2PLACEMENT3D position,
            IFCAXIS1PLACEMENT axis, IFCPLANEANGLEMEASURE angle, IFCPROFILEDEF endSweptArea)
    {
        setSweptArea(sweptArea);
        setPosition(position);
        setAxis(axis);
        setAngle(angle);
        setEndSweptArea(endSweptArea);
    }

    /**
     * The end swept area at index 4 has the same IFCPROFILEDEF type as the swept area at index 0,
     * so swapping the two profiles passes every cast.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setSweptArea((IFCPROFILEDEF) attributeValues.get(0));
        setPosition((IFCAXIS2PLACEMENT3D) attributeValues.get(1));
        setAxis((IFCAXIS1PLACEMENT) attributeValues.get(2));
        setAngle((IFCPLANEANGLEMEASURE) attributeValues.get(3));
        setEndSweptArea((IFCPROFILEDEF) attributeValues.get(4));
    }

    /**
     * The end swept area goes in at index 6, after the null axis line from the inherited
     * getAxisLine, which moves the layer assignment and styled-by-item entries to 7 and 8.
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
        attributeValues.add(getEndSweptArea());
        attributeValues.add(getLayerAssignment());
        attributeValues.add(getStyledByItem());
        return attributeValues;
    }

    /* Setters and getters */
    public void setEndSweptArea(IFCPROFILEDEF endSweptArea)
    {
        this.endSweptArea = endSweptArea;
    }

    public IFCPROFILEDEF getEndSweptArea()
    {
        return endSweptArea;
    }

    /* Attributes */
    protected IFCPROFILEDEF endSweptArea;

}
