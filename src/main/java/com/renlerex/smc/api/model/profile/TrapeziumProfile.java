/*
 * Trapezium given by bottom and top X dimensions, a Y dimension and the top's X offset.
 */
package com.renlerex.smc.api.model.profile;

/**
 * The dimensions of a trapezium profile.
 */
public interface TrapeziumProfile extends ParametricProfile {

    Double getBottomXDim();

    Double getTopXDim();

    Double getYDim();

    Double getTopXOffset();
}
