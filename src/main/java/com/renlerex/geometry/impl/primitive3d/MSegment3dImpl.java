/*
 * Models a mutable 3D segment as two mutable endpoint vectors that the setters and resize3d change
 * in place. Every query hands the endpoints to Segment3dUtils: point queries use its clamped
 * projection, and segment queries use its closest-pair search, whose two output points the
 * intersection and shortest-segment results are built from. Plane queries use its side test, and
 * containment uses its tolerance check.
 */
package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Segment3d;

import java.util.Objects;
import java.util.Optional;

public class MSegment3dImpl
    implements MSegment3d
{
    /**
     * These keep their identity for the object's life. The setters and resize3d write into them
     * and the getters return them, so a caller holding an endpoint sees later changes.
     */
    private final MVector3d startPoint;
    private final MVector3d endPoint;

    public MSegment3dImpl(final Vector3d startPoint, final Vector3d endPoint)
    {
        this.startPoint = MVector3d.create(startPoint);
        this.endPoint = MVector3d.create(endPoint);
    }

    @Override
    public Vector3d getStartPoint()
    {
        return startPoint;
    }

    @Override
    public Vector3d getEndPoint()
    {
        return endPoint;
    }

    /**
     * Moves each end outward along the unit start-to-end direction by distance, so the length
     * grows by twice distance; a negative distance moves both ends inward. Example:
     * (0,0,0)-(4,0,0) with distance 1 becomes (-1,0,0)-(5,0,0). Zero returns without work.
     */
    @Override
    public void resize3d(double distance)
    {
        MVector3d direction;

        if (distance > 0.0) {
            direction = MVector3d.create(endPoint.getX(), endPoint.getY(), endPoint.getZ());
            direction.subtractInPlace(startPoint);
        } else if (distance < 0.0) {
            direction = MVector3d.create(endPoint.getX(), endPoint.getY(), endPoint.getZ());
            direction.subtractInPlace(startPoint);
        } else {
            return;
        }

        // direction is a separate vector, so normalizing and negating it leaves the endpoints
        // alone. The end moves first, then the negated direction moves the start.
        direction.normalizeInPlace();
        endPoint.addInPlace(direction.scale(distance));
        direction.negateInPlace();
        startPoint.addInPlace(direction.scale(distance));
    }

    public void setStartPoint(final Vector3d startPoint)
    {
        this.startPoint.set(startPoint);
    }

    public void setEndPoint(final Vector3d endPoint)
    {
        this.endPoint.set(endPoint);
    }

    @Override
    public void set(final Vector3d startPoint, final Vector3d endPoint)
    {
        setStartPoint(startPoint);
        setEndPoint(endPoint);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(startPoint, endPoint);
    }

    /**
     * Endpoint order matters, so a segment and its reverse are unequal, and hashCode follows the
     * same order.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof MSegment3dImpl)) {
            return false;
        }
        final MSegment3dImpl m = (MSegment3dImpl) o;
        return Objects.equals(startPoint, m.startPoint) && Objects.equals(endPoint, m.endPoint);
    }

    @Override
    public String toString()
    {
        return "[" + startPoint + ", " + endPoint + ']';
    }

    /*
     * Distance calculation
     * -----------------------------------------------------
     */
    @Override
    public double distanceSquared(final Vector3d point)
    {
        final MVector3d out = MVector3d.create();
        return Segment3dUtils.pointSegmentDistanceSqr(point, getStartPoint(), getEndPoint(), out);
    }

    @Override
    public double distance(final Vector3d point)
    {
        final MVector3d out = MVector3d.create();
        return Segment3dUtils.pointSegmentDistance(point, getStartPoint(), getEndPoint(), out);
    }

    /**
     * The closest point is a side output of the squared-distance call, with the projection clamped
     * to the segment. For (0,0,0)-(2,0,0) and point (1,1,0) it is (1,0,0); for point (5,1,0) it is
     * the end (2,0,0).
     */
    @Override
    public MVector3d getClosestPoint(final Vector3d point)
    {
        final MVector3d out = MVector3d.create();
        Segment3dUtils.pointSegmentDistanceSqr(point, getStartPoint(), getEndPoint(), out);
        return out;
    }

    @Override
    public double distanceSquared(Segment3d other)
    {
        return Segment3dUtils.segmentSegmentDistanceSqr(
            getStartPoint(),
            getEndPoint(),
            other.getStartPoint(),
            other.getEndPoint(),
            MVector3d.create(),
            MVector3d.create());
    }

    public double distance(final Segment3d other)
    {
        return Segment3dUtils.segmentSegmentDistance(
            getStartPoint(),
            getEndPoint(),
            other.getStartPoint(),
            other.getEndPoint(),
            MVector3d.create(),
            MVector3d.create());
    }

    /**
     * Gives this segment's closest point only when both closest points are exactly equal, with no
     * tolerance, so crossings whose computed points differ by rounding give an empty result.
     */
    public Optional<MVector3d> getIntersectionPoint(final Segment3d other)
    {
        final MVector3d closest1 = MVector3d.create();
        final MVector3d closest2 = MVector3d.create();

        Segment3dUtils.segmentSegmentDistanceSqr(
            getStartPoint(),
            getEndPoint(),
            other.getStartPoint(),
            other.getEndPoint(),
            closest1,
            closest2);

        MVector3d result = null;
        if (closest1.equals(closest2)) {
            result = closest1;
        }

        return Optional.ofNullable(result);
    }

    /**
     * Segment3dUtils returns false at once when both endpoints lie strictly on the same side of
     * the plane, judged by the sign of the product of their offsets from pointInPlane dotted with
     * normal. Otherwise LineIntersections decides.
     */
    public boolean intersectsPlane(final Vector3d pointInPlane, final Vector3d normal)
    {
        return Segment3dUtils.segmentPlaneIntersect(
            getStartPoint(),
            getEndPoint(),
            pointInPlane,
            normal,
            MVector3d.create());
    }

    public Optional<MVector3d> getPlaneIntersectionPoint(final Vector3d pointInPlane, final Vector3d normal)
    {
        final MVector3d out = MVector3d.create();
        final boolean doIntersect = Segment3dUtils.segmentPlaneIntersect(
            getStartPoint(),
            getEndPoint(),
            pointInPlane,
            normal,
            out);
        return doIntersect ? Optional.ofNullable(out) : Optional.empty();
    }

    /**
     * True within a 0.0001 tolerance when the angle at the start between the end and p is near
     * zero and p's distances to both ends add up to the segment length. The shared scratch vectors
     * behind this test make it synchronized.
     */
    public boolean contains(final Vector3d p)
    {
        return Segment3dUtils.isPointBetweenPoints(getStartPoint(), getEndPoint(), p);
    }

    /**
     * Joins the closest point on this segment to the closest point on other. It has zero length
     * where the segments touch and is built from fresh vectors.
     */
    public MSegment3d getShortestSegmentBetweenSegments(final Segment3d other)
    {
        final MVector3d closest1 = MVector3d.create();
        final MVector3d closest2 = MVector3d.create();

        Segment3dUtils.segmentSegmentDistanceSqr(
            getStartPoint(),
            getEndPoint(),
            other.getStartPoint(),
            other.getEndPoint(),
            closest1,
            closest2);

        return new MSegment3dImpl(closest1, closest2);
    }
}
