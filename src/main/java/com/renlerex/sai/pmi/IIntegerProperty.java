package com.renlerex.sai.pmi;

/**
 * Property business logic representation of integer properties.
 * Extended with value and calculator handling.
 */
public interface IIntegerProperty extends IProperty
{
	/**
	 * Sets the calculator for this property. Only one calculator per property is supported.
	 * In order for this to take effect the property status must be set to CALCULATED.
	 */
	void setIntegerCalculator(IIntegerCalculator calculator);

	/**
	 * Returns the integer property value. If a calculator is attached and the property
	 * status is CALCULATED the property is calculated.  If status is REMOVED the property is not
	 * calculated but returned as is.
	 */
	int getIntValue();

	/**
	 * Stores a fixed value. While a calculator is attached and the status is CALCULATED,
	 * getIntValue still returns the calculated value.
	 */
	void setIntValue(int value);

	/**
	 * This is how a REMOVED property returns to DEFAULT, as described in IProperty.removeValue.
	 */
	void setDefaultValue(int defaultValue);

	IIntegerCalculator getIntegerCalculator();
}
