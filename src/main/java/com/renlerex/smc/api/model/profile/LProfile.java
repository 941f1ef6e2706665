/*
 * L-section dimensions with one thickness for both legs; width, fillet and edge radii, leg slope
 * and both centre-of-gravity values are Optional.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of an L profile.
 */
public interface LProfile extends ParametricProfile {

    Double getDepth();

    Optional<Double> getWidth();

    Double geThickness();

    Optional<Double> getFilletRadius();

    Optional<Double> getEdgeRadius();

    Optional<Double> getLegSlope();

    Optional<Double> getCentreOfGravityInX();

    Optional<Double> getCentreOfGravityInY();
}
