package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * Mutable segment. The setters and resize3d change this instance in place.
 */
public interface MSegment3d extends Segment3d
{
    /**
     * Resize segment3d.
     *
     * @param d desired length of segment
     */
    void resize3d(double d);

    /**
     * Set start point of segment3d.
     *
     * @param s new value
     */
    void setStartPoint(Vector3d s);

    /**
     * Set end point of segment3d.
     *
     * @param e new value
     */
    void setEndPoint(Vector3d e);

    /**
     * Sets new values for the segment.
     *
     * @param s new start point
     * @param e new end point
     */
    void set(Vector3d s, Vector3d e);

    /**
     * Factory for creating segment3d.
     *
     * @param s start coordinate of segment3d
     * @param e end coordinate of segment3d
     * @return a new segment3d created from the given points
     */
    static MSegment3d create(Vector3d s, Vector3d e)
    {
        // Single construction path for segments. Polygon3d edge iteration also creates its edges
        // through it.
        return GeometryFactory.INSTANCE.createMSegment3d(s, e);
    }
}
