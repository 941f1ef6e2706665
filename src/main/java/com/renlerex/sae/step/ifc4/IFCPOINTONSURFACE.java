/*
 * Records a point on a surface as a basis surface and a U, V parameter pair, stored in three
 * fields assigned through setters. The constructor and setAllAttributes assign them in the same
 * order. getAllAttributes places the dimension before them and the inherited layer and style
 * entries after.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Point defined as a point on a surface, with parameters for the surface.
 */
public class IFCPOINTONSURFACE extends IFCPOINT 
{

	protected IFCSURFACE basisSurface;
	protected IFCPARAMETERVALUE pointParameterU;
	protected IFCPARAMETERVALUE pointParameterV;

	/**
	 * Default constructor for IFCPOINTONSURFACE
	 */
	public IFCPOINTONSURFACE()
	{
		super();
	}

	/**
	 * Constructor for IFCPOINTONSURFACE
	 * 
	 * 
	 * @param basisSurface
	 * @param pointParameterU
	 * @param pointParameterV
	 */
	public IFCPOINTONSURFACE(IFCSURFACE basisSurface, IFCPARAMETERVALUE pointParameterU, 
			IFCPARAMETERVALUE pointParameterV)
	{
		setBasisSurface(basisSurface);
		setPointParameterU(pointParameterU);
		setPointParameterV(pointParameterV);
	}

	public void setAllAttributes(List list)
	{
		// Reads indices 0 to 2; a shorter list throws IndexOutOfBoundsException and a mistyped
		// entry throws ClassCastException.
		setBasisSurface((IFCSURFACE)list.get(0));
		setPointParameterU((IFCPARAMETERVALUE)list.get(1));
		setPointParameterV((IFCPARAMETERVALUE)list.get(2));
	}
	
	public List getAllAttributes()
	{
		List list = new ArrayList();
		// getDim is inherited from IFCPOINT and yields null, so basisSurface lands at index 1 and
		// the list has six entries, against the three read by setAllAttributes.
		list.add(getDim());
		list.add(getBasisSurface());
		list.add(getPointParameterU());
		list.add(getPointParameterV());
		list.add(getLayerAssignment());
		list.add(getStyledByItem());

		return list;
	}
	public void setBasisSurface(IFCSURFACE basisSurface)
	{
		this.basisSurface = basisSurface;
	}

	public IFCSURFACE getBasisSurface()
	{
		return basisSurface;
	}

	public void setPointParameterU(IFCPARAMETERVALUE pointParameterU)
	{
		this.pointParameterU = pointParameterU;
	}

	public IFCPARAMETERVALUE getPointParameterU()
	{
		return pointParameterU;
	}

	public void setPointParameterV(IFCPARAMETERVALUE pointParameterV)
	{
		this.pointParameterV = pointParameterV;
	}

	public IFCPARAMETERVALUE getPointParameterV()
	{
		return pointParameterV;
	}

}
