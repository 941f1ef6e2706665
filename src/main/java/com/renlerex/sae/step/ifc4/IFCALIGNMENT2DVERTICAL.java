/*
 * Groups vertical alignment segments into one representation item and keeps a back-reference list
 * of alignment curves. Both lists are stored by reference and read back through getters that
 * replace null with an empty list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCALIGNMENT2DVERTICAL extends IFCGEOMETRICREPRESENTATIONITEM
{
    protected List<IFCALIGNMENT2DVERTICALSEGMENT> segments = null;
    
    // INVERSE
    protected List<IFCALIGNMENTCURVE> toAlignmentCurve = null;
    
    public IFCALIGNMENT2DVERTICAL()
    {
    }

    public IFCALIGNMENT2DVERTICAL(List<IFCALIGNMENT2DVERTICALSEGMENT> pSegments)
    {
        setSegments(pSegments);
    }
    
    @Override
    public void setAllAttributes(List pAttributeList)
	{
    	// The cast is unchecked, so a list holding other element types is accepted here and fails
    	// only when an element is later read as a segment.
    	setSegments((List<IFCALIGNMENT2DVERTICALSEGMENT>)pAttributeList.get(0));
	}

    @Override
    public List getAllAttributes()
    {
        List list = new ArrayList();
        // Four entries: segments, layer assignment, styled-by-item and the toAlignmentCurve
        // back-reference.
        list.add(getSegments());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        // Inverse
        list.add(getToAlignmentCurve());
        return list;
    }
    
    public void setSegments(List<IFCALIGNMENT2DVERTICALSEGMENT> pSegments)
    {
    	segments = pSegments;
    }
    
    public List<IFCALIGNMENT2DVERTICALSEGMENT> getSegments()
    {
    	// An unset or explicitly nulled segment list reads as an immutable empty list, so adding
    	// segments requires setSegments with a mutable list.
    	if (segments == null)
		{
			return Collections.emptyList();
		}
		return segments;
    }

	public void setToAlignmentCurve(List<IFCALIGNMENTCURVE> pToAlignmentCurve)
	{
		toAlignmentCurve = pToAlignmentCurve;
	}

	public List<IFCALIGNMENTCURVE> getToAlignmentCurve()
	{
		if (toAlignmentCurve == null)
		{
			return Collections.emptyList();
		}
		return toAlignmentCurve;
	}
}
