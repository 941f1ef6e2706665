/*
 * Central factory through which the geometry API creates its concrete types: vectors, matrices, 2D
 * and 3D primitives, areas, meshes and boxes. One implementation is chosen by ServiceLoader and
 * exposed as the static INSTANCE, so every caller shares it. TriangleMesh's static createEmpty,
 * fromTriangles and fromPolygons forward straight to the three mesh methods here. Most primitives
 * have overloads that build from vertices, from end points or extremes, or from an existing
 * instance of the matching plain type.
 */
package com.renlerex.geometry.internal;

import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.mesh.TriangleMesh;
import com.renlerex.geometry.primitive2d.AABB2d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MAABB2d;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MLine2d;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.MRay2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.MTriangle2d;
import com.renlerex.geometry.primitive2d.Polygon2d;
import com.renlerex.geometry.primitive2d.Ray2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Box;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MPlane;
import com.renlerex.geometry.primitive3d.MPolygon3d;
import com.renlerex.geometry.primitive3d.MRay3d;
import com.renlerex.geometry.primitive3d.MRectangle3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.geometry.primitive3d.Rectangle3d;
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.awt.Shape;
import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Abstract factory for creating instances of internal implementation classes.
 *
 */
public interface GeometryFactory {

    /**
     * Resolved once, when the interface is first initialized; if no provider is registered, next()
     * throws NoSuchElementException, initialization fails, and every later use of the interface
     * fails too.
     */
    GeometryFactory INSTANCE = ServiceLoader.load(GeometryFactory.class).iterator().next();

    MAABB2d createMAABB2d(final AABB2d aabb2d);

    MAABB2d createMAABB2d(final Vector2d min, final Vector2d max);

    /**
     * Takes Collection<Vector2d> without a wildcard, so a collection typed with a Vector2d subtype
     * must be widened or copied first, unlike the List<? extends Vector2d> parameters below.
     */
    MAABB2d createMAABB2d(final Collection<Vector2d> points);

    MLine2d createMLine2d(Vector2d start, Vector2d end);

    MPolygon2d createMPolygon2d(List<? extends Vector2d> points);

    MPolygon2d createMPolygon2d(Polygon2d polygon);

    MTriangle2d createMTriangle2d(final List<? extends Vector2d> points);

    MRectangle2d createMRectangle2d(final List<? extends Vector2d> points);

    MSegment2d createMSegment2d(final Vector2d start, final Vector2d end);

    MRay2d createMRay2d(final Ray2d ray);

    MRay2d createMRay2d(final Vector2d start, final Vector2d direction);

    /**
     * A no-argument form next to five others, which build from an outline, an existing Area,
     * several areas, a polygon with an offset, or a java.awt Shape.
     */
    MArea createMArea();

    MArea createMArea(final List<? extends Vector2d> outline);

    MArea createMArea(final Area area);

    MArea createMArea(Collection<? extends Area> areas);

    MArea createMArea(final Polygon2d polygon, double offset);

    /**
     * Creates an MArea from the provided shape.
     *
     * @param shape The provided shape.
     *
     * @return An MArea equivalent to the input shape.
     */
    MArea createMArea(Shape shape);

    MPlane createMPlane(final Vector3d normal, final Vector3d point);

    MPlane createMPlane(final Triangle3d triangle);

    MRectangle3d createMRectangle3d(final List<? extends Vector3d> vertices);

    MRay3d createMRay3d(final Ray3d ray);

    MRay3d createMRay3d(final Vector3d origin, final Vector3d direction);

    MTriangle3d createMTriangle3d(final List<? extends Vector3d> vertices);

    MLine3d createMLine3d(final Vector3d point1, final Vector3d point2);

    MAABB3d createMAABB3d(final AABB3d aabb3d);

    /**
     * Has the same invariant parameter as the 2D points overload, so the compiler rejects a
     * Collection typed with a Vector3d subtype.
     */
    MAABB3d createMAABB3d(final Collection<Vector3d> points);

    MAABB3d createMAABB3d(final Vector3d min, final Vector3d max);

    MPolygon3d createMPolygon3d(final Polygon3d polygon);

    MPolygon3d createMPolygon3d(final List<? extends Vector3d> vertices);

    MSegment3d createMSegment3d(final Vector3d start, final Vector3d end);

    MMatrix4d createMMatrix4d();

    MMatrix4d createMMatrix4d(Matrix4d matrix);

    MMatrix4d createMMatrix4d(double[] numbers);

    /**
     * The elements row by row, as MMatrix4d.create passes them: m00, m01, m02, m03 is the top row.
     */
    MMatrix4d createMMatrix4d(final double m00, final double m01, final double m02, final double m03,
        final double m10, final double m11, final double m12, final double m13, final double m20, final double m21,
        final double m22, final double m23, final double m30, final double m31, final double m32, final double m33);

    Matrix4d createMatrix4d(final Matrix4d matrix);

    /**
     * Builds from four vectors rather than sixteen numbers; like the copy overload above, it
     * returns Matrix4d, not MMatrix4d.
     */
    Matrix4d createMatrix4d(final Vector3d col0, final Vector3d col1, final Vector3d col2, final Vector3d col3);

    MVector2d createMVector2d();

    MVector2d createMVector2d(final double vectorX, final double vectorY);

    MVector2d createMVector2d(final Vector2d value);

    /**
     * Returns Vector2d rather than MVector2d; callers who need the MVector2d type use the three
     * createMVector2d overloads above.
     */
    Vector2d createVector2d(final double vectorX, final double vectorY);

    Vector2d createVector2d(final Vector2d vector);

    MVector3d createMVector3d();

    MVector3d createMVector3d(double value);

    MVector3d createMVector3d(final Vector3d value);

    MVector3d createMVector3d(final double vectorX, final double vectorY, final double vectorZ);

    Vector3d createVector3d(final Vector3d vector);

    Vector3d createVector3d(final double vectorX, final double vectorY, final double vectorZ);


    /**
     * Backs TriangleMesh.createEmpty; the overload below backs TriangleMesh.fromTriangles.
     */
    TriangleMesh createTriangleMesh();

    TriangleMesh createTriangleMesh(Collection<? extends Triangle3d> triangles);

    /**
     * Backs TriangleMesh.fromPolygons; it receives polygons, yet the mesh iterates Triangle3d, so
     * turning the polygons into triangles is this method's job.
     */
    TriangleMesh createTriangleMeshFromPolygons(Collection<? extends Polygon3d> polygons);

    Box createBox(Rectangle3d rect3d, double depth);
}
