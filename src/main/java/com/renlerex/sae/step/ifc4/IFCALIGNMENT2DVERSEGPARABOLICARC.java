/*
 * Models a vertical alignment segment shaped as a parabolic arc, adding a parabola constant and a
 * convexity flag to the seven vertical-segment attributes. Values enter through the nine-argument
 * constructor or setAllAttributes and leave through getAllAttributes in one fixed order. In that
 * order, index 7 is the parabola constant and index 8 the convexity flag.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENT2DVERSEGPARABOLICARC extends IFCALIGNMENT2DVERTICALSEGMENT
{
    /**
     * Held by reference as passed in; this class performs no range or sign check on the constant.
     */
    protected IFCPOSITIVELENGTHMEASURE parabolaConstant;
    protected IFCBOOLEAN isConvex;
    
    public IFCALIGNMENT2DVERSEGPARABOLICARC()
    {
    }

    public IFCALIGNMENT2DVERSEGPARABOLICARC(IFCBOOLEAN pTangentialContinuity,
    		IFCLABEL pStartTag, IFCLABEL pEndTag,
    		IFCLENGTHMEASURE pStartDistAlong,
    		IFCPOSITIVELENGTHMEASURE pHorizontalLength,
    		IFCLENGTHMEASURE pStartHeight,
    		IFCRATIOMEASURE pStartGradient,
    		IFCPOSITIVELENGTHMEASURE pParabolaConstant,
    		IFCBOOLEAN pIsConvex)
    {
        setTangentialContinuity(pTangentialContinuity);
        setStartTag(pStartTag);
        setEndTag(pEndTag);
        setStartDistAlong(pStartDistAlong);
        setHorizontalLength(pHorizontalLength);
        setStartHeight(pStartHeight);
        setStartGradient(pStartGradient);
        setParabolaConstant(pParabolaConstant);
        setIsConvex(pIsConvex);
    }
    
    @Override
    public void setAllAttributes(List pAttributeList)
	{
    	// Each index is cast to the type its setter takes. A list with fewer than nine entries
    	// throws IndexOutOfBoundsException partway through, leaving the earlier fields already
    	// overwritten.
    	setTangentialContinuity((IFCBOOLEAN)pAttributeList.get(0));
    	setStartTag((IFCLABEL)pAttributeList.get(1));
    	setEndTag((IFCLABEL)pAttributeList.get(2));
    	setStartDistAlong((IFCLENGTHMEASURE)pAttributeList.get(3));
    	setHorizontalLength((IFCPOSITIVELENGTHMEASURE)pAttributeList.get(4));
    	setStartHeight((IFCLENGTHMEASURE)pAttributeList.get(5));
    	setStartGradient((IFCRATIOMEASURE)pAttributeList.get(6));
    	setParabolaConstant((IFCPOSITIVELENGTHMEASURE)pAttributeList.get(7));
    	setIsConvex((IFCBOOLEAN)pAttributeList.get(8));
	}

    @Override
    public List getAllAttributes()
    {
        // Builds twelve entries: the nine own values, then layer assignment at 9, styled-by-item
        // at 10 and toVertical at 11.
        List list = new ArrayList();
        list.add(getTangentialContinuity());
        list.add(getStartTag());
        list.add(getEndTag());
        list.add(getStartDistAlong());
        list.add(getHorizontalLength());
        list.add(getStartHeight());
        list.add(getStartGradient());
        list.add(getParabolaConstant());
        list.add(getIsConvex());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        // Inverse
        list.add(getToVertical());
        return list;
    }

	public void setParabolaConstant(IFCPOSITIVELENGTHMEASURE pParabolaConstant)
	{
		parabolaConstant = pParabolaConstant;
	}

	public IFCPOSITIVELENGTHMEASURE getParabolaConstant()
	{
		return parabolaConstant;
	}

	/**
	 * This isConvex is a separate field from the one in the circular-arc class; the two classes
	 * share no state.
	 */
	public void setIsConvex(IFCBOOLEAN pIsConvex)
	{
		isConvex = pIsConvex;
	}

	public IFCBOOLEAN getIsConvex()
	{
		return isConvex;
	}
}
