package com.renlerex.sai.pmi;

/**
 * Property base representation.
 */
public interface IProperty extends IObject
{
	/**
	 * Returns the status of this property.
	 */
	PropertyStatus getPropertyStatus();

	/*
	 * This method returns the value of the property static value. The property plugin has
	 * to know the type of the value.
	 *
	 * @return Value of the propery if any or null.
	 */
	Object getValue();

	/**
	 * getValue above returns only the static value, or null. The typed getters, such as
	 * getDoubleValue, are the ones documented to run a calculator.
	 */
	boolean isValue();

	/**
	 * Calling this method will set the property to be REMOVED.
	 * A removed property does not have any value.
	 * It can later be set to Default with setDefaultValue method.
	 */
	void removeValue();

	/**
	 * Calling this method will set the status of the property.
	 * Order of importance of property status is currently
	 * CALCULATED > SET > DEFAULT > REMOVED
	 */
	void setPropertyStatus(PropertyStatus propertyStatus);
}
