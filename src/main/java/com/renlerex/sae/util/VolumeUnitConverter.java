package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

@ExtensionInterface
public class VolumeUnitConverter extends UnitConverter implements Serializable
{
    private static final long serialVersionUID = -6503180751151169983L;
    private static int nextOrdinal = 0;
    /**
     * The counter runs in creation order, so CUBICMETERS is 0 and CUBICFEET 1, matching their
     * positions in converterOptions.
     */
    private int ordinal = nextOrdinal++;

    public static final VolumeUnitConverter CUBICMETERS = new VolumeUnitConverter(1.0, 0.0, "m3");
    public static final VolumeUnitConverter CUBICFEET = new VolumeUnitConverter(35.314666721488584,
            0.0, "cft");

    private static final VolumeUnitConverter[] converterOptions =
    {
        CUBICMETERS, CUBICFEET
    };

    /**
     * Creates a new converter with given multiplication and offset parameters and unit name.
     */
    private VolumeUnitConverter(double aMultiplier, double aOffset, String unitName)
    {
        super(aMultiplier, aOffset, unitName);
    }

    public static VolumeUnitConverter[] getConverterOptions()
    {
        return converterOptions;
    }

    // Resolves deserialized instances to the shared constants
    private Object readResolve()
    {
        // Keeps deserialized converters identical to the constants, so == comparisons hold.
        // Ordinals beyond the array map to CUBICMETERS.
        return ordinal < converterOptions.length ? converterOptions[ordinal] : CUBICMETERS;
    }

    /**
     * Returns the UnitConverter with the given unit name, or null if not found from the list.
     */
    @Override
    public UnitConverter getConverterByUnitName(String unitName)
    {
        // The first option whose toString() equals unitName wins. No match, or a null name, gives
        // null.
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
