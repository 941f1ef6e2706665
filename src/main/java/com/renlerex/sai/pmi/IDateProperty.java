package com.renlerex.sai.pmi;

import java.util.Date;

/**
 * Property business logic representation with date properties.
 * Extended with value and calculator handling.
 */
public interface IDateProperty extends IProperty
{
	/**
	 * Sets the calculator for this property. Only one calculator per property is supported.
	 * In order for this to take effect the property status must be set to CALCULATED.
	 */
	void setDateCalculator(IDateCalculator calculator);

	/**
	 * Returns the date property value. 
	 * For calculated properties the Calculator object is called and the value from the calculation is returned.
	 * For empty properties null is returned.
	 */
	Date getDateValue();

	/**
	 * Sets default value for this property.
	 */
	void setDefaultValue(Date defaultValue);

	/**
	 * Sets the date property value.
	 */
	void setDateValue(Date value);

	/**
	 * Returns the calculator attached with setDateCalculator. It is consulted only while the
	 * status is CALCULATED, and only one is kept.
	 */
	IDateCalculator getDateCalculator();
}
