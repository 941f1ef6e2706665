package com.renlerex.util.string;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * Utility class for strings.
 */
@ExtensionInterface
public final class StringUtils {

  /**
   * Anchored at the start, so only a leading number counts. For example "-12.5mm" gives "-12.5"
   * and "mm12" gives nothing.
   */
  private static final Pattern numberPattern = Pattern.compile("^-?\\d+(\\.\\d+)?");

  /**
   * Comparator that compares two object by their toString()s.
   */
  private static final Comparator<Object> toStringComparator = (Object o1, Object o2) -> {
    // Nulls sort first. Identical references, including two nulls, are equal.
    if (o1 == o2) {
      return 0;
    }
    if (o1 == null) {
      return -1;
    }
    if (o2 == null) {
      return 1;
    }
    return o1.toString().compareTo(o2.toString());
  };

  /**
   * Comparator that compares two object arrays by their toString()s. It assumes both arrays
   * holds similar entries.
   */
  private static final Comparator<Object[]> toStringArrayComparator = (Object[] a1, Object[] a2) -> {
    if (a1 == a2) {
      return 0;
    }
    if (a1 == null) {
      return -1;
    }
    if (a2 == null) {
      return 1;
    }
    // Elements are compared pairwise. With an equal prefix the shorter array sorts first, e.g.
    // {"a"} before {"a", "b"}.
    final int minLength = Math.min(a1.length, a2.length);
    for (int i = 0; i < minLength; i++) {
      final Object o1 = a1[i];
      final Object o2 = a2[i];
      // A null element sorts first; two nulls at the same position are equal.
      if (o1 == o2) {
        continue;
      }
      if (o1 == null) {
        return -1;
      }
      if (o2 == null) {
        return 1;
      }
      final int comparisonResult = o1.toString().compareTo(o2.toString());
      if (comparisonResult != 0) {
        return comparisonResult;
      }
    }
    return Integer.compare(a1.length, a2.length);
  };

  private StringUtils() {
    // Does nothing
  }

  public static String formatWithSeparator(double value, char separator) {
    final String string = Double.toString(value);

    if (separator == '.') {
      return string;
    } else {
      // Double.toString always uses '.', even in exponent form, so 1.5 with ',' gives "1,5" and
      // 1.0E10 gives "1,0E10".
      final int i = string.indexOf('.');
      return string.substring(0, i) + separator + string.substring(i + 1);
    }
  }

  /**
   * Check if the string starts with any of the given strings.
   *
   * @return String that starts the string, null if not found.
   */
  public static String startsWith(String string, String[] neddles) {
    // The first needle in array order wins, so a shorter prefix listed before a longer one hides
    // it.
    for (String needle : neddles) {
      if (string.startsWith(needle)) {
        return needle;
      }
    }

    return null;
  }

  /**
   * Extract a number from a string.
   * E.g. "300mm" is extracted as "300". Also handles strings where decimal point is ','.
   */
  private static Optional<String> extractNumber(String string) {
    if (string != null) {
      // A comma becomes a decimal point, so "1,5m" yields "1.5".
      String preprocessedString = string.replace(",", ".");
      Matcher matcher = numberPattern.matcher(preprocessedString);
      if (matcher.find()) {
        return Optional.of(matcher.group(0));
      }
    }
    return Optional.empty();
  }

  /**
   * The caller must keep currentPos + 3 inside the string.
   */
  private static boolean isCommentStartAt(String html, int currentPos) {
    return html.charAt(currentPos++) == '<'
        && html.charAt(currentPos++) == '!'
        && html.charAt(currentPos++) == '-'
        && html.charAt(currentPos) == '-';
  }

  private static boolean isCommentEndAt(String html, int currentPos) {
    return html.charAt(currentPos++) == '-'
        && html.charAt(currentPos++) == '-'
        && html.charAt(currentPos) == '>';
  }

