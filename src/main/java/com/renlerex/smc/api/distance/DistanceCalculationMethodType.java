package com.renlerex.smc.api.distance;

/**
 * Represents distance calculation method types (2D, 3D etc.).
 */
public enum DistanceCalculationMethodType {
    /**
     * Renaming a constant changes what name() returns and what valueOf accepts.
     */
    Minimum2D,
    Minimum3D,
    Overlapping2D,
    Above,
    Below,
    Horizontal
}
