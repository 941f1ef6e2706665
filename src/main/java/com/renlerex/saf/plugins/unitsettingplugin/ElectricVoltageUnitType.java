/*
 * Electric voltage unit type with no constants. Its private constructor only passes the name,
 * suffix, coefficient and flag to UnitType, and getFormat returns null, so callers get no format
 * for this type.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Enumerator class for supported electric voltage unit types.
 *
 */
@ExtensionInterface
public final class ElectricVoltageUnitType extends UnitType
{
    private int index;
    private static int nextIndex = 0;
    private static final long serialVersionUID = 243954643200177159L;

    // No unit types defined yet.

    private ElectricVoltageUnitType(String referenceName, String unit, double coefficient, boolean isSIUnit)
    {
        super(referenceName, unit, coefficient, isSIUnit);
    }

    @SuppressWarnings("unchecked")
    @Override
    public UnitFormat getFormat()
    {
        return null;
    }
}
