package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import org.apache.commons.lang3.StringUtils;

/**
 * An abstract class for unit conversion.
 * External representations are converted from internal representation by
 * getExternalValue() method and internal values are converted from external
 * values using getInternalValue().
 *
 * Conversions to user units are extended from this class.
 */
@ExtensionInterface
public abstract class UnitConverter
{
    /**
     * With the defaults (offset 0, scale 1) both conversions return the value unchanged.
     */
    private double offset = 0;
    private double scale = 1;
    String unitName;

    /**
     * The default constructor for UnitConverter,
     * for those who extends from this class and have unit conversion independent
     * of scale and offset.
     */
    protected UnitConverter()
    {
    }

    /**
     * A constructor, which sets scale, offset and unit-name of the converter.
     * Conversion of a value can be derived as (value / scale) - offset.
     * Obviously, the scale can never be zero.
     *
     * @param scale   the scale factor of the conversion.
     * @param offset  the offset of the conversion.
     * @param unitName the name of the converter.
     */
    public UnitConverter(double scale, double offset, String unitName)
    {
        this.scale = scale;
        this.offset = offset;
        this.unitName = unitName;
    }

    /**
     * Returns a converted value
     * @param value the internal value.
     * @return converted value.
     */
    public final double getExternalValue(double value)
    {
        // Scale 1000 and offset 0 turn 2.5 into 2500.
        return (value + offset) * scale;
    }

    /**
     * Converts an external value back to an internal value.
     * @param value   the converted value.
     * @return input value.
     */
    public final double getInternalValue(double value)
    {
        // With scale 1000 and offset 0, 2500 gives back 2.5. A zero scale yields infinity or NaN,
        // not an exception.
        return value / scale - offset;
    }

    /**
     * Get the name of this converter.
     * @return the name of this converter.
     */
    @Override
    public String toString()
    {
        // Null when the no-argument constructor was used.
        return unitName;
    }

    /**
     * Returns whether two converters can be considered as an equal.
     *
     * @param obj   an object of UnitConverter-class for the comparison.
     * @return {@code true} if the converters are equal, otherwise {@code false}.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof UnitConverter) {
            UnitConverter convert = (UnitConverter) obj;
            // Doubles are compared exactly, so a NaN scale or offset never matches. The name is
            // compared null-safely, and the subclass is not considered.
            return (
                convert.scale == scale &&
                convert.offset == offset &&
                StringUtils.equals(convert.unitName, unitName));
        }
        return false;
    }

    /**
     * Get a converter by unit name.
     * @param name the name of converter.
     * @return a converter that corresponds the given unit name.
     */
    public abstract UnitConverter getConverterByUnitName(String name);
}
