/*
 * Describes a named unit by its dimensional exponents, unit type and label. The constructor and
 * setAllAttributes store them in that order, and getAllAttributes returns them in the same order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONTEXTDEPENDENTUNIT extends IFCNAMEDUNIT
{

	protected IFCDIMENSIONALEXPONENTS dimensions;
	protected IFCLABEL name;

	public IFCCONTEXTDEPENDENTUNIT()
	{
	}

	public IFCCONTEXTDEPENDENTUNIT(IFCDIMENSIONALEXPONENTS pdimensions,
			IFCUNITENUM punitType, IFCLABEL pname)
	{
		setDimensions(pdimensions);
		setUnitType(punitType);
		setName(pname);
	}

	/**
	 * Reads exactly positions 0 to 2; the unit type at position 1 goes to the inherited
	 * setUnitType.
	 */
	public void setAllAttributes(List alist)
	{
		setDimensions((IFCDIMENSIONALEXPONENTS) alist.get(0));
		setUnitType((IFCUNITENUM) alist.get(1));
		setName((IFCLABEL) alist.get(2));
	}

	public List getAllAttributes()
	{
		List alist = new ArrayList();
		alist.add(getDimensions());
		alist.add(getUnitType());
		alist.add(getName());
		return alist;
	}

	public void setDimensions(IFCDIMENSIONALEXPONENTS pdimensions)
	{
		dimensions = pdimensions;
	}

	public IFCDIMENSIONALEXPONENTS getDimensions()
	{
		return dimensions;
	}

	public void setName(IFCLABEL pname)
	{
		name = pname;
	}

	public IFCLABEL getName()
	{
		return name;
	}
}
