/*
 * I-section dimensions: width, depth and the web and flange thicknesses are plain values, while
 * fillet radius, flange edge radius and flange slope are Optional.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of an I profile.
 */
public interface IProfile extends ParametricProfile {

    Double getOverallWidth();

    Double getOverallDepth();

    Double getWebThickness();

    Double getFlangeThickness();

    Optional<Double> getFilletRadius();

    Optional<Double> getFlangeEdgeRadius();

    Optional<Double> getFlangeSlope();
}
