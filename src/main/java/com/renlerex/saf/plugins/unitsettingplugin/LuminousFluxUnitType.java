package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The class is final and its constructor protected, so only code in this package can create
 * instances.
 */
@ExtensionInterface
public final class LuminousFluxUnitType extends UnitType
{
    private static final long serialVersionUID = -1003500470909577782L;

    private final int index;

    private static int nextIndex = 0;

    /**
     * Creates a new instance.
     *
     * @param referenceName The Luminous Flux unit reference name.
     * @param unit The Luminous Flux unit name.
     * @param factor The Luminous Flux factor.
     * @param isDecimalNumber true if the Luminous Flux is of decimal type.
     */
    protected LuminousFluxUnitType(String referenceName,
                                   String unit,
                                   double factor,
                                   boolean isDecimalNumber)
    {
        super(referenceName, unit, factor, isDecimalNumber);
        // Each instance is numbered in construction order from 0, separately from other unit type
        // classes.
        this.index = nextIndex++;
    }

    @Override
    public UnitFormat getFormat()
    {
        // This unit type offers no format; callers get null.
        return null;
    }

}
