/*
 * Static helpers that build temporary MSegment2d instances on every call and delegate to them, so
 * the default methods of Segment2d share one implementation of the distance math.
 */
package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

/**
 * Point and segment distances for the default methods of {@link Segment2d}, computed by the
 * segment implementation that the factory creates.
 */
final class SegmentMath
{
    private SegmentMath()
    {
    }

    static double distanceSquared( Vector2d p, Vector2d a, Vector2d b )
    {
        return MSegment2d.create( a, b ).distanceSquared( p );
    }

    static double distance( Vector2d p, Vector2d a, Vector2d b )
    {
        return MSegment2d.create( a, b ).distance( p );
    }

    /**
     * The result is written into out through set, overwriting it, so out must be non-null.
     */
    static void closestPoint( Vector2d p, Vector2d a, Vector2d b, MVector2d out )
    {
        // The closest point of a one-point segment to the segment a-b.
        out.set( MSegment2d.create( p, p ).shortestSegmentBetween( MSegment2d.create( a, b ) ).getEndPoint() );
    }

    static double distanceSquared( Vector2d a, Vector2d b, Vector2d c, Vector2d d )
    {
        return MSegment2d.create( a, b ).distanceSquared( MSegment2d.create( c, d ) );
    }

    static double distance( Vector2d a, Vector2d b, Vector2d c, Vector2d d )
    {
        return MSegment2d.create( a, b ).distance( MSegment2d.create( c, d ) );
    }

    /**
     * Both outputs are overwritten with the two ends of one shortest segment, so they are computed
     * together in a single call.
     */
    static void closestPoints( Vector2d a, Vector2d b, Vector2d c, Vector2d d, MVector2d p1, MVector2d p2 )
    {
        Segment2d shortest = MSegment2d.create( a, b ).shortestSegmentBetween( MSegment2d.create( c, d ) );
        p1.set( shortest.getStartPoint() );
        p2.set( shortest.getEndPoint() );
    }

    /**
     * The tolerance is inclusive: with tolerance 0.01, a point exactly 0.01 from the segment
     * counts as contained, and tolerance 0 admits only points at distance 0.
     */
    static boolean contains( Vector2d p, Vector2d a, Vector2d b, double tolerance )
    {
        return distance( p, a, b ) <= tolerance;
    }
}
