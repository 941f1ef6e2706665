package com.renlerex.geometry.algorithms;

import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.Polygon2d;

import java.util.Collection;
import java.util.ServiceLoader;

/**
 * Convex Hull interface, which provides a method for computing the two dimensional convex hull (Convex Polygon) for a
 * cloud of 2D points or a given 2D polygon.
 * Interface class has an INSTANCE object which provides convenient access to the currently active implementation.
 * Please note, concrete implementation must implement this one.
 */
public interface ConvexHull
{
    /**
     * Resolved once, when the interface is first initialised. If no provider is registered, next()
     * throws and initialisation fails. If several are registered, only the first found by
     * ServiceLoader is used.
     */
    ConvexHull INSTANCE = ServiceLoader.load(ConvexHull.class).iterator().next();

    /**
     * Constructs a Convex Hull based on the given input points.
     * @param inputPoints The set of point to use as a basis for the Convex Hull.
     * @return The convex polygon describing the Convex Hull.
     * @throws NullPointerException if the input list is null, but the list should not contain any null points.
     */
    static MPolygon2d of(Collection<? extends Vector2d> points)
    {
        return INSTANCE.convexHull(points);
    }

    static MPolygon2d of(Polygon2d polygon)
    {
        return INSTANCE.convexHull(polygon);
    }

    MPolygon2d convexHull(Collection<? extends Vector2d> inputPoints);

    /**
     * Constructs a Convex Hull based on the vertex points of the given input polygon.
     * @param inputPolygon The polygon containing points to use as a basis for the Convex Hull.
     * @return The convex polygon describing the Convex Hull.
     * @throws NullPointerException if the input polygon is null or any of the points in the polygon are null
     * @throws IllegalArgumentException If the given polygon has an area of zero
     */
    MPolygon2d convexHull(Polygon2d inputPolygon);
}
