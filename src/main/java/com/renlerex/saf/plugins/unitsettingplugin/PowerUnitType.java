package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Final with a protected constructor, so only this package can create power unit types.
 */
@ExtensionInterface
public final class PowerUnitType extends UnitType
{
    private static final long serialVersionUID = 2276082544269871366L;

    private final int index;

    private static int nextIndex = 0;

    /**
     * Creates a new instance.
     *
     * @param referenceName The power unit reference name.
     * @param unit The power unit name.
     * @param factor The power factor.
     * @param isDecimalNumber true if the power is of decimal type.
     */
    protected PowerUnitType(String referenceName, String unit, double factor, boolean isDecimalNumber)
    {
        super(referenceName, unit, factor, isDecimalNumber);
        this.index = nextIndex++;
    }

    @Override
    public UnitFormat getFormat()
    {
        // Power units have no format; callers get null.
        return null;
    }
}
