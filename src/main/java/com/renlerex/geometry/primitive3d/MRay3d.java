/*
 * Mutable 3D ray built through the shared GeometryFactory.INSTANCE from an origin and a direction
 * or from another ray; since directions are stored at unit length, setting (0,0,4) stores (0,0,1).
 */
package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * Mutable ray in 3D.
 */
public interface MRay3d extends Ray3d
{
    static MRay3d create(Vector3d origin, Vector3d direction)
    {
        return GeometryFactory.INSTANCE.createMRay3d(origin, direction);
    }

    static MRay3d create(Ray3d ray)
    {
        return GeometryFactory.INSTANCE.createMRay3d(ray);
    }

    void setOrigin(Vector3d origin);

    /**
     * @param direction the new direction; it is stored at unit length
     */
    void setDirection(Vector3d direction);
}
