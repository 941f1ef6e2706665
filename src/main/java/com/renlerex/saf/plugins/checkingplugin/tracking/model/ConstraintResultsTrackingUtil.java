/*
 * Static helpers that report user actions on the checking results view to the analytics plugin
 * under the "Checking Results" category. Filtering and visualization changes send a one-entry
 * payload under fixed action names.
 */
package com.renlerex.saf.plugins.checkingplugin.tracking.model;

import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;

import java.util.Map;

/**
 * Utility class for checking results tracking.
 *
 */
public final class ConstraintResultsTrackingUtil {

    /**
     * The analytics singleton is fetched once, when the class is initialised, and reused by every
     * call.
     */
    private static AnalyticsPlugin analyticsPlugin = AnalyticsPlugin.getInstance();

    private ConstraintResultsTrackingUtil() {
    }

    public static void trackConstraintResultActions(String action) {
        analyticsPlugin.track(action, "Checking Results");
    }

    public static void trackConstraintResultsFiltering(String selectedFilter) {
        // Map.of rejects null values, so a null selectedFilter throws a NullPointerException
        // instead of being tracked.
        Map<String, Object> trackingData = Map.of("filter_selected", selectedFilter);
        analyticsPlugin.track("results_filtering_settings_changed", "Checking Results", trackingData);
    }

    public static void trackConstraintVisualizationTask(String selectedVisualization) {
        Map<String, Object> trackingData = Map.of("visualization_selected", selectedVisualization);
        analyticsPlugin.track("results_visualization_settings_changed", "Checking Results", trackingData);
    }
}
