/*
 * Stores a plane, an outer boundary curve and a vector of inner boundary curves on top of
 * IFCBOUNDEDSURFACE. The constructor and setAllAttributes set these three in the same order.
 * getAllAttributes returns them followed by getDim and two inherited values, six entries in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCURVEBOUNDEDPLANE
	extends IFCBOUNDEDSURFACE
	
{
	protected IFCPLANE basisSurface; //IFC Type: IFCPLANE
	protected IFCCURVE outerBoundary; //IFC Type: IFCCURVE
	/**
	 * Starts as an empty vector, so a default-constructed instance returns a non-null list. The
	 * constructor, the setter or setAllAttributes can replace it, including with null.
	 */
	protected IFCCURVE_VECTOR innerBoundaries = new IFCCURVE_VECTOR();

	public IFCCURVEBOUNDEDPLANE()
	{
	}

	public IFCCURVEBOUNDEDPLANE(IFCPLANE basisSurface, IFCCURVE outerBoundary, IFCCURVE_VECTOR innerBoundaries)
	{
		this.setBasisSurface(basisSurface);
		this.setOuterBoundary(outerBoundary);
		this.setInnerBoundaries(innerBoundaries);
	}

	@Override
	public void setAllAttributes(List attributeList)
	{
		this.setBasisSurface((IFCPLANE)attributeList.get(0));
		this.setOuterBoundary((IFCCURVE)attributeList.get(1));
		this.setInnerBoundaries((IFCCURVE_VECTOR)attributeList.get(2));
	}

	@Override
	public List getAllAttributes()
	{
		List<Object> attributeList = new ArrayList<Object>();
		attributeList.add(this.getBasisSurface());
		attributeList.add(this.getOuterBoundary());
		attributeList.add(this.getInnerBoundaries());
		attributeList.add(this.getDim());
		attributeList.add(this.getLayerAssignments());
		attributeList.add(this.getStyledByItem());

		return attributeList;
	}

	public void setBasisSurface(IFCPLANE basisSurface)
	{
		this.basisSurface=basisSurface;
	}

	public IFCPLANE getBasisSurface()
	{
		return this.basisSurface;
	}

	public void setOuterBoundary(IFCCURVE outerBoundary)
	{
		this.outerBoundary=outerBoundary;
	}

	public IFCCURVE getOuterBoundary()
	{
		return this.outerBoundary;
	}

	public void setInnerBoundaries(IFCCURVE_VECTOR innerBoundaries)
	{
		this.innerBoundaries=innerBoundaries;
	}

	public IFCCURVE_VECTOR getInnerBoundaries()
	{
		return this.innerBoundaries;
	}

	/**
	 * Returns null, so index 3 of getAllAttributes is null for this class.
	 */
	public IFCDIMENSIONCOUNT getDim()
	{
		return null;
	}

}
