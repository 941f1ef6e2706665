package com.renlerex.score;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/**
 * Defines a period of time.
 */
public enum Period
{
    /** A period starting at the epoch. */
    LIFETIME,
    /** The last year. */
    YEAR,
    /** The year of the current date. */
    YTD,
    /** The last month. */
    MONTH,
    /** The last week. */
    WEEK;

    /**
     * Returns the lower limit of the time interval bounding the range of time for the current
     * object.
     *
     * @param date the upper limit of the time interval bounding the range of time for the current
     *         object
     * @return the lower limit of the time interval bounding the range of time for the current
     *         object
     */
    public Instant getFromDate(Instant date)
    {
        // All arithmetic is done in UTC, so results do not depend on the machine's time zone.
        ZoneId zone       = ZoneId.of("UTC");
        ZonedDateTime now = ZonedDateTime.ofInstant(date, zone);
        switch (this)
        {
            case WEEK:
                return now.minusWeeks(1).toInstant();
            case MONTH:
                // minusMonths clamps to the last valid day, e.g. March 31 gives the last day of
                // February.
                return now.minusMonths(1).toInstant();
            case YEAR:
                return now.minusYears(1).toInstant();
            case YTD:
                // YTD starts at midnight UTC on January 1 of the year that date falls in.
                return LocalDate.of(now.getYear(), 1, 1).atStartOfDay(zone).toInstant();
            default: // LIFETIME
                return Instant.EPOCH;
        }
    }
}
