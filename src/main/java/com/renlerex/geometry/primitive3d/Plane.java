package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Optional;

/**
 * Plane in R3.
 */
public interface Plane
{
    /**
     * @return a point Plane
     */
    Vector3d getPoint();

    /**
     * @return the normal to Plane
     */
    Vector3d getNormal();

    /**
     * @param other a point
     * @return the squared minimum distance between other and Plane
     */
    double distanceSquared(Vector3d other);

    /**
     * @param other a point
     * @return the minimum distance between other and Plane
     */
    double distance(Vector3d other);

    /**
     * Signed distance is positive when point is above plane and negative when below.
     * 
     * @param other a point
     * @return the signed distance between other and Plane
     */
    double signedDistance(Vector3d other);

    /**
     * Signed distance is positive when point is above plane and negative when below.
     *
     * @param pointOutOfPlane the point to project
     * @param lineDirection direction of the line from the point to Plane
     * @return the signed distance between other and Plane, empty if line is parallel to Plane
     */
    Optional<Double> signedDistance(Vector3d pointOutOfPlane, Vector3d lineDirection);

    /**
     * Check if a point is inside plane
     *
     * @param point Point to test
     * @param tolerance tolerance
     * @return true if point is in plane with tolerance
     */
    boolean contains(Vector3d point, double tolerance);

    /**
     * Returns the closest point of the plane to the given reference point.
     *
     * @param other reference point
     * @return the closest point to other on Plane
     */
    MVector3d projectPointOnPlane(Vector3d other);

    /**
     * Computes the point of intersection with the plane of a line defined by a point and
     * a direction.
     *
     * @param pointOutOfPlane a point out of plane
     * @param lineDirection direction of the line from the point to Plane
     * @return the resulting projected point on plane or empty if line is parallel to plane
     */
    default Optional<MVector3d> projectPointOnPlane(
        Vector3d pointOutOfPlane, Vector3d lineDirection)
    {
        return project(pointOutOfPlane, lineDirection);
    }

    Optional<MVector3d> project(Vector3d pointOutOfPlane, Vector3d lineDirection);

    static Plane create(Vector3d point, Vector3d normal)
    {
        return MPlane.create(point, normal);
    }

    /**
     * Compute the intersection between two planes
     *
     * @param plane the plane to intersect with this
     * @return the intersection line, or empty if the planes are parallel
     */
    Optional<MLine3d> intersection(Plane plane);

    /**
     * @param other the other plane
     * @return the dihedral angle between two planes
     */
    double dihedralAngle(Plane other);
}
