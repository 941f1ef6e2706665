package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

/**
 * STEP data structure.
 */
public class IFCMEASUREWITHUNIT extends SuperRoot implements
		IFCAPPLIEDVALUESELECT, IFCCONDITIONCRITERIONSELECT, IFCMETRICVALUESELECT
{
	/**
	 * STEP attribute.
	 */
	protected IFCVALUE valueComponent;

	/**
	 * STEP attribute.
	 */
	protected IFCUNIT unitComponent;

	/**
	 * Creates a new object.
	 */
	public IFCMEASUREWITHUNIT()
	{
	}

	/**
	 * Creates a new object with the specified values.
	 * 
	 * @param valueComponent
	 *            The value component
	 * @param unitComponent
	 *            The unit component
	 */
	public IFCMEASUREWITHUNIT(final IFCVALUE valueComponent,
			final IFCUNIT unitComponent)
	{
		// Goes through the setters, so a subclass overriding them sees these values too.
		setValueComponent(valueComponent);
		setUnitComponent(unitComponent);
	}

	/**
	 * Sets all the STEP attribute values.
	 * 
	 * @param atts
	 *            The list of attribute values
	 */
	@Override
	public void setAllAttributes(final List atts)
	{
		// The order is value then unit, the same as getAllAttributes, so the two round-trip. A
		// list shorter than two throws IndexOutOfBoundsException, and a wrongly typed entry throws
		// ClassCastException. Null entries are stored as they are.
		setValueComponent((IFCVALUE) atts.get(0));
		setUnitComponent((IFCUNIT) atts.get(1));
	}

	/**
	 * Gets all the STEP attribute values.
	 * 
	 * @return The list of attribute values
	 */
	@Override
	public List getAllAttributes()
	{
		// A new list is built on each call, so changing it does not change this object.
		final List atts = new ArrayList();
		atts.add(getValueComponent());
		atts.add(getUnitComponent());

		return atts;
	}

	/**
	 * Sets the value component.
	 * 
	 * @param arg
	 *            The IFCVALUE entity
	 */
	public void setValueComponent(final IFCVALUE arg)
	{
		this.valueComponent = arg;
	}

	/**
	 * Returns the value component.
	 * 
	 * @return The IFCVALUE entity
	 */
	public IFCVALUE getValueComponent()
	{
		return valueComponent;
	}

	/**
	 * Sets the unit component.
	 * 
	 * @param arg
	 *            The IFCUNIT entity
	 */
	public void setUnitComponent(final IFCUNIT arg)
	{
		this.unitComponent = arg;
	}

	/**
	 * Returns the unit component.
	 * 
	 * @return The IFCUNIT entity
	 */
	public IFCUNIT getUnitComponent()
	{
		return unitComponent;
	}
}
