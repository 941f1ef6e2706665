/*
 * Stores a placement, a height and a radius, using the same list shapes as the cone class: three
 * positions in and six out. This class declares its own height field and accessors, so changing
 * the cone's height handling does not affect it.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/*
 * STEP Class IfcRightCircularCylinder
 *
 * Defined by an axis placement, a height and a radius.
 */

public class IFCRIGHTCIRCULARCYLINDER extends IFCCSGPRIMITIVE3D
{
    /* Constructors */
    public IFCRIGHTCIRCULARCYLINDER()
    {

    }

    public IFCRIGHTCIRCULARCYLINDER(IFCAXIS2PLACEMENT3D position, IFCPOSITIVELENGTHMEASURE height,
            IFCPOSITIVELENGTHMEASURE radius)
    {
        setPosition(position);
        setHeight(height);
        setRadius(radius);
    }

    /**
     * The radius is read from index 2 with no range or null check, so a null entry simply leaves
     * the cylinder without a radius.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setPosition((IFCAXIS2PLACEMENT3D) attributeValues.get(0));
        setHeight((IFCPOSITIVELENGTHMEASURE) attributeValues.get(1));
        setRadius((IFCPOSITIVELENGTHMEASURE) attributeValues.get(2));
    }

    /**
     * Because getDim takes index 1, the radius appears here at index 3 while setAllAttributes
     * reads it from index 2. This list therefore does not match the layout setAllAttributes reads.
     */
    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getPosition());
        attributeValues.add(getDim());
        attributeValues.add(getHeight());
        attributeValues.add(getRadius());
        attributeValues.add(getLayerAssignment());
        attributeValues.add(getStyledByItem());
        return attributeValues;
    }

    /* Setters and getters */
    public void setHeight(IFCPOSITIVELENGTHMEASURE height)
    {
        this.height = height;
    }

    public IFCPOSITIVELENGTHMEASURE getHeight()
    {
        return height;
    }

    public void setRadius(IFCPOSITIVELENGTHMEASURE radius)
    {
        this.radius = radius;
    }

    public IFCPOSITIVELENGTHMEASURE getRadius()
    {
        return radius;
    }

    /* Attributes */
    protected IFCPOSITIVELENGTHMEASURE height;

    protected IFCPOSITIVELENGTHMEASURE radius;

}
