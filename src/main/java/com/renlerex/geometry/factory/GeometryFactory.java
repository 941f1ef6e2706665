package com.renlerex.geometry.factory;

import com.renlerex.geometry.linearalgebra.MMatrix4d;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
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
import com.renlerex.geometry.primitive3d.Triangle3d;

import java.awt.Shape;
import java.util.Collection;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Provides methods to create objects from the com.renlerex.geometry.* packages.
 */
public interface GeometryFactory
{
    /**
     * The first GeometryFactory implementation that ServiceLoader finds on the class path becomes
     * this shared instance. If none is registered, next() throws NoSuchElementException and the
     * interface fails to initialize. Every static create method and every vector constant in the
     * linear algebra interfaces goes through this field, so whichever of them is used first
     * triggers the lookup.
     */
    GeometryFactory INSTANCE = ServiceLoader.load(GeometryFactory.class).iterator().next();

    /**
     * Creates a mutable axis-aligned bounding box (AABB).
     */
    MAABB2d createMAABB2d(AABB2d aabb);

    /**
     * Creates a mutable axis-aligned bounding box which spans between the corner points.
     */
    MAABB2d createMAABB2d(Vector2d smallestCorner, Vector2d largestCorner);

    MAABB2d createMAABB2d(Collection<Vector2d> points);

    MLine2d createMLine2d(Vector2d point, Vector2d fixedDirection);

    /**
     * Creates a mutable polygon from an <bold>convex</bold> set of coplanar points.
     *
     * @param points a convex set of coplanar points. The polygon becomes write-protected if the points are immutable.
     */
    MPolygon2d createMPolygon2d(List<? extends Vector2d> points);

    MPolygon2d createMPolygon2d(Polygon2d polygon);

    MTriangle2d createMTriangle2d(List<? extends Vector2d> vertices);
    
    MRectangle2d createMRectangle2d(List<? extends Vector2d> vertices);

    MSegment2d createMSegment2d(Vector2d startPoint, Vector2d endPoint);

    MRay2d createMRay2d(Ray2d ray);

    /**
     * Creates a mutable ray.
     *
     * @param origin    the ray's origin
     * @param direction the ray's direction. Becomes immutable together with the origin.
     */
    MRay2d createMRay2d(Vector2d origin, Vector2d direction);

    MArea createMArea();

    MArea createMArea(List<? extends Vector2d> outline);

    MArea createMArea(Area area);

    MArea createMArea(Collection<? extends Area> areas);

    /**
     * Creates an area corresponding to the given polygon.
     *
     * @param polygon a polygon
     * @param expand  amount of expansion when converting the polygon to an area
     */
    MArea createMArea(Polygon2d polygon, double expand);

    MArea createMArea(Shape polygon2F);

    MPlane createMPlane(Vector3d pointInPlane, Vector3d normal);

    /**
     * Creates a plane for an immutable triangle.
     */
    MPlane createMPlane(Triangle3d triangle3d);
    
    MRectangle3d createMRectangle3d(List<? extends Vector3d> vertices);

    MRay3d createMRay3d(Ray3d ray);

    MRay3d createMRay3d(Vector3d origin, Vector3d direction);

    MTriangle3d createMTriangle3d(List<? extends Vector3d> vertices);

    MLine3d createMLine3d(Vector3d point, Vector3d fixedDirection);

    /**
     * Creates a mutable axis-aligned bounding box from another bounding box.
     */
    MAABB3d createMAABB3d(AABB3d aabb);

    /**
     * Creates a mutable axis-aligned bounding box from a mutable set of points.
     */
    MAABB3d createMAABB3d(Collection<Vector3d> points);

    /**
     * Creates a mutable axis-aligned bounding box which spans between the corner points.
     */
    MAABB3d createMAABB3d(Vector3d smallestCorner, Vector3d largestCorner);

    MPolygon3d createMPolygon3d(Polygon3d polygon);

    /**
     * Creates a polygon from an immutable set of points.
     *
     * @param points an immutable convex set of coplanar points
     */
    MPolygon3d createMPolygon3d(List<? extends Vector3d> points);

    MSegment3d createMSegment3d(Vector3d startPoint, Vector3d endPoint);

    MMatrix4d createMMatrix4d();

    MMatrix4d createMMatrix4d(Matrix4d matrix4d);

    /**
     * MMatrix4d.create(double[]) forwards here and documents the array as 16 values in row order,
     * top row first.
     */
    MMatrix4d createMMatrix4d(double[] doubles);

    MVector2d createMVector2d();

    /**
     * MVector2d.create(double, double) and MVector2d.create(Vector2d) both end here. The Vector2d
     * constants ZERO, UNIT_X and the others are built through this overload when Vector2d
     * initializes.
     */
    MVector2d createMVector2d(double x, double y);

    /**
     * The static MVector2d.create(Vector2d) does not call this overload. It reads the coordinates
     * and calls the (x, y) overload instead.
     */
    MVector2d createMVector2d(Vector2d vector);

    /**
     * Vector2d.create(Vector2d) also lands here with the argument's coordinates, not on the
     * copying overload below.
     */
    Vector2d createVector2d(double x, double y);

    /**
     * Creates a copy of an immutable vector that is not tied to that vector in any way, i.e., a detached copy.
     */
    Vector2d createVector2d(Vector2d vector);
    
    /**
     * Vector3d.getCentroid accumulates its running sum into the vector created here.
     */
    MVector3d createMVector3d();

    /**
     * Creates a mutable vector where all components are the same.
     */
    MVector3d createMVector3d(double value);
    
    /**
     * Creates a copy of an immutable vector that is not tied to that vector in any way, i.e., a detached copy.
     */
    MVector3d createMVector3d(Vector3d vector);

    /**
     * All Vector3d constants, such as ZERO and UNIT_Z, are built through this overload when
     * Vector3d initializes.
     */
    MVector3d createMVector3d(double x, double y, double z);

    /**
     * Creates an immutable copy of the argument vector. The returned vector is a new creation and totally
     * independent of the argument in continuation.
     *
     * @param vector3d a vector whose copy will be made
     */
    Vector3d createVector3d(Vector3d vector3d);

    Vector3d createVector3d(double x, double y, double z);
}
