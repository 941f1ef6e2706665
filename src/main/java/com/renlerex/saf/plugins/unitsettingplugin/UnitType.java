/*
 * Defines the shared base for unit kinds: each instance stores values in one internal unit and
 * converts to and from its own external unit with a single coefficient (internal = external ×
 * coefficient). Subclasses pass the reference name, unit suffix and coefficient to a constructor
 * and supply getFormat, which getRoundedInternalValue uses for rounding. The display name is
 * loaded from the plugin's resource bundle on first use and then cached.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.io.Serializable;
import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public abstract class UnitType implements Serializable
{
    /**
     * Used only to report a failed parse while rounding fractional values.
     */
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = -7574346054825763987L;

    // Unit conversion coefficients
    protected static final double FT_TO_MM = 304.8;
    protected static final double IN_TO_MM = 25.4;
    /**
     * VolumeUnitType.GALLON uses this as its coefficient, so it converts gallons into the internal
     * volume unit.
     */
    protected static final double GALLON_TO_M = 0.0037854;
    protected static final double FT_TO_M = 0.3048;
    protected static final double IN_TO_M = 0.0254;
    protected static final double YD_TO_M = 0.9144;

    // Unit properties
    private boolean isDecimal = true; // false => fractional

    private boolean isInteger = false;

    /**
     * Key for the resource bundle lookup in getName, and the key that
     * VolumeUnitType.getUnitByReferenceName matches against.
     */
    private String referenceName = null;

    /**
     * Stays null until the first getName call fills it.
     */
    private String name = null;

    /**
     * Suffix text such as " m3", with its leading space; VolumeFormat.parse appends it to input
     * that fails to parse without it.
     */
    private String unit = null;

    /**
     * Multiplier from the external unit to the internal one; LITER uses 0.001, so 2 l is held
     * internally as 0.002.
     */
    private double coefficient = 1;

    private final boolean isSIUnit;


    /**
     * Shortcut for a decimal, non-integer unit.
     */
    protected UnitType(
        String referenceName,
        String unit,
        double coefficient,
        boolean isSIUnit)
    {
        this(referenceName, unit, coefficient, true, false, isSIUnit);
    }


    protected UnitType(
        String referenceName,
        String unit,
        double coefficient,
        boolean isDecimal,
        boolean isInteger,
        boolean isSIUnit)
    {
        this.referenceName = referenceName;
        this.unit = unit;
        this.coefficient = coefficient;
        this.isDecimal = isDecimal;
        this.isInteger = isInteger;
        this.isSIUnit = isSIUnit;
    }


    public final double getCoefficient()
    {
        return coefficient;
    }


    /**
     * Inverse of getInternalValue: with coefficient 0.001, an internal 0.002 gives 2.
     */
    public final double getExternalValue(double value)
    {
        return value / coefficient;
    }


    public final double getInternalValue(double externalValue)
    {
        return externalValue * coefficient;
    }


    public boolean isSIUnit()
    {
        return isSIUnit;
    }


    /**
     * Rounds a value given in the internal unit (meters, square meters,
     * cubic meters, ...) based on the precision setting in this unit type.
     * The returned value is also given in the internal unit. If the value
     * is Infinity or NaN, then the value is not rounded.
     **/
    public double getRoundedInternalValue(double value)
    {
        // Starts as the input, so infinite and NaN values come back unchanged.
        double result = value;
        if ((!Double.isInfinite(value) && !Double.isNaN(value)))
        {
            // Decimal units let the format round the value, passing this unit so it can use the
            // unit's settings.
            if (isDecimal)
                result = getFormat().getRoundedInternalValue(value, this);
            else
            {
                // Round by formatting and parsing the value back
                UnitFormat format = getFormat();
                // For fractional units, rounding comes from the precision lost when the value is
                // written as text and read back. If parsing fails, the error is logged and the
                // unrounded value is returned.
                String formatted = format.format(value);
                try
                {
                    result = format.parse(formatted);
                }
                catch (Exception e)
                {
                    logger.error("Unable to parse {} with format {}", formatted, format, e);
                }
            }
        }

        return result;
    }


    /**
     * May return null, as VolumetricFlowRateUnitType does.
     */
    public abstract UnitFormat getFormat();


    public final boolean isDecimal()
    {
        return isDecimal;
    }


    public final boolean isInteger()
    {
        return isInteger;
    }


    public String getUnit()
    {
        return unit;
    }


    /**
     * Looks the name up with referenceName as the key, only while the cache is empty.
     */
    public String getName()
    {
        if (name == null)
        {
            name = ResourceBundles.getResources(PluginResourceBundles.UNITSETTING_PLUGIN.getBundleName())
                .getString(this.referenceName);
        }
        return name;
    }


    public String getReferenceName()
    {
        return this.referenceName;
    }


    @Override
    public String toString()
    {
        return getName();
    }
}
