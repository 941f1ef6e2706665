/*
 * Mutable 3D box whose create methods all go through the shared GeometryFactory.INSTANCE, from two
 * corners, from another box or from points. Per resize, a delta of 1 turns (0,0,0)-(2,2,2) into
 * (-1,-1,-1)-(3,3,3).
 */
package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Collection;

/**
 * Mutable axis-aligned bounding box. The setters, extend, resize and translate change this
 * instance in place.
 */
public interface MAABB3d extends AABB3d
{
    static MAABB3d create(Vector3d lowerBound, Vector3d upperBound)
    {
        return GeometryFactory.INSTANCE.createMAABB3d(lowerBound, upperBound);
    }

    static MAABB3d create(AABB3d box)
    {
        return GeometryFactory.INSTANCE.createMAABB3d(box);
    }

    /**
     * @param points the points the new box encloses
     */
    static MAABB3d create(Collection<Vector3d> points)
    {
        return GeometryFactory.INSTANCE.createMAABB3d(points);
    }

    void extend(Vector3d position);

    void extend(Collection<Vector3d> positions);

    /**
     * Grows the box by delta on every side.
     */
    void resize(double delta);

    void set(Vector3d lowerBound, Vector3d upperBound);

    void setLowerBound(Vector3d lowerBound);

    void setUpperBound(Vector3d upperBound);

    void translate(Vector3d offset);
}
