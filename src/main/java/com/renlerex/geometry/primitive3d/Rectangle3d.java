package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.List;

/**
 * Read-only view of a rectangle. Instances from the static factories below are MRectangle3d at
 * runtime, because both factories delegate there.
 */
public interface Rectangle3d extends Polygon3d
{
    /**
     * Get the longer segment of the rectangle
     *
     * @return the longer segment
     */
    Segment3d getLongerRectangleSegment();

    /**
     * Get the segments that corresponds to the longer edge of the rectangle. There are always two
     * longer segments or more if the rectangle degenerates. If the rectangle is a regular square
     * then the returned value will be all the sides of the rectangle.
     *
     * @return the longer segments that form the longer edge. If there is more than one longer edge
     * it returns the longer segments of each edge
     */
    List<Segment3d> getLongerRectangleSegments();

    /**
     * Gets the length of the longer segment
     *
     * @return length of longer segment
     */
    double getLongerRectangleSegmentLength();

    /**
     * Get the shorter segment of the rectangle
     *
     * @return the shorter segment
     */
    Segment3d getShorterRectangleSegment();

    /**
     * Get the segments that corresponds to the shorter edge of the rectangle. There are always two
     * shorter segments or more if the rectangle degenerates. If the rectangle is a regular square
     * then the returned value will be all the sides of the rectangle.
     *
     * @return the shorter segments that form the shorter edge. If there is more than one shorter
     * edge it returns the shorter segments of each edge
     */
    List<Segment3d> getShorterRectangleSegments();

    /**
     * Gets the length of the shorter segment
     *
     * @return length of shorter segment
     */
    double getShorterRectangleSegmentLength();

    /**
     * Constructs a rectangle from a list of points. The points can be given in any order. It's not
     * necessary to give them in counter clock wise order
     *
     * @param points List of vertices
     * @return a new rectangle constructed from four points given
     */
    static Rectangle3d create(List<? extends Vector3d> points)
    {
        // Delegates to MRectangle3d, so the points go through the same rectangle construction and
        // the result can be cast back and modified.
        return MRectangle3d.create(points);
    }

    /**
     * Constructs a rectangle by copying another rectangle
     *
     * @param rectangle4i Rectangle to copy
     * @return a new rectangle copied from the argument
     */
    static Rectangle3d create(Rectangle3d rectangle4i)
    {
        // Copies through the vertex list, so the copy is rebuilt by the same path as four raw
        // points rather than cloned as an object.
        return MRectangle3d.create(rectangle4i.getVertices());
    }
}
