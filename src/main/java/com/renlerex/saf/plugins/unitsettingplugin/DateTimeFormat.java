package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * Date format that handles difference in time portion.
 *
 */
@ExtensionInterface
public class DateTimeFormat extends DateFormat
{
    private static final long serialVersionUID = 900309868705095047L;

    /**
     * One Calendar shared by all instances and by hasTimePart, which is synchronized on the class.
     */
    private static final Calendar calendar;
    static
    {
        calendar = Calendar.getInstance();
    }

    /**
     * Checks the default time zone and ignores milliseconds, so 00:00:00.500 counts as having no
     * time part.
     */
    synchronized static boolean hasTimePart(Date date)
    {
        // Misusing static calendar is ok in this case because we are synchronized and in local scope
        // (so no other component can use the calendar).
        calendar.setTime(date);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        return hours != 0 || minutes != 0 || seconds != 0;
    }

    public DateTimeFormat()
    {
        setCalendar(calendar);
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition fieldPosition)
    {
        UnitSettingProxy unitSetting = UnitSettingProxy.get();
        DateFormat dateOnlyFormat = unitSetting.getDateOnlyFormat();
        // The date part is always printed with the current global date-only format.
        dateOnlyFormat.format(date, toAppendTo, fieldPosition);
        // Print time ONLY if time part of date is not 00:00:00
        // Note that, because of localization, date pattern string can be
        // transformed by java, but GregorianCalendar is language independent.
        if (hasTimePart(date))
        {
            // A single space separates the date from the time.
            toAppendTo.append(' ');
            DateFormat timeOnlyFormat = unitSetting.getTimeOnlyFormat();
            timeOnlyFormat.format(date, toAppendTo, fieldPosition);
        }
        return toAppendTo;
    }

    @Override
    public Date parse(String source, ParsePosition pos)
    {
        UnitSettingProxy unitSetting = UnitSettingProxy.get();
        DateFormat dateOnlyFormat = unitSetting.getDateOnlyFormat();
        // Only the date-only format is used. Any time text after the date is left unparsed, with
        // pos marking where parsing stopped.
        return (Date) dateOnlyFormat.parseObject(source, pos);
    }
}
