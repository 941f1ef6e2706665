/*
 * Formats and parses volumes for one VolumeUnitType. Parsing goes through
 * ValueWithUnitCompiler.parseVolume, and formatting writes a Double with its unit through the
 * inherited appendNumberWithUnit. The showUnit, decimalType and fractionType fields are inherited.
 * A null decimal or fraction type falls back to the global volume format from UnitSettingProxy.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSetting;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.FieldPosition;
import java.text.Format;

@ExtensionInterface
public class VolumeFormat extends UnitFormat<VolumeUnitType> implements com.renlerex.smc.api.settings.formats.VolumeFormat
{
    private static final long serialVersionUID = 1L;

    /**
     * Not final so setUnitType can replace it, though that method ignores null.
     */
    private VolumeUnitType unitType;


    public VolumeFormat(VolumeUnitType unitType, boolean showUnit)
    {
        this.unitType = unitType;
        this.showUnit = showUnit;
    }


    public VolumeFormat(
        VolumeUnitType unitType,
        boolean showUnit,
        DecimalType decimalType,
        FractionType fractionType)
    {
        this.unitType = unitType;
        this.showUnit = showUnit;
        this.decimalType = decimalType;
        this.fractionType = fractionType;
    }


    /**
     * fractionType stays unset here, so getFractionType falls back to the global setting.
     */
    public VolumeFormat(VolumeUnitType unitType, boolean showUnit, DecimalType decimalType)
    {
        this.unitType = unitType;
        this.showUnit = showUnit;
        this.decimalType = decimalType;
    }


    /**
     * decimalType stays unset here, so getDecimalType falls back to the global setting.
     */
    public VolumeFormat(VolumeUnitType unitType, boolean showUnit, FractionType fractionType)
    {
        this.unitType = unitType;
        this.showUnit = showUnit;
        this.fractionType = fractionType;
    }


    /**
     * Takes every setting from unitSetting and always shows the unit.
     */
    public VolumeFormat(UnitSetting<VolumeUnitType> unitSetting)
    {
        this(unitSetting.unitType(), true, unitSetting.decimalType(), unitSetting.fractionType());
    }


    @Override
    public DecimalType getDecimalType()
    {
        // Null means "use the global setting". It is read again on every call, so later global
        // changes show up here.
        if (decimalType == null)
        {
            return UnitSettingProxy.get().getVolumeFormat().getDecimalType();
        }
        return decimalType;
    }


    @Override
    public FractionType getFractionType()
    {
        if (fractionType == null)
        {
            return UnitSettingProxy.get().getVolumeFormat().getFractionType();
        }
        return fractionType;
    }


    public void setUnitType(VolumeUnitType newUnitType)
    {
        if (newUnitType != null)
        {
            unitType = newUnitType;
        }
    }


    @Override
    public VolumeUnitType getUnitType()
    {
        return unitType;
    }


    @Override
    public java.lang.Double parse(String source)
    {
        double value = 0;
        try
        {
            value = ValueWithUnitCompiler.parseVolume(source);
        }
        catch (Exception e)
        {
            // Input without a unit fails the first parse and is retried with this unit's suffix,
            // so "2.5" becomes "2.5 cu ft" for CUBIC_FEET. An exception from the retry propagates
            // to the caller.
            value = ValueWithUnitCompiler.parseVolume(source + unitType.getUnit());
        }
        return value;
    }


    @Override
    public StringBuffer format(Object source, StringBuffer appendTo, FieldPosition pos)
    {
        // Sources that are not a Double, including null, append nothing.
        if (source instanceof Double)
        {
            appendNumberWithUnit((Double)source, unitType, appendTo);
        }
        return appendTo;
    }


    public double getFormatValue(double value)
    {
        return getFormatValue(value, unitType);
    }


    @Override
    public Format getFormat()
    {
        return this;
    }

}
