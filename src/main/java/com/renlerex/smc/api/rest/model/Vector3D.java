/*
 * Immutable point or vector held as three final doubles.
 */
package com.renlerex.smc.api.rest.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A vector or a point in model coordinates.
 */
public class Vector3D {

    private final double x;

    private final double y;

    private final double z;

    @JsonCreator
    public Vector3D(@JsonProperty("x") double x, @JsonProperty("y") double y, @JsonProperty("z") double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