  public static String removeHtmlComments(String html) {
    final StringBuilder output = new StringBuilder(html.length());
    boolean inComment = false;
    final int length = html.length();
    for (int i = 0; i < length; i++) {
      if (inComment) {
        final int commentEndLength = 2;
        // The bounds check keeps isCommentEndAt inside the string. Skipping 2 plus the loop
        // increment moves past "-->".
        if (i + commentEndLength < length && isCommentEndAt(html, i)) {
          inComment = false;
          i += commentEndLength;
        }
      } else {
        final int commentStartLength = 3;
        if (i + commentStartLength < length && isCommentStartAt(html, i)) {
          inComment = true;
          // Skipping 3 plus the loop increment moves past "<!--". An unclosed comment drops
          // everything to the end.
          i += commentStartLength;
        } else {
          output.append(html.charAt(i));
        }
      }
    }
    // Returns the original instance when nothing was removed.
    if (output.length() != html.length()) {
      html = output.toString();
    }
    return html;
  }

  /**
   * Extracts the best matching string from the library
   * Example "1600mm" => "mm".
   */
  public static String getBestMatching(String string, String[] library) {
    float distance = Float.MAX_VALUE;
    // An empty library returns the input. Ties keep the earliest entry, and an exact match stops
    // the search.
    String currentBestMatching = string;
    LevenshteinDistance levenshteinDistance = LevenshteinDistance.getDefaultInstance();
    for (String libraryString : library) {
      Integer currentDistance = levenshteinDistance.apply(string, libraryString);
      if (currentDistance < distance) {
        distance = currentDistance;
        currentBestMatching = libraryString;
      }
      if (distance == 0.0f) {
        break;
      }
    }
    return currentBestMatching;
  }

  public static String toString(Collection<?> strings, String separator) {
    final StringBuilder stringBuilder = new StringBuilder();
    if (strings != null && !strings.isEmpty()) {
      final Iterator<?> i = strings.iterator();
      while (i.hasNext()) {
        // Null elements are appended as "null". A null separator joins the elements with nothing
        // between them.
        stringBuilder.append(i.next());
        if (separator != null && i.hasNext()) {
          stringBuilder.append(separator);
        }
      }
    }
    return stringBuilder.toString();
  }

  public static Comparator<Object> getToStringComparator() {
    return toStringComparator;
  }

  public static Comparator<Object[]> getToStringArrayComparator() {
    return toStringArrayComparator;
  }

  /**
   * Creates a trimmed {@code List<String>} from a {@code String[]}, optionally dropping null and
   * empty values. Returns null if the array is null.
   */
  public static List<String> getTrimmedListFromArray(String[] array, boolean removeEmptyValues) {
    if (array == null) {
      return null;
    }
    List<String> trimmedList = new ArrayList<>();
    if (removeEmptyValues) {
      for (String value : array) {
        if (value == null || value.trim().isEmpty()) {
          continue;
        }
        trimmedList.add(value.trim());
      }
    } else {
      for (String value : array) {
        // Without removal the list has the array's size, and null entries stay null.
        trimmedList.add(value == null ? null : value.trim());
      }
    }

    return trimmedList;
  }

  /**
   * Returns a html formatted description for tooltips etc. Takes a title and a description.
   * Description can be explicitly has html tags or can be html-like. Titles can never have html
   * tags. Combines title and description to form a html string with tags and returns only an html
   * formatted string, returns null otherwise
   */
  public static String getHtmlFormattedDescription(String title,
                                                   String description) {

    if (title != null) {
      title = title.trim();
    }
    if (description != null) {
      description = description.trim();
    }

    if (description != null && !description.isEmpty()) {
      description = removeHtmlComments(description);
      StringBuilder sb = new StringBuilder();
      // Line breaks are dropped, which joins lines with no space between them.
      final StringTokenizer st = new StringTokenizer(description, "\n");
      while (st.hasMoreTokens()) {
        sb.append(st.nextToken());
      }
      description = sb.toString();
    }

    String htmlString = null;
    if (title != null && !title.isEmpty() && description != null && !description.isEmpty()) {
      htmlString = "<b>" + title + "</b><br>" + description;
    } else if (title != null && !title.isEmpty()) {
      htmlString = "<b>" + title + "</b>";
    } else if (description != null && !description.isEmpty()) {
      htmlString = description;
    }

    if (htmlString != null) {
      final int htmlMaxWidth = 80;
      final int maxWidth = 300;
      // Results longer than 80 characters, counting the title tags, get a 300 px wide paragraph so
      // the tooltip wraps.
      if (htmlString.length() > htmlMaxWidth) {
        htmlString = "<html><body><p style=\"width:" + maxWidth + "px;\">" + htmlString
            + "</body></html>";
      } else {
        htmlString = "<html><body>" + htmlString + "</body></html>";
      }
      return htmlString;
    } else {
      return null;
    }
  }

