/*
 * Represents a straight vertical alignment segment that adds no fields of its own. It repeats the
 * seven vertical-segment attributes in its constructor and attribute-list methods. Because it
 * keeps the parent's index order, the first seven entries of a list built by getAllAttributes can
 * be fed straight back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENT2DVERSEGLINE extends IFCALIGNMENT2DVERTICALSEGMENT
{
	public IFCALIGNMENT2DVERSEGLINE()
    {
    }

    public IFCALIGNMENT2DVERSEGLINE(IFCBOOLEAN pTangentialContinuity,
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
    	// Consumes exactly indices 0 to 6. Any extra entries, such as those getAllAttributes
    	// appends, are ignored.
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
        // Returns ten entries: the seven own values, then layer assignment at 7, styled-by-item at
        // 8 and toVertical at index 9.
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
}
