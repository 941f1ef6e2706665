/*
 * Base for 2D alignment segments, storing a tangential-continuity flag and start and end tags that
 * the subclasses here fill through the same setters. Its attribute list puts these three values
 * first, and each subclass shown repeats that order before appending its own values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCALIGNMENT2DSEGMENT extends IFCGEOMETRICREPRESENTATIONITEM
{
    protected IFCBOOLEAN tangentialContinuity;
    protected IFCLABEL startTag;
    protected IFCLABEL endTag; 
    
    public IFCALIGNMENT2DSEGMENT()
    {
    }

    public IFCALIGNMENT2DSEGMENT(IFCBOOLEAN pTangentialContinuity,
    		IFCLABEL pStartTag, IFCLABEL pEndTag)
    {
        setTangentialContinuity(pTangentialContinuity);
        setStartTag(pStartTag);
        setEndTag(pEndTag);
    }
    
    @Override
    public void setAllAttributes(List pAttributeList)
	{
    	// Reads positions 0 to 2 with unchecked casts. A shorter list, or a value of another type,
    	// fails with an exception.
    	setTangentialContinuity((IFCBOOLEAN)pAttributeList.get(0));
    	setStartTag((IFCLABEL)pAttributeList.get(1));
    	setEndTag((IFCLABEL)pAttributeList.get(2));
	}

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        list.add(getTangentialContinuity());
        list.add(getStartTag());
        list.add(getEndTag());
        // The layer assignment and styled-by-item values come from inherited getters and follow
        // the three own attributes, giving five entries in all.
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        return list;
    }
    
    public void setTangentialContinuity(IFCBOOLEAN pTangentialContinuity)
    {
        tangentialContinuity = pTangentialContinuity;
    }

    public IFCBOOLEAN getTangentialContinuity()
    {
        return tangentialContinuity;
    }

    public void setStartTag(IFCLABEL pStartTag)
    {
        startTag = pStartTag;
    }

    public IFCLABEL getStartTag()
    {
        return startTag;
    }

    public void setEndTag(IFCLABEL pEndTag)
    {
        endTag = pEndTag;
    }

    public IFCLABEL getEndTag()
    {
        return endTag;
    }
}
