/*
 * Defines the volume units as fixed shared instances whose coefficients convert to cubic meters,
 * since CUBIC_METER is 1.0. Each constant takes a sequential index in construction order, and
 * readResolve uses it to map a deserialized copy back onto its instance in ALL_VOLUME_UNITS.
 * getFormat reuses the global volume format when this unit is the configured one.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class VolumeUnitType extends UnitType
{
    private static final long serialVersionUID = 9029322325358007147L;

    public static String PREFERENCE_KEY = "volume_unit";

    // Volume unit identities
    public static final VolumeUnitType CUBIC_METER = new VolumeUnitType(
        "UnitType.CUBIC_METER", " m3", 1.0d, true);

    public static final VolumeUnitType CUBIC_FEET = new VolumeUnitType(
        "UnitType.CUBIC_FEET",
        " cu ft",
        0.028316846592000004,
        false);

    public static final VolumeUnitType CUBIC_INCHES = new VolumeUnitType(
        "UnitType.CUBIC_INCHES",
        " cu in",
        1.6387064e-05,
        false);

    public static final VolumeUnitType LITER = new VolumeUnitType(
        "UnitType.LITER", " l", 0.001, true);

    public static final VolumeUnitType GALLON = new VolumeUnitType(
        "UnitType.GALLON", " gal", GALLON_TO_M, false);

    public static final VolumeUnitType CUBIC_MILLIMETER = new VolumeUnitType(
        "UnitType.CUBIC_MILLIMETER",
        " mm3",
        1e-09,
        true);

    public static final VolumeUnitType CUBIC_CENTIMETER = new VolumeUnitType(
        "UnitType.CUBIC_CENTIMETER",
        " cm3",
        1e-06,
        true);

    /**
     * Has the same suffix and coefficient as CUBIC_METER but is a distinct object. The identity
     * check in getFormat and the lookup by reference name therefore treat the two separately.
     */
    public static final VolumeUnitType CUBIC_METER_OR_LITER = new VolumeUnitType(
        "UnitType.CUBIC_METER_OR_LITER", " m3", 1.0d, true);

    public static final VolumeUnitType CUBIC_YARD = new VolumeUnitType(
        "UnitType.CUBIC_YARD",
        " cu yd",
        0.764554857984,
        false);

    /**
     * Omits CUBIC_MILLIMETER and CUBIC_CENTIMETER, so getUnitByReferenceName cannot return those
     * two.
     */
    public static final VolumeUnitType[] VOLUME_UNITS = new VolumeUnitType[] { CUBIC_METER,
        CUBIC_FEET, CUBIC_INCHES, CUBIC_METER_OR_LITER, LITER, CUBIC_YARD, GALLON };

    /**
     * Its order matches construction order, with CUBIC_METER at 0 through CUBIC_YARD at 8.
     * readResolve relies on this, so keep the two in step when adding units.
     */
    public static final VolumeUnitType[] ALL_VOLUME_UNITS = new VolumeUnitType[] { CUBIC_METER,
        CUBIC_FEET, CUBIC_INCHES, LITER, GALLON, CUBIC_MILLIMETER, CUBIC_CENTIMETER,
        CUBIC_METER_OR_LITER, CUBIC_YARD };

    private int index = 0;

    /**
     * Holds its default 0 while the constants above are built, because its own initializer runs
     * only after them in textual order.
     */
    private static int nextIndex = 0;


    public static VolumeUnitType[] getVolumeUnits()
    {
        return VOLUME_UNITS;
    }


    public static VolumeUnitType[] getAllVolumeUnits()
    {
        return ALL_VOLUME_UNITS;
    }


    protected VolumeUnitType(
        String referenceName,
        String unit,
        double coefficient,
        boolean isSIUnit)
    {
        super(referenceName, unit, coefficient, isSIUnit);

        index = nextIndex++;
    }


    /**
     * Linear search over VOLUME_UNITS only; a null referenceName throws NullPointerException, and
     * no match returns null.
     */
    public static VolumeUnitType getUnitByReferenceName(String referenceName)
    {
        for (int i = 0; i < VOLUME_UNITS.length; i++)
        {
            if (referenceName.equals(VOLUME_UNITS[i].getReferenceName()))
            {
                return VOLUME_UNITS[i];
            }
        }
        return null;
    }


    private Object readResolve()
    {
        // An index past the array's end resolves to CUBIC_METER.
        return index < ALL_VOLUME_UNITS.length ? ALL_VOLUME_UNITS[index] : CUBIC_METER;
    }


    @Override
    public UnitFormat getFormat()
    {
        VolumeFormat volumeFormat = UnitSettingProxy.get().getVolumeFormat();
        // Compares by identity: the configured unit shares the global format and its user
        // settings. Any other unit gets a new format with two decimals and a visible unit, leaving
        // its fraction type to fall back to the global one.
        if (this == volumeFormat.getUnitType())
        {
            return volumeFormat;
        }
        else
        {
            return new VolumeFormat(this, true, DecimalType.DECIMAL_2);
        }
    }
}
