package com.renlerex.sai.pmi;

/**
 * Property business logic representation of boolean properties.
 * Extended with value and calculator handling.
 */
public interface IBooleanProperty extends IProperty
{
	/**
	 * Sets the calculator for this property. Only one calculator per property is supported.
	 * In order for this to take effect the property status must be set to CALCULATED.
	 */
	void setBooleanCalculator(IBooleanCalculator calculator);

	/**
	 * Returns the boolean property value. If a calculator is attached and the property
	 * status is CALCULATED the property is calculated.  If status is REMOVED the property is not
	 * calculated but returned as is.
	 */
	boolean getBooleanValue();

	/**
	 * Sets the boolean property value.
	 */
	void setBooleanValue(boolean value);

	/**
	 * Sets default value for this property.
	 */
	void setDefaultValue(boolean defaultValue);

	/**
	 * Returns the calculator attached with setBooleanCalculator. getBooleanValue uses it only
	 * while the property status is CALCULATED.
	 */
	IBooleanCalculator getBooleanCalculator();
}
