/*
 * Swept surface that adds an extrusion direction and a depth to the inherited swept curve and
 * position. Both the constructor and setAllAttributes set them in the same order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACEOFLINEAREXTRUSION extends IFCSWEPTSURFACE
{
	protected IFCDIRECTION extrudedDirection;
	protected IFCLENGTHMEASURE depth;

	public IFCSURFACEOFLINEAREXTRUSION()
	{

	}

	public IFCSURFACEOFLINEAREXTRUSION(IFCPROFILEDEF aSweptCurve,
	                                   IFCAXIS2PLACEMENT3D aPosition,
	                                   IFCDIRECTION aExtrudedDirection,
	                                   IFCLENGTHMEASURE aDepth)
	{
		setSweptCurve(aSweptCurve);
		setPosition(aPosition);
		setExtrudedDirection(aExtrudedDirection);
		setDepth(aDepth);
	}

	@Override
	public void setAllAttributes(List aAttributeList)
	{
		// Positions are 0 swept curve, 1 position, 2 direction and 3 depth, and each cast fails on
		// a value of another type.
		setSweptCurve((IFCPROFILEDEF) aAttributeList.get(0));
		setPosition((IFCAXIS2PLACEMENT3D) aAttributeList.get(1));
		setExtrudedDirection((IFCDIRECTION) aAttributeList.get(2));
		setDepth((IFCLENGTHMEASURE) aAttributeList.get(3));
	}

	@Override
	public List getAllAttributes()
	{
		// The dimension sits at index 2, between position and direction, so direction and depth
		// appear at 3 and 4 instead of the 2 and 3 that setAllAttributes reads. Only the first two
		// indexes agree.
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getSweptCurve());
		theAttributeList.add(getPosition());
		theAttributeList.add(getDim());
		theAttributeList.add(getExtrudedDirection());
		theAttributeList.add(getDepth());
		theAttributeList.add(getExtrusionAxis());
		theAttributeList.add(getLayerAssignments());
		theAttributeList.add(getStyledByItem());
		return theAttributeList;
	}

	public void setExtrudedDirection(IFCDIRECTION aExtrudedDirection)
	{
		extrudedDirection = aExtrudedDirection;
	}

	public IFCDIRECTION getExtrudedDirection()
	{
		return extrudedDirection;
	}

	public void setDepth(IFCLENGTHMEASURE aDepth)
	{
		depth = aDepth;
	}

	public IFCLENGTHMEASURE getDepth()
	{
		return depth;
	}

	public IFCVECTOR getExtrusionAxis()
	{
		return null;
	}
}
