/*
 * Holds a directrix curve, two radii and start and end parameters on top of the inherited solid
 * model attributes. These can be set one by one, through the constructor or as a five-entry list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSWEPTDISKSOLID extends IFCSOLIDMODEL
{


	protected IFCCURVE directrix;
	protected IFCPOSITIVELENGTHMEASURE radius;
	protected IFCPOSITIVELENGTHMEASURE innerRadius;
	protected IFCPARAMETERVALUE startParam;
	protected IFCPARAMETERVALUE endParam;


	public IFCSWEPTDISKSOLID()
	{
	} // default constructor


	public IFCSWEPTDISKSOLID(
		IFCCURVE directrix,
		IFCPOSITIVELENGTHMEASURE radius,
		IFCPOSITIVELENGTHMEASURE innerRadius,
		IFCPARAMETERVALUE startParam,
		IFCPARAMETERVALUE endParam)
	{
		setDirectrix(directrix);
		setRadius(radius);
		setInnerRadius(innerRadius);
		setStartParam(startParam);
		setEndParam(endParam);
	}


	/**
	 * Reads index 0 directrix, 1 radius, 2 inner radius, 3 start parameter and 4 end parameter.
	 * Each entry must be of that type or null, otherwise a ClassCastException is thrown.
	 */
	public void setAllAttributes(List values)
	{
		setDirectrix((IFCCURVE) values.get(0));
		setRadius((IFCPOSITIVELENGTHMEASURE) values.get(1));
		setInnerRadius((IFCPOSITIVELENGTHMEASURE) values.get(2));
		setStartParam((IFCPARAMETERVALUE) values.get(3));
		setEndParam((IFCPARAMETERVALUE) values.get(4));

	}

	/**
	 * Returns eight entries: the inherited dimension at 0, the five own attributes at 1 to 5, and
	 * the layer assignments and styled-by item at 6 and 7. The own attributes are thus shifted by
	 * one against setAllAttributes, so this list is not accepted back as it is.
	 */
	public List getAllAttributes()
	{
		List values = new ArrayList();
		values.add(getDim());
		values.add(getDirectrix());
		values.add(getRadius());
		values.add(getInnerRadius());
		values.add(getStartParam());
		values.add(getEndParam());
		values.add(getLayerAssignments());
		values.add(getStyledByItem());

		return values;
	}


	public void setDirectrix(IFCCURVE directrix)
	{
		this.directrix = directrix;
	}


	public IFCCURVE getDirectrix()
	{
		return directrix;
	}


	public void setRadius(IFCPOSITIVELENGTHMEASURE radius)
	{
		this.radius = radius;
	}


	public IFCPOSITIVELENGTHMEASURE getRadius()
	{
		return radius;
	}


	public void setInnerRadius(IFCPOSITIVELENGTHMEASURE innerRadius)
	{
		this.innerRadius = innerRadius;
	}


	public IFCPOSITIVELENGTHMEASURE getInnerRadius()
	{
		return innerRadius;
	}


	public void setStartParam(IFCPARAMETERVALUE startParam)
	{
		this.startParam = startParam;
	}


	public IFCPARAMETERVALUE getStartParam()
	{
		return startParam;
	}


	public void setEndParam(IFCPARAMETERVALUE endParam)
	{
		this.endParam = endParam;
	}


	public IFCPARAMETERVALUE getEndParam()
	{
		return endParam;
	}
}
