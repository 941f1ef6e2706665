package com.renlerex.smc.api.internal;

import java.util.List;
import java.util.Map;

/**
 * Interface for usage tracking for plugins.
 * <p>
 * Use the connection to either track actions in the product itself or separately
 * in your own business system, for example to measure the total usage (in product)
 * and the usage effect (total business or workflow improvement) of your plugin.
 * <p>
 * Notice this feature requires explicit permission by the user when the plugin asks permission to
 * use this functionality.
 *
 */
public interface TrackingConnection
{
    /**
     * Tracks an action.
     *
     * @param category Category of the action tracked
     * @param action   The action to be tracked
     */
    void track(String category, String action);

    /**
     * Tracks an action.
     *
     * @param category Category of the action tracked
     * @param action   The action to be tracked
     * @param value    Additional details of action. Must be a positive value
     */
    void track(String category, String action, double value);

    /**
     * Tracks an action.
     *
     * @param category Category of the action tracked
     * @param action   The action to be tracked
     * @param error   Error that is tracked
     */
    void track(String category, String action, Throwable error);

    /**
     * Tracks an action.
     *
     * @param category Category of the action tracked
     * @param action   The action to be tracked
     * @param label    Additional details of action
     */
    void track(String category, String action, String label);

    /**
     * Tracks an action.
     *
     * @param category Category of the action tracked
     * @param action   The action to be tracked
     * @param values   Additional details of action - each item must be a non-empty string
     */
    void track(String category, String action, List<String> values);

    /**
     * Tracks an action.
     *
     * @param category Category of the action tracked
     * @param action   The action to be tracked
     * @param keyValuePairs Key - value pairs describing the tracked item
     */
    void track(String category, String action, Map<String, String> keyValuePairs);

    /**
     * Tracks a view (e.g. layout or window) shown to user.
     *
     * @param category Category of the action tracked
     * @param action   The action to be tracked
     * @param viewName Name of the view tracked
     */
    void trackWithView(String category, String action, String viewName);

    /**
     * Tracks a view (e.g. layout or window) shown to user.
     *
     * @param category Category of the action tracked
     * @param action   The action to be tracked
     * @param keyValuePairs Key - value pairs describing the tracked item
     * @param viewName Name of the view tracked
     */
    void trackWithView(String category, String action, Map<String, String> keyValuePairs, String viewName);

    /**
     * Asks user for permission (if not already given) and tracks an action with Renlerex.
     *
     * @param category Category of the action tracked
     * @param action The action to be tracked, e.g. feature usage
     */
    void trackInternal(String category, String action);

    /**
     * Asks user for permission (if not already given) and tracks an action with Renlerex.
     *
     * @param category Category of the action tracked
     * @param action The action to be tracked, e.g. feature usage
     * @param value Details of action, must be a positive value.
     */
    void trackInternal(String category, String action, double value);

    /**
     * Asks user for permission (if not already given) and tracks an action with Renlerex.
     *
     * @param category Category of the action tracked
     * @param action The action to be tracked, e.g. feature usage
     * @param error Error to track
     */
    void trackInternal(String category, String action, Throwable error);

    /**
     * Asks user for permission (if not already given) and tracks an action with Renlerex.
     *
     * @param category Category of the action tracked
     * @param action The action to be tracked, e.g. feature usage
     * @param label Details of action
     */
    void trackInternal(String category, String action, String label);

    /**
     * Asks user for permission (if not already given) and tracks an action with Renlerex.
     *
     * @param category Category of the action tracked
     * @param action The action to be tracked, e.g. feature usage
     * @param values Details of action - each item must be a non-empty string
     */
    void trackInternal(String category, String action, List<String> values);

    /**
     * Asks user for permission (if not already given) and tracks an action with Renlerex.
     *
     * @param category Category of the action tracked
     * @param action The action to be tracked, e.g. feature usage
     * @param keyValuePairs Key - value pairs tracked with the action
     */
    void trackInternal(String category, String action, Map<String, String> keyValuePairs);
}
