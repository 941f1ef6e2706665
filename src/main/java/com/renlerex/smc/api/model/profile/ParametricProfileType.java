/*
 * Names the standard shape behind a parametric profile, one constant per shape.
 */
package com.renlerex.smc.api.model.profile;

/**
 * The shapes of {@link ParametricProfile}s.
 */
public enum ParametricProfileType {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any value stored or
     * compared by position.
     */
    C_PROFILE,
    I_PROFILE,
    ASYMMETRIC_I_PROFILE,
    Z_PROFILE,
    T_PROFILE,
    L_PROFILE,
    U_PROFILE,
    RECTANGLE_PROFILE,
    RECTANGLE_HOLLOW_PROFILE,
    TRAPEZIUM_PROFILE,
    CIRCLE_PROFILE,
    CIRCLE_HOLLOW_PROFILE,
    ELLIPSE_PROFILE,
    ROUNDED_RECTANGLE_PROFILE,
    CRANE_RAIL_F_PROFILE,
    CRANE_RAIL_A_PROFILE,
    NON_UNIFORM_T_PROFILE,
    NON_UNIFORM_L_PROFILE
}
