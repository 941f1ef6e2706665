/*
 * Holds a named area quantity with its unit, value and formula, in five positional attributes. The
 * constructor and setAllAttributes assign them in the same order. getAllAttributes adds two
 * inherited relationship values after them, so it returns seven entries, of which only indices 0
 * to 4 are read back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYAREA extends IFCPHYSICALSIMPLEQUANTITY
{
	protected IFCAREAMEASURE areaValue;
	protected IFCLABEL formula;

	public IFCQUANTITYAREA()
	{
	}

	public IFCQUANTITYAREA(IFCLABEL name, IFCTEXT description,
	                       IFCNAMEDUNIT unit,
	                       IFCAREAMEASURE areaValue, IFCLABEL formula)
	{
		setName(name);
		setDescription(description);
		setUnit(unit);
		setAreaValue(areaValue);
		setFormula(formula);
	}

	/**
	 * Needs at least five entries, or it throws IndexOutOfBoundsException. A wrong-typed entry
	 * throws ClassCastException, and a null entry simply clears its slot.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setDescription((IFCTEXT)allAttributes.get(1));
		setUnit((IFCNAMEDUNIT)allAttributes.get(2));
		setAreaValue((IFCAREAMEASURE)allAttributes.get(3));
		setFormula((IFCLABEL)allAttributes.get(4));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getUnit());
		buffer.add(getAreaValue());
		buffer.add(getFormula());
		// Indices 5 and 6 are inherited values that setAllAttributes does not restore.
		buffer.add(getHasExternalReferences());
		buffer.add(getPartOfComplex());
		return(buffer);
	}

	public void setAreaValue(IFCAREAMEASURE attr)
	{
		areaValue = attr;
	}

	public IFCAREAMEASURE getAreaValue()
	{
		return(areaValue);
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
