package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import java.util.Optional;
import java.util.UUID;

/**
 * Describes the different measurement types.
 *
 * <p>Tools might want to treat unknown enums in a meaningful way.</p>
 */
public enum MeasurementType
{
    /** Two points in 3D space, calculates the shortest distance. */
    DIMENSION,
    /** Two points in 3D space, calculates the vertical distance. */
    VERTICAL_DIMENSION,
    /** Two points in 3D space, calculates the horizontal distance. */
    HORIZONTAL_DIMENSION,
    /** Connected lines, combined length. */
    COMBINED_LENGTH,
    /** Line points, connecting lines, combined length. */
    POLY_LINE,
    /** An angle measurement. */
    ANGLE,
    /** Area of a face, excluding openings. */
    FACE_AREA,
    /** Multiple points that create a polygon, computed surface area with holes cut out. */
    POLY_AREA,
    /** A volume measurement. */
    VOLUME,
    /** A point in 3D space. */
    POINT,
    /** A point limited to the X axis. */
    POINT_X,
    /** A point limited to the Y axis. */
    POINT_Y,
    /** A point limited to the Z axis. */
    POINT_Z,
    /** A circular arc, shows the arc length. */
    CIRCULAR_ARC,
    /** Any other measurement. */
    OTHER;

    /**
     * Creates a key for a measurement.
     *
     * Current format is {@code "Dimension-$TYPE#$MILLISEC_TIMESTAMP#$UUID[#postfix]"}, see examples below.
     * <p>Keys are UUID based but contain the measurement type as well.</p>
     * <p>Keys always start with the prefix {@link Measurement#PREFIX}.</p>
     * <p>Key examples:</p>
     * <pre>Dimension-DIMENSION#25162132#1251-1214-1412-4242
     * Dimension-ANGLE#235235231#125-1525-1515-1525</pre>
     *
     * @param postfix A custom postfix string, will be added to the end of the key, separated with a # sign.
     *                May be empty, in which case nothing is added.
     * @return A fully qualified key for a measurement.
     */
    public String createKey(String postfix) {
        // postfix must not be null. An empty postfix adds nothing, leaving three "#" parts. The
        // millisecond timestamp provides the creation order used by Measurement.compareTo, and the
        // UUID keeps keys distinct even within the same millisecond.
        return Measurement.PREFIX + name() + "#" + System.currentTimeMillis() + "#" + UUID.randomUUID() +
                (postfix.isEmpty() ? postfix : "#" + postfix);
    }

    /**
     * Returns the custom postfix from a key created by {@link #createKey(String)} (if any).
     *
     * @param key The key to analyze.
     * @return The postfix, if the key has at least 4 "#" separated parts.
     * Otherwise an empty optional is provided, even if the key contains a prefix.
     */
    public static Optional<String> getPostfixFromKey(String key) {
        if (key == null) {
            return Optional.empty();
        }
        // Unlimited split: a postfix that itself contains "#" comes back only up to its first "#".
        // For example, "Dimension-ANGLE#1#u#a#b" yields "a".
        String[] parts = key.split("#");
        return parts.length >= 4 ? Optional.of(parts[3]) : Optional.empty();
    }

}
