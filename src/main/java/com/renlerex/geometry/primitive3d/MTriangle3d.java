package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Arrays;
import java.util.List;

/**
 * The setters keep the given vertex order, and that order fixes the orientation. Passing points in
 * a different order reverses the orientation rather than being corrected.
 */
public interface MTriangle3d extends MPolygon3d, Triangle3d
{
    /**
     * Sets the first point. The orientation isn't changed so please make sure that the point is
     * given in a correct order.
     *
     * @param p point to set
     */
    void setFirstPoint(Vector3d p);

    /**
     * Sets the second point. The orientation isn't changed so please make sure that the point is
     * given in a correct order.
     *
     * @param p point to set
     */
    void setSecondPoint(Vector3d p);

    /**
     * Sets the third point. The orientation isn't changed so please make sure that the point is
     * given in a correct order.
     *
     * @param p point to set
     */
    void setThirdPoint(Vector3d p);

    /**
     * Sets the points. The orientation isn't changed so please make sure that the points are given
     * in a correct order.
     *
     * @param p1 first point
     * @param p2 second point
     * @param p3 third point
     */
    void setPoints(Vector3d p1, Vector3d p2, Vector3d p3);

    /**
     * Create triangle3d from a list of vectors
     *
     * @param points list of vertices
     * @return a new triangle3d instance from the given points
     */
    static MTriangle3d create(List<? extends Vector3d> points)
    {
        // All triangle factories in MTriangle3d and Triangle3d reach this call. The list is
        // expected to hold exactly three points.
        return GeometryFactory.INSTANCE.createMTriangle3d(points);
    }

    /**
     * Create triangle3d from three vectors
     *
     * @param point1 first vector
     * @param point2 second vector
     * @param point3 third vector
     * @return a new triangle3d instance from the given points
     */
    static MTriangle3d create(Vector3d point1, Vector3d point2, Vector3d point3)
    {
        // Arrays.asList keeps argument order, so point1, point2 and point3 become the first,
        // second and third vertex.
        return MTriangle3d.create(Arrays.asList(point1, point2, point3));
    }

    /**
     * Create a new triangle with copied vertices
     *
     * @param t Triangle to copy
     * @return a new triangle created from the argument
     */
    static MTriangle3d create(Triangle3d t)
    {
        // Copies by vertex list, keeping the source triangle's vertex order and therefore its
        // orientation.
        return MTriangle3d.create(t.getVertices());
    }

    /**
     * Create an empty triangle
     *
     * @return an empty triangle
     */
    static MTriangle3d create()
    {
        // All three vertices come from the same no-argument create, so they coincide. The triangle
        // stays degenerate until its points are set.
        return MTriangle3d.create(
            MVector3d.create(), MVector3d.create(), MVector3d.create());
    }
}
