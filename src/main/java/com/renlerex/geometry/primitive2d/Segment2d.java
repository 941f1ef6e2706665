package com.renlerex.geometry.primitive2d;

import com.renlerex.geometry.internal.GeometryFactory;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

/**
 * Simple representation of a 2D line segment defined by a start point and an end point.
 */
public interface Segment2d
{
    /**
     * @return the first point
     */
    Vector2d getStartPoint();

    /**
     * @return the second point
     */
    Vector2d getEndPoint();

    /**
     * @return the square of the length between the first and second points, faster than {@link #length()}
     */
    default double lengthSquared()
    {
        // Prefer this over length when comparing, since it avoids a square root.
        return getStartPoint().getDistanceSquared( getEndPoint() );
    }

    /**
     * @return the length between the first and second points
     */
    default double length()
    {
        return getStartPoint().getDistance( getEndPoint() );
    }

    default double getLengthSquared()
    {
        return lengthSquared();
    }

    default double getLength()
    {
        return length();
    }

    /**
     * @return the crossing point of the two segments, or an empty optional if they do not meet
     */
    Optional<MVector2d> intersect( Segment2d s );

    /**
     * @return the segment from the closest point on this segment to the closest point on s
     */
    Segment2d shortestSegmentBetween( Segment2d s );

    static Segment2d create( Vector2d startPoint, Vector2d endPoint )
    {
        return MSegment2d.create( startPoint, endPoint );
    }

    /**
     * Computes the shortest distance between the point <code>s</code> and a point on this segment.
     *
     * @param s The point to find the shortest distance from.
     * @return Square value of shortest distance between the point <code>s</code> and a point on this segment.
     */
    default double distanceSquared( Vector2d s )
    {
        return SegmentMath.distanceSquared( s, getStartPoint(), getEndPoint() );
    }

    default double distance( Vector2d s )
    {
        return SegmentMath.distance( s, getStartPoint(), getEndPoint() );
    }

    default MVector2d getClosestPoint( Vector2d s )
    {
        // closestPoint writes its result into this out parameter, which is then returned.
        MVector2d point = MVector2d.create();
        SegmentMath.closestPoint( s, getStartPoint(), getEndPoint(), point );
        return point;
    }

    /**
     * Computes the minimum distance between this segment and another segment.
     *
     * @param s The segment for which to find the minimum distance.
     * @return The minimum distance squared value.
     */
    default double distanceSquared( Segment2d s )
    {
        // A result of zero means the segments touch or cross, and intersects relies on exactly
        // that value.
        return SegmentMath.distanceSquared(
            getStartPoint(), getEndPoint(), s.getStartPoint(), s.getEndPoint() );
    }

    default double distance( Segment2d s )
    {
        return SegmentMath.distance(
            getStartPoint(), getEndPoint(), s.getStartPoint(), s.getEndPoint() );
    }

    /**
     * Tests whether the other segment intersects with this one, i.e. the distance between them is zero.
     *
     * @param s
     *            the other segment
     * @return <code>true</code> when this instance intersects with <code>s</code>
     */
    default boolean intersects( Segment2d s )
    {
        // This is an exact comparison with zero and no tolerance, so segments that meet only
        // within floating-point rounding report false.
        return distanceSquared( s ) == 0;
    }

    /**
     * Gets the intersection point of this and another segment.
     * The intersection must be a point, i.e., the two lines intersect in one point.
     * This point is geometrically interpreted as the closest point between two segments.
     *
     * @param s
     *            the other segment to make an intersection.
     * @return <code>Optional.empty()</code> if no intersection point was found <br>
     *            an optional containing the only one point if such was found
     */
    default Optional<MVector2d> getIntersectionPoint( Segment2d s )
    {
        // closestPoints fills these out parameters, p1 for this segment and p2 for s, in argument
        // order.
        MVector2d p1 = MVector2d.create();
        MVector2d p2 = MVector2d.create();
        SegmentMath.closestPoints(
            getStartPoint(),
            getEndPoint(),
            s.getStartPoint(),
            s.getEndPoint(),
            p1,
            p2 );

        MVector2d singlePoint = null;
        // Exact equals with no tolerance, so a crossing that misses by rounding yields an empty
        // Optional.
        if( p1.equals( p2 ) )
        {
            singlePoint = p1;
        }

        return Optional.ofNullable( singlePoint );
    }

