/*
 * Mutable 2D box whose static create methods all delegate to the shared GeometryFactory.INSTANCE,
 * from two corners, from another box or from a set of points; the void methods change this
 * instance.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.Collection;

/**
 * Mutable axis-aligned bounding rectangle in 2D.
 */
public interface MAABB2d extends AABB2d
{
    static MAABB2d create(Vector2d lowerBound, Vector2d upperBound)
    {
        return GeometryFactory.INSTANCE.createMAABB2d(lowerBound, upperBound);
    }

    static MAABB2d create(AABB2d box)
    {
        return GeometryFactory.INSTANCE.createMAABB2d(box);
    }

    static MAABB2d create(Collection<Vector2d> points)
    {
        return GeometryFactory.INSTANCE.createMAABB2d(points);
    }

    void extend(Vector2d point);

    void extend(Collection<Vector2d> points);

    void resize(double distance);

    void set(Vector2d lowerBound, Vector2d upperBound);

    void setLowerBound(Vector2d lowerBound);

    void setUpperBound(Vector2d upperBound);

    void translate(Vector2d translation);
}
