/*
 * Models a vertical alignment segment shaped as a circular arc, adding a radius and a convexity
 * flag to the vertical-segment attributes. The constructor and setAllAttributes fill the same nine
 * values in the same order. getAllAttributes returns them followed by representation-item data and
 * the toVertical back-reference.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENT2DVERSEGCIRCULARARC extends IFCALIGNMENT2DVERTICALSEGMENT
{
    /**
     * Radius and convexity are kept as the references passed in, with no check on their values.
     */
    protected IFCPOSITIVELENGTHMEASURE radius;
    protected IFCBOOLEAN isConvex;
    
    public IFCALIGNMENT2DVERSEGCIRCULARARC()
    {
    }

    public IFCALIGNMENT2DVERSEGCIRCULARARC(IFCBOOLEAN pTangentialContinuity,
    		IFCLABEL pStartTag, IFCLABEL pEndTag,
    		IFCLENGTHMEASURE pStartDistAlong,
    		IFCPOSITIVELENGTHMEASURE pHorizontalLength,
    		IFCLENGTHMEASURE pStartHeight,
    		IFCRATIOMEASURE pStartGradient,
    		IFCPOSITIVELENGTHMEASURE pRadius,
    		IFCBOOLEAN pIsConvex)
    {
        setTangentialContinuity(pTangentialContinuity);
        setStartTag(pStartTag);
        setEndTag(pEndTag);
        setStartDistAlong(pStartDistAlong);
        setHorizontalLength(pHorizontalLength);
        setStartHeight(pStartHeight);
        setStartGradient(pStartGradient);
        setRadius(pRadius);
        setIsConvex(pIsConvex);
    }
    
    @Override
    public void setAllAttributes(List pAttributeList)
	{
    	// Expects at least nine entries: 0 to 6 are the inherited segment values, and 7 and 8 are
    	// radius and convexity. A missing index or a wrong type throws before the remaining
    	// setters run.
    	setTangentialContinuity((IFCBOOLEAN)pAttributeList.get(0));
    	setStartTag((IFCLABEL)pAttributeList.get(1));
    	setEndTag((IFCLABEL)pAttributeList.get(2));
    	setStartDistAlong((IFCLENGTHMEASURE)pAttributeList.get(3));
    	setHorizontalLength((IFCPOSITIVELENGTHMEASURE)pAttributeList.get(4));
    	setStartHeight((IFCLENGTHMEASURE)pAttributeList.get(5));
    	setStartGradient((IFCRATIOMEASURE)pAttributeList.get(6));
    	setRadius((IFCPOSITIVELENGTHMEASURE)pAttributeList.get(7));
    	setIsConvex((IFCBOOLEAN)pAttributeList.get(8));
	}

    @Override
    public List getAllAttributes()
    {
        // Yields twelve entries: radius at index 7, isConvex at 8, layer assignment at 9,
        // styled-by-item at 10, and the toVertical back-reference at 11. setAllAttributes never
        // reads indices 9 to 11.
        List list = new ArrayList();
        list.add(getTangentialContinuity());
        list.add(getStartTag());
        list.add(getEndTag());
        list.add(getStartDistAlong());
        list.add(getHorizontalLength());
        list.add(getStartHeight());
        list.add(getStartGradient());
        list.add(getRadius());
        list.add(getIsConvex());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        // Inverse
        list.add(getToVertical());
        return list;
    }

	public void setRadius(IFCPOSITIVELENGTHMEASURE pRadius)
	{
		radius = pRadius;
	}

	public IFCPOSITIVELENGTHMEASURE getRadius()
	{
		return radius;
	}

	public void setIsConvex(IFCBOOLEAN pIsConvex)
	{
		isConvex = pIsConvex;
	}

	public IFCBOOLEAN getIsConvex()
	{
		return isConvex;
	}
}
