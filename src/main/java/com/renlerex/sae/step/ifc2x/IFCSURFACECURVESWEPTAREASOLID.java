/*
 * Swept solid that adds a directrix curve, start and end parameters and a reference surface to the
 * inherited swept area and position. Values arrive through the constructor or setAllAttributes,
 * both calling the setters in one order. getAllAttributes reports them with an inherited dimension
 * value placed in front.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSURFACECURVESWEPTAREASOLID extends IFCSWEPTAREASOLID
{
	protected IFCCURVE directrix;
	protected IFCPARAMETERVALUE startParam;
	protected IFCPARAMETERVALUE endParam;
	protected IFCSURFACE referenceSurface;

	public IFCSURFACECURVESWEPTAREASOLID()
	{

	}

	public IFCSURFACECURVESWEPTAREASOLID(IFCPROFILEDEF aSweptArea,
	                                     IFCAXIS2PLACEMENT3D aPosition,
	                                     IFCCURVE aDirectrix,
	                                     IFCPARAMETERVALUE aStartParam,
	                                     IFCPARAMETERVALUE aEndParam,
	                                     IFCSURFACE aReferenceSurface)
	{
		setSweptArea(aSweptArea);
		setPosition(aPosition);
		setDirectrix(aDirectrix);
		setStartParam(aStartParam);
		setEndParam(aEndParam);
		setReferenceSurface(aReferenceSurface);
	}

	@Override
	public void setAllAttributes(List aAttributeList)
	{
		// Input positions 0 to 5 follow the constructor's parameter order, from swept area to
		// reference surface. A shorter list throws IndexOutOfBoundsException.
		setSweptArea((IFCPROFILEDEF) aAttributeList.get(0));
		setPosition((IFCAXIS2PLACEMENT3D) aAttributeList.get(1));
		setDirectrix((IFCCURVE) aAttributeList.get(2));
		setStartParam((IFCPARAMETERVALUE) aAttributeList.get(3));
		setEndParam((IFCPARAMETERVALUE) aAttributeList.get(4));
		setReferenceSurface((IFCSURFACE) aAttributeList.get(5));
	}

	@Override
	public List getAllAttributes()
	{
		// Index 0 is the dimension, so every explicit value sits one position later than
		// setAllAttributes expects. The directrix read from index 2 appears here at index 3, and
		// the reference surface moves from 5 to 6, so this list cannot be passed back to
		// setAllAttributes unchanged.
		ArrayList theAttributeList = new ArrayList();
		theAttributeList.add(getDim());
		theAttributeList.add(getSweptArea());
		theAttributeList.add(getPosition());
		theAttributeList.add(getDirectrix());
		theAttributeList.add(getStartParam());
		theAttributeList.add(getEndParam());
		theAttributeList.add(getReferenceSurface());
		theAttributeList.add(getLayerAssignments());
		theAttributeList.add(getStyledByItem());
		return theAttributeList;
	}

	public void setDirectrix(IFCCURVE aDirectrix)
	{
		directrix = aDirectrix;
	}

	public IFCCURVE getDirectrix()
	{
		return directrix;
	}

	public void setStartParam(IFCPARAMETERVALUE aStartParam)
	{
		startParam = aStartParam;
	}

	public IFCPARAMETERVALUE getStartParam()
	{
		return startParam;
	}

	public void setEndParam(IFCPARAMETERVALUE aEndParam)
	{
		endParam = aEndParam;
	}

	public IFCPARAMETERVALUE getEndParam()
	{
		return endParam;
	}

	public void setReferenceSurface(IFCSURFACE aReferenceSurface)
	{
		referenceSurface = aReferenceSurface;
	}

	public IFCSURFACE getReferenceSurface()
	{
		return referenceSurface;
	}
}
