package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MLine3d;

import java.util.Optional;

/**
 * A line through two points, which are kept as given. The direction always runs from the first
 * point to the second.
 */
public class MLine3dImpl
    implements MLine3d
{
    private Vector3d firstPoint;

    private Vector3d secondPoint;

    /**
     * Constructs a line from the given starting point to the end point.
     *
     * @param firstPoint   Start point of the line
     * @param secondPoint     End point of the line
     * @throws NullPointerException If either point is null
     */
    public MLine3dImpl(Vector3d firstPoint, Vector3d secondPoint)
    {
        // This is an exact comparison through Double.compare. Points that differ by any amount are
        // accepted. Because Double.compare tells -0.0 from 0.0, (0,0,0) and (-0.0,0,0) count as
        // distinct.
        if (Double.compare(firstPoint.getX(), secondPoint.getX()) == 0 &&
            Double.compare(firstPoint.getY(), secondPoint.getY()) == 0 &&
            Double.compare(firstPoint.getZ(), secondPoint.getZ()) == 0) {
            throw new IllegalArgumentException(
                "The points must not be equal. "
                + "StartPoint: ("
                + firstPoint.getX()
                + ", "
                + firstPoint.getY()
                + ", "
                + firstPoint.getZ()
                + "). "
                + "EndPoint: ("
                + secondPoint.getX()
                + ", "
                + secondPoint.getY()
                + ", "
                + secondPoint.getZ()
                + ")");
        }

        this.firstPoint = MVector3d.create(firstPoint);
        this.secondPoint = MVector3d.create(secondPoint);
    }

    @Override
    public Vector3d getFirstPoint()
    {
        return firstPoint;
    }

    @Override
    public Vector3d getSecondPoint()
    {
        return secondPoint;
    }

    @Override
    public Vector3d getDirection()
    {
        // The direction is recomputed and normalized on every call, so it reflects the setters at
        // once.
        return getSecondPoint().subtract(getFirstPoint()).normalize();
    }

    /**
     * Returns the squared distance from the given point to the line.
     *
     * @param position
     *            Point to which the distance is meant
     * @return Squared distance from the given point to the line
     * @throws NullPointerException
     *             If position is null
     */
    public double distanceSqr(MVector3d position)
    {
        return LineIntersections.distanceSquaredToLine(position, this);
    }

    /**
     * Returns the distance from the given point to the line.
     *
     * @param position
     *            Point to which the distance is meant
     * @return Distance from the given point to the line
     * @throws NullPointerException
     *             If position is null
     */
    public double distance(MVector3d position)
    {
        return Math.sqrt(LineIntersections.distanceSquaredToLine(position, this));
    }

    public Optional<MVector3d> getIntersectionPoint(Vector3d planePoint, Vector3d planeNormal) {
        MVector3d result = MVector3d.create();
        // result holds a meaningful point only when intersectLinePlane returns true.
        if (!LineIntersections
            .intersectLinePlane(planePoint, planeNormal, getFirstPoint(),
                getSecondPoint(), result)) {
            return Optional.empty();
        }
        return Optional.of(result);
    }

    /**
     * The setters store the given vectors themselves and skip the distinct-point check the
     * constructor makes.
     */
    public void setStartPoint(Vector3d firstPoint) {
        this.firstPoint = firstPoint;
    }

    public void setEndPoint(Vector3d secondPoint) {
        this.secondPoint = secondPoint;
    }

    public void set(Vector3d firstPoint, Vector3d secondPoint) {
        this.firstPoint = firstPoint;
        this.secondPoint = secondPoint;
    }

    @Override
    public boolean intersects(AABB3d aabb3d)
    {
        if (aabb3d == null) {
            return false;
        }

        // The box test starts at the first point and uses the unit direction toward the second.
        return RayIntersector.intersectsBox(
            this.getFirstPoint(), getDirection(),
            aabb3d.getLowerBound(), aabb3d.getUpperBound(),
            false);
    }

    @Override
    public String toString()
    {
        return firstPoint + " - " + secondPoint;
    }
}
