package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.Line2d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Line2D;
import java.util.Optional;

/**
 * Helper methods for {@link Line2d} exposed as an extension.
 */
@ExtensionInterface
class LineUtils2d
{
    public static double pointToSegmentDistanceSquared(final Line2d self, final Vector2d point)
    {
        Vector2d p0 = self.getFirstPoint();
        Vector2d p1 = self.getSecondPoint();
        double distanceSquared = 0;
        // Endpoints within 0.001 on both axes are treated as one point, and the plain point
        // distance is used instead.
        boolean degenerateSegment = (Math.abs(p0.getX() - p1.getX()) < 0.001 && Math.abs(p0.getY() - p1.getY()) < 0.001);
        if (degenerateSegment) {
            distanceSquared = p0.distanceSquared(point);
        }
        else {
            // ptLineDistSq measures to the infinite line through p0 and p1, so points beyond
            // either end are not measured to that end.
            distanceSquared =
                Line2D.ptLineDistSq(p0.getX(), p0.getY(), p1.getX(), p1.getY(), point.getX(), point.getY());
        }
        return distanceSquared;
    }

    /**
     * Intersects two infinite lines. Returns an empty result if the lines are (nearly) parallel.
     */
    public static Optional<MVector2d> intersect(final Line2d self, final Line2d other)
    {
        double a1 = self.getSecondPoint().getX() - self.getFirstPoint().getX();
        double b1 = self.getSecondPoint().getY() - self.getFirstPoint().getY();
        double a2 = other.getSecondPoint().getX() - other.getFirstPoint().getX();
        double b2 = other.getSecondPoint().getY() - other.getFirstPoint().getY();

        // delta is the cross product of the two directions. The threshold is absolute, so it
        // depends on length: (1,0) against (1,0.0005) gives 0.0005 and an empty result.
        double delta = a1 * b2 - b1 * a2;
        if (Math.abs(delta) < 0.001) {
            return Optional.empty();
        }

        // s is the parameter along self. For example, self (0,0)-(2,0) and other (1,-1)-(1,1) give
        // delta 4, s 0.5 and the point (1,0).
        double s = ((other.getFirstPoint().getX() - self.getFirstPoint().getX()) * b2 - (other.getFirstPoint().getY() - self
            .getFirstPoint().getY()) * a2) / delta;
        return Optional.of(MVector2d.create(self.getFirstPoint().getX() + s * a1, self.getFirstPoint().getY() + s * b1));
    }

    /**
     * Finds the closest point on the line from given vector.
     *
     * @param vec    The Vector for which the closest point is determined
     * @param line   The line whose closest point is found. If startPoint == endPoint, the start point is given.
     * @return The closest point on line.
     */
    public static MVector2d closestPointOnLine(final Vector2d vec, final Line2d line)
    {
        Vector2d startPoint = line.getFirstPoint();
        Vector2d endPoint = line.getSecondPoint();

        // Start and end within 0.0001 of each other give a copy of the start point.
        if (startPoint.equalsWithTolerance(endPoint, 0.0001)) {
            return MVector2d.create(startPoint);
        }

        Vector2d dirVector = endPoint.subtract(startPoint);

        double relation = dirVector.getLengthSquared();

        // Exact-zero guard against division by zero.
        if (relation == 0.0) {
            return MVector2d.create(startPoint);
        }

        // r is not clamped, so the result can lie beyond either end. For example, (0,0)-(2,0) with
        // vec (3,1) gives r 1.5 and (3,0).
        double r = dirVector.dotProduct(vec.subtract(startPoint)) / relation;

        MVector2d offset = MVector2d.create(dirVector);
        offset.scaleInPlace(r);
        return startPoint.add(offset);
    }

    /**
     * Determines which side of the line is the given point. Returns true if the point is to the left
     * of the line and false if on right side or exactly on it.
     *
     * @param vec   the examined point
     * @return {@code true} if examined point is to the left of the line defined by the first and
     *         second point of {@code self}.
     */
    public static boolean isLeftOf(final Line2d self, final Vector2d vec)
    {
        Vector2d p0 = self.getFirstPoint();
        Vector2d p1 = self.getSecondPoint();
        // Cross product sign. With p0 (0,0), p1 (1,0) and vec (0,1) it is 1, so the point is left.
        // A point exactly on the line is neither left nor right.
        return ((p1.getX() - p0.getX()) * (vec.getY() - p0.getY()) - (vec.getX() - p0.getX()) * (p1.getY() - p0.getY()) > 0);
    }

    /**
     * Determines which side of the line is the given point. Returns true if the point is to the right
     * of the line and false if on left side or exactly on it.
     *
     * @param vec   the examined point
     * @return {@code true} if examined point is to the right of the line defined by the first and
     *         second point of {@code self}.
     */
    public static boolean isRightOf(final Line2d self, final Vector2d vec)
    {
        Vector2d p0 = self.getFirstPoint();
        Vector2d p1 = self.getSecondPoint();
        // Same cross product as isLeftOf, with the opposite sign test.
        return (p1.getX() - p0.getX()) * (vec.getY() - p0.getY()) - (vec.getX() - p0.getX()) * (p1.getY() - p0.getY()) < 0;
    }
}
