package com.renlerex.sai.pmi;

/**
 * Extension class for attaching value calculators to properties.
 * Intended to be used in the business logic of property plug-ins
 * to implement calculation of property values. The calculator is
 * attached to a property by the property plug-in. The property
 * must be of the same type as the calculator and must have the
 * property status set to CALCULATED.
 *
 */
public interface IValueCalculator
{
}
