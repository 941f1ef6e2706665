/*
 * Holds an immutable geographic coordinate as a latitude and longitude pair. Each part is an angle
 * split into whole degrees, minutes, seconds and microseconds, stored as separate ints. Both
 * constructors keep their arguments exactly as given, with no range checks or normalisation, and
 * the getters return them unchanged.
 */
package com.renlerex.api.impl.model;

import com.renlerex.smc.api.model.GeographicCoordinate;

public final class GeographicCoordinateImpl implements GeographicCoordinate {

    private final Angle latitude;
    private final Angle longitude;

    public GeographicCoordinateImpl(Angle latitude, Angle longitude) {
        this.latitude = latitude;
        this.longitude = longitude;

    }

    public Angle getLatitude() {
        return latitude;
    }

    public Angle getLongitude() {
        return longitude;
    }

    /**
     * Each part of the angle stays in its own field and nothing carries over between parts, so 61
     * minutes is kept as 61 rather than becoming one degree and one minute.
     */
    public static class AngleImpl implements Angle {

        private final int degrees;
        private final int minutes;
        private final int seconds;
        private final int microSeconds;

        public AngleImpl(int degrees, int minutes, int seconds, int microSeconds) {
            this.degrees = degrees;
            this.minutes = minutes;
            this.seconds = seconds;
            this.microSeconds = microSeconds;
        }


        public int getDegrees() {
            return degrees;
        }

        public int getMinutes() {
            return minutes;
        }

        public int getSeconds() {
            return seconds;
        }

        public int getMicroSeconds() {
            return microSeconds;
        }
    }
}
