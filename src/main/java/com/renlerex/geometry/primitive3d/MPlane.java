package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * Mutable variant of Plane. setPoint and setNormal act on this instance, so everyone holding the
 * same plane sees the change.
 */
public interface MPlane extends Plane
{
    /**
     * Moves plane to contain the new point.
     *
     * @param point new reference point
     */
    void setPoint(Vector3d point);

    /**
     * Changes direction of plane.
     *
     * @param normal new normal
     */
    void setNormal(Vector3d normal);

    /**
     * Construct a plane passing through a point and with the specified normal.
     *
     * @param point a vertex of Plane
     * @param normal normal to Plane
     * @return a plane with specified point and normal
     */
    static MPlane create(Vector3d point, Vector3d normal)
    {
        // Goes through the shared factory like every other create method in this package.
        return GeometryFactory.INSTANCE.createMPlane(point, normal);
    }

    /**
     * Construct a plane from a triangle.
     *
     * @param t triangle, must be non-degenerate
     * @return a plane containing the input triangle
     */
    static MPlane create(Triangle3d t)
    {
        // The factory derives the plane from the triangle, so a degenerate triangle is not a valid
        // input.
        return GeometryFactory.INSTANCE.createMPlane(t);
    }
}
