/*
 * Holds an IFCALIGNMENT2DHORIZONTAL item: a start distance and an ordered segment list, given at
 * construction or through setAllAttributes. It also keeps a toAlignmentCurve list that only its
 * own setter fills. Both list getters return an empty list instead of null.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCALIGNMENT2DHORIZONTAL extends IFCGEOMETRICREPRESENTATIONITEM 
{
	protected IFCLENGTHMEASURE		startDistAlong;
	/**
	 * Stored by reference, so later changes to the caller's list show through getSegments.
	 */
	protected List<IFCALIGNMENT2DHORIZONTALSEGMENT>		segments = null;
	protected List<IFCALIGNMENTCURVE>		toAlignmentCurve = null;
	
	public IFCALIGNMENT2DHORIZONTAL()
	{}
	
	public IFCALIGNMENT2DHORIZONTAL(IFCLENGTHMEASURE startDistAlong,List<IFCALIGNMENT2DHORIZONTALSEGMENT> segments)
	{
		this.setStartDistAlong(startDistAlong);
		this.setSegments(segments);
	}
	
	public void setAllAttributes(List param)
	{
		this.setStartDistAlong((IFCLENGTHMEASURE) param.get(0));
		this.setSegments((List) param.get(1));
	}
	
	public List getAllAttributes()
	{
		ArrayList param = new ArrayList();
		param.add(this.getStartDistAlong());
		param.add(this.getSegments());
		param.add(this.getLayerAssignment());
		param.add(this.getStyledByItem());
		param.add(this.getToAlignmentCurve());
		return param;
	}
	
	public void setStartDistAlong(IFCLENGTHMEASURE startDistAlong)
	{
		this.startDistAlong = startDistAlong;
	}
	
	public IFCLENGTHMEASURE getStartDistAlong()
	{
		return startDistAlong;
	}
	
	public void setSegments(List<IFCALIGNMENT2DHORIZONTALSEGMENT> segments)
	{
		this.segments = segments;
	}
	
	public List<IFCALIGNMENT2DHORIZONTALSEGMENT> getSegments()
	{
		if(segments==null)
		{
			// The empty list is immutable, so adding to it throws UnsupportedOperationException. A
			// round trip through getAllAttributes and setAllAttributes turns an unset null into
			// this empty list.
			return Collections.emptyList();
		}
		
		return segments;
	}
	
	public void setToAlignmentCurve(List<IFCALIGNMENTCURVE> toAlignmentCurve)
	{
		this.toAlignmentCurve = toAlignmentCurve;
	}
	
	public List<IFCALIGNMENTCURVE> getToAlignmentCurve()
	{
		if(toAlignmentCurve==null)
		{
			return Collections.emptyList();
		}
		
		return toAlignmentCurve;
	}
}
