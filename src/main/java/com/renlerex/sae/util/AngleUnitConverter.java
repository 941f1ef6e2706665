package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * {@link UnitConverter} for angles.
 */
@ExtensionInterface
public class AngleUnitConverter extends UnitConverter implements Serializable
{
    private static final long serialVersionUID = -6479023611408031988L;

    /**
     * Counts instances in creation order, so RADIANS gets ordinal 0 and DEGREES 1, matching their
     * places in converterOptions.
     */
    private static int nextOrdinal = 0;
    private int ordinal = nextOrdinal++;

    public static final AngleUnitConverter RADIANS = new AngleUnitConverter(1.0, 0.0, "rad");
    /**
     * This is 180/π, the multiplier relative to RADIANS (1.0), so π rad × 57.2957... = 180
     * degrees.
     */
    public static final AngleUnitConverter DEGREES = new AngleUnitConverter(57.29577951308232, 0.0, "degrees");

    private static final AngleUnitConverter[] converterOptions =
    {
        RADIANS, DEGREES
    };

    /**
     * Creates a new converter with given multiplication and offset parameters and unit name.
     */
    private AngleUnitConverter(double aMultiplier, double aOffset, String unitName)
    {
        super(aMultiplier, aOffset, unitName);
    }

    public static AngleUnitConverter[] getConverterOptions()
    {
        return converterOptions;
    }

    // Resolves deserialized instances to the shared constants
    private Object readResolve()
    {
        // Returns the shared constant for the stored ordinal. An ordinal past the array end falls
        // back to DEGREES.
        return ordinal < converterOptions.length ? converterOptions[ordinal] : DEGREES;
    }

    /**
     * Returns the UnitConverter with the given unit name, or null if not found from the list.
     */
    @Override
    public UnitConverter getConverterByUnitName(String unitName)
    {
        for (int i = 0; i < converterOptions.length; ++i)
        {
            if (converterOptions[i].toString().equals(unitName))
            {
                return converterOptions[i];
            }
        }
        return null;
    }
}
