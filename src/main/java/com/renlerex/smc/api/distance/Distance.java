/*
 * Holds the result of a distance measurement: its length and a point on each entity, all fixed at
 * construction.
 */
package com.renlerex.smc.api.distance;

import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * The distance between two entities, in metres, with the closest points found on each.
 */
public final class Distance {

    private final double length;
    private final Vector3d point1;
    private final Vector3d point2;

    /**
     * point1 belongs to the first entity and point2 to the second; the constructor stores the
     * given references without checks.
     */
    public Distance(double length, Vector3d point1, Vector3d point2) {
        this.length = length;
        this.point1 = point1;
        this.point2 = point2;
    }

    public double getLength() {
        return length;
    }

    public Vector3d getPoint1() {
        return point1;
    }

    public Vector3d getPoint2() {
        return point2;
    }
}
