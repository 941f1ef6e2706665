package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Area unit types.
 */
@ExtensionInterface
public class AreaUnitType extends UnitType
{
    private static final long serialVersionUID = -6691906122446951653L;

    /**
     * Square millimetre as area unit.
     */
    public static final AreaUnitType SQUARE_MILLIMETER;

    /**
     * Square centimetre as area unit.
     */
    public static final AreaUnitType SQUARE_CENTIMETER;

    /**
     * Square metre as area unit.
     */
    public static final AreaUnitType SQUARE_METER;

    /**
     * Square feet as area unit.
     */
    public static final AreaUnitType SQUARE_FEET;

    /**
     * Square inches as area unit.
     */
    public static final AreaUnitType SQUARE_INCHES;

    /**
     * Square yard as area unit.
     */
    public static final AreaUnitType SQUARE_YARD;

    /**
     * Area units, which are used for real units.
     *
     */
    public static final AreaUnitType[] AREA_UNITS;

    /**
     * All supported area units.
     *
     */
    public static final AreaUnitType[] ALL_AREA_UNITS;

    static {

        // The ratio is square metres per unit: 1 mm2 = 1.0E-6 m2.
        SQUARE_MILLIMETER =
            new AreaUnitType(
                "UnitType.SQUARE_MILLIMETER", " mm2", 1.0E-6, true); //$NON-NLS-1$ //$NON-NLS-2$

        SQUARE_CENTIMETER =
            new AreaUnitType(
                "UnitType.SQUARE_CENTIMETER", " cm2", 1.0E-4, true); //$NON-NLS-1$ //$NON-NLS-2$

        SQUARE_METER =
            new AreaUnitType(
                "UnitType.SQUARE_METER", " m2", 1.0, true); //$NON-NLS-1$ //$NON-NLS-2$

        // Imperial units.
        SQUARE_FEET =
            new AreaUnitType(
                "UnitType.SQUARE_FEET", " sq ft", 0.09290304, false); //$NON-NLS-1$ //$NON-NLS-2$

        // Imperial ratios are squares of exact lengths: 0.0254² = 0.00064516, 0.3048² =
        // 0.09290304. Imperial units are not shown by default.
        SQUARE_INCHES =
            new AreaUnitType(
                "UnitType.SQUARE_INCHES", " sq in", 0.00064516, false); //$NON-NLS-1$ //$NON-NLS-2$

        // 0.9144² = 0.83612736 m2 per square yard.
        SQUARE_YARD =
            new AreaUnitType(
                "UnitType.SQUARE_YARD", " sq yd", 0.83612736, false); //$NON-NLS-1$ //$NON-NLS-2$

        // User-selectable units leave out mm2 and cm2. getUnitByReferenceName searches only this
        // array.
        AREA_UNITS = new AreaUnitType[] {
            SQUARE_METER, SQUARE_YARD, SQUARE_FEET, SQUARE_INCHES
        };

        // Must list units in creation order, because readResolve looks up ALL_AREA_UNITS[index]. A
        // new unit needs the same position here as in the sequence above.
        ALL_AREA_UNITS = new AreaUnitType[] {
            SQUARE_MILLIMETER,
            SQUARE_CENTIMETER,
            SQUARE_METER,
            SQUARE_FEET,
            SQUARE_INCHES,
            SQUARE_YARD
        };
    }

    /**
     * Returns area units, which user can use.
     *
     * @return Arrat of used real area units.
     */
    public static AreaUnitType[] getAreaUnits()
    {
        // The same array instance is returned on every call.
        return AREA_UNITS;
    }

    /**
     * Returns the other area units, which are supposed to be shown only in UI
     * as needed.
     *
     * @return Array of all supported area units.
     */
    public static AreaUnitType[] getAllAreaUnits()
    {
        return ALL_AREA_UNITS;
    }

    /**
     * Constructs unit type. Protected constructor so only this class and
     * subclasses can call it.
     *
     * @param referenceName Unit type name in international classes.
     * @param unit Unit suffix as string eg. "mm2".
     * @param ratio Ratio for conversion to internal units, which are square
     *            meters.
     * @param showUnitByDefault if this is a metric units, it is shown by default.
     */
    protected AreaUnitType(String referenceName, String unit,
                    double ratio,boolean showUnitByDefault)
    {
        super(referenceName, unit, ratio, showUnitByDefault);
        // Index 0 to 5 follows creation order. The static block runs before the nextIndex
        // initializer, so the counter starts from its default 0 and is then reset to 0.
        index = nextIndex++;
    }

    private int index;
    private static int nextIndex = 0;

    /**
     * Gets real unit type by reference name.
     *
     * @param referenceName Name of unit type.
     * @return null if not found.
     */
    public static AreaUnitType getUnitByReferenceName(String referenceName)
    {
        // A null name throws NullPointerException. mm2 and cm2 names return null because they are
        // not in AREA_UNITS.
        for (int i = 0; i < AREA_UNITS.length; i++) {
            if (referenceName.equals(AREA_UNITS[i]
                            .getReferenceName())) {
                return AREA_UNITS[i];
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    private Object readResolve()
    {
        // Maps a deserialized copy back to the shared constant so identity checks such as the one
        // in getFormat hold. An unknown index becomes SQUARE_METER.
        return (index < ALL_AREA_UNITS.length) ? ALL_AREA_UNITS[index]
                        : AreaUnitType.SQUARE_METER;
    }

    @SuppressWarnings("unchecked")
    @Override
    public UnitFormat getFormat()
    {
        // If current area format is used elsewhere, return it
        AreaFormat areaFormat = UnitSettingProxy.get().getAreaFormat();
        // Identity comparison relies on the canonical instances that readResolve guarantees.
        if (this == areaFormat.getUnitType()) {
            return areaFormat;
        } else {
            // Create area format for this unit type
            return new AreaFormat(this, true, DecimalType.DECIMAL_2);
        }
    }
}
