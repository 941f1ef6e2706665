/*
 * Dimensions of a flat-based crane rail; unlike the footed rail it has no base widths, and the
 * radius and centre of gravity in Y are Optional.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of a crane rail profile with a flat base.
 */
public interface CraneRailFProfile extends ParametricProfile {

    Double getOverallHeight();

    Double getHeadWidth();

    Optional<Double> getRadius();

    Double getHeadDepth2();

    Double getHeadDepth3();

    Double getWebThickness();

    Double getBaseDepth1();

    Double getBaseDepth2();

    Optional<Double> getCentreOfGravityInY();
}
