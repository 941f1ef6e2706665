package com.renlerex.bcf.live.connection;

import javax.annotation.Nullable;

/**
 * BCF API version component.
 */
public enum BCFAPIVersion {
  /**
   * Declaration order is the ranking that findLatestVersion sorts by, so a later constant wins:
   * Autodesk outranks 3.0, which outranks 2.1.
   */
  v2_1("2.1"),
  v3_0("3.0"),
  Autodesk("Autodesk");

  private final String text;

  BCFAPIVersion(final String text) {
    this.text = text;
  }

  /**
   * Gets the string BCF version.
   *
   * @return The BCF version.
   */
  public String getText() {
    return this.text;
  }

  /**
   * Converts a string version number into the corresponding BCF API version.
   *
   * <p>This method supports only exact (case-insensitive) matching.</p>
   *
   * @param text String to search from.
   * @return {@link BCFAPIVersion} for the {@link #getText() string version} or {@code null} if
   *         conversion fails.
   */
  @Nullable
  public static BCFAPIVersion fromString(final String text) {
    // Null or empty input returns null without scanning the constants.
    if (text != null && !text.isEmpty()) {
      for (BCFAPIVersion v : BCFAPIVersion.values()) {
        if (text.equalsIgnoreCase(v.text)) {
          return v;
        }
      }
    }

    return null;
  }

  /**
   * If the BCF version is at least v3.0.
   *
   * @return Whether this version is at least v3.0.
   */
  public boolean isAtLeastV3() {
    // Only v3_0 counts here; both v2_1 and Autodesk return false.
    return v3_0 == this;
  }
}
