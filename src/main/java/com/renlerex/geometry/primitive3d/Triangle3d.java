package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

/**
 * A 3D triangle.
 */
public interface Triangle3d extends Polygon3d
{
    /**
     * @return the first vertex in the vertex list
     */
    Vector3d getFirstPoint();

    /**
     * @return the second vertex in the vertex list
     */
    Vector3d getSecondPoint();

    /**
     * @return the third vertex in the vertex list
     */
    Vector3d getThirdPoint();

    /**
     * @return the cross product of the triangle. The size of the vector is the same as the area of
     * the triangle multiplied by two.
     */
    MVector3d getCrossProduct();

    /**
     * Test whether a ray intersects a triangle.
     *
     * @param ray a ray that can be line according to ray's tolerance
     * @return true if triangle intersects the ray
     */
    boolean intersects(Ray3d ray);

    /**
     * Returns the intersection point of a ray and the triangle.
     *
     * @param ray a ray that can be line according to ray's tolerance
     * @return the intersection point of ray and triangle or an empty optional if the ray doesn't
     * intersect the triangle
     */
    Optional<MVector3d> getIntersectionPoint(Ray3d ray);

    default Optional<MVector3d> intersect(Ray3d ray)
    {
        return getIntersectionPoint(ray);
    }

    /**
     * Test whether a line intersects a triangle.
     *
     * @param line a line that is not a ray
     * @return true if triangle intersects the line
     */
    boolean intersects(Line3d line);

    /**
     * Returns the intersection point of a line and the triangle.
     *
     * @param line a line that is not a ray
     * @return the intersection point of line and triangle or an empty optional if the line doesn't
     * intersect the triangle
     */
    Optional<MVector3d> getIntersectionPoint(Line3d line);

    /**
     * Compute bounding box
     *
     * @return the bounding AABB, its minimum and maximum points.
     */
    @Override
    AABB3d getBoundingBox();

    /**
     * Test whether two triangle intersect.
     *
     * @param triangle a triangle that can be line according to triangle's tolerance
     * @return true if the triangle intersects the other triangle
     */
    boolean intersects(MTriangle3d triangle);

    /**
     * Factory for triangle
     *
     * @param points list of points, must contain 3 points
     * @return a new triangle with 3 given points
     */
    static Triangle3d create(List<? extends Vector3d> points)
    {
        // No count check here. A list with other than three points is left to the factory to
        // handle.
        return MTriangle3d.create(points);
    }

    /**
     * Factory for triangle
     *
     * @param point1 vector
     * @param point2 vector
     * @param point3 vector
     * @return a new triangle3d created from the given points
     */
    static Triangle3d create(Vector3d point1, Vector3d point2, Vector3d point3)
    {
        // Argument order becomes vertex order. That order fixes the orientation, and with it the
        // direction of getCrossProduct.
        return MTriangle3d.create(Arrays.asList(point1, point2, point3));
    }

    /**
     * Create a copy of the triangle
     *
     * @param original Triangle to copy
     * @return a new triangle copied from the argument
     */
    static Triangle3d create(Triangle3d original)
    {
        // Copies through the vertex list, so the copy keeps the original's vertex order and
        // orientation. At runtime it is an MTriangle3d.
        return MTriangle3d.create(original.getVertices());
    }
}
