package com.renlerex.sai.pmi;

/**
 * Extension class for calculating boolean values. Intended to be used
 * in the business logic of property plug-ins to calculate boolean
 * properties.  The calculator must be attached to a boolean property
 * by the property plug-in. The attached property must be a boolean property
 * and have the property status set to CALCULATED.
 */
public interface IBooleanCalculator extends IValueCalculator
{
	/**
	 * Calculates the property value for the given component.
	 */
    boolean calculateValue(IComponent component);
}
