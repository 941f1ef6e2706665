/*
 * Holds a named length quantity with its unit, value and formula, in five positional attributes.
 * The constructor and setAllAttributes assign them in the same order. getAllAttributes adds two
 * inherited relationship values, so it returns seven entries, and only indices 0 to 4 are read
 * back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYLENGTH extends IFCPHYSICALSIMPLEQUANTITY
{
	protected IFCLENGTHMEASURE lengthValue;
	protected IFCLABEL formula;

	public IFCQUANTITYLENGTH()
	{
	}

	public IFCQUANTITYLENGTH(IFCLABEL name, IFCTEXT description,
	                         IFCNAMEDUNIT unit,
	                         IFCLENGTHMEASURE lengthValue, IFCLABEL formula)
	{
		setName(name);
		setDescription(description);
		setUnit(unit);
		setLengthValue(lengthValue);
		setFormula(formula);
	}

	/**
	 * Needs at least five entries, or it throws IndexOutOfBoundsException. A wrong-typed entry,
	 * such as an area measure at index 3, throws ClassCastException.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setDescription((IFCTEXT)allAttributes.get(1));
		setUnit((IFCNAMEDUNIT)allAttributes.get(2));
		setLengthValue((IFCLENGTHMEASURE)allAttributes.get(3));
		setFormula((IFCLABEL)allAttributes.get(4));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getUnit());
		buffer.add(getLengthValue());
		buffer.add(getFormula());
		// These last two entries, at indices 5 and 6, have no counterpart in setAllAttributes.
		buffer.add(getHasExternalReferences());
		buffer.add(getPartOfComplex());
		return(buffer);
	}

	public void setLengthValue(IFCLENGTHMEASURE attr)
	{
		lengthValue = attr;
	}

	public IFCLENGTHMEASURE getLengthValue()
	{
		return(lengthValue);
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
