package com.renlerex.ids.matchers;

import com.renlerex.ids.util.ResourceBundleWrapper;

/**
 * The base class for matching specifications of facets to components.
 *
 * The base class is intended to be a support for the actual matcher class implementations.
 */
public abstract class FacetMatcher {

  /**
   * A single bundle is shared by every subclass. Keys passed to getString here are looked up in
   * the FacetMatcher bundle only.
   */
  private static final ResourceBundleWrapper bundle =
          new ResourceBundleWrapper("com.renlerex.ids.matchers.FacetMatcher");

  /**
   * Obtains a message string from the default bundle.
   *
   * @param key  The name of the message string.
   * @param args The arguments for the actual message formatting.
   * @return The final (formatted) message string.
   */
  public static String getString(String key, Object... args) {
    // Arguments are formatted into the message text looked up by key.
    return bundle.getString(key, args);
  }

  /**
   * Determines if components given as argument match the value and the cardinality given during the
   * construction.
   *
   * @param componentValue The value of the component to be validated against the value.
   * @return A match result of the given component.
   */
  abstract ResultAndExplanations componentsMatch(Object componentValue);
}
