/*
 * T-section dimensions with one flange thickness; depth, flange width and both thicknesses are
 * plain values, while the radii, web slope and centre of gravity in Y are Optional.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of a T profile.
 */
public interface TProfile extends ParametricProfile {

    Double getDepth();

    Double getFlangeWidth();

    Double getWebThickness();

    Double getFlangeThickness();

    Optional<Double> getFilletRadius();

    Optional<Double> getFlangeEdgeRadius();

    Optional<Double> getWebEdgeRadius();

    Optional<Double> getWebSlope();

    Optional<Double> getCentreOfGravityInY();
}