  /**
   * Concatenates and separates the Set of strings by comma (and a space)
   */
  public static String createSortedAndCommaAppendedString(Collection<String> stringSet) {
    if (stringSet == null || stringSet.size() == 0) {
      return "";
    }

    // A single element is returned trimmed, even when that leaves it empty. With more elements,
    // null and blank entries are dropped.
    if (stringSet.size() == 1 && stringSet.iterator().next() != null) {
      return stringSet.iterator().next().trim();
    }

    final StringBuilder sb = new StringBuilder();
    final List<String> sortedList = new ArrayList<>();
    for (String value : stringSet) {
      if (value != null) {
        String trimmedValue = value.trim();
        if (!trimmedValue.isEmpty()) {
          sortedList.add(trimmedValue);
        }
      }
    }
    sortedList.sort(String.CASE_INSENSITIVE_ORDER);
    final Iterator<String> i = sortedList.iterator();
    while (i.hasNext()) {
      sb.append(i.next());
      if (i.hasNext()) {
        sb.append(", ");
      }
    }

    return sb.toString();
  }

  /**
   * Compares two Strings. Strings in the form "1.2.3.0" are compared as series of integer values.
   * Other values are compared alphabetically.
   * The third parameter is a regular expression that is used as a delimiter between the numerical
   * values.
   */
  public static int compareDelimetedStringWithIntegers(String s1, String s2, boolean ignoreCase,
                                                       String delim) {
    final boolean null1 = s1 == null;
    final boolean null2 = s2 == null;
    if (null1 && null2) {
      return 0;
    } else if (null1) {
      return -1;
    } else if (null2) {
      return 1;
    }

    // Equal strings return 0 before any tokenizing.
    if (ignoreCase && s1.equalsIgnoreCase(s2) || !ignoreCase && s1.equals(s2)) {
      return 0;
    }

    int compare = 0;
    try (final Scanner sc1 = new Scanner(s1); final Scanner sc2 = new Scanner(s2)) {

      sc1.useDelimiter(delim);
      sc2.useDelimiter(delim);

      while (true) {
        final boolean hasMore1 = sc1.hasNext();
        final boolean hasMore2 = sc2.hasNext();
        if (hasMore1 && hasMore2) {
          // Tokens outside int range are not numeric and compare as text. At the same position a
          // number sorts before text. With delimiter "\\.", "1.2.10" sorts after "1.2.9".
          final boolean isNumerical1 = sc1.hasNextInt();
          final boolean isNumerical2 = sc2.hasNextInt();
          if (isNumerical1 && isNumerical2) {
            compare = Integer.compare(sc1.nextInt(), sc2.nextInt());
          } else if (isNumerical1) {
            compare = -1;
          } else if (isNumerical2) {
            compare = 1;
          } else {
            final String text1 = sc1.next();
            final String text2 = sc2.next();
            if (ignoreCase) {
              compare = text1.compareToIgnoreCase(text2);
            } else {
              compare = text1.compareTo(text2);
            }
          }
        } else if (hasMore1) {
          compare = 1;
        } else if (hasMore2) {
          compare = -1;
        } else {
          break;
        }

        if (compare != 0) {
          break;
        }
      }
    }
    return compare;
  }

