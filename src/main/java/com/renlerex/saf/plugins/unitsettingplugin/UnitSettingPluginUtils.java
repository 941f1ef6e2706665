package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.DecimalFormatSymbols;

@ExtensionInterface
public class UnitSettingPluginUtils {
  /**
   * '0' marks "not looked up yet"; both separators are read from the default locale on first use
   * and then kept for the rest of the process.
   */
  private static char groupingSeparator = '0';
  private static char decimalSeparator = '0';

  private UnitSettingPluginUtils() {
    // Do nothing
  }

  /**
   * Negative places round to tens, hundreds and so on: round(1234.5, -2) scales by 0.01 to 12.345,
   * rounds to 12 and scales back to about 1200. round(1.26, 1) gives 1.3.
   */
  public static double round(double value, int places) {
    double base = 10;
    double roundingBuffer;

    if (places < 0) {
      base = 0.1;
      places = -places;
    }

    roundingBuffer = 1;
    for (int i = 0; i < places; i++) {
      roundingBuffer *= base;
    }
    return round(value * roundingBuffer) / roundingBuffer;
  }

  /**
   * Halves round away from zero: 2.5 gives 3 and -2.5 gives -3, unlike Math.round, which gives -2.
   */
  public static double round(double value) {
    if (value < 0) {
      return -Math.floor(-value + 0.5);
    } else {
      return Math.floor(value + 0.5);
    }
  }

  public static String formatSeparators(String text) {
    // Look up the locale's separators on first use
    if (groupingSeparator == '0') {
      groupingSeparator = new DecimalFormatSymbols().getGroupingSeparator();
      decimalSeparator = new DecimalFormatSymbols().getDecimalSeparator();
    }

    return formatSeparators(text, groupingSeparator, decimalSeparator);
  }

  /**
   * Normalises user-typed numbers. With ',' grouping and '.' decimal: "1 234" becomes "1234",
   * "1,234" becomes "1234", "12,50" becomes "12.50", and "1.234,5" becomes "1234.5".
   */
  public static String formatSeparators(String text,
                                        char groupingSeparator,
                                        char decimalSeparator) {
    // Feet and inch notations only get their grouping separators removed
    if (containsChar(text, '\'') || containsChar(text, '"')) {

      if (containsChar(text, groupingSeparator)) {
        text = text.replace(Character.toString(groupingSeparator), "");
      }
      return text;
    }

    //replace all whitespaces between two digits.
    if (containsChar(text, ' ')) {
      text = UnitSettingPluginUtils.removeWhiteSpacesBetweenDigits(text);
    }

    // Keep only one kind of decimal separator
    if (containsChar(text, ',') && containsChar(text, '.')) {
      text = fixToUseOnlyDecimalSeparator(text, decimalSeparator);
    } else if (hasOneGroupingSeparatorAndNoDecimalSeparatorsAndNotExact3DigitAfterIt(
        text, groupingSeparator, decimalSeparator)) {
      text = text.replace(groupingSeparator, decimalSeparator);
    } else if (containsChar(text, groupingSeparator)) {
      text = text.replace(Character.toString(groupingSeparator), "");
    }
    return text;
  }

  private static boolean containsChar(String text, char character) {
    return text.indexOf(character) >= 0;
  }
  /*
  Replace incorrect '.' or ',' with using multiple Decimal separators in a string of number
  depends on which is the used system decimal separator.
 */

  public static String fixToUseOnlyDecimalSeparator(String text, char decimalSeparator) {
    String fix;
    if (text.lastIndexOf(',') > text.lastIndexOf('.')) {
      fix = text.replace(".", "");
      if (decimalSeparator == '.') {
        fix = fix.replace(',', '.');
      }
    } else {
      fix = text.replace(",", "");
      if (decimalSeparator == ',') {
        fix = fix.replace('.', ',');
      }
    }
    return fix;
  }

  /*
    This method returns a string with whitespaces between digits are removed.
   */

  @SuppressFBWarnings(value = "SEO_SUBOPTIMAL_EXPRESSION_ORDER")
  public static String removeWhiteSpacesBetweenDigits(String text) {
    StringBuilder fix = new StringBuilder(text);
    boolean fixed = false;

    for (int i = 1; i < fix.length() - 1; i++) {
      char previousChar = fix.charAt(i - 1);
      char currentChar = fix.charAt(i);
      char nextChar = fix.charAt(i + 1);

      if ((currentChar == ' ') && Character.isDigit(previousChar)
          && Character.isDigit(nextChar)) {
        // After the deletion, index i holds the following digit, so a run like "1 2 3" is still
        // handled in one pass.
        fix.deleteCharAt(i);
        fixed = true;
      }
    }

    return fixed ? fix.toString() : text;
  }

  @SuppressFBWarnings(value = "SEO_SUBOPTIMAL_EXPRESSION_ORDER")
  public static boolean hasOneGroupingSeparatorAndNoDecimalSeparatorsAndNotExact3DigitAfterIt(
      String text, char groupingSeparator, char decimalSeparator) {
    int indexOf1stComma = text.indexOf(groupingSeparator);
    int indexOfDot = text.indexOf(decimalSeparator);
    int indexOf2ndComma = text.lastIndexOf(groupingSeparator);
    return indexOfDot < 0 &&
           indexOf1stComma >= 0 &&
           indexOf1stComma == indexOf2ndComma &&
           !hasExact3DigitsAfterIndex(text, indexOf1stComma);
  }

  /*
    This method is used to check there is exactly three digits after the separator.
    The expression (index + 3 == textLen - 1) handles the case where the third digit ends the text.
   */
  public static boolean hasExact3DigitsAfterIndex(String text, int index) {
    int textLen = text.length();
    // The first check keeps every charAt within the text; the last check rejects a fourth digit,
    // so "1,2345" fails while "1,234m" passes.
    return index + 3 < textLen
           && isDigitAt(text, index + 1)
           && isDigitAt(text, index + 2)
           && isDigitAt(text, index + 3)
           && (index + 3 == textLen - 1 || !isDigitAt(text, index + 4));
  }

  private static boolean isDigitAt(String text, int index) {
    return Character.isDigit(text.charAt(index));
  }

}
