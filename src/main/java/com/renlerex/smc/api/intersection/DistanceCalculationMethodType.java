package com.renlerex.smc.api.intersection;

/**
 * Enum class to indicate which method is used to calculate the distance between the entities.
 */
public enum DistanceCalculationMethodType
{
    /**
     * Minimum distance in 2D xy for discovered 3D intersections. Falls back to Overlapping2D
     * for 2D intersections.
     */
    Minimum2D,
    /**
     * Minimum distance in 3D.
     */
    Minimum3D,
    /**
     * Maximum overlap 2D xy continuous overlap.
     */
    Overlapping2D,
    /**
     * Vertical distance between intersecting entities.
     * Does booth the from-to and to-from ray casting.
     */
    Above,
    /**
     * Vertical distance between intersecting entities.
     * Does booth the from-to and to-from ray casting.
     */
    Below,
    /**
     * Horizontal distance between intersecting entities measured from the cross-sections (at the
     * computed intersections) to the local X-direction. Valid-ness is defined based on the
     * computed optimum offset line between the cross-section boundaries (rigid or elastic collision
     * algo depending on collision type).
     */
    Horizontal
}
