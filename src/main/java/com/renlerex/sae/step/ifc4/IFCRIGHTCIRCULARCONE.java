/*
 * Stores a placement, a height and a bottom radius. It takes them from a three-position input list
 * and returns a six-position output list that also includes inherited dimension, layer and style
 * values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/*
 * STEP Class IfcRightCircularCone
 */

public class IFCRIGHTCIRCULARCONE extends IFCCSGPRIMITIVE3D
{
    /* Constructors */
    public IFCRIGHTCIRCULARCONE()
    {

    }

    public IFCRIGHTCIRCULARCONE(IFCAXIS2PLACEMENT3D position, IFCPOSITIVELENGTHMEASURE height,
            IFCPOSITIVELENGTHMEASURE bottomRadius)
    {
        setPosition(position);
        setHeight(height);
        setBottomRadius(bottomRadius);
    }

    /**
     * Neither height nor radius is checked for sign or null. Whatever sits at indices 1 and 2 is
     * stored once its cast succeeds.
     */
    @Override
    public void setAllAttributes(List attributeValues)
    {
        setPosition((IFCAXIS2PLACEMENT3D) attributeValues.get(0));
        setHeight((IFCPOSITIVELENGTHMEASURE) attributeValues.get(1));
        setBottomRadius((IFCPOSITIVELENGTHMEASURE) attributeValues.get(2));
    }

    /**
     * The output indices differ from the input ones: getDim is inserted at index 1, so height
     * moves from 1 to 2 and bottom radius from 2 to 3.
     */
    @Override
    public List getAllAttributes()
    {
        List attributeValues = new ArrayList();
        attributeValues.add(getPosition());
        attributeValues.add(getDim());
        attributeValues.add(getHeight());
        attributeValues.add(getBottomRadius());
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

    public void setBottomRadius(IFCPOSITIVELENGTHMEASURE bottomRadius)
    {
        this.bottomRadius = bottomRadius;
    }

    public IFCPOSITIVELENGTHMEASURE getBottomRadius()
    {
        return bottomRadius;
    }

    /* Attributes */
    protected IFCPOSITIVELENGTHMEASURE height;

    protected IFCPOSITIVELENGTHMEASURE bottomRadius;

}
