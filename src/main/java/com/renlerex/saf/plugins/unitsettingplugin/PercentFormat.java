/*
 * Wraps the platform percent NumberFormat for the default locale, pinning its fraction digits to
 * the count from a DecimalType, and delegates all formatting to it. Parsing is more lenient. When
 * the text fails to parse, the percent sign is appended and parsing is retried, first after a
 * non-breaking space and then directly. Input such as "12" can then read as 0.12 in locales whose
 * pattern accepts one of these forms.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.smc.api.settings.formats.PercentageFormat;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * The percent format manages percentage values.
 */
public class PercentFormat extends NumberFormat implements PercentageFormat
{
    private static final long serialVersionUID = 1L;
    /**
     * One formatter per instance; setDecimals changes its digit settings in place.
     */
    private final NumberFormat format = NumberFormat.getPercentInstance();

    private DecimalType decimalType;

    /**
     * Creates a new instance.
     *
     * @param decimalType the {@link DecimalType} of the percentage format to be created.
     */
    public PercentFormat(DecimalType decimalType)
    {
        // decimalType must not be null, because setDecimals dereferences it.
        this.setDecimals(decimalType);
    }

    public NumberFormat getFormat()
    {
        return this.format;
    }

    /**
     * Sets the decimal type for this percent format.
     *
     * @param decimalType the {@link DecimalType} to set.
     */
    public void setDecimals(DecimalType decimalType)
    {
        this.decimalType = decimalType;
        // Equal minimum and maximum pin the digit count, so with 2 decimals 0.125 formats as
        // "12.50%" in an English locale.
        this.format.setMaximumFractionDigits(decimalType.getDecimals());
        this.format.setMinimumFractionDigits(decimalType.getDecimals());
    }

    public DecimalType getDecimalType()
    {
        return this.decimalType;
    }

    @Override
    public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos)
    {
        // The percent formatter scales by 100, so 1 becomes "100%".
        return this.format.format(number, toAppendTo, pos);
    }

    @Override
    public Number parse(String source, ParsePosition parsePosition)
    {
        // Blank or whitespace-only input gives 0.0 instead of an error.
        double result = 0.0;
        String s = source.trim();
        if (s.length() > 0)
        {
            try
            {
                // On failure NumberFormat.parse returns null, so doubleValue throws
                // NullPointerException and control passes to the catch block.
                result = this.format.parse(s, parsePosition).doubleValue();
            }
            catch (Exception e)
            {
                // Only input without a trailing '%' is retried; an unparseable value that already
                // ends in '%' yields 0.0.
                if (s.length() > 0 && s.charAt(s.length() - 1) != '%')
                {
                    // Try to add a non-breaking space.
                    Number r = this.format.parse(s + "\u00A0%", parsePosition);
                    if (r != null)
                    {
                        // The first successful retry returns at once, so the second form is never
                        // tried.
                        return r.doubleValue();
                    }
                    // Try without non-breaking space.
                    r = this.format.parse(s + "%", parsePosition);
                    if (r != null)
                    {
                        result = r.doubleValue();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos)
    {
        return this.format.format(number, toAppendTo, pos);
    }

}
