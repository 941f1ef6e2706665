package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSetting;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.FieldPosition;
import java.text.Format;

/**
 * Format class for handling areas. Base class is java format class
 * so it can be used directly on java UI components. In SAF areas are stored as square meters.
 */
@ExtensionInterface
public class AreaFormat extends UnitFormat<AreaUnitType> implements
    com.renlerex.smc.api.settings.formats.AreaFormat
{
    private static final long serialVersionUID = 1881169961032589501L;

    /**
     * Not final: setUnitType can replace it, but never with null.
     */
    private AreaUnitType unitType;

    /**
     * Initiates area format.
     *
     * @param type Type of area format
     * @param showUnit Unit is shown when formatting.
     */
    public AreaFormat(AreaUnitType type, boolean showUnit)
    {
        // Decimal and fraction types stay null here, so their getters fall back to the global area
        // format.
        this.unitType = type;
        this.showUnit = showUnit;
    }

    /**
     * Initiates area format.
     *
     * @param type Type of area format.
     * @param showUnit Unit is shown when formatting.
     * @param decimals Decimal type of area format
     * @param fractions Fraction type of area format.
     */
    public AreaFormat(AreaUnitType type, boolean showUnit, DecimalType decimals, FractionType fractions)
    {
        this.unitType = type;
        this.showUnit = showUnit;
        this.decimalType = decimals;
        this.fractionType = fractions;
    }

    /**
     * Initiates area format with specified decimal type.
     *
     * @param type Type of area format
     * @param showUnit Unit is shown when formatting.
     * @param decimals Decimal type of area format
     */
    public AreaFormat(AreaUnitType type, boolean showUnit, DecimalType decimals)
    {
        // The fraction type stays null and falls back to the global area format.
        this.unitType = type;
        this.showUnit = showUnit;
        this.decimalType = decimals;
    }

    /**
     * Initiates area format with specified fraction type.
     *
     * @param type Type of area format
     * @param showUnit Unit is shown when formatting.
     * @param fractions Fractions type of area format
     */
    public AreaFormat(AreaUnitType type, boolean showUnit, FractionType fractions)
    {
        // The decimal type stays null and falls back to the global area format.
        this.unitType = type;
        this.showUnit = showUnit;
        this.fractionType = fractions;
    }

    /**
     * Initiates area format from a unit setting.
     *
     * @param setting unit setting for this format.
     */
    public AreaFormat(UnitSetting<AreaUnitType> setting)
    {
        // The unit is always shown when built from a setting.
        this(setting.unitType(), true, setting.decimalType(),
            setting.fractionType());
    }

    @Override
    public DecimalType getDecimalType()
    {
        // Read from the proxy on every call, so later changes to the global format are picked up.
        if (decimalType == null) {
            return UnitSettingProxy.get().getAreaFormat().getDecimalType();
        }
        return decimalType;
    }

    @Override
    public FractionType getFractionType()
    {
        if (fractionType == null) {
            return UnitSettingProxy.get().getAreaFormat().getFractionType();
        }
        return fractionType;
    }

    /**
     * Sets unit type to be used in UI formatting. Normally users
     * should override this with UnitSetting.setUnitType method.
     * A null unit type is ignored.
     *
     * @param unitType Unit type to be used.
     */
    public void setUnitType(AreaUnitType unitType)
    {
        if (unitType != null) {
            this.unitType = unitType;
        }
    }

    /**
     * Returns current unit type used with format.
     *
     * @return UnitType
     */
    @Override
    public AreaUnitType getUnitType()
    {
        return this.unitType;
    }

    @Override
    public Double parse(String source)
    {
        double value;
        try {
            value = ValueWithUnitCompiler.parseArea(source);
        } catch (Exception e) {
            // Text without a unit is retried with the current unit appended: "12" becomes "12 sq
            // ft" for SQUARE_FEET.
            value = ValueWithUnitCompiler.parseArea(source + unitType.getUnit());
        }
        return value;
    }

    @Override
    public StringBuffer format(Object number, StringBuffer buffer, FieldPosition pos)
    {
        // Values that are not Doubles append nothing.
        if (number instanceof Double) {
            double value = (Double) number;

            @SuppressWarnings("unchecked")
            AreaUnitType typedUnitType = unitType;

            appendNumberWithUnit(value, typedUnitType, buffer);
        }
        return buffer;
    }

    /**
     * Converts value in internal unit (square meters)
     * to user selectable unit.
     * @return Value as user selectable unit.
     * @param value Value to be changed.
     */
    public double getFormatValue(double value)
    {
        // Converts with whatever unit type is current at call time.
        return getFormatValue(value, unitType);
    }

    public Format getFormat()
    {
        // This class is itself a java.text.Format, so it returns itself.
        return this;
    }
}
