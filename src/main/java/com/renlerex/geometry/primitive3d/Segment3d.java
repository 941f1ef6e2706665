package com.renlerex.geometry.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

/**
 * Segment in 3D. Segment3d data is be kept in its original form as start and end points.
 */
public interface Segment3d
{
    /**
     * Get start point of segment3d.
     *
     * @return start point of segment3d
     */
    Vector3d getStartPoint();

    /**
     * Get end point of segment3d.
     *
     * @return end point of segment3d
     */
    Vector3d getEndPoint();

    /**
     * Get length of segment3d squared.
     *
     * @return length of segment3d squared
     */
    default double lengthSquared()
    {
        // Prefer this over length when comparing. It skips the square root and orders segments the
        // same way, since lengths are non-negative.
        return this.getStartPoint().getDistanceSquared(this.getEndPoint());
    }

    /**
     * Get length of segment3d.
     *
     * @return length of segment3d
     */
    default double length()
    {
        return this.getStartPoint().getDistance(this.getEndPoint());
    }

    default double getLengthSquared()
    {
        return lengthSquared();
    }

    default double getLength()
    {
        return length();
    }

    static Segment3d create(Vector3d startPoint, Vector3d endPoint)
    {
        return MSegment3d.create(startPoint, endPoint);
    }

    /**
     * Distance between 3D segment and 3D point.
     *
     * @param point a 3D point
     * @return squared distance between the point and this
     */
    double distanceSquared(Vector3d point);

    /**
     * Distance between 3D segment and 3D point.
     *
     * @param point a 3D point
     * @return distance between the point and this
     */
    double distance(Vector3d point);

    /**
     *
     * @param point a point in 3D
     * @return a closest point on this from the point
     */
    MVector3d getClosestPoint(Vector3d point);

    /**
     * Minimum distance between two segments.
     *
     * @param segment3D segment3d to test distance
     * @return squared distance between two segments
     */
    double distanceSquared(Segment3d segment3D);

    /**
     * Minimum distance between two segments.
     *
     * @param segment3D segment3d to test distance
     * @return distance between two segments
     */
    double distance(Segment3d segment3D);

    /**
     * Test if two segments intersect in 3D.
     *
     * @param segment3D segment3d to test intersection
     * @return boolean value: true if intersect
     */
    default boolean intersects(Segment3d segment3D)
    {
        // Exact comparison with no tolerance. Segments that cross but yield a tiny positive
        // distance from rounding count as not intersecting.
        return this.distanceSquared(segment3D) == 0;
    }

    /**
     * Return the intersection between two segments or an empty Optional if the two segments are
     * parallel. If the two segments are not coplanar return the closest two points's mean.
     *
     * @param segment3D segment3d to test intersection
     * @return intersection point between two segments or an empty Optional if the two segments are
     * parallel
     */
    Optional<MVector3d> getIntersectionPoint(Segment3d segment3D);

    /**
     * Returns true if this segment intersects a plane
     *
     * @param pointInPlane a point in the plane
     * @param normal the normal of the plane
     * @return true if this segment intersects a plane
     */
    boolean intersectsPlane(Vector3d pointInPlane, Vector3d normal);

    /**
     * Gets the point at which this segment3d intersects with a
     * plane.
     *
     * @param pointInPlane a point in the plane
     * @param normal the normal of the plane
     * @return the point at which this segment3d intersects with a plane or optional empty in case of
     * no intersection point found.
     */
    Optional<MVector3d> getPlaneIntersectionPoint(Vector3d pointInPlane, Vector3d normal);

    /**
     * Returns true if this segment contains a given point.
     *
     * @param point a 3D point
     * @return true if this segment contains the point
     */
    boolean contains(Vector3d point);

    /**
     * Sample points along the segment.
     *
     * @param numberOfPoints number of points. If it is less than 1, then an empty list is returned.
     * @return list of points along the segment starting from the first point (not included) up to
     * the last point on the second segment vertex (not included)
     */
    default List<MVector3d> sample(int numberOfPoints)
    {
        // Zero or negative counts return early, before length and direction are computed.
        if (numberOfPoints <= 0)
        {
            // Returns a new mutable list each time rather than a shared empty list.
            return new ArrayList<>();
        }
        List<MVector3d> pointsToReturn = new ArrayList<>();
        // Dividing by count plus one leaves out both endpoints. For example, length 10 with 4
        // points gives step 2 and points at distances 2, 4, 6 and 8 from the start.
        double step = this.length() / (numberOfPoints + 1);
        // Unit direction from start to end, so index times step is a distance along the segment.
        MVector3d direction = this.getEndPoint().getDifference(this.getStartPoint()).getNormalized();

        for (int currentPoint = 1; currentPoint <= numberOfPoints; currentPoint++)
        {
            // A fresh copy for each point, because scale mutates the vector. Scaling direction
            // itself would compound the factors across iterations.
            MVector3d stepVector = MVector3d.create(direction);
            stepVector.scaleInPlace(currentPoint * step);
            pointsToReturn.add(this.getStartPoint().getSum(stepVector));
        }
        return pointsToReturn;
    }

    /**
     * Check if two segments are at the same position within a tolerance. Start points are
     * compared with start points and end points with end points.
     *
     * @param other other segment
     * @param tolerance tolerance
     * @return true if points are at the same position within the given tolerance
     */
    default boolean equalsWithTolerance(Segment3d other, double tolerance)
    {
        // Endpoint order matters. A segment and its reverse compare unequal unless each start lies
        // within tolerance of the other's start.
        return (this.getStartPoint().equalsWithTolerance(other.getStartPoint(), tolerance)
            && this.getEndPoint().equalsWithTolerance(other.getEndPoint(), tolerance));
    }

    /**
     * Calculate the shortest segment between this segment and another segment.
     *
     * @param other the other segment to compute shortest segment
     * @return the shortest segment between the two segments.
     */
    MSegment3d getShortestSegmentBetweenSegments(Segment3d other);

    /**
     * Returns a comparator that can be used to compare segments by their lengths in ascending order.
     *
     * @return a length comparator
     */
    static Comparator<Segment3d> lengthComparator()
    {
        return getLengthComparator();
    }

    static Comparator<Segment3d> getLengthComparator()
    {
        // Compares squared lengths. Lengths are non-negative, so this gives the same ascending
        // order as comparing lengths without computing square roots.
        return (s1, s2) -> Double.compare(s1.lengthSquared(), s2.lengthSquared());
    }
}
