package com.renlerex.sai.pmi;

/**
 * ExtensionProperty business logic representation with object properties.
 * Extended with value and calculator handling.
 */
public interface IObjectProperty<T> extends IProperty
{
	/**
	 * Sets the calculator for this property. Only one calculator per property is supported.
	 * In order for this to take effect the property status must be set to CALCULATED.
	 */
	void setObjectCalculator(IObjectCalculator<T> calculator);

	/**
	 * Set the value of this property.
	 */
	void setObjectValue(T value);

	void setDefaultValue(T defaultValue);

	/**
	 * Returned as a raw type without T, so callers must cast what calculateValue returns.
	 */
	IObjectCalculator getObjectCalculator();
}
