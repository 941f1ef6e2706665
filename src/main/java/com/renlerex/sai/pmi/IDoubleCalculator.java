package com.renlerex.sai.pmi;

/**
 * Extension class for calculating double values. Intended to be
 * used in the business logic of property plug-ins to calculate double
 * properties.  The calculator must be attached to a double property
 * by the property plug-in. The attached property must be a double
 * property and have the property status set to CALCULATED.
 */
public interface IDoubleCalculator extends IValueCalculator
{
	/**
	 * Calculates the property value for the given component.
	 */
    double calculateValue(IComponent component);
}
