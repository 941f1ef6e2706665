/*
 * Stores values with an unknown property type and no calculation: setValue passes values straight
 * to the primitive setter, and a calculation request throws.
 */
package com.renlerex.sae.redox;

import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.extensions.SavableObject;

/**
 * A rotation property of an entity.
 * 
 * @deprecated
 *
 */
@Deprecated
@ExtensionInterface
@SavableObject
class RotationProperty extends Property {
    private static final long serialVersionUID = 6684863773433846922L;

    @Override
	protected void setValue(Object value, boolean calculated) {
        // No checks run here; the value and the calculated flag go unchanged to setValuePrimitive.
        super.setValuePrimitive(value, calculated);
    }

    @Override
    protected Object calculateValue(IValueCalculator calculator) {
        // Values must be set directly, since any calculation request fails here.
        throw new UnsupportedOperationException("calculating value of RotationProperty!");
    }
    
    @Override
    public PropertyType getPropertyType() {
        return PropertyType.UNKNOWN;
    }
}
