/*
 * Describes one step: its plan footprint and the part left uncovered, its elevation, length and
 * angle, and whether it is a winder.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.geometry.primitive2d.MPolygon2d;

/**
 * A step of a stair flight.
 */
public interface StairStep {

    MPolygon2d getFootprint();

    /**
     * @return the part of the footprint that the step above does not cover
     */
    MPolygon2d getNotCoveredFootprintPolygon();

    double getElevation();

    /**
     * Unlike the overload below, this takes no position across the step.
     */
    double getLength();

    /**
     * @param distanceToInnerSide the distance from the inner side of the step
     * @return the length of the step at that distance
     */
    double getLength(double distanceToInnerSide);

    double getAngle();

    boolean isWinder();
}
