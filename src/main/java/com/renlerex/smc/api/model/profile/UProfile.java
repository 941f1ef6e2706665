/*
 * U-section dimensions: depth, flange width and the web and flange thicknesses are plain values,
 * whereas fillet and edge radii, flange slope and centre of gravity in X are Optional.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of a U profile.
 */
public interface UProfile extends ParametricProfile {

    Double getDepth();

    Double getFlangeWidth();

    Double getWebThickness();

    Double getFlangeThickness();

    Optional<Double> getFilletRadius();

    Optional<Double> getEdgeRadius();

    Optional<Double> getFlangeSlope();

    Optional<Double> getCentreOfGravityInX();
}
