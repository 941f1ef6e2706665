package com.renlerex.ifc.ifc;

import java.util.StringTokenizer;

public final class Utils {

  /**
   * Appends further tokens from the tokenizer, separated by commas, to the given string until the
   * numbers of opening and closing parentheses in it are equal.
   */
  public static String reconst(String oldStr, StringTokenizer tokenizer) {
    // The counts are cumulative. Each pass scans only past the last found index, so appended text
    // is counted once. For example, "(a" followed by the token "b)" gives "(a,b)". If the
    // tokenizer runs out first, nextToken throws NoSuchElementException.
    boolean checked = false;

    int numberLeft = 0;
    int numberRight = 0;
    int idxLeft = oldStr.indexOf("(");
    int idxRight = oldStr.indexOf(")");
    if (idxLeft != -1) {
      numberLeft++;
    }
    if (idxRight != -1) {
      numberRight++;
    }

    while (!checked) {
      while (oldStr.indexOf("(", idxLeft + 1) != -1) {
        idxLeft = oldStr.indexOf("(", idxLeft + 1);
        numberLeft++;
      }
      while (oldStr.indexOf(")", idxRight + 1) != -1) {
        idxRight = oldStr.indexOf(")", idxRight + 1);
        numberRight++;
      }

      if (numberLeft == numberRight) {
        checked = true;
      } else {
        oldStr = oldStr + "," + tokenizer.nextToken();
      }
    }

    return oldStr;
  }

}