    /**
     * Tests whether the coordinate point is contained in this segment, i.e. if it lies on it.
     * @param p
     *            the coordinate point
     * @return <code>true</code> when the coordinate lies on this segment
     */
    default boolean contains( Vector2d p )
    {
        // The fixed tolerance of 0.001 is in coordinate units. This is looser than intersects,
        // which demands an exact zero.
        return SegmentMath.contains( p, getStartPoint(), getEndPoint(), 0.001 );
    }

    /**
     * Samples the given amount of points equally
     * @param pointCount the number of points to sample along the segment's length
     * @return The sampled points.
     */
    default List<MVector2d> sample( int pointCount )
    {
        // A count of zero or below gives an empty list rather than an error.
        if( pointCount <= 0 )
        {
            return new ArrayList<>();
        }

        List<MVector2d> sampledPoints = new ArrayList<>();

        // Segment length 1/(N+1) ,N samples
        double lengthStep = length() / (pointCount + 1);
        MVector2d segV = getEndPoint().getDifference( getStartPoint() ).getNormalized();
        // i runs from 1 to N and never reaches 0 or N+1, so both endpoints are excluded. For a
        // segment of length 10 with 4 points, the step is 2 and samples fall at 2, 4, 6 and 8 from
        // the start.
        for( int i = 1; i <= pointCount; ++i )
        {
            // scale is applied to newPnt, not to segV, because segV must keep unit length for
            // every sample.
            MVector2d newPnt = MVector2d.create( segV );
            newPnt.scaleInPlace( i * lengthStep );
            sampledPoints.add( getStartPoint().getSum( newPnt ) );
        }

        return sampledPoints;
    }

    /**
     * Tests if this segment is identical to another segment using the given tolerance value.
     *
     * @param t The tolerance value.
     * @param seg2d the other {@link Segment2d} to compare to.
     * @return <code>true</code> if both start and end points match within the tolerance.
     */
    default boolean equalsWithTolerance( Segment2d seg2d, double t )
    {
        // Start is matched only with start, so a segment compared with its reversed copy is not
        // equal.
        return getStartPoint().equalsWithTolerance( seg2d.getStartPoint(), t )
            && getEndPoint().equalsWithTolerance( seg2d.getEndPoint(), t );
    }

    /**
     * @param s1 The first segment.
     * @param s2 The second segment.
     * @return The shortest segment between the two input segments (minimum distance).
     */
    static Segment2d getShortestSegmentBetweenSegments(
        Segment2d s1, Segment2d s2 )
    {
        MVector2d startPoint = MVector2d.create();
        MVector2d endPoint = MVector2d.create();

        // The results run in argument order, with startPoint for s1 and endPoint for s2.
        SegmentMath.closestPoints(
            s1.getStartPoint(),
            s1.getEndPoint(),
            s2.getStartPoint(),
            s2.getEndPoint(),
            startPoint,
            endPoint );

        // The returned segment runs from s1 toward s2.
        return GeometryFactory.INSTANCE.createMSegment2d( startPoint, endPoint );
    }

    /**
     * Creates a new {@link Comparator} that compares segments by their lengths.
     *
     * @return A newly created comparator for lengths.
     */
    static Comparator<Segment2d> getLengthComparator()
    {
        // Squared lengths give the same ordering as lengths for non-negative values and skip the
        // square root.
        return ( s1, s2 ) -> Double.compare( s1.lengthSquared(), s2.lengthSquared() );
    }
}
