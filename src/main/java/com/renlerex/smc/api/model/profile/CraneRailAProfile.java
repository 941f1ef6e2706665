/*
 * Dimensions of a crane rail with a foot, as boxed doubles; only the radius and the centre of
 * gravity in Y are Optional, every other dimension comes back as a plain Double.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of a crane rail profile with a foot.
 */
public interface CraneRailAProfile extends ParametricProfile {

    Double getOverallHeight();

    Double getBaseWidth2();

    Optional<Double> getRadius();

    Double getHeadWidth();

    Double getHeadDepth2();

    Double getHeadDepth3();

    Double getWebThickness();

    Double getBaseWidth4();

    Double getBaseDepth1();

    Double getBaseDepth2();

    Double getBaseDepth3();

    Optional<Double> getCentreOfGravityInY();
}
