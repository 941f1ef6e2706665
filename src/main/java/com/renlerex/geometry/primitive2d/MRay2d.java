/*
 * Mutable 2D ray built through the shared GeometryFactory.INSTANCE, either from an origin and a
 * direction or from another ray, and changed in place by its two setters.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;

/**
 * Mutable ray in 2D.
 */
public interface MRay2d extends Ray2d
{
    static MRay2d create(Vector2d origin, Vector2d direction)
    {
        return GeometryFactory.INSTANCE.createMRay2d(origin, direction);
    }

    static MRay2d create(Ray2d ray)
    {
        return GeometryFactory.INSTANCE.createMRay2d(ray);
    }

    void setOrigin(Vector2d origin);

    void setDirection(Vector2d direction);
}
