/*
 * Represents a directed segment between two mutable endpoint vectors and answers distance,
 * closest-point and intersection queries through static routines in SegmentDistances. The endpoint
 * fields are final, but their coordinates change in place through set and resize2d, so references
 * returned by getStartPoint and getEndPoint keep following the segment. Equality and hashing
 * compare start with start and end with end, so reversing a segment gives an unequal object.
 */
package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.MSegment3d;

import java.util.Objects;
import java.util.Optional;

/**
 * A line segment in two dimensions.
 *
 */
public class MSegment2dImpl implements MSegment2d
{

    private final MVector2d startPoint;

    private final MVector2d endPoint;

    /**
     * Creates a new line segment between the given points.
     *
     * @param startPoint The start point of the line segment.
     * @param endPoint   The end point of the line segment.
     */
    public MSegment2dImpl(Vector2d startPoint, Vector2d endPoint)
    {
        // Each endpoint is stored through MVector2d.create rather than as the caller's object.
        this.startPoint = MVector2d.create(startPoint);
        this.endPoint = MVector2d.create(endPoint);
    }

    @Override
    public Vector2d getStartPoint()
    {
        return startPoint;
    }

    @Override
    public Vector2d getEndPoint()
    {
        return endPoint;
    }

    @Override
    public void resize2d(double distance)
    {
        // Resizing is done by lifting both endpoints to 3D, resizing that segment with resize3d,
        // and writing the resulting endpoints back through set.
        MSegment3d resizable = MSegment3d.create(startPoint.to3dVector(),
                endPoint.to3dVector());
        resizable.resize3d(distance);
        set(resizable.getStartPoint().to2dVector(),
                resizable.getEndPoint().to2dVector());
    }

    public void setStartPoint(Vector2d point)
    {
        // Copies the coordinates into the existing vector instead of replacing it, which keeps the
        // final field and any outstanding references valid.
        startPoint.set(point);
    }

    public void setEndPoint(Vector2d point)
    {
        endPoint.set(point);
    }

    @Override
    public void set(Vector2d point1, Vector2d point2)
    {
        setStartPoint(point1);
        setEndPoint(point2);
    }

    @Override
    public int hashCode()
    {
        // Hashes the two endpoints in order, which matches equals comparing start with start and
        // end with end.
        return Objects.hash(startPoint, endPoint);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof MSegment2dImpl))
        {
            return false;
        }
        MSegment2dImpl other = (MSegment2dImpl)obj;
        return Objects.equals(startPoint, other.startPoint)
                && Objects.equals(endPoint, other.endPoint);
    }

    @Override
    public String toString()
    {
        return "[" + startPoint + ", " + endPoint + "]";
    }

    @Override
    public double distanceSquared(Vector2d point)
    {
        return SegmentDistances.distanceSquaredToSegment(point, getStartPoint(), getEndPoint());
    }

    @Override
    public double distance(Vector2d point)
    {
        return SegmentDistances.distanceToSegment(point, getStartPoint(), getEndPoint());
    }

    public MVector2d closestPointTo(Vector2d point)
    {
        MVector2d closestPoint = MVector2d.create();
        // Only the closest-point output parameter is used here; the squared distance the call
        // returns is discarded.
        SegmentDistances.pointSegmentDistanceSquared(point, getStartPoint(), getEndPoint(), closestPoint);
        return closestPoint;
    }

    @Override
    public double distanceSquared(Segment2d that)
    {
        return SegmentDistances.segmentDistanceSquared(getStartPoint(), getEndPoint(), that.getStartPoint(), that.getEndPoint());
    }

    public double distance(Segment2d that)
    {
        return SegmentDistances.segmentDistance(getStartPoint(), getEndPoint(), that.getStartPoint(),
                that.getEndPoint());
    }

    @Override
    public Optional<MVector2d> intersect(Segment2d that)
    {
        MVector2d closestThis = MVector2d.create();
        MVector2d closestOther = MVector2d.create();

        // Fills closestThis and closestOther with the nearest points on each segment. They
        // coincide, as judged by MVector2d.equals, only where the segments meet, and that shared
        // point is returned. Otherwise the result is empty.
        SegmentDistances.segmentDistanceSquared(getStartPoint(), getEndPoint(),
                that.getStartPoint(), that.getEndPoint(), closestThis, closestOther);

        MVector2d retPoint = null;
        if (closestThis.equals(closestOther))
        {
            retPoint = closestThis;
        }

        return Optional.ofNullable(retPoint);
    }

    public boolean contains(Vector2d point)
    {
        // A point counts as on the segment when it lies within the fixed distance 0.001 of it.
        return SegmentDistances.isWithinDistance(point, getStartPoint(), getEndPoint(), 0.001);
    }

    @Override
    public Segment2d shortestSegmentBetween(Segment2d that)
    {
        MVector2d source = MVector2d.create();
        MVector2d target = MVector2d.create();

        SegmentDistances.segmentDistanceSquared(getStartPoint(), getEndPoint(),
                that.getStartPoint(), that.getEndPoint(), source, target);

        // Runs from the nearest point on this segment to the nearest point on the other, so
        // segments that meet give a zero-length result.
        return new MSegment2dImpl(source, target);
    }
}
