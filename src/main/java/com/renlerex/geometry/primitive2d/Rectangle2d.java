package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.List;

/**
 * Frequently used and simple rectangle representation.
 */
public interface Rectangle2d
    extends Polygon2d
{
    /**
     * This returns one of the two sides that getLongerRectangleSegments returns together.
     */
    Segment2d getLongerRectangleSegment();

    /**
     * Gets both longer segments of this rectangle.
     *
     * @return The longer rectangle segments
     */
    List<Segment2d> getLongerRectangleSegments();

    /**
     * The length of a longer side, so it is never less than getShorterRectangleSegmentLength for
     * the same rectangle.
     */
    double getLongerRectangleSegmentLength();

    /**
     * This returns one of the two sides that getShorterRectangleSegments returns together.
     */
    Segment2d getShorterRectangleSegment();

    /**
     * Gets both shorter segments of this rectangle.
     *
     * @return The shorter rectangle segments
     */
    List<Segment2d> getShorterRectangleSegments();

    double getShorterRectangleSegmentLength();

    /**
     * Tests if the rectangle has the same dimensions as another one given a tolerance.
     *
     * @param t The tolerance.
     * @param r The rectangle to compare to.
     * @return <code>true</code> if the two rectangles are similar given the tolerance.
     */
    boolean equalsWithTolerance( Rectangle2d r, double t );

    /**
     * Goes through MRectangle2d.create, so the result is mutable.
     */
    static Rectangle2d create( List<? extends Vector2d> vertices )
    {
        return MRectangle2d.create( vertices );
    }

    /**
     * Copies through the vertex list, the same path as MRectangle2d.create(Rectangle2d).
     */
    static Rectangle2d create( Rectangle2d other )
    {
        return MRectangle2d.create( other.getVertices() );
    }
}