  /**
   * Compares Strings that contain a number at the beginning of the string.
   * E.g. "200mm" compared to "20" compares the numbers 200 and 20.
   * If the numbers are equal or missing, the strings are compared as strings.
   *
   * @return 0 if s1 == s2,
   *         strictly less than 0 if s1 &lt; s2,
   *         strictly greater than zero if s1 &gt; s2.
   */
  public static int compareNumberStrings(String s1, String s2) {
    // Null and empty are treated alike and sort first.
    if ((s1 == null || s1.isEmpty()) && (s2 == null || s2.isEmpty())) {
      return 0;
    } else if (s1 == null || s1.isEmpty()) {
      return -1;
    } else if (s2 == null || s2.isEmpty()) {
      return 1;
    }

    // Extracts the numbers
    Optional<String> n1 = extractNumber(s1);
    Optional<String> n2 = extractNumber(s2);
    // Example: "200mm" vs "20" compares 200 with 20. "20mm" vs "20cm" has equal numbers and falls
    // back to plain string order.
    if (n1.isPresent() && n2.isPresent()) {
      try {
        double d1 = Double.parseDouble(n1.get());
        double d2 = Double.parseDouble(n2.get());
        int compare = Double.compare(d1, d2);
        if (compare != 0) {
          return compare;
        }
      } catch (NumberFormatException ex) {
        // The string doesn't start with a number.
        // We ignore the exception, and compare the strings normally.
      }
    }

    return s1.compareTo(s2);
  }

  /**
   * Escapes the string for HTML, and optionally wraps it in <html> tags as well.
   * Use this method when generating the html tooltip for objects and properties.
   *
   * @param original input string
   * @param wrapInHtml should the result be wrapped in html tags
   * @return HTML tooltip as string
   */
  public static String getHtmlEscapedString(String original, boolean wrapInHtml) {
    if (wrapInHtml) {
      return "<html>" + StringEscapeUtils.escapeHtml4(original) + "</html>";
    } else {
      return StringEscapeUtils.escapeHtml4(original);
    }
  }

  /**
   * Compares two strings by using trim.
   *
   * @param s1 first string
   * @param s2 second string
   * @return True if the comparison is lexicographically equal.
   */
  public static boolean equalsWithTrim(String s1, String s2) {
    // Two nulls are equal. A null never equals a non-null, not even an empty string.
    return Objects.equals(s1, s2) || s1 != null && s2 != null && s1.trim().equals(s2.trim());
  }

  /**
   * Goes through the given list, and removes the empty strings.
   *
   * @param list list to be purged.
   */
  public static void removeEmptyStrings(List<String> list) {
    // The list must support Iterator.remove. A null element throws.
    final Iterator<String> i = list.iterator();
    while (i.hasNext()) {
      if (i.next().isEmpty()) {
        i.remove();
      }
    }
  }

  public static String trimAndNotNull(String string) {
    // Null becomes "", so callers need no null check.
    return (string != null) ? string.trim() : "";
  }

  public static boolean containsIgnoreCase(Collection<String> strings, String toLookInList) {
    return strings.stream().anyMatch(toLookInList::equalsIgnoreCase);
  }

  /**
   * Removes invalid Unicode characters from the string.
   * Invalid characters are those below codepoint 0x20 (except \t, \n and \r),
   * surrogates between 0xD800 and 0xDFFF, and those above 0xFFFD.
   *
   * @param text Input string
   * @return String with invalid characters removed
   */
  public static String removeInvalidCharacters(String text) {
    // Returns the same instance when there is nothing to remove, and null for null.
    if (!hasInvalidCharacters(text)) {
      return text;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (isValidChar(c)) {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Check whether the string contains invalid Unicode characters.
   * Invalid characters are those below codepoint 0x20 (except \t, \n and \r),
   * surrogates between 0xD800 and 0xDFFF, and those above 0xFFFD.
   *
   * @param text Input string
   * @return true if string contains invalid characters, false otherwise
   */
  public static boolean hasInvalidCharacters(String text) {
    if (text == null) {
      return false;
    }
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (!isValidChar(c)) {
        return true;
      }
    }
    return false;
  }

  private static boolean isValidChar(char c) {
    // The check is per char, so characters outside the Basic Multilingual Plane, stored as
    // surrogate pairs, are removed as well.
    return (c == '\t' || c == '\n' || c == '\r' || c >= ' ' && c <= 0xD7FF
        || c >= 0xE000 && c <= 0xFFFD);
  }
}
