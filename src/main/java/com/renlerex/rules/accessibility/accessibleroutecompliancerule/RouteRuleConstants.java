/*
 * Constants for the route check, resolved once when the class is initialized, so property changes
 * made later in the run have no effect. A missing property falls back to the default string given
 * beside it.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import javax.vecmath.Color3f;

/**
 * Tuning values of the accessible route check; each can be overridden by a system property.
 */
final class RouteRuleConstants
{

    /**
     * Boolean.getBoolean is true only when the property equals "true", ignoring case; an absent
     * property gives false.
     */
    static final boolean DEBUG_GRAPHICS_ENABLED = Boolean.getBoolean("rule-252-debug-graphics-enabled");

    static final double DOOR_CONNECTION_DISTANCE = readDoubleProperty("rule-252-door-connection-distance", "500.0");

    static final double ELEVATOR_SEARCH_TOLERANCE = readDoubleProperty("rule-252-elevator-search-tolerance", "500.0");

    static final double SKELETONIZATION_RESOLUTION = readDoubleProperty("rule-252-skeletonization-resolution", "50.0");

    static final double AREA_RESIZE_TO_FILL_GAPS = readDoubleProperty("rule-252-area-resize-to-fill-gaps", "20.0");

    static final double AREA_SHRINK_TOLERANCE = readDoubleProperty("rule-252-area-shrink-tolerance", "5.0");

    static final double CLEAR_WIDTH_TOLERANCE = readDoubleProperty("rule-252-clear-width-tolerance", "1.0");

    static final double HEADROOM_CLEARANCE_TOLERANCE = readDoubleProperty("rule-252-headroom-clearance-tolerance", "1.0");
    static final double HEADROOM_HORIZONTAL_CLEARANCE = readDoubleProperty("rule-252-headroom-horizontal-clearance", "50.0");
    static final double HEADROOM_CLEARANCE_MIN_HEIGHT = readDoubleProperty("rule-252-headroom-clearance-min-height", "1500.0");

    static final Color3f DEBUG_COLOR = new Color3f(0.0f, 0.0f, 1.0f);

    /**
     * A property that does not parse as a double throws NumberFormatException, which makes class
     * initialization fail for every constant here.
     */
    private static double readDoubleProperty(String propertyName, String defaultValue)
    {
        return Double.parseDouble(System.getProperty(propertyName, defaultValue));
    }
}
