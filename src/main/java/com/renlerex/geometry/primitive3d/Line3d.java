package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Optional;

/**
 * Line in 3D. Line data is kept in its original form as reference point and direction vector.
 */
public interface Line3d
{
    /**
     * Get first point.
     *
     * @return the reference point (Ax, Ay, Az)
     */
    Vector3d getFirstPoint();

    /**
     * Get second point.
     *
     * @return the second reference point (Bx, By, Bz)
     */
    Vector3d getSecondPoint();

    /**
     * Direction of the line.
     *
     * @return the direction (Dx, Dy, Dz)
     */
    Vector3d getDirection();

    /**
     * Finds the point where this line crosses the plane through point1 with normal point2.
     *
     * @param point1 a point in the plane
     * @param point2 the normal of the plane
     * @return the crossing point, or an empty optional if the line is parallel to the plane
     */
    Optional<MVector3d> getIntersectionPoint(Vector3d point1, Vector3d point2);

    /**
     * Get square of distance between given point and the line
     *
     * @param point point
     * @return distance
     */
    double distanceSqr(MVector3d point);

    /**
     * Get distance between given point and the line
     *
     * @param point point
     * @return distance
     */
    double distance(MVector3d point);

    /**
     * Check intersection with a box
     *
     * @param box Box to test
     * @return true if the line intersects the box
     */
    boolean intersects(AABB3d box);
}
