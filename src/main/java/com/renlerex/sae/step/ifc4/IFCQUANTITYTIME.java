/*
 * Holds a named time quantity with its unit, value and formula, in five positional attributes. The
 * constructor and setAllAttributes assign them in the same order. getAllAttributes appends two
 * inherited relationship values for seven entries, and only indices 0 to 4 are read back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYTIME extends IFCPHYSICALSIMPLEQUANTITY
{
	protected IFCTIMEMEASURE timeValue;
	protected IFCLABEL formula;

	public IFCQUANTITYTIME()
	{
	}

	public IFCQUANTITYTIME(IFCLABEL name, IFCTEXT description,
	                       IFCNAMEDUNIT unit,
	                       IFCTIMEMEASURE timeValue, IFCLABEL formula)
	{
		setName(name);
		setDescription(description);
		setUnit(unit);
		setTimeValue(timeValue);
		setFormula(formula);
	}

	/**
	 * Needs at least five entries, or it throws IndexOutOfBoundsException. A wrong-typed entry
	 * throws ClassCastException, and a null entry clears its slot.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setDescription((IFCTEXT)allAttributes.get(1));
		setUnit((IFCNAMEDUNIT)allAttributes.get(2));
		setTimeValue((IFCTIMEMEASURE)allAttributes.get(3));
		setFormula((IFCLABEL)allAttributes.get(4));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getUnit());
		buffer.add(getTimeValue());
		buffer.add(getFormula());
		// Indices 5 and 6 come from the superclass and are ignored on the way back in.
		buffer.add(getHasExternalReferences());
		buffer.add(getPartOfComplex());
		return(buffer);
	}

	public void setTimeValue(IFCTIMEMEASURE attr)
	{
		timeValue = attr;
	}

	public IFCTIMEMEASURE getTimeValue()
	{
		return(timeValue);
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
