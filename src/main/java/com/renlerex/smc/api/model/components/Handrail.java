/*
 * Gives a handrail's height, its plan footprint as a polygon, and its side; UNDEFINED is a third
 * value besides LEFT and RIGHT.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.geometry.primitive2d.MPolygon2d;

/**
 * A handrail of a stair or a ramp flight.
 */
public interface Handrail {

    /**
     * The side of the flight that the handrail is on, seen walking up.
     */
    enum Side {
        LEFT,
        RIGHT,
        UNDEFINED
    }

    double getHeight();

    MPolygon2d getFootprint();

    Side getSide();
}
