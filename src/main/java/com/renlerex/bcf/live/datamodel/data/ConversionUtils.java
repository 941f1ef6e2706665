/*
 * Static helpers that convert between strings and Date values and tidy raw values. They handle
 * plain yyyy-MM-dd dates in both directions, ISO 8601 output, and lenient parsing that tries the
 * Date.toString layout first and then a list of ISO-like patterns. SimpleDateFormat keeps parse
 * state internally, so each shared instance is only used inside a block synchronized on it. Failed
 * conversions return null instead of throwing.
 */
package com.renlerex.bcf.live.datamodel.data;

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

public class ConversionUtils {

  private static final Logger log = LoggerFactory.getLogger(ConversionUtils.class);

  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  
  /**
   * Tried in order by stringToDate. Each fraction pattern needs exactly that many digits, so the
   * list from nine down to one lets a fraction of any length find its pattern; the optional
   * sections accept an offset written as +01:00, +0100, Z or +01, or none at all.
   */
  private static final DateTimeFormatter[] dateTimeFormatters = new DateTimeFormatter[]{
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
  
    //Month/day/year dates
    DateTimeFormatter.ofPattern("MM/dd/uuuu'T'HH:mm:ss")
  };
  
  /**
   * Matches the layout of Date.toString(), with its English day and month names.
   */
  private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
      Locale.ENGLISH);

  private ConversionUtils() {
      super();
  }

  /**
   * Parses the leading yyyy-MM-dd part in the default time zone and ignores trailing text, so both
   * 2021-03-04 and 2021-03-04T10:00 become local midnight of that day; on failure the error is
   * logged and null returned.
   */
  public static Date autodeskDateStringToDate(String dateString) {
    if (dateString == null) {
      return null;
    }
    try {
      synchronized (dateFormat) {
        return dateFormat.parse(dateString);
      }
    } catch (Exception e) {
      log.error("Failed to parse dateString {}", dateString, e);
    }
    return null;
  }

  /**
   * Formats in the default time zone and drops the time of day.
   */
  public static String autodeskDateToDateString(Date date) {
    if (date == null) {
      return null;
    }
    try {
      synchronized (dateFormat) {
        return dateFormat.format(date);
      }
    } catch (Exception e) {
      log.error("Failed to parse date {}", date, e);
    }
    return null;
  }

  /**
   * Null input, or an exception while formatting, gives null.
   */
  public static String dateToString(Date date) {
      return date == null ? null : formatIso8601(date);
  }

  /**
   * Parses a date string from the BCF API and outputs a Date.
   *
   * @param dateString which needs to be parsed.
   * @return a Date
   */
  public static Date stringToDate(String dateString) {
      Date date = null;
      if (dateString != null) {
          String originalString = dateString;
          // Trimming comes first so that the Date.toString layout, which needs an exact match, is
          // tried on clean text.
          dateString = dateString.trim();
          date = parseFullDate(dateString);

          if (date == null) {
              // Decimal commas become dots and a space becomes T, so 2020-05-01 10:20:30,5+02:00
              // turns into 2020-05-01T10:20:30.5+02:00, which the one-digit fraction pattern
              // matches, giving 08:20:30.5 UTC.
              dateString = dateString.replace(",", ".").replace(" ", "T");
              // The first formatter that yields a date wins, and the remaining ones are skipped.
              for (DateTimeFormatter formatter : dateTimeFormatters) {
                  if (date != null) {
                      break;
                  }
                  date = parseDate(dateString, formatter);
              }
          }

          if (date == null) {
              log.warn("Error encountered when trying to deserialize the date: {}", originalString);
          }
      }

      return date;
  }

  /**
   * parseBest tries Instant first, which succeeds when an offset was parsed, then ZonedDateTime,
   * then LocalDateTime. A value without offset, such as 2020-05-01T10:20, is read as UTC. Any
   * parse failure, including text left over after the pattern, yields null.
   */
  private static Date parseDate(String dateString, DateTimeFormatter formatter) {
      Date date = null;
      try {
          TemporalAccessor temporalAccessor = formatter.parseBest(dateString,
                  Instant::from,
                  ZonedDateTime::from,
                  LocalDateTime::from);
          if (temporalAccessor instanceof Instant || temporalAccessor instanceof ZonedDateTime) {
              date = Date.from(Instant.from(temporalAccessor));
          } else if (temporalAccessor instanceof LocalDateTime) {
              date = Date.from(((LocalDateTime) temporalAccessor).toInstant(ZoneOffset.UTC));
          }
      } catch (Exception e){
          // if parsing fails, continue to try parsing with other formatters
      }
      return date;
  }

  private static String formatIso8601(Date date) {
      try {
          return new ISO8601DateFormat().format(date);
      } catch (Exception e) {
          return null;
      }
  }

  /**
   * Accepts only the Date.toString layout with English names, such as Fri May 01 10:20:30 UTC
   * 2020; a ParseException yields null, so stringToDate moves on to the other patterns.
   */
  private static Date parseFullDate(String dateString) {
      try {
          synchronized (fullDateFormat) {
              return fullDateFormat.parse(dateString);
          }
      } catch (ParseException e) {
          return null;
      }
  }

  /**
   * Drops null and blank entries and trims the rest into a new list: [" a ", "", null, "b"]
   * becomes ["a", "b"], and a null input gives an empty list.
   */
  public static List<String> cleanup(List<String> list) {
    final List<String> result = new ArrayList<>();
    if (list != null) {
      list.stream().filter(s -> s != null && !s.trim().isEmpty()).forEach(s -> result.add(s.trim()));
    }
    return result;
  }

  /**
   * A null Double becomes NaN, so callers get a primitive without a null check.
   */
  public static double doubleTodouble(Double d) {
      return d == null ? Double.NaN : d;
  }

  /**
   * Only a Boolean object is taken at its value; null or any other type, even the string "false",
   * counts as external.
   */
  public static boolean isExternal(Object externalFlag) {
      return externalFlag instanceof Boolean ? (boolean) externalFlag : true;
  }

  /**
   * Blank strings become null; other strings come back untrimmed, so " x " stays " x ".
   */
  public static String emptyStringToNull(String s) {
      return s == null || s.trim().isEmpty() ? null : s;
  }

  /**
   * A null or empty list becomes null; a non-empty list is returned as the same instance.
   */
  public static List<String> emptyListToNull(List<String> l) {
      return l == null || l.isEmpty() ? null : l;
  }
}
