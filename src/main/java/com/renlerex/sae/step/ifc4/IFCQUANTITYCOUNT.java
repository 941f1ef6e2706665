/*
 * Holds a named count quantity with its unit, value and formula, in five positional attributes.
 * The constructor and setAllAttributes use the same order. getAllAttributes appends two inherited
 * relationship values, giving seven entries, of which only the first five round-trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYCOUNT extends IFCPHYSICALSIMPLEQUANTITY
{
	protected IFCCOUNTMEASURE countValue;
	protected IFCLABEL formula;

	public IFCQUANTITYCOUNT()
	{
	}

	public IFCQUANTITYCOUNT(IFCLABEL name, IFCTEXT description,
	                        IFCNAMEDUNIT unit,
	                        IFCCOUNTMEASURE countValue, IFCLABEL formula)
	{
		setName(name);
		setDescription(description);
		setUnit(unit);
		setCountValue(countValue);
		setFormula(formula);
	}

	/**
	 * Needs at least five entries, or it throws IndexOutOfBoundsException. The count value sits at
	 * index 3, and a null there passes the cast and leaves the value unset.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setDescription((IFCTEXT)allAttributes.get(1));
		setUnit((IFCNAMEDUNIT)allAttributes.get(2));
		setCountValue((IFCCOUNTMEASURE)allAttributes.get(3));
		setFormula((IFCLABEL)allAttributes.get(4));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getUnit());
		buffer.add(getCountValue());
		buffer.add(getFormula());
		// Indices 5 and 6 come from the superclass getters and are ignored when the list is read
		// back.
		buffer.add(getHasExternalReferences());
		buffer.add(getPartOfComplex());
		return(buffer);
	}

	public void setCountValue(IFCCOUNTMEASURE attr)
	{
		countValue = attr;
	}

	public IFCCOUNTMEASURE getCountValue()
	{
		return(countValue);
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
