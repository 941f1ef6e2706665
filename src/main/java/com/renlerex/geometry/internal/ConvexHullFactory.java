/*
 * Contract for convex hulls of loose points or of a polygon, with its implementation found through
 * ServiceLoader.
 */
package com.renlerex.geometry.internal;

import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive2d.Polygon2d;

import java.util.Collection;
import java.util.ServiceLoader;

/**
 * Factory for {@link MPolygon2d}.
 *
 */
public interface ConvexHullFactory {

    /**
     * The first registered provider wins; with none registered, next() throws on first use.
     */
    ConvexHullFactory INSTANCE = ServiceLoader.load(ConvexHullFactory.class).iterator().next();

    MPolygon2d convexHull(final Collection<? extends Vector2d> vectors);

    MPolygon2d convexHull(final Polygon2d polygon);
}
