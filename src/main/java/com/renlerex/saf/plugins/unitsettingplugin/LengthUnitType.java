package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.util.extensions.ExtensionInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The length unit type.
 */
@ExtensionInterface
public class LengthUnitType extends UnitType
{

    private static final long serialVersionUID = -2147082964456464249L;

    /**
     * The factor is millimetres per unit, e.g. 1000 for a metre, 304.8 for a foot, 25.4 for an
     * inch and 1609344 for a mile.
     */
    public static final LengthUnitType METER =
        new LengthUnitType("UnitType.METER", " m", 1000., true, false, true);

    public static final LengthUnitType MILLIMETER =
        new LengthUnitType("UnitType.MILLIMETER", " mm", 1., true, false, true);

    /**
     * Same label and factor as METER; only the instance differs, and units here are compared by
     * identity.
     */
    public static final LengthUnitType METER_OR_MILLIMETER =
        new LengthUnitType("UnitType.METER_OR_MILLIMETER", " m", 1000., true, false, true);

    /**
     * Converts with the foot factor but carries the inch label.
     */
    public static final LengthUnitType FEET_AND_FRACTIONAL_INCHES =
        new LengthUnitType(
            "UnitType.FEET_AND_FRACTIONAL_INCHES", "\"", FT_TO_MM, false, false, false);

    public static final LengthUnitType FRACTIONAL_INCHES =
        new LengthUnitType("UnitType.FRACTIONAL_INCHES", "\"", IN_TO_MM, false, false, false);

    public static final LengthUnitType DECIMAL_FEET =
        new LengthUnitType("UnitType.DECIMAL_FEET", "'", FT_TO_MM, true, false, false);

    public static final LengthUnitType DECIMAL_INCHES =
        new LengthUnitType("UnitType.DECIMAL_INCHES", "\"", IN_TO_MM, true, false, false);

    public static final LengthUnitType CENTIMETER =
        new LengthUnitType("UnitType.CENTIMETER", " cm", 10., true, false, false);

    public static final LengthUnitType INTEGER_FEET =
        new LengthUnitType("UnitType.INTEGER_FEET", "'", FT_TO_MM, false, true, false);

    public static final LengthUnitType KILOMETER =
        new LengthUnitType("UnitType.KILOMETER", " km", 1000000., true, false, true);

    public static final LengthUnitType MILE =
        new LengthUnitType("UnitType.MILE", " mi", 1609344.0, true, false, false);

    public static final LengthUnitType DECIMAL_YARDS =
        new LengthUnitType("UnitType.DECIMAL_YARDS", " yd", 914.4, true, false, false);

    /**
     * LENGTH_UNITS omits CENTIMETER, INTEGER_FEET, KILOMETER and MILE, so getUnitByReferenceName
     * never returns those.
     */
    public static final LengthUnitType[] LENGTH_UNITS = new LengthUnitType[] {
        METER,
        MILLIMETER,
        METER_OR_MILLIMETER,
        FEET_AND_FRACTIONAL_INCHES,
        FRACTIONAL_INCHES,
        DECIMAL_YARDS,
        DECIMAL_FEET,
        DECIMAL_INCHES };

    /**
     * All length units.
     */
    public static final LengthUnitType[] ALL_LENGTH_UNITS = new LengthUnitType[] {
        METER,
        MILLIMETER,
        METER_OR_MILLIMETER,
        FEET_AND_FRACTIONAL_INCHES,
        FRACTIONAL_INCHES,
        DECIMAL_FEET,
        DECIMAL_INCHES,
        CENTIMETER,
        INTEGER_FEET,
        KILOMETER,
        MILE,
        DECIMAL_YARDS };

    private static final Logger logger = LoggerFactory.getLogger(LengthUnitType.class);

    /**
     * Gets the length units.
     *
     * @return the length units.
     */
    public static LengthUnitType[] getLengthUnits()
    {
        return LENGTH_UNITS;
    }

    /**
     * Gets all length units.
     *
     * @return all length units.
     */
    public static LengthUnitType[] getAllLengthUnits()
    {
        return ALL_LENGTH_UNITS;
    }

    /**
     * Gets the {@link LengthUnitType} by reference name.
     *
     * @param lengthUnitName the unit name.
     * @return The {@link LengthUnitType} or null.
     */
    public static LengthUnitType getUnitByReferenceName(String lengthUnitName)
    {
        // Searches only LENGTH_UNITS; a null name throws NullPointerException.
        for (int i = 0; i < LENGTH_UNITS.length; i++)
        {
            if (lengthUnitName.equals(LENGTH_UNITS[i].getReferenceName()))
            {
                return LENGTH_UNITS[i];
            }
        }
        return null;
    }

    private int index = 0;

    private static int nextIndex = 0;

    /**
     * Creates a new instance.
     *
     * @param referenceName The length unit reference name.
     * @param unit The length unit name.
     * @param factor The length factor.
     * @param isDecimalNumber true if the length is of decimal type.
     * @param isIntegerNumber true if the length is of integer type.
     * @param isMetricUnitName true if the length is of metric type.
     */
    protected LengthUnitType(String referenceName,
                             String unit,
                             double factor,
                             boolean isDecimalNumber,
                             boolean isIntegerNumber,
                             boolean isMetricUnitName)
    {
        super(referenceName, unit, factor, isDecimalNumber, isIntegerNumber, isMetricUnitName);
        // Indices follow construction order, so the constants get 0 to 11, matching their
        // positions in ALL_LENGTH_UNITS. readResolve depends on that, so a new constant must keep
        // both orders in step.
        this.index = nextIndex++;
    }

    /**
     * A deserialised copy is swapped for the constant at the same index, keeping == comparisons
     * valid; an index beyond ALL_LENGTH_UNITS falls back to METER.
     */
    private Object readResolve()
    {
        return this.index < ALL_LENGTH_UNITS.length ? ALL_LENGTH_UNITS[this.index] : METER;
    }

    @Override
    public UnitFormat getFormat()
    {
        // The saved format is reused only for this exact instance, keeping its decimal and
        // fraction choices; otherwise a new format that shows the unit is built.
        LengthFormat savedFormat = UnitSettingProxy.get().getLengthFormat();
        if (savedFormat.getUnitType() == this)
        {
            return savedFormat;
        }

        logger.debug("Creating a new format format for unit type {}", this);

        // Non-decimal units get a default fraction type, decimal units a default decimal type.
        if (!this.isDecimal())
        {
            return new LengthFormat(this, true, FractionType.FRACTION_2);
        }

        return new LengthFormat(this, true, DecimalType.DECIMAL_2);
    }
}
