/*
 * Holds a swept surface's profile and 3D placement on top of the inherited surface attributes, and
 * reports no dimension count of its own.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSWEPTSURFACE extends IFCSURFACE
{


	protected IFCPROFILEDEF sweptCurve;
	protected IFCAXIS2PLACEMENT3D position;


	public IFCSWEPTSURFACE()
	{
	} // default constructor


	public IFCSWEPTSURFACE(
		IFCPROFILEDEF sweptCurve,
		IFCAXIS2PLACEMENT3D position)
	{
		setSweptCurve(sweptCurve);
		setPosition(position);
	}


	public void setAllAttributes(List values)
	{
		setSweptCurve((IFCPROFILEDEF) values.get(0));
		setPosition((IFCAXIS2PLACEMENT3D) values.get(1));

	}

	/**
	 * The own attributes come first here, at indices 0 and 1, matching setAllAttributes. Index 2
	 * holds the dimension, which is null because getDim is overridden below.
	 */
	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getSweptCurve());
		values.add(getPosition());
		values.add(getDim());
		values.add(getLayerAssignments());
		values.add(getStyledByItem());

		return values;
	}


	public void setSweptCurve(IFCPROFILEDEF sweptCurve)
	{
		this.sweptCurve = sweptCurve;
	}


	public IFCPROFILEDEF getSweptCurve()
	{
		return sweptCurve;
	}


	public void setPosition(IFCAXIS2PLACEMENT3D position)
	{
		this.position = position;
	}


	public IFCAXIS2PLACEMENT3D getPosition()
	{
		return position;
	}
	
	
	/**
	 * Returns null instead of any inherited dimension, so callers must handle a null count from
	 * this type.
	 */
	public IFCDIMENSIONCOUNT getDim()
	{
		return null;
	}
}
