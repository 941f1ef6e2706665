package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Type class for our supported angle metric units.
 *
 * Simple class to be used as enumerator with addition of metric conversion for
 * user selectable angle units.
 */
@ExtensionInterface
public class AngleUnitType
    extends UnitType
{
    private static final long serialVersionUID = 5851940475913368893L;

    /**
     * Simple metric unit.
     */
    public static final AngleUnitType DEGREES =
        new AngleUnitType(
            "UnitType.DEGREES", //$NON-NLS-1$
            " " + AngleFormat.DEGREE_CHARACTER, //$NON-NLS-1$
            Math.PI / 180.0, true);


    /**
     * Only this class and subclasses can construct unit types.
     *
     * @param referenceName Unit type name in international classes.
     * @param unit Unit suffix as string.
     * @param ratio Ratio for conversion to internal units, which are radians.
     * @param showUnitByDefault whether the unit is shown by default.
     */
    protected AngleUnitType(String referenceName,
                    String unit,
                    double ratio, boolean showUnitByDefault)
    {
        // The ratio is radians per unit: π/180 ≈ 0.0174533, so 90 degrees times the ratio is π/2.
        super(referenceName, unit, ratio, showUnitByDefault);
    }

    @SuppressWarnings("unchecked")
    @Override
    public UnitFormat getFormat()
    {
        // Returns the format currently held by the unit setting proxy, not a new format for this
        // type.
        return UnitSettingProxy.get().getAngleFormat();
    }
}
