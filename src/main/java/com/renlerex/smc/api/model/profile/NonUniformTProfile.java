/*
 * T-section dimensions with separate left and right flange thicknesses in place of TProfile's
 * single one, plus an optional web offset; it is not a subtype of TProfile, and all radii, slope,
 * offset and centre of gravity are Optional.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of a T profile whose flange halves differ in thickness.
 */
public interface NonUniformTProfile extends ParametricProfile {

    Double getDepth();

    Double getFlangeWidth();

    Double getWebThickness();

    Double getLeftFlangeThickness();

    Double getRightFlangeThickness();

    Optional<Double> getFilletRadius();

    Optional<Double> getFlangeEdgeRadius();

    Optional<Double> getWebEdgeRadius();

    Optional<Double> getWebSlope();

    Optional<Double> getWebOffset();

    Optional<Double> getCentreOfGravityInY();
}
