/*
 * Static helpers for parsing the remote service's timestamps and checking item names.
 */
package com.renlerex.saf.plugins.trimbleconnectplugin;

import java.lang.invoke.MethodHandles;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TrimbleConnectResourceUtils
{
  /**
   * Matches any single forbidden character, including newline, carriage return, tab, NUL and form
   * feed, or a ".." anywhere in the name.
   */
  private static final Pattern invalidNameChars =
      Pattern.compile("[<>:\"/\\\\|?*\n\r\t\0\f]|\\.\\.");

  private static final Logger logger =
      LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  private TrimbleConnectResourceUtils()
  {
  }

  /**
   * Returns epoch milliseconds, or 0 when the text does not match the pattern. A new formatter is
   * made on each call, so threads share no formatter state.
   */
  public static long parseDate(final String input)
  {
    try {
      DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
      Date date = format.parse(input);

      return date.getTime();
    } catch (ParseException e) {
      logger.error("Error in parsing date: {}", input, e);
    }

    return 0L;
  }

  public static boolean isInvalidItemName(final String name)
  {
    final int length = name.length();

    // Valid names are 1 to 255 characters long: "plan.pdf" passes, while "", "a..b" and "x:y"
    // fail.
    return length < 1 || length > 255 || invalidNameChars.matcher(name).find();
  }
}
