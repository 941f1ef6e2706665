/*
 * Gives a C profile's depth, width, wall thickness and girth as plain Doubles, and its fillet
 * radius and centre of gravity as optionals.
 */
package com.renlerex.smc.api.model.profile;

import java.util.Optional;

/**
 * The dimensions of a C profile.
 */
public interface CProfile extends ParametricProfile {

    Double getDepth();

    Double getWidth();

    Double getWallThickness();

    Double getGirth();

    Optional<Double> getInternalFilletRadius();

    Optional<Double> getCentreOfGravityInX();
}
