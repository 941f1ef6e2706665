package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/*
 * Contains the functionality to manage dates.
 */
@ExtensionInterface
public final class DateUtils
{
    /**
     * One Calendar is shared and holds the default time zone taken at class initialisation.
     * Calendar is not thread-safe, so every use locks it.
     */
    private static final Calendar calendar = Calendar.getInstance();

    /**
     * Removes time data from the date object and returns corresponding Date object.
     *
     * @param date The date to modify.
     */
    public static Date startOfDay(final Date date)
    {
        synchronized (calendar)
        {
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);

            // getTime returns a new Date; the argument is not changed.
            return calendar.getTime();
        }
    }

    /**
     * Removes time data from the date object and returns corresponding value in milliseconds.
     *
     * @param timeInMilliseconds The date as a long value of milliseconds.
     * @return The start of the day as a long value of milliseconds.
     */
    public static long startOfDayInMillis(final long timeInMilliseconds)
    {
        synchronized (calendar)
        {
            calendar.setTimeInMillis(timeInMilliseconds);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);

            return calendar.getTimeInMillis();
        }
    }

    /**
     * Converts a UTC date, represented as a long, to the local date: the year, month and day of the given time in UTC
     * are taken and the start of that day in the default time zone is returned.
     * 
     * @param timeInMilliseconds Date in milliseconds to be converted.
     * @return The date in milliseconds after conversion.
     */
    public static long convertDateFromUTCDate(long timeInMilliseconds)
    {
        // These calendars are local to the call, so no lock is needed. Unlike the shared one, they
        // see the current default time zone.
        final Calendar dateCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        dateCal.setTimeInMillis(timeInMilliseconds);
        final int year = dateCal.get(Calendar.YEAR);
        final int month = dateCal.get(Calendar.MONTH);
        final int day = dateCal.get(Calendar.DAY_OF_MONTH);

        // Every field from year down to millisecond is set, so nothing of the current time is left
        // in the result.
        Calendar convertedDateCal = Calendar.getInstance();
        convertedDateCal.set(Calendar.YEAR, year);
        convertedDateCal.set(Calendar.MONTH, month);
        convertedDateCal.set(Calendar.DAY_OF_MONTH, day);
        convertedDateCal.set(Calendar.HOUR_OF_DAY, 0);
        convertedDateCal.set(Calendar.MILLISECOND, 0);
        convertedDateCal.set(Calendar.SECOND, 0);
        convertedDateCal.set(Calendar.MINUTE, 0);
        return convertedDateCal.getTimeInMillis();
    }

    /**
     * Converts a UTC date to the local date: the year, month and day of the given date in UTC are taken and the start
     * of that day in the default time zone is returned.
     * 
     * @param date Date to be converted.
     * @return The date after conversion.
     */
    public static Date convertDateFromUTCDate(Date date)
    {
        // The Date overloads only wrap the millisecond versions.
        return new Date(convertDateFromUTCDate(date.getTime()));
    }

    /**
     * Converts date to UTC date: the start of the given day in the default time zone is shifted by the time zone
     * offset.
     * 
     * @param timeInMilliseconds Date in milliseconds to be converted.
     * @return The date in milliseconds after conversion.
     */
    public static long convertDateToUTCDate(long timeInMilliseconds)
    {
        long startOfDayInMillis = DateUtils.startOfDayInMillis(timeInMilliseconds);
        // getOffset is positive east of UTC. In UTC+2, local midnight is 22:00 UTC the day before;
        // adding 2 h gives 00:00 UTC of the same calendar date.
        return startOfDayInMillis + TimeZone.getDefault().getOffset(startOfDayInMillis);
    }

    /**
     * Converts date to UTC date: the start of the given day in the default time zone is shifted by the time zone
     * offset.
     * 
     * @param date Date to be converted.
     * @return The date after conversion.
     */
    public static Date convertDateToUTCDate(Date date)
    {
        return new Date(convertDateToUTCDate(date.getTime()));
    }
}
