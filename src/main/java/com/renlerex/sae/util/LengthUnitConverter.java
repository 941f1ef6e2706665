package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

/**
 * {@link UnitConverter} for lengths.
 */
@ExtensionInterface
public class LengthUnitConverter extends UnitConverter implements Serializable
{
    private static final long serialVersionUID = -1491383116567441145L;
    private static int nextOrdinal = 0;
    /**
     * Ordinals follow declaration order (MILLIMETERS 0 … FEET 4), and readResolve uses them to
     * find the matching entry in converterOptions.
     */
    private int ordinal = nextOrdinal++;

    /**
     * Multipliers are relative to millimetres (1.0): 25.4 mm × 0.0393700787 = 1.0 in, and 2000 mm
     * × 0.001 = 2 m.
     */
    public static final LengthUnitConverter MILLIMETERS = new LengthUnitConverter(1.0, 0.0, "mm");
    public static final LengthUnitConverter CENTIMETERS = new LengthUnitConverter(0.1, 0.0, "cm");
    public static final LengthUnitConverter METERS = new LengthUnitConverter(0.001, 0.0, "m");
    public static final LengthUnitConverter INCHES = new LengthUnitConverter(0.03937007874015748, 0.0, "in");
    public static final LengthUnitConverter FEET = new LengthUnitConverter(0.0032808398950131233, 0.0, "ft");

    private static final LengthUnitConverter[] converterOptions =
    {
        METERS, MILLIMETERS, CENTIMETERS, INCHES, FEET
    };

    /**
     * Creates a new converter with given multiplication and offset parameters and unit name.
     */
    private LengthUnitConverter(double aMultiplier, double aOffset, String unitName)
    {
        super(aMultiplier, aOffset, unitName);
    }

    /**
     * Returns the shared array itself, so writing into it changes deserialization and name lookup
     * for every caller.
     */
    public static LengthUnitConverter[] getConverterOptions()
    {
        return converterOptions;
    }

    // Resolves deserialized instances to the shared constants
    private Object readResolve()
    {
        // An ordinal of 5 or above falls back to METERS.
        for (LengthUnitConverter converter : converterOptions)
        {
            if (converter.ordinal == ordinal)
            {
                return converter;
            }
        }
        return METERS;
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
