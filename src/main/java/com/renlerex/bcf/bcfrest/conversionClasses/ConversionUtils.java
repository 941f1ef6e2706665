package com.renlerex.bcf.bcfrest.conversionClasses;

import com.fasterxml.jackson.databind.util.ISO8601DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for converting from BCF API's Java classes to BCFRest's Java classes and vice versa.
 */
public class ConversionUtils {

    private static final Logger logger = LoggerFactory.getLogger(ConversionUtils.class);

    /**
     * Formatters are tried in this order, from nine fractional-second digits down to none, then
     * minutes only. Each pattern needs exactly that many digits, so every length has its own
     * entry. The offset is optional, written as "+02:00", "+0200" or "Z".
     */
    private static final DateTimeFormatter[] dateTimeFormatters = {
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSSSSSSS[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSSSSSS[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSSSSS[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSSSS[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSSS[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSS[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SS[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.S[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss[xxx][xx][X]"),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm"),
    };

    /**
     * Matches the text produced by Date.toString(): day name, month name, time, zone, year. This
     * single instance is shared and is locked in parseLegacyDate.
     */
    private static final SimpleDateFormat legacyDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
            Locale.ENGLISH);

    /**
     * Null in gives null out. A formatting failure also gives null.
     */
    static final String formatDate(Date date) {
        return date == null ? null : formatIso8601(date);
    }

    /**
     * Parses a date from a string representation. This method tries to parse the date String using all known date
     * format. This is because the format may not be consistent across implementations and/or change later.
     * If no supported date format supports the given String, then a warning message is logged and this method returns
     * null.
     *
     * @param dateString The date String to parse
     * @return date instance or null if no known format matches the date String.
     */
    static final Date parseDate(String dateString) {

        Date date = null;
        String origDateString = dateString;

        if (dateString != null) {
            String s = dateString.trim();
            // The Date.toString() form is tried first, because the rewriting below would turn its
            // spaces into 'T'.
            date = parseLegacyDate(s);

            if (date == null) {
                // Accepts a comma as decimal separator and a space between date and time. For
                // example, "...10:15:30,5" with a space before the time becomes "...T10:15:30.5".
                s = s.replace(",", ".").replace(" ", "T");

                for (DateTimeFormatter formatter : dateTimeFormatters) {
                    if (date != null) {
                        break;
                    }
                    date = parseDateWithFormatter(s, formatter);
                }
            }
        }

        // Null input also reaches this warning and returns null.
        if (date == null) {
            logger.warn("Error encountered when trying to deserialize the date: {}", origDateString);
        }

        return date;
    }

    private static Date parseDateWithFormatter(String s, DateTimeFormatter formatter) {

        Date parsed = null;

        try {
            TemporalAccessor temporal = formatter.parseBest(s, Instant::from, ZonedDateTime::from,
                    LocalDateTime::from);

            // Values carrying an offset keep it.
            if (temporal instanceof Instant || temporal instanceof ZonedDateTime) {
                parsed = Date.from(Instant.from(temporal));
            } else if (temporal instanceof LocalDateTime) {
                // Values without an offset are read as UTC.
                parsed = Date.from(((LocalDateTime) temporal).toInstant(ZoneOffset.UTC));
            }
        } catch (Exception e) {
        }

        // Any parse failure yields null so that the caller moves on to the next formatter.
        return parsed;
    }

    private static String formatIso8601(Date date) {
        try {
            return new ISO8601DateFormat().format(date);
        } catch (Exception e) {
            return null;
        }
    }

    private static Date parseLegacyDate(String s) {
        try {
            // SimpleDateFormat is not thread-safe, so lock while parsing
            synchronized (legacyDateFormat) {
                return legacyDateFormat.parse(s);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Takes in a list of strings, checks whether each string contains any trailing/preceding whitespace -
     * if so - the whitespace is removed. Also removes empty strings from the list.
     *
     * @param strings list of strings to clean.
     * @return a list of strings that do not have any trailing/preceding whitespace and is non-null.
     */
    static List<String> cleanStrings(List<String> strings) {
        // Always returns a new list, never null; null input gives an empty list. Order and
        // duplicates are kept.
        List<String> cleanedStrings = new ArrayList<>();

        if (strings != null) {
            strings.stream()
                    .filter(s -> s != null && !s.trim().isEmpty())
                    .forEach(s -> cleanedStrings.add(s.trim()));
        }

        return cleanedStrings;
    }

    /**
     * Unboxes the given value, returning NaN for null.
     */
    static double toDoubleOrNaN(Double value) {
        return value == null ? Double.NaN : value;
    }

    static boolean toBooleanOrTrue(Object object) {
        // Anything that is not a Boolean, including null, counts as true.
        return object != null && object instanceof Boolean ? (boolean) object : true;
    }

    static String nullIfBlank(String s) {
        // Whitespace-only strings count as blank. Non-blank strings are returned untrimmed.
        return s == null || s.trim().isEmpty() ? null : s;
    }

    static List<String> nullIfEmpty(List<String> strings) {
        // Null and empty lists both become null.
        return strings == null || strings.isEmpty() ? null : strings;
    }
}
