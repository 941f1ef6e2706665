package com.renlerex.sai.pmi;

/**
 * Extension class for calculating integer values. Intended to be
 * used in the business logic of property plug-ins to calculate integer
 * properties.  The calculator must be attached to an integer property
 * by the property plug-in. The attached property must be an integer
 * property and have the property status set to CALCULATED.
 */
public interface IIntegerCalculator extends IValueCalculator
{
	/**
	 * Calculate the value.
	 */
    int calculateValue(IComponent fc);
}
