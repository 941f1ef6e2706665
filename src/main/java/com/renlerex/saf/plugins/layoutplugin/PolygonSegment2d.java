package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.HashMap;

import javax.vecmath.Vector3d;

/**
 * Represents a segment in a polygon offers functionality to extend the segment and represents
 * the convex hull surrounding the points added.
 *
 */
@ExtensionInterface
public final class PolygonSegment2d implements Comparable<PolygonSegment2d>
{
    private final Point startPoint;
    private final Point endPoint;
    private final Vector3d direction;
    private double length;

    /**
     * Extracts the inline segments of the polygon whose edges are at least as long as the given
     * threshold.
     *
     * @param segmentPoints The polygon to find segments from, should not be tampered with
     * @param shortestAllowedSegment The shortest segment to allow found
     * @return found segments sorted from the longest to the shortest, empty if none found
     */
    public static PolygonSegment2d[] findSegments(final Point[] segmentPoints,
                                                  final double shortestAllowedSegment)
    {
        // The map uses the segment as its own key. Because equals compares direction and
        // collinearity, edges on one line fall into a single entry.
        final HashMap<PolygonSegment2d, PolygonSegment2d> segments =
            new HashMap<PolygonSegment2d, PolygonSegment2d>(segmentPoints.length);

        final double shortestAllowedSegmentSqr = shortestAllowedSegment * shortestAllowedSegment;

        for (int i = 0; i < segmentPoints.length; ++i)
        {
            // Construct a segment and walk further if it's too small
            Point p = segmentPoints[i];

            Point nextPoint = segmentPoints[(i + 1) % segmentPoints.length];
            // Compares squared lengths, so a threshold of 100 skips edges shorter than
            // sqrt(10000).
            if (p.distanceSquared(nextPoint) < shortestAllowedSegmentSqr)
            {
                continue;
            }

            // Look whether we already have the segment
            PolygonSegment2d segment = new PolygonSegment2d(p, nextPoint);
            PolygonSegment2d oldSegment = segments.get(segment);

            // If we have the segment, add the points to it.
            if (oldSegment != null)
            {
                // Both ends are projected, so the stored segment grows to cover every merged edge.
                oldSegment.extendSegment(p);
                oldSegment.extendSegment(nextPoint);
            }
            else
            {
                // otherwise put it in the collection
                segments.put(segment, segment);
            }
        }

        // Fill up the segments array and sort it.
        PolygonSegment2d[] result = segments.values().toArray(new PolygonSegment2d[segments.size()]);

        // now sort
        Arrays.sort(result);

        // and return the selection
        return result;
    }

    /**
     * Constructs a new inline polygon segment with initial start and end point.
     *
     * @param startPoint Initial start point of the segment
     * @param endPoint Initial end point of the segment
     */
    private PolygonSegment2d(Point startPoint, Point endPoint)
    {
        // Copies are taken so extendSegment never moves the polygon's own vertices.
        this.startPoint = new Point(startPoint);
        this.endPoint = new Point(endPoint);
        direction = new Vector3d();
        direction.sub(endPoint, startPoint);
        length = direction.length();
        // Length is positive when findSegments calls this with a positive threshold, so the
        // division is by a nonzero value there.
        direction.scale(1 / length);
    }

    /**
     * Gets the starting point of this segment.
     *
     * @return Point with starting point coordinates.
     */
    public Point getStartPoint()
    {
        return startPoint;
    }

    /**
     * Gets the end point of this segment.
     *
     * @return Point with end point coordinates.
     */
    public Point getEndPoint()
    {
        return endPoint;
    }

    /**
     * Extends this segment to include the given point. Does NOT check if the given point is an
     * inline point.
     *
     * @param eb Point to project and test to extend this segment with.
     */
    private void extendSegment(final Point eb)
    {
        // Project point to the line and see where the point lands
        double v = (eb.x - startPoint.x) * this.direction.x +
                   (eb.y - startPoint.y) * this.direction.y;

        // Check whether our starting point should be updated
        if (v < 0)
        {
            // The point lies before the start, so the start moves back and the length grows by -v.
            this.startPoint.set(eb);
            this.length += -v;
        }
        else if (v > this.length)
        {
            // Check whether our ending point should be altered
            this.endPoint.set(eb);
            // v is measured from the start, so it becomes the new length.
            this.length = v;
        }
    }

    /**
     * Returns the maximum length of this segment.
     *
     * @return Length of the segment that this polygon segment spans out.
     */
    public double getLength()
    {
        return length;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Direction is rounded to hundredths per axis. Edges running in opposite directions hash
        // and compare as different segments.
        return (int)(direction.x * 100.0 + 0.5) * 673 +
               (int)(direction.y * 100.0 + 0.5) * 1373 +
               (int)(direction.z * 100.0 + 0.5) * 1973;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        PolygonSegment2d e = (PolygonSegment2d)obj;

        // If they're the same object, fine it's ok
        if (this == e)
        {
            return true;
        }

        // Two segments are equal when their directions are within 0.001 and the other start point
        // lies within 1 of this line.
        return GeomUtils2D.epsilonEquals(direction, e.direction, 0.001) &&
               GeomUtils2D.pointLineDistance(startPoint, endPoint, e.startPoint) < 1;
    }

    /**
     * Compares lengths of two segments.
     *
     * @param other The object to be compared.
     * @return Sign telling which one is longer (negative if this one is longer).
     */
    @Override
    public int compareTo(PolygonSegment2d other)
    {
        // Negated so that Arrays.sort puts the longest segment first.
        return -Double.compare(this.getLength(), other.getLength());
    }
}
