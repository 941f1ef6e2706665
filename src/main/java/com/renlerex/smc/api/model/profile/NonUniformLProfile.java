/*
 * L-section dimensions with a thickness and a separate flange thickness; it extends
 * ParametricProfile directly, not LProfile, so the two share members by name only and not by type.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of an L profile whose legs differ in thickness.
 */
public interface NonUniformLProfile extends ParametricProfile {

    Double getDepth();

    Optional<Double> getWidth();

    Double getThickness();

    Double getFlangeThickness();

    Optional<Double> getFilletRadius();

    Optional<Double> getEdgeRadius();

    Optional<Double> getLegSlope();

    Optional<Double> getCentreOfGravityInX();

    Optional<Double> getCentreOfGravityInY();
}
