/*
 * Parametric profile given by its two semi-axes as boxed doubles.
 */
package com.renlerex.smc.api.model.profile;

/**
 * The dimensions of an ellipse profile.
 */
public interface EllipseProfile extends ParametricProfile {

    Double getSemiAxis1();

    Double getSemiAxis2();
}
