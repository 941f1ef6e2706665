/*
 * A point-valued property that can only be stored, never computed, and reports an UNKNOWN property
 * type.
 */
package com.renlerex.sae.redox;

import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.SavableObject;

@SavableObject
class PointProperty extends Property
{

    private static final long serialVersionUID = -3282875083069793133L;

    @Override
    protected void setValue(Object value, boolean persistent)
    {
        super.setValuePrimitive(value, persistent);
    }

    /**
     * Always throws, so a calculator must never be attached to this property.
     */
    @Override
    protected Object calculateValue(IValueCalculator calculator) {
        throw new UnsupportedOperationException("trying to calculate value of PointProperty");
    }

    @Override
    public PropertyType getPropertyType()
    {
        return PropertyType.UNKNOWN;
    }
}
