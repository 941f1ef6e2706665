/*
 * Holds a named weight quantity, whose value field is a mass measure, with its unit and formula,
 * in five positional attributes. The constructor and setAllAttributes assign them in the same
 * order. getAllAttributes appends two inherited relationship values for seven entries, and only
 * indices 0 to 4 are read back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYWEIGHT extends IFCPHYSICALSIMPLEQUANTITY
{
	protected IFCMASSMEASURE weightValue;
	protected IFCLABEL formula;

	public IFCQUANTITYWEIGHT()
	{
	}

	public IFCQUANTITYWEIGHT(IFCLABEL name, IFCTEXT description,
	                         IFCNAMEDUNIT unit,
	                         IFCMASSMEASURE weightValue, IFCLABEL formula)
	{
		setName(name);
		setDescription(description);
		setUnit(unit);
		setWeightValue(weightValue);
		setFormula(formula);
	}

	/**
	 * Needs at least five entries, or it throws IndexOutOfBoundsException. Index 3 must hold a
	 * mass measure, or it throws ClassCastException.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setDescription((IFCTEXT)allAttributes.get(1));
		setUnit((IFCNAMEDUNIT)allAttributes.get(2));
		setWeightValue((IFCMASSMEASURE)allAttributes.get(3));
		setFormula((IFCLABEL)allAttributes.get(4));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getUnit());
		buffer.add(getWeightValue());
		buffer.add(getFormula());
		// Indices 5 and 6 are inherited values that setAllAttributes does not restore.
		buffer.add(getHasExternalReferences());
		buffer.add(getPartOfComplex());
		return(buffer);
	}

	public void setWeightValue(IFCMASSMEASURE attr)
	{
		weightValue = attr;
	}

	public IFCMASSMEASURE getWeightValue()
	{
		return(weightValue);
	}

	public void setFormula(IFCLABEL attr)
	{
		formula = attr;
	}

	public IFCLABEL getFormula()
	{
		return(formula);
	}
}
