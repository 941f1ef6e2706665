/*
 * Holds a named numeric quantity with its unit, value and formula, in five positional attributes.
 * The constructor and setAllAttributes share the same order. getAllAttributes appends two
 * inherited relationship values for seven entries, and only the first five are restored when the
 * list is fed back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYNUMBER extends IFCPHYSICALSIMPLEQUANTITY
{
	protected IFCNUMERICMEASURE numberValue;
	protected IFCLABEL formula;

	public IFCQUANTITYNUMBER()
	{
	}

	public IFCQUANTITYNUMBER(IFCLABEL name, IFCTEXT description,
	                         IFCNAMEDUNIT unit,
	                         IFCNUMERICMEASURE numberValue, IFCLABEL formula)
	{
		setName(name);
		setDescription(description);
		setUnit(unit);
		setNumberValue(numberValue);
		setFormula(formula);
	}

	/**
	 * Needs at least five entries, or it throws IndexOutOfBoundsException. The numeric value is
	 * taken from index 3, and a null entry leaves any slot unset rather than failing.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setDescription((IFCTEXT)allAttributes.get(1));
		setUnit((IFCNAMEDUNIT)allAttributes.get(2));
		setNumberValue((IFCNUMERICMEASURE)allAttributes.get(3));
		setFormula((IFCLABEL)allAttributes.get(4));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getUnit());
		buffer.add(getNumberValue());
		buffer.add(getFormula());
		// Indices 5 and 6 come only from inherited getters, and setAllAttributes skips them.
		buffer.add(getHasExternalReferences());
		buffer.add(getPartOfComplex());
		return(buffer);
	}

	public void setNumberValue(IFCNUMERICMEASURE attr)
	{
		numberValue = attr;
	}

	public IFCNUMERICMEASURE getNumberValue()
	{
		return(numberValue);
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
