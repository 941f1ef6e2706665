/*
 * Record pairing a unit type with its decimal and fraction display choices.
 */
package com.renlerex.proxy;

import com.renlerex.saf.plugins.unitsettingplugin.DecimalType;
import com.renlerex.saf.plugins.unitsettingplugin.FractionType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitType;

/**
 * The unit, decimals and fractions that values of one quantity are shown with.
 *
 * @param <T> the unit type of the quantity
 */
public record UnitSetting<T extends UnitType>(T unitType, DecimalType decimalType, FractionType fractionType) {

    /**
     * A setting that shows no fractions.
     */
    public UnitSetting(T unitType, DecimalType decimalType) {
        // Delegates with FRACTION_NONE, so the two-argument form always sets the fractions to
        // none.
        this(unitType, decimalType, FractionType.FRACTION_NONE);
    }
}
