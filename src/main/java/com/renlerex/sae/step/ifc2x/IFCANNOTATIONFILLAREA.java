/*
 * Holds one IFCANNOTATIONFILLAREA region as an outer boundary curve plus a vector of inner
 * boundary curves. The region is filled by the constructor or by list positions 0 and 1, and
 * getAllAttributes lists both boundaries followed by two inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCANNOTATIONFILLAREA
extends IFCGEOMETRICREPRESENTATIONITEM
{
	protected IFCCURVE          outerBoundary;
	/**
	 * Starts as a fresh IFCCURVE_VECTOR, so it is non-null after the no-argument constructor; the
	 * two-argument constructor and setAllAttributes replace it with whatever is passed, including
	 * null.
	 */
	protected IFCCURVE_VECTOR   innerBoundaries = new IFCCURVE_VECTOR();

	public IFCANNOTATIONFILLAREA()
	{}

	public IFCANNOTATIONFILLAREA(
		IFCCURVE        outerBoundary,
		IFCCURVE_VECTOR innerBoundaries )
	{
		setOuterBoundary( outerBoundary );
		setInnerBoundaries( innerBoundaries );
	}

	public void setAllAttributes( List attributes )
	{
		// Reads positions 0 and 1 only, so a list with fewer than two entries throws
		// IndexOutOfBoundsException.
		setOuterBoundary( (IFCCURVE)attributes.get( 0 ) );
		setInnerBoundaries( (IFCCURVE_VECTOR)attributes.get( 1 ) );
	}

	public List getAllAttributes()
	{
		List vec = new ArrayList();

		vec.add( getOuterBoundary() );
		vec.add( getInnerBoundaries() );
		vec.add( getLayerAssignments() );
		vec.add( getStyledByItem() );

		return vec;
	}

	public void setOuterBoundary( IFCCURVE outerBoundary )
	{
		this.outerBoundary = outerBoundary;
	}

	public IFCCURVE getOuterBoundary()
	{ return outerBoundary; }

	/**
	 * Keeps the passed vector reference itself, so changes the caller makes to that vector show
	 * through getInnerBoundaries.
	 */
	public void setInnerBoundaries( IFCCURVE_VECTOR innerBoundaries )
	{
		this.innerBoundaries = innerBoundaries;
	}

	public IFCCURVE_VECTOR getInnerBoundaries()
	{ return innerBoundaries; }
}
