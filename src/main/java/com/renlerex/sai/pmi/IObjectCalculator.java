package com.renlerex.sai.pmi;

/**
 * Extension class for calculating Object values. Intended to be used
 * in the business logic of property plug-ins to calculate Objects
 * properties.  The calculator must be attached to an object property
 * by the property plug-in and the property status set to CALCULATED.
 */
public interface IObjectCalculator<T> extends IValueCalculator
{
    /**
     * Calculate the property value for the given component.
     */
    T calculateValue(IComponent component);
}
