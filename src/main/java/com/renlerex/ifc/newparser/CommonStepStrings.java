package com.renlerex.ifc.newparser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.collections.api.factory.Maps;
import org.eclipse.collections.api.map.ImmutableMap;
import org.eclipse.collections.api.map.MutableMap;
import org.eclipse.collections.api.tuple.Pair;
import org.eclipse.collections.impl.tuple.Tuples;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A fixed set of frequent STEP strings, loaded once from a bundled resource and mapped to
 * themselves so a lookup returns the shared instance.
 */
public final class CommonStepStrings {

  private static final Logger logger =
      LoggerFactory.getLogger(CommonStepStrings.class);

  private final ImmutableMap<String, String> commonStrings;
  private final int maxCommonStringLength;

  /**
   * Stays null if loading fails; the failure is only logged, so forIfc() then returns null.
   */
  private static CommonStepStrings instance;

  static {
    try {
      instance = new CommonStepStrings(loadCommonStrings(
          CommonStepStrings.class.getResourceAsStream("ifc_common_strings.txt")));
    } catch (Exception e) {
      logger.error("Error while creating common strings map for IFC", e);
    }
  }

  public static CommonStepStrings forIfc() {
    return instance;
  }

  private CommonStepStrings(Pair<ImmutableMap<String, String>, Integer> commonStringsAndMaxLength) {
    this.commonStrings = commonStringsAndMaxLength.getOne();
    this.maxCommonStringLength = commonStringsAndMaxLength.getTwo();
  }

  public ImmutableMap<String, String> getCommonStringLiterals() {
    return commonStrings;
  }

  /**
   * Get the length of the longest common string.
   * 
   * @return the length of the longest common string
   */
  public int getMaximumCommonStringsLength() {
    // Measured in chars after trimming.
    return maxCommonStringLength;
  }

  /**
   * Loads common strings, which should be preserved in memory, from the given stream.
   * 
   * @param textStream a text file containing a list of common string
   * @return an immutable map of common strings and the maximum common string length
   */
  private static Pair<ImmutableMap<String, String>, Integer> loadCommonStrings(InputStream textStream) {
    // One entry per line, decoded as UTF-8.
    List<String> strings = new BufferedReader(new InputStreamReader(textStream, StandardCharsets.UTF_8))
        .lines().toList();
    MutableMap<String, String> stringMap = Maps.mutable.withInitialCapacity(strings.size());
    int maxLength = 0;
    for (String string : strings) {
      // Trimmed before use, so surrounding whitespace never becomes part of a key; duplicate lines
      // collapse into one entry.
      string = string.trim();
      stringMap.put(string, string);
      int length = string.length();
      if (length > maxLength) {
        maxLength = length;
      }
    }
    // Zero means no line had content after trimming; this is only warned about, not treated as an
    // error.
    if (maxLength == 0) {
      logger.warn("Could not initialize STEP commons strings, this may lead to performance issues.");
    }
    return Tuples.pair(stringMap.toImmutable(), maxLength);
  }
}
