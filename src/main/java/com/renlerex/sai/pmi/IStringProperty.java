package com.renlerex.sai.pmi;

/**
 * Property business logic representation of String properties.
 * Extended with value and calculator handling.
 */
public interface IStringProperty extends IProperty
{
	/**
	 * Sets the calculator for this property. Only one calculator per property is supported.
	 * In order for this to take effect the property status must be set to CALCULATED.
	 */
	void setStringCalculator(IStringCalculator calculator);

	/**
	 * Returns the string property value. If a calculator is attached and the property
	 * status is CALCULATED the property is calculated.  If status is REMOVED the property is not
	 * calculated but returned as is.
	 */
	String getStringValue();

	/**
	 * Sets the string property value.
	 */
	void setStringValue(String value);

	/**
	 * Value used once the property is in DEFAULT status, for example after removeValue.
	 */
	void setDefaultValue(String defaultValue);

	/**
	 * Returns the calculator last set with setStringCalculator; only one is kept per property.
	 */
	IStringCalculator getStringCalculator();
}
