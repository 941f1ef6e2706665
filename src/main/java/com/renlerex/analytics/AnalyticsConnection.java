package com.renlerex.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sink for usage events. The overloads differ only in the payload they attach to a category and
 * action.
 */
public interface AnalyticsConnection {


    // -- Methods for sending local events to backend -----------------------------------------------------------

    /**
     * Forwards any local event to backend.
     *
     * @param category Category.
     * @param action Action.
     * @param popupTitle Title of the popup window.
     * @param errorString Content of the error message.
     */
    void trackEvent(String category, String action, String popupTitle, String errorString);

    /**
     * Forwards information about an updated numeric attribute to backend.
     *
     * @param category Category.
     * @param action Action.
     * @param value The value of the updated attribute.
     */
    void trackEvent(String category, String action, double value);

    void trackEvent(String category, String action, String label);

    void trackEvent(String category, String action);

    void trackEvent(String category);

    /**
     * Receives the throwable itself; the implementation decides how to turn it into message and
     * stack text.
     */
    void trackEvent(String category, String action, Throwable error);

    /**
     * Forwards information about a tracked event to backend.
     *
     * @param category      Category.
     * @param action        Action.
     * @param toolSizes     A list of the selected tool's different sizes.
     */
    void trackEvent(String category, String action, List<String> toolSizes);

    /**
     * Forwards information about a tracked event to backend.
     *
     * @param category      Category.
     * @param action        Action.
     * @param metadata      Key-Value Pair Data
     */
    void trackEvent(String category, String action, Map<String,String> metadata);

    /**
     * Disconnect the user session.
     */
    void disconnectSession();

    /**
     * Sets the current analytics params.
     *
     * @param analyticsParams The new analytics params.
     */
    void setAnalyticsStartupParams(AnalyticsStartupParams analyticsParams);

  void setAnalyticsRuntimeParams(AnalyticsRuntimeParams analyticsParams);

    /**
     * Converts each value with toString and keeps null values as null. For example, {"count": 3}
     * becomes {"count": "3"}. A null map throws NullPointerException, and the result is a HashMap
     * with no iteration order.
     */
    static <T> Map<String, String> genericMapToStringMap(Map<String, T> metadata) {
        Map<String, String> convertedMetadata = new HashMap<>();
        for (Map.Entry<String, T> entry : metadata.entrySet()) {
            T value = entry.getValue();
            String key = entry.getKey();
            if (value == null) {
                convertedMetadata.put(key, null);
            } else {
                convertedMetadata.put(key, value.toString());
            }
        }
        return convertedMetadata;
    }

  /**
   * By default values are turned into strings first; an implementation can override this to keep
   * the original value types.
   */
  default void trackWithMetadata(String category, String action, Map<String,?> metadata) {
    trackEvent(category, action, genericMapToStringMap(metadata));
  }

  default void trackInternalWithMetadata(String category, String action, Map<String,?> metadata) {
    trackInternalEvent(category, action, genericMapToStringMap(metadata));
  }

  default void trackWithMetadataAndSourceView(String category, String action, Map<String,?> metadata, String sourceView) {
    trackEventWithSourceView(category, action, genericMapToStringMap(metadata), sourceView);
  }
  /**
   * The internal variants default to the plain trackEvent. An implementation that does not
   * override them records internal and user events the same way.
   */
  default void trackInternalEvent(String category, String action, double value) {
    trackEvent(category, action, value);
  }

  default void trackInternalEvent(String category, String action, String popupTitle, String errorString) {
    trackEvent(category, action, popupTitle, errorString);
  }

  default void trackInternalEvent(String category, String action, Throwable error) {
    trackEvent(category, action, error);
  }

  default void trackInternalEvent(String category, String action, String label) {
    trackEvent(category, action, label);
  }

  default void trackInternalEvent(String category, String action) {
    trackEvent(category, action);
  }

  default void trackInternalEvent(String category) {
    trackEvent(category);
  }

  default void trackInternalEvent(String category, String action, List<String> toolSizes) {
    trackEvent(category, action, toolSizes);
  }

  default void trackInternalEvent(String category, String action, Map<String,String> metadata) {
    trackEvent(category, action, metadata);
  }

  /**
   * This default drops sourceView and sends only category and action.
   */
  default void trackEventWithSourceView(String category, String action, String sourceView) {
    trackEvent(category, action);
  }

  /**
   * This default also drops sourceView.
   */
  default void trackEventWithSourceView(String category, String action, Map<String,String> metadata, String sourceView) {
    trackEvent(category, action, metadata);
  }
}
