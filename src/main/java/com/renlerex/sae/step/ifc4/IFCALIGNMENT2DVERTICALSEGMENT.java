/*
 * Base for vertical alignment segments, adding start distance along, horizontal length, start
 * height and start gradient to the shared segment attributes, plus a toVertical back-reference
 * list. The constructor, setAllAttributes and getAllAttributes all use one order: continuity,
 * start tag, end tag, then these four values. The arc subclasses keep this order and add their own
 * fields from index 7.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCALIGNMENT2DVERTICALSEGMENT extends IFCALIGNMENT2DSEGMENT
{
	protected IFCLENGTHMEASURE startDistAlong;
    protected IFCPOSITIVELENGTHMEASURE horizontalLength;
    protected IFCLENGTHMEASURE startHeight;
    protected IFCRATIOMEASURE startGradient;
    
    // INVERSE
    protected List<IFCALIGNMENT2DVERTICAL> toVertical = null;
    
    public IFCALIGNMENT2DVERTICALSEGMENT()
    {
    }

    /**
     * Sets fields through the setters rather than directly, the same path setAllAttributes takes,
     * so both ways of building an object end in the same state.
     */
    public IFCALIGNMENT2DVERTICALSEGMENT(IFCBOOLEAN pTangentialContinuity,
    		IFCLABEL pStartTag, IFCLABEL pEndTag,
    		IFCLENGTHMEASURE pStartDistAlong,
    		IFCPOSITIVELENGTHMEASURE pHorizontalLength,
    		IFCLENGTHMEASURE pStartHeight,
    		IFCRATIOMEASURE pStartGradient)
    {
        setTangentialContinuity(pTangentialContinuity);
        setStartTag(pStartTag);
        setEndTag(pEndTag);
        setStartDistAlong(pStartDistAlong);
        setHorizontalLength(pHorizontalLength);
        setStartHeight(pStartHeight);
        setStartGradient(pStartGradient);
    }
    
    @Override
    public void setAllAttributes(List pAttributeList)
	{
    	// Reads indices 0 to 6 in the order the constructor takes its parameters. A shorter list
    	// or a mismatched type throws, after any earlier setters have already run.
    	setTangentialContinuity((IFCBOOLEAN)pAttributeList.get(0));
    	setStartTag((IFCLABEL)pAttributeList.get(1));
    	setEndTag((IFCLABEL)pAttributeList.get(2));
    	setStartDistAlong((IFCLENGTHMEASURE)pAttributeList.get(3));
    	setHorizontalLength((IFCPOSITIVELENGTHMEASURE)pAttributeList.get(4));
    	setStartHeight((IFCLENGTHMEASURE)pAttributeList.get(5));
    	setStartGradient((IFCRATIOMEASURE)pAttributeList.get(6));
	}

    @Override
    public List getAllAttributes()
    {
        // Ten entries, with toVertical at index 9. That entry is an empty immutable list when
        // unset, never null.
        List list = new ArrayList();
        list.add(getTangentialContinuity());
        list.add(getStartTag());
        list.add(getEndTag());
        list.add(getStartDistAlong());
        list.add(getHorizontalLength());
        list.add(getStartHeight());
        list.add(getStartGradient());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        // Inverse
        list.add(getToVertical());
        return list;
    }
    
	/**
	 * Setters here store the reference as passed in; null is accepted and later returned unchanged
	 * by the getter.
	 */
	public void setStartDistAlong(IFCLENGTHMEASURE pStartDistAlong)
	{
		startDistAlong = pStartDistAlong;
	}

	public IFCLENGTHMEASURE getStartDistAlong()
	{
		return startDistAlong;
	}

	public void setHorizontalLength(IFCPOSITIVELENGTHMEASURE pHorizontalLength)
	{
		horizontalLength = pHorizontalLength;
	}

	public IFCPOSITIVELENGTHMEASURE getHorizontalLength()
	{
		return horizontalLength;
	}

	public void setStartHeight(IFCLENGTHMEASURE pStartHeight)
	{
		startHeight = pStartHeight;
	}

	public IFCLENGTHMEASURE getStartHeight()
	{
		return startHeight;
	}

	public void setStartGradient(IFCRATIOMEASURE pStartGradient)
	{
		startGradient = pStartGradient;
	}

	public IFCRATIOMEASURE getStartGradient()
	{
		return startGradient;
	}

	public void setToVertical(List<IFCALIGNMENT2DVERTICAL> pToVertical)
	{
		toVertical = pToVertical;
	}

	public List<IFCALIGNMENT2DVERTICAL> getToVertical()
	{
		// Because null is returned as Collections.emptyList, a caller that wants to record a
		// parent must pass its own list to setToVertical rather than adding to the result.
		if (toVertical == null)
		{
			return Collections.emptyList();
		}
		return toVertical;
	}
}
