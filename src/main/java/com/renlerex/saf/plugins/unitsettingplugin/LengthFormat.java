package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSetting;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.text.FieldPosition;
import java.text.Format;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The length format.
 */
@ExtensionInterface
public class LengthFormat extends UnitFormat<LengthUnitType> implements
    com.renlerex.smc.api.settings.formats.LengthFormat
{
    private static final long serialVersionUID = 4781309767170085491L;

    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private LengthUnitType unitType;

    /**
     * Creates a new instance.
     *
     * @param unitType the {@link LengthUnitType}.
     * @param showUnitType whether the length unit is shown.
     */
    public LengthFormat(LengthUnitType unitType, boolean showUnitType)
    {
        // This constructor sets neither decimalType nor fractionType; both keep whatever
        // UnitFormat gives them.
        this.unitType = unitType;
        this.showUnit = showUnitType;
    }

    /**
     * Creates a new instance.
     *
     * @param unitSetting the unit setting.
     */
    public LengthFormat(UnitSetting<LengthUnitType> unitSetting)
    {
        this(unitSetting.unitType(), // Always shows unit.
            true,
            unitSetting.decimalType(),
            unitSetting.fractionType());
    }

    /**
     * Creates a new instance.
     *
     * @param unitType the {@link LengthUnitType}.
     * @param showUnitType whether the length unit is shown.
     * @param decimalType the {@link DecimalType}.
     * @param fractionType the {@link FractionType}.
     */
    public LengthFormat(LengthUnitType unitType,
                        boolean showUnitType,
                        DecimalType decimalType,
                        FractionType fractionType)
    {
        this.unitType = unitType;
        this.showUnit = showUnitType;
        this.decimalType = decimalType;
        this.fractionType = fractionType;
    }

    /**
     * Creates a new instance.
     *
     * @param unitType the {@link LengthUnitType}.
     * @param showUnitType whether the length unit is shown.
     * @param decimalType the {@link DecimalType}.
     */
    public LengthFormat(LengthUnitType unitType,
                        boolean showUnitType,
                        DecimalType decimalType)
    {
        this.unitType = unitType;
        this.showUnit = showUnitType;
        this.decimalType = decimalType;
    }

    /**
     * Creates a new instance.
     *
     * @param unitType the {@link LengthUnitType}.
     * @param showUnitType whether the length unit is shown.
     * @param fractionType the {@link FractionType}.
     */
    public LengthFormat(LengthUnitType unitType,
                        boolean showUnitType,
                        FractionType fractionType)
    {
        this.unitType = unitType;
        this.showUnit = showUnitType;
        this.fractionType = fractionType;
    }

    @Override
    public DecimalType getDecimalType()
    {
        return this.decimalType;
    }

    @Override
    public FractionType getFractionType()
    {
        // A missing fraction type is reported as FRACTION_2 but not stored, so the field stays
        // null.
        if (this.fractionType == null)
        {
            logger.debug("Fraction type is null, unit type is {}, returning FRACTION_2",
                this.getUnitType());
            return FractionType.FRACTION_2;
        }
        return this.fractionType;
    }

    @Override
    public void setFractionType(FractionType fractionType)
    {
        logger.debug(
            "Setting fraction type to {} for unit type {}",
            fractionType,
            this.getUnitType());
        // Storage is left to UnitFormat; this override only adds the log entry.
        super.setFractionType(fractionType);
    }

    /**
     * Sets the length unit type.
     *
     * @param unitType to set.
     */
    public void setUnitType(LengthUnitType unitType)
    {
        // A null unit type is ignored and the current one is kept.
        if (unitType != null)
        {
            this.unitType = unitType;
        }
    }

    @Override
    public LengthUnitType getUnitType()
    {
        return this.unitType;
    }

    @Override
    public Double parse(String sLengthMeasurementWithLabel)
    {
        // Values are in millimetres, the base of every LengthUnitType factor.
        double lengthMeasurementInMm = 0.0;
        try
        {
            // The text is tried as given, e.g. "3 m"; if that throws, it is retried with this
            // format's unit label appended, so "3" becomes "3 m" for METER. A failure of the retry
            // propagates to the caller.
            lengthMeasurementInMm = ValueWithUnitCompiler.parseLength(sLengthMeasurementWithLabel);
        }
        catch (Exception e)
        {
            lengthMeasurementInMm = ValueWithUnitCompiler.parseLength(
                sLengthMeasurementWithLabel + this.unitType.getUnit());
        }
        return lengthMeasurementInMm;
    }

    @Override
    public StringBuffer format(Object object, StringBuffer string, FieldPosition field)
    {
        // Anything other than a Double appends nothing and returns the buffer as passed.
        if (object instanceof Double)
        {
            double lengthMeasurementInMm = (Double) object;
            // This unit is written as whole feet and fractional inches joined by "-": for example
            // 457.2 mm is one foot (304.8 mm) plus 152.4 mm, which is 6 inches at 25.4 mm each.
            if (this.unitType == LengthUnitType.FEET_AND_FRACTIONAL_INCHES)
            {
                this.appendUnitPlusUnit(
                    lengthMeasurementInMm,
                    LengthUnitType.INTEGER_FEET,
                    LengthUnitType.FRACTIONAL_INCHES,
                    "-",
                    string);
            }
            else
            {
                this.appendNumberWithUnit(lengthMeasurementInMm, this.unitType, string);
            }
        }
        return string;
    }

    public double getFormatValue(double lengthMeasurementInMm)
    {
        return this.getFormatValue(lengthMeasurementInMm, this.unitType);
    }

    @Override
    public Format getFormat()
    {
        // The format is its own Format, so callers get this instance with its current settings.
        return this;
    }
}
