package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.Serializable;

@ExtensionInterface
public class AreaUnitConverter extends UnitConverter implements Serializable
{
    private static final long serialVersionUID = 7892919278081168876L;
    /**
     * Instance counter: SQUAREMETERS gets ordinal 0 and SQUAREFEET 1, the same order as
     * converterOptions, which readResolve relies on.
     */
    private static int nextOrdinal = 0;
    private int ordinal = nextOrdinal++;

    public static final AreaUnitConverter SQUAREMETERS = new AreaUnitConverter(1.0, 0.0, "m2");
    public static final AreaUnitConverter SQUAREFEET = new AreaUnitConverter(10.763910416709722, 0.0,
            "sqft");

    private static final AreaUnitConverter[] converterOptions =
    {
        SQUAREMETERS, SQUAREFEET
    };

    /**
     * Creates a new converter with given multiplication and offset parameters and unit name.
     */
    private AreaUnitConverter(double aMultiplier, double aOffset, String unitName)
    {
        super(aMultiplier, aOffset, unitName);
    }

    public static AreaUnitConverter[] getConverterOptions()
    {
        return converterOptions;
    }

    // Resolves deserialized instances to the shared constants
    private Object readResolve()
    {
        // Deserialization yields the shared constant, never a new copy. An unknown ordinal falls
        // back to SQUAREMETERS.
        return ordinal < converterOptions.length ? converterOptions[ordinal] : SQUAREMETERS;
    }

    /**
     * Returns the UnitConverter with the given unit name, or null if not found from the list.
     */
    @Override
    public UnitConverter getConverterByUnitName(String unitName)
    {
        // Matches case-sensitively on toString(). A null or unknown name returns null.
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
