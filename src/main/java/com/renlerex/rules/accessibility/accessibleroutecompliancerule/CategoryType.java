/*
 * Problem categories; each constant's name is the category id and part of its resource key.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

public enum CategoryType
{
    TOO_LONG_DISTANCE_BETWEEN_PASSING_SPACES,
    COMPONENTS_NOT_CONNECTED_TO_ACCESSIBLE_PATH,
    NO_PASSING_SPACES,
    NO_ACCESSIBLE_ROUTE,
    NOT_ENOUGH_CLEAR_WIDTH,
    NOT_ENOUGH_HEADROOM_CLEARANCE,
}
