/*
 * Adds a wall thickness and optional inner and outer fillet radii to the rectangle's two
 * dimensions.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of a hollow rectangle profile.
 */
public interface RectangleHollowProfile extends RectangleProfile {

    Double getWallThickness();

    Optional<Double> getInnerFilletRadius();

    Optional<Double> getOuterFilletRadius();
}
