package com.renlerex.smc.services.utils;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.UUID;

@ExtensionInterface
public final class UUIDUtils {

  private UUIDUtils() {
  }

  /**
   * Convert given {@link UUID} string to {@link UUID}.
   *
   * @param guidString UUID string to convert
   * @return converted {@link UUID}
   */
  public static UUID toUuid(String guidString) {
    // Null passes through as null. A malformed string throws IllegalArgumentException.
    return guidString != null ? UUID.fromString(guidString) : null;
  }

  /**
   * Convert given {@link UUID} to string.
   *
   * @param guid UUID to convert
   * @return converted UUID string
   */
  public static String toString(UUID guid) {
    return guid != null ? guid.toString() : null;
  }

  /**
   * Null elements stay null in the same positions, and the result has the same length.
   */
  public static String[] toStringArray(UUID[] guidArray) {
    String[] converted = new String[guidArray.length];
    for (int idx = 0; idx < converted.length; ++idx) {
      converted[idx] = toString(guidArray[idx]);
    }
    return converted;
  }

  public static UUID[] toUuidArray(String[] guidStringArray) {
    UUID[] converted = new UUID[guidStringArray.length];
    for (int idx = 0; idx < converted.length; ++idx) {
      converted[idx] = toUuid(guidStringArray[idx]);
    }
    return converted;
  }
}
