/*
 * Holds one horizontal alignment segment: the three shared segment attributes, a curve geometry,
 * and a back-reference list of horizontal alignments. Values come in through the constructor or as
 * a positional list through setAllAttributes. They go back out through getAllAttributes, which
 * appends representation-item data and the back-reference after its own values.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCALIGNMENT2DHORIZONTALSEGMENT extends IFCALIGNMENT2DSEGMENT
{
    protected IFCCURVESEGMENT2D curveGeometry;
    
    // INVERSE
    protected List<IFCALIGNMENT2DHORIZONTAL> toHorizontal = null;
    
    public IFCALIGNMENT2DHORIZONTALSEGMENT()
    {
    }

    public IFCALIGNMENT2DHORIZONTALSEGMENT(IFCBOOLEAN pTangentialContinuity,
    		IFCLABEL pStartTag, IFCLABEL pEndTag,
    		IFCCURVESEGMENT2D pCurveGeometry)
    {
        setTangentialContinuity(pTangentialContinuity);
        setStartTag(pStartTag);
        setEndTag(pEndTag);
        setCurveGeometry(pCurveGeometry);
    }
    
    @Override
    public void setAllAttributes(List pAttributeList)
	{
    	setTangentialContinuity((IFCBOOLEAN)pAttributeList.get(0));
    	setStartTag((IFCLABEL)pAttributeList.get(1));
    	setEndTag((IFCLABEL)pAttributeList.get(2));
    	// Index 3 must hold an IFCCURVESEGMENT2D. A list shorter than four entries throws
    	// IndexOutOfBoundsException, and a value of the wrong type throws ClassCastException.
    	setCurveGeometry((IFCCURVESEGMENT2D)pAttributeList.get(3));
	}

    @Override
    public List getAllAttributes()
    {
        // Returns seven entries. Indices 0 to 3 match setAllAttributes, 4 and 5 come from
        // inherited getters, and 6 is the back-reference, so only the first four round-trip
        // through setAllAttributes.
        List list = new ArrayList();
        list.add(getTangentialContinuity());
        list.add(getStartTag());
        list.add(getEndTag());
        list.add(getCurveGeometry());
        list.add(getLayerAssignment());
        list.add(getStyledByItem());
        // Inverse
        list.add(getToHorizontal());
        return list;
    }
    
	public void setCurveGeometry(IFCCURVESEGMENT2D pCurveGeometry)
	{
		curveGeometry = pCurveGeometry;
	}

	public IFCCURVESEGMENT2D getCurveGeometry()
	{
		return curveGeometry;
	}

	public void setToHorizontal(List<IFCALIGNMENT2DHORIZONTAL> pToHorizontal)
	{
		toHorizontal = pToHorizontal;
	}

	public List<IFCALIGNMENT2DHORIZONTAL> getToHorizontal()
	{
		// A null field yields an immutable empty list, so callers can iterate without a null check
		// but cannot add to the result.
		if (toHorizontal == null)
		{
			return Collections.emptyList();
		}
		return toHorizontal;
	}
}
