/*
 * Read-only 3D box contract with containment, intersection and distance queries; MAABB3d adds the
 * in-place changes.
 */
package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.Collection;

/**
 * Axis-aligned bounding box in 3D, given by its lower and upper corner.
 */
public interface AABB3d
{
    /**
     * Returns the factory's MAABB3d typed as this read-only view, so holders see only the reading
     * methods unless they cast.
     */
    static AABB3d create(Vector3d lowerBound, Vector3d upperBound)
    {
        return GeometryFactory.INSTANCE.createMAABB3d(lowerBound, upperBound);
    }

    Vector3d getLowerBound();

    Vector3d getUpperBound();

    double getSizeX();

    double getSizeY();

    double getSizeZ();

    double getVolume();

    MVector3d getCentroid();

    Collection<Segment3d> getEdges();

    boolean contains(Vector3d position);

    boolean contains(Vector3d position, double margin);

    boolean contains(AABB3d box);

    boolean contains(AABB3d box, double margin);

    boolean intersects(AABB3d box);

    double distance(AABB3d box);

    double distanceSquared(AABB3d box);

    /**
     * @return true if the box has no positive extent on some axis
     */
    boolean isDegenerate();
}
