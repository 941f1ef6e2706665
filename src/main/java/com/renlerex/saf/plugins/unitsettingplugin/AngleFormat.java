package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSetting;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Format class for handling angles. Base class is java format class
 * so it can be used directly on java UI components. In SAF angles are stored as radians.
 */
public class AngleFormat extends UnitFormat<AngleUnitType>
    implements com.renlerex.smc.api.settings.formats.AngleFormat
{
    private static final long serialVersionUID = -5515891708014252347L;

    /**
     * Degree UTF8 character.
     */
    public static final String DEGREE_CHARACTER = "\u00B0";

    /**
     * Parser and printer for the java.text overloads. Values are formatted in degrees and carry a
     * " °" suffix.
     */
    private final DecimalFormat format;
    private final ApiDelegateFormat apiDelegateFormat = new ApiDelegateFormat(this);
    /**
     * Fixed to degrees. No setter exists, so parse(String) and format(Object) always use the
     * degree suffix.
     */
    private final AngleUnitType unitType = AngleUnitType.DEGREES;

    /**
     * Creates angle format with decimal type specified in unit setting.
     *
     * @param setting unit setting that defines the be used decimal type.
     */
    public AngleFormat(UnitSetting<AngleUnitType> setting)
    {
        this(setting.decimalType());
    }

    /**
     * Creates format with decimal type.
     *
     * @param type Type of formatter
     */
    public AngleFormat(DecimalType type)
    {
        format = new DecimalFormat();
        // DecimalFormat keeps a separate negative suffix, so both must be set or negative angles
        // print without the unit.
        format.setPositiveSuffix(" " + DEGREE_CHARACTER); //$NON-NLS-1$
        format.setNegativeSuffix(" " + DEGREE_CHARACTER); //$NON-NLS-1$
        // HALF_UP rounds 0.5 to 1 with DECIMAL_0, where the default HALF_EVEN would give 0.
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Without grouping, 1234 degrees prints as "1234 °" and not with a locale separator.
        format.setGroupingUsed(false);
        setDecimals(type);
        // Set here and again in setDecimals, so showUnit stays true whatever the unit setting
        // says.
        showUnit = true; // angle units are always visible
    }

    /**
     * Sets decimal type to be used. Normally users will not want to use this
     * but UnitSetting.setDecimalType instead.
     *
     * @param decimalType
     *            Number of decimals to be used.
     */
    public void setDecimals(DecimalType decimalType)
    {
        // Minimum equals maximum, so trailing zeros are kept. π/2 with DECIMAL_2 prints "90.00 °".
        format.setMaximumFractionDigits(decimalType.getDecimals());
        format.setMinimumFractionDigits(decimalType.getDecimals());
        // With DECIMAL_0 no separator is shown: π/2 prints "90 °".
        format.setDecimalSeparatorAlwaysShown(decimalType.getDecimals() > 0);
        showUnit = true; // angle units are always visible
        this.decimalType = decimalType;
    }

    /**
     * Converts angle in internal unit (radians) to user selectable unit and
     * appends this into string buffer.
     *
     * @param degrees
     *            Internal angle value as radians.
     * @param buf
     *            Buffer to append the value to.
     * @param position
     *            Field.
     * @return StringBuffer that contains the angle in user selectable unit
     *         and new character count value.
     */
    public StringBuffer format(long degrees, StringBuffer buf, FieldPosition position)
    {
        // The long is taken as radians like the double overload, so 1 prints about 57.2958
        // degrees.
        double angle = getExternalValue(degrees);
        return format.format(angle, buf, position);
    }

    /**
     * Reads value from string and converts it to internal value. The string
     * should contain unit string (degree), otherwise it is assumed that it is
     * degrees.
     *
     * @param source Source string to be read.
     * @param position Parse position.
     * @return Parsed value as internal value (radians).
     */
    public Number parse(String source, ParsePosition position)
    {
        // Empty or blank text returns 0 radians, and so does text that fails both parse attempts.
        double angle = 0.0;
        source = source.trim();
        if (source.length() > 0) {
            try {
                // DecimalFormat requires the " °" suffix and returns null on a mismatch. The
                // doubleValue call then throws into the catch. "45" and "45°" both end up parsed
                // as "45 °".
                angle = format.parse(source, position).doubleValue();
            } catch (Exception e) {
                // If user did not write degree character, add it
                if (source.endsWith(DEGREE_CHARACTER)) {
                    source = source.substring(0, source.length() - 1).trim();
                }
                Number tmp = format.parse(source + " " + DEGREE_CHARACTER, position); //$NON-NLS-1$
                if(tmp != null)
                {
                    angle = tmp.doubleValue();
                }
            }
        }
        // Degrees typed by the user become radians: 180 gives π.
        return getInternalValue(angle);
    }

    /**
     * Converts angle in internal unit (radians) to user selectable unit and
     * appends this into string buffer. Radians are converted to degrees.
     *
     * @param rad Value to be converted.
     * @param buf Buffer to append the value at.
     * @param position Field
     * @return StringBuffer that contains the angle in user selectable unit and
     *          new character count value.
     */
    public StringBuffer format(double rad, StringBuffer buf, FieldPosition position)
    {
        double degrees = getExternalValue(rad);
        return format.format(degrees, buf, position);
    }

    /**
     * Gets angle value in internal unit for given degrees in user
     * applicable unit.
     *
     * @param degrees in user desired unit.
     * @return Internal value in radians.
     */
    public static double getInternalValue(double degrees)
    {
        return Math.toRadians(degrees);
    }

    /**
     * Gets angle value in user specified degree angle unit
     * for given angle value in internal units (radians).
     *
     * @param radians Value as radians.
     * @return Value from radians in user unit.
     */
    public static double getExternalValue(double radians)
    {
        return Math.toDegrees(radians);
    }

    @Override
    public DecimalType getDecimalType()
    {
        // Falls back to zero decimals if no decimal type has been set.
        if (decimalType == null) {
            decimalType = DecimalType.DECIMAL_0;
        }
        return decimalType;
    }

    @Override
    public FractionType getFractionType()
    {
        // Angles have no fraction type, so callers must accept null.
        return null;
    }

    /**
     * Angle units in degrees
     *
     * @return angle unit type
     */
    @Override
    public AngleUnitType getUnitType()
    {
        return unitType;
    }

    @Override
    public Double parse(String source)
    {
        double value;
        try {
            value = ValueWithUnitCompiler.parseAngle(source);
        } catch (Exception e) {
            // A bare number is retried with the degree suffix appended. An exception from the
            // retry propagates.
            value = ValueWithUnitCompiler.parseAngle(source + unitType.getUnit());
        }
        return value;
    }

    @Override
    public StringBuffer format(Object number, StringBuffer buffer, FieldPosition pos)
    {
        // Anything but a Double, even an Integer, appends nothing and returns the buffer
        // unchanged.
        if (number instanceof Double) {
            double value = (Double) number;
            appendNumberWithUnit(value, unitType, buffer);
        }
        return buffer;
    }

    @Override
    public NumberFormat getFormat()
    {
        // NumberFormat view whose calls run through this instance, so input and output stay in
        // radians.
        return apiDelegateFormat;
    }

    /**
     * Simple delegate wrapper class for api.
     */
    public static final class ApiDelegateFormat
        extends NumberFormat
    {
        private static final long serialVersionUID = 1L;
        private final AngleFormat delegate;

        private ApiDelegateFormat(AngleFormat delegate)
        {
            // Only AngleFormat creates this wrapper, one per AngleFormat instance.
            this.delegate = delegate;
        }

        @Override
        public StringBuffer format(
            double number,
            StringBuffer toAppendTo,
            FieldPosition pos)
        {
            return delegate.format(number, toAppendTo, pos);
        }

        @Override
        public StringBuffer format(
            long number,
            StringBuffer toAppendTo,
            FieldPosition pos)
        {
            return delegate.format(number, toAppendTo, pos);
        }

        @Override
        public Number parse(String source, ParsePosition parsePosition)
        {
            return delegate.parse(source, parsePosition);
        }
    }
}
