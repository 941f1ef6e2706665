/*
 * Models a line through two points in the plane, with most queries (distance, projection,
 * intersection and which side a point lies on) delegated to static helpers in LineUtils2d, which
 * receive this object and read its two stored points. The constructor refuses coincident points;
 * the setters replace the stored references directly.
 */
package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.Line2d;
import com.renlerex.geometry.primitive2d.MLine2d;

import java.util.Optional;

/**
 * A Line2d represents a line in the XY-plane.
 *
 */
public class MLine2dImpl implements MLine2d
{
    private Vector2d startPoint;
    private Vector2d endPoint;

    /**
     * Creates a new line between the given points.
     *
     * @param firstPoint  The start point of the line.
     * @param secondPoint The end point of the line.
     */
    public MLine2dImpl(Vector2d firstPoint, Vector2d secondPoint)
    {
        // Double.compare treats 0.0 and -0.0 as different and NaN as equal to itself, so (0.0, 1)
        // and (-0.0, 1) pass this check while two NaN points are rejected.
        if (Double.compare(firstPoint.getX(), secondPoint.getX()) == 0
                && Double.compare(firstPoint.getY(), secondPoint.getY()) == 0)
        {
            throw new IllegalArgumentException("The points must not be equal.");
        }
        else
        {
            // Both points are stored through MVector2d.create rather than as the caller's objects.
            startPoint = MVector2d.create(firstPoint);
            endPoint = MVector2d.create(secondPoint);
        }
    }

    @Override
    public double distance(Vector2d p)
    {
        // Takes the square root of the same squared value that distanceSqr returns, so the two
        // stay consistent.
        return Math.sqrt(LineUtils2d.pointToSegmentDistanceSquared(this, p));
    }

    public double distanceSqr(Vector2d p)
    {
        return LineUtils2d.pointToSegmentDistanceSquared(this, p);
    }

    public Vector2d getDirection()
    {
        // Normalizing divides by the length of end minus start, which the constructor's check
        // keeps nonzero for a newly built line.
        return endPoint.subtract(startPoint).normalize();
    }

    @Override
    public Vector2d getFirstPoint()
    {
        return startPoint;
    }

    public Optional<MVector2d> getIntersectionPoint(Line2d line)
    {
        return LineUtils2d.intersect(this, line);
    }

    @Override
    public MVector2d getProjectionPoint(Vector2d p)
    {
        return LineUtils2d.closestPointOnLine(p, this);
    }

    @Override
    public Vector2d getSecondPoint()
    {
        return endPoint;
    }

    @Override
    public boolean isPointOnLeftSide(Vector2d p)
    {
        return LineUtils2d.isLeftOf(this, p);
    }

    @Override
    public boolean isPointOnRightSide(Vector2d p)
    {
        return LineUtils2d.isRightOf(this, p);
    }

    public void setStartPoint(Vector2d point)
    {
        // Stores the given reference without the constructor's equal-point check, and the same
        // goes for setEndPoint and set.
        startPoint = point;
    }

    public void setEndPoint(Vector2d point)
    {
        endPoint = point;
    }

    public void set(Vector2d point1, Vector2d point2)
    {
        startPoint = point1;
        endPoint = point2;
    }

    @Override
    public String toString()
    {
        return startPoint + " - " + endPoint;
    }
}
