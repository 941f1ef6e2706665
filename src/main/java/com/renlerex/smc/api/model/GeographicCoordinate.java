/*
 * Read-only latitude and longitude, each held as whole-number degree, minute, second and
 * microsecond readings.
 */
package com.renlerex.smc.api.model;

/**
 * Geographic Coordinate.
 */
public interface GeographicCoordinate {

    /**
     * Angle readings.
     *
     */
    interface Angle {

        int getDegrees();

        int getMinutes();

        int getSeconds();

        int getMicroSeconds();
    }

    Angle getLatitude();

    Angle getLongitude();
}
