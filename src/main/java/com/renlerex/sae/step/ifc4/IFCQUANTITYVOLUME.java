/*
 * Holds a named volume quantity with its unit, value and formula, in five positional attributes.
 * The constructor and setAllAttributes share the same order. getAllAttributes adds two inherited
 * relationship values, returning seven entries, of which only the first five round-trip.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCQUANTITYVOLUME extends IFCPHYSICALSIMPLEQUANTITY
{
	protected IFCVOLUMEMEASURE volumeValue;
	protected IFCLABEL formula;

	public IFCQUANTITYVOLUME()
	{
	}

	public IFCQUANTITYVOLUME(IFCLABEL name, IFCTEXT description,
	                         IFCNAMEDUNIT unit,
	                         IFCVOLUMEMEASURE volumeValue, IFCLABEL formula)
	{
		setName(name);
		setDescription(description);
		setUnit(unit);
		setVolumeValue(volumeValue);
		setFormula(formula);
	}

	/**
	 * Needs at least five entries, or it throws IndexOutOfBoundsException. The volume value is
	 * read from index 3, and the formula from index 4.
	 */
	@Override
	public void setAllAttributes(List allAttributes)
	{
		setName((IFCLABEL)allAttributes.get(0));
		setDescription((IFCTEXT)allAttributes.get(1));
		setUnit((IFCNAMEDUNIT)allAttributes.get(2));
		setVolumeValue((IFCVOLUMEMEASURE)allAttributes.get(3));
		setFormula((IFCLABEL)allAttributes.get(4));
	}

	@Override
	public List getAllAttributes()
	{
		List buffer = new ArrayList();
		buffer.add(getName());
		buffer.add(getDescription());
		buffer.add(getUnit());
		buffer.add(getVolumeValue());
		buffer.add(getFormula());
		// The trailing entries at indices 5 and 6 have no matching read in setAllAttributes.
		buffer.add(getHasExternalReferences());
		buffer.add(getPartOfComplex());
		return(buffer);
	}

	public void setVolumeValue(IFCVOLUMEMEASURE attr)
	{
		volumeValue = attr;
	}

	public IFCVOLUMEMEASURE getVolumeValue()
	{
		return(volumeValue);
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
