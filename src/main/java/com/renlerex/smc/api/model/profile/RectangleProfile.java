/*
 * Parametric profile given by X and Y dimensions; hollow and rounded rectangles extend it.
 */
package com.renlerex.smc.api.model.profile;

/**
 * The dimensions of a rectangle profile.
 */
public interface RectangleProfile extends ParametricProfile {

    Double getXDim();

    Double getYDim();
}
