/*
 * Parametric profile given by a single radius; the hollow circle extends it.
 */
package com.renlerex.smc.api.model.profile;

/**
 * The dimensions of a circle profile.
 */
public interface CircleProfile extends ParametricProfile {

    Double getRadius();
}
