package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Unlike the other non-length unit types this class is not final, so subclasses may also call the
 * protected constructor.
 */
@ExtensionInterface
public class LuminousIntensityUnitType extends UnitType
{
    private static final long serialVersionUID = -5012054583049559840L;

    private final int index;

    private static int nextIndex = 0;

    /**
     * Creates a new instance.
     *
     * @param referenceName The luminous intensity unit reference name.
     * @param unit The luminous intensity name.
     * @param factor The luminous intensity factor.
     * @param isDecimalNumber true if the luminous intensity is of decimal type.
     */
    protected LuminousIntensityUnitType(String referenceName,
                                        String unit,
                                        double factor,
                                        boolean isDecimalNumber)
    {
        super(referenceName, unit, factor, isDecimalNumber);
        // Each instance is numbered in construction order from 0, counted for this class alone.
        this.index = nextIndex++;
    }

    @Override
    public UnitFormat getFormat()
    {
        // No format is offered; callers get null.
        return null;
    }
}
