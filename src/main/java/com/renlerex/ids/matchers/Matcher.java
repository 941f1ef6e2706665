package com.renlerex.ids.matchers;

import com.renlerex.ids.util.ResourceBundleWrapper;

/**
 * Base class for IDS matchers.
 */
public class Matcher {

  /**
   * The return value of {@code true} for Matcher.
   */
  protected static final ResultAndExplanations TRUE = new ResultAndExplanations(true);

  /**
   * This bundle is separate from the FacetMatcher one. Calls written as Matcher.getString resolve
   * their keys here.
   */
  private static final ResourceBundleWrapper bundle =
          new ResourceBundleWrapper("com.renlerex.ids.matchers.Matcher");

  /**
   * Obtains a message string from the default bundle.
   *
   * @param key  The name of the message string.
   * @param args The arguments for the actual message formatting.
   * @return The final (formatted) message string.
   */
  public static String getString(String key, Object... args) {
    return bundle.getString(key, args);
  }

  /** The failure case. */
  private Failure failure;

  /**
   * Sets the failure description.
   *
   * @param reason The reason message.
   */
  void setFailure(String reason) {
    // Replaces any earlier failure, so only the most recent reason is kept.
    failure = new Failure(reason);
  }

  /**
   * Returns the failure description.
   *
   * @return The failure. {@code null} if the matching was successful.
   */
  Failure getFailure() {
    return failure;
  }

  /**
   * Clears any failures.
   */
  void clearFailure() {
    // After this call getFailure returns null, which callers read as success.
    failure = null;
  }
}
