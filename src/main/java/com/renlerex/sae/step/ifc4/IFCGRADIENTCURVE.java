/*
 * Extends the composite curve with a base curve and an end placement, set through the full
 * constructor, setAllAttributes or the individual setters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCGRADIENTCURVE extends IFCCOMPOSITECURVE
{
	protected IFCBOUNDEDCURVE baseCurve;

	protected IFCPLACEMENT endPoint;

	// Constructors
	public IFCGRADIENTCURVE()
	{
	}

	public IFCGRADIENTCURVE( List<IFCSEGMENT> segments, IFCLOGICAL selfIntersect, IFCBOUNDEDCURVE baseCurve, IFCPLACEMENT endPoint )
	{
		setSegments(segments);
		setSelfIntersect(selfIntersect);
		setBaseCurve( baseCurve );
		setEndPoint( endPoint );
	}

	// Inherited methods from SuperRoot
	@Override
	public void setAllAttributes( List attributes )
	{
		// Expects at least four entries: segments at 0, self-intersect flag at 1, base curve at 2
		// and end placement at 3. The segment list is cast to a raw List, so its elements are not
		// checked here.
		setSegments( (List )attributes.get( 0 ) );
		setSelfIntersect( (IFCLOGICAL )attributes.get( 1 ) );
		setBaseCurve( (IFCBOUNDEDCURVE )attributes.get( 2 ) );
		setEndPoint( (IFCPLACEMENT )attributes.get( 3 ) );
	}

	/**
	 * Returns nine entries: getDim first, then segments, the self-intersect flag, the segment
	 * count and the closed flag, then the base curve at 5, the end placement at 6, and two
	 * inherited lists.
	 */
	@Override
	public List getAllAttributes()
	{
		List list = new ArrayList();

		list.add( getDim() );
		list.add( getSegments() );
		list.add( getSelfIntersect() );
		list.add( getNSegments() );
		list.add( getClosedCurve() );
		list.add( getBaseCurve() );
		list.add( getEndPoint() );
		list.add( getLayerAssignment() );
		list.add( getStyledByItem() );

		return list;
	}

	public void setBaseCurve( IFCBOUNDEDCURVE newValue )
	{
		baseCurve = newValue;
	}

	public IFCBOUNDEDCURVE getBaseCurve()
	{
		return baseCurve;
	}

	public void setEndPoint( IFCPLACEMENT newValue )
	{
		endPoint = newValue;
	}

	public IFCPLACEMENT getEndPoint()
	{
		return endPoint;
	}
}
