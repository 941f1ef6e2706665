package com.renlerex.sai.pmi;

import java.util.Date;

/**
 * Extension class for calculating Date values.
 * Intended to be used in the business logic of property plug-ins to calculate
 * date properties.
 * The calculator must be attached to a date property by the property plug-in.
 * The attached property must be a date property and have the property status
 * set to CALCULATED.
 */
public interface IDateCalculator extends IValueCalculator
{
    /**
     * Calculates the property value for the given component.
     */
    public Date calculateValue(IComponent fc);
}
