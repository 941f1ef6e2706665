/*
 * Checks that the to-string array comparator, seeing equal nulls at index 0, goes on to index 1,
 * where "b" sorts after "a".
 */
package com.renlerex.util.string;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Comparator;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

  @Test
  void arraysWithNullsAtTheSamePlaceCompareByTheirLaterElements() {
    Comparator<Object[]> comparator = StringUtils.getToStringArrayComparator();
    assertTrue(comparator.compare(new Object[] {null, "b"}, new Object[] {null, "a"}) > 0);
  }
}
