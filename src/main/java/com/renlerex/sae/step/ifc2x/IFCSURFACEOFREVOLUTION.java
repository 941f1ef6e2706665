/*
 * Swept surface that adds an axis placement to the inherited swept curve and position, set from
 * the constructor or a positional list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACEOFREVOLUTION extends IFCSWEPTSURFACE
{
	protected IFCAXIS1PLACEMENT axisPosition;

	public IFCSURFACEOFREVOLUTION()
	{

	}

	public IFCSURFACEOFREVOLUTION(IFCPROFILEDEF aSweptCurve,
	                              IFCAXIS2PLACEMENT3D aPosition,
	                              IFCAXIS1PLACEMENT aAxisPosition)
	{
		setSweptCurve(aSweptCurve);
		setPosition(aPosition);
		setAxisPosition(aAxisPosition);
	}

	@Override
	public void setAllAttributes(List aAttributeList)
	{
		// Positions are 0 swept curve, 1 position and 2 axis placement.
		setSweptCurve((IFCPROFILEDEF) aAttributeList.get(0));
		setPosition((IFCAXIS2PLACEMENT3D) aAttributeList.get(1));
		setAxisPosition((IFCAXIS1PLACEMENT) aAttributeList.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		// The dimension at index 2 pushes the axis placement from input index 2 to output index 3,
		// so this list does not line up with setAllAttributes past index 1.
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getSweptCurve());
		theAttributeList.add(getPosition());
		theAttributeList.add(getDim());
		theAttributeList.add(getAxisPosition());
		theAttributeList.add(getAxisLine());
		theAttributeList.add(getLayerAssignments());
		theAttributeList.add(getStyledByItem());
		return theAttributeList;
	}

	public void setAxisPosition(IFCAXIS1PLACEMENT aAxisPosition)
	{
		axisPosition = aAxisPosition;
	}

	public IFCAXIS1PLACEMENT getAxisPosition()
	{
		return axisPosition;
	}

	public IFCLINE getAxisLine()
	{
		return null;
	}
}
