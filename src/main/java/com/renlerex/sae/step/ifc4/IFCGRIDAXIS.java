/*
 * Grid axis: a tag, a curve and a sense flag, set together by the constructor or setAllAttributes,
 * plus four lists linking the axis to grids and virtual intersections. The four lists are set only
 * through their own setters, never by the constructor or setAllAttributes. While unset, their
 * getters return an immutable empty list.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCGRIDAXIS extends SuperRoot
{
	protected IFCLABEL axisTag;

	protected IFCCURVE axisCurve;

	protected IFCBOOLEAN sameSense;

	/**
	 * Filled only by setPartOfW. The W, V and U lists and hasIntersections are separate fields,
	 * each null until its own setter runs.
	 */
	protected List<IFCGRID> partOfW = null;

	protected List<IFCGRID> partOfV = null;

	protected List<IFCGRID> partOfU = null;

	protected List<IFCVIRTUALGRIDINTERSECTION> hasIntersections = null;

	// Constructors
	public IFCGRIDAXIS()
	{
	}

	public IFCGRIDAXIS( IFCLABEL axisTag, IFCCURVE axisCurve, IFCBOOLEAN sameSense )
	{
		setAxisTag( axisTag );
		setAxisCurve( axisCurve );
		setSameSense( sameSense );
	}

	// Inherited methods from SuperRoot
	@Override
	public void setAllAttributes( List attributes )
	{
		// Reads positions 0 to 2; a shorter list throws IndexOutOfBoundsException, and later
		// entries are ignored.
		setAxisTag( (IFCLABEL )attributes.get( 0 ) );
		setAxisCurve( (IFCCURVE )attributes.get( 1 ) );
		setSameSense( (IFCBOOLEAN )attributes.get( 2 ) );
	}

	/**
	 * Returns seven entries: the three stored attributes, then the W, V and U grid lists in that
	 * order, then the intersections.
	 */
	@Override
	public List getAllAttributes()
	{
		List list = new ArrayList();

		list.add( getAxisTag() );
		list.add( getAxisCurve() );
		list.add( getSameSense() );
		list.add( getPartOfW() );
		list.add( getPartOfV() );
		list.add( getPartOfU() );
		list.add( getHasIntersections() );

		return list;
	}

	public void setAxisTag( IFCLABEL newValue )
	{
		axisTag = newValue;
	}

	public IFCLABEL getAxisTag()
	{
		return axisTag;
	}

	public void setAxisCurve( IFCCURVE newValue )
	{
		axisCurve = newValue;
	}

	public IFCCURVE getAxisCurve()
	{
		return axisCurve;
	}

	public void setSameSense( IFCBOOLEAN newValue )
	{
		sameSense = newValue;
	}

	public IFCBOOLEAN getSameSense()
	{
		return sameSense;
	}

	public void setPartOfW( List<IFCGRID> newValue )
	{
		partOfW = newValue;
	}

	public List<IFCGRID> getPartOfW()
	{
		if ( partOfW == null )
			return Collections.emptyList();
		return partOfW;
	}

	public void setPartOfV( List<IFCGRID> newValue )
	{
		partOfV = newValue;
	}

	public List<IFCGRID> getPartOfV()
	{
		if ( partOfV == null )
			return Collections.emptyList();
		return partOfV;
	}

	public void setPartOfU( List<IFCGRID> newValue )
	{
		partOfU = newValue;
	}

	public List<IFCGRID> getPartOfU()
	{
		if ( partOfU == null )
			return Collections.emptyList();
		return partOfU;
	}

	public void setHasIntersections( List<IFCVIRTUALGRIDINTERSECTION> newValue )
	{
		hasIntersections = newValue;
	}

	public List<IFCVIRTUALGRIDINTERSECTION> getHasIntersections()
	{
		if ( hasIntersections == null )
			return Collections.emptyList();
		return hasIntersections;
	}
}
