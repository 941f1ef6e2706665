package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of an I profile whose top flange differs from its bottom flange.
 */
public interface AsymmetricIProfile extends IProfile {

    Double getTopFlangeWidth();

    Optional<Double> getTopFlangeThickness();

    Optional<Double> getTopFlangeFilletRadius();

    Optional<Double> getCentreOfGravityInY();

    Optional<Double> getBottomFlangeEdgeRadius();

    Optional<Double> getBottomFlangeSlope();

    Optional<Double> getTopFlangeEdgeRadius();

    Optional<Double> getTopFlangeSlope();
}
