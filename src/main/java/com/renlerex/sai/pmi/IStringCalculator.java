package com.renlerex.sai.pmi;

/**
 * Extension class for calculating String values. Intended to be used
 * in the business logic of property plug-ins to calculate String
 * properties.  The calculator must be attached to a string property
 * by the property plug-in. The attached property must be an string
 * property and have the property status set to CALCULATED.
 */
public interface IStringCalculator extends IValueCalculator
{
	/**
	 * Calculate the property value for the given component.
	 */
    String calculateValue(IComponent component);
}
