/*
 * Describes a point located by a distance along a basis curve plus three length offsets, held in
 * five fields that are filled only through setters. The constructor and setAllAttributes assign
 * the five values in the same order. getAllAttributes puts the dimension before them and appends
 * the inherited layer and style entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Point defined by its distance along a basis curve, with optional lateral, vertical and
 * longitudinal offsets.
 */
public class IFCPOINTBYDISTANCEEXPRESSION extends IFCPOINT 
{

	/**
	 * All five fields start null and the setters store null as given, so any of them can be absent
	 * after construction or setAllAttributes.
	 */
	protected IFCCURVEMEASURESELECT distanceAlong;
	protected IFCLENGTHMEASURE offsetLateral;
	protected IFCLENGTHMEASURE offsetVertical;
	protected IFCLENGTHMEASURE offsetLongitudinal;
	protected IFCCURVE basisCurve;

	/**
	 * Default constructor for IFCPOINTBYDISTANCEEXPRESSION
	 */
	public IFCPOINTBYDISTANCEEXPRESSION()
	{
		super();
	}

	/**
	 * Constructor for IFCPOINTBYDISTANCEEXPRESSION
	 * 
	 * 
	 * @param distanceAlong
	 * @param offsetLateral
	 * @param offsetVertical
	 * @param offsetLongitudinal
	 * @param basisCurve
	 */
	public IFCPOINTBYDISTANCEEXPRESSION(IFCCURVEMEASURESELECT distanceAlong, 
			IFCLENGTHMEASURE offsetLateral, IFCLENGTHMEASURE offsetVertical, 
			IFCLENGTHMEASURE offsetLongitudinal, IFCCURVE basisCurve)
	{
		setDistanceAlong(distanceAlong);
		setOffsetLateral(offsetLateral);
		setOffsetVertical(offsetVertical);
		setOffsetLongitudinal(offsetLongitudinal);
		setBasisCurve(basisCurve);
	}

	public void setAllAttributes(List list)
	{
		// Reads indices 0 to 4; a list shorter than five throws IndexOutOfBoundsException, and a
		// mistyped entry throws ClassCastException.
		setDistanceAlong((IFCCURVEMEASURESELECT)list.get(0));
		setOffsetLateral((IFCLENGTHMEASURE)list.get(1));
		setOffsetVertical((IFCLENGTHMEASURE)list.get(2));
		setOffsetLongitudinal((IFCLENGTHMEASURE)list.get(3));
		setBasisCurve((IFCCURVE)list.get(4));
	}
	
	public List getAllAttributes()
	{
		List list = new ArrayList();
		// Index 0 comes from getDim, which IFCPOINT returns as null and this class does not
		// override, so the five own attributes sit at indices 1 to 5, one place later than
		// setAllAttributes reads them: offsetLateral, for example, is read from index 1 but
		// written at index 2.
		list.add(getDim());
		list.add(getDistanceAlong());
		list.add(getOffsetLateral());
		list.add(getOffsetVertical());
		list.add(getOffsetLongitudinal());
		list.add(getBasisCurve());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());

		return list;
	}
	public void setDistanceAlong(IFCCURVEMEASURESELECT distanceAlong)
	{
		this.distanceAlong = distanceAlong;
	}

	public IFCCURVEMEASURESELECT getDistanceAlong()
	{
		return distanceAlong;
	}

	public void setOffsetLateral(IFCLENGTHMEASURE offsetLateral)
	{
		this.offsetLateral = offsetLateral;
	}

	public IFCLENGTHMEASURE getOffsetLateral()
	{
		return offsetLateral;
	}

	public void setOffsetVertical(IFCLENGTHMEASURE offsetVertical)
	{
		this.offsetVertical = offsetVertical;
	}

	public IFCLENGTHMEASURE getOffsetVertical()
	{
		return offsetVertical;
	}

	public void setOffsetLongitudinal(IFCLENGTHMEASURE offsetLongitudinal)
	{
		this.offsetLongitudinal = offsetLongitudinal;
	}

	public IFCLENGTHMEASURE getOffsetLongitudinal()
	{
		return offsetLongitudinal;
	}

	public void setBasisCurve(IFCCURVE basisCurve)
	{
		this.basisCurve = basisCurve;
	}

	public IFCCURVE getBasisCurve()
	{
		return basisCurve;
	}

}
