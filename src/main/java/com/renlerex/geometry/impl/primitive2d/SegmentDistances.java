/*
 * Computes squared and plain distances from points to segments and between pairs of segments, plus
 * crossing tests and projections onto a segment. A segment whose endpoints lie within a small
 * tolerance of each other is treated as a point, and each method falls back to point distances in
 * that case. The closest-point overload of segmentDistanceSquared is built on segmentIntersection
 * and pointSegmentDistanceSquared, while distanceSquaredToSegment and the other overload use
 * java.awt.geom.Line2D. isWithinDistance uses projectOnLine and reads its Projection result. All
 * methods are static and share no state, apart from the caller-supplied output vectors they write
 * into.
 */
package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.Line2d;
import com.renlerex.geometry.primitive2d.MLine2d;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.geom.Line2D;
import java.util.Optional;

@SuppressFBWarnings
class SegmentDistances
{
    /**
     * Takes the square root of distanceSquaredToSegment, so the degenerate-segment handling there
     * applies here too.
     */
    static double distanceToSegment(Vector2d p, Vector2d segmentStart, Vector2d segmentEnd)
    {
        return Math.sqrt(distanceSquaredToSegment(p, segmentStart, segmentEnd));
    }

    static double distanceSquaredToSegment(Vector2d p, Vector2d segmentStart, Vector2d segmentEnd)
    {
        double returnVal;

        // The segment counts as a point when both coordinate differences are under 0.001, not when
        // the endpoints are exactly equal.
        boolean isDegenerate = Math.abs(segmentStart.getX() - segmentEnd.getX()) < 0.001 &&
                Math.abs(segmentStart.getY() - segmentEnd.getY()) < 0.001;
        if (isDegenerate) {
            returnVal = segmentStart.distanceSquared(p);
        } else {
            // Line2D.ptSegDistSq takes the segment first and the point last, and returns the
            // squared distance to the nearest point on the segment.
            returnVal = Line2D.ptSegDistSq(
                    segmentStart.getX(), segmentStart.getY(),
                    segmentEnd.getX(), segmentEnd.getY(),
                    p.getX(), p.getY());
        }

        return returnVal;
    }

    static double segmentDistanceSquared(Vector2d segmentAStart,
                                         Vector2d segmentAEnd,
                                         Vector2d segmentBStart,
                                         Vector2d segmentBEnd)
    {
        // Each branch below overwrites this start value, so it is never returned.
        double distanceSquared = Double.MAX_VALUE;
        boolean isDegenerateA =
                Math.abs(segmentAStart.getX() - segmentAEnd.getX()) < 0.001
                        && Math.abs(segmentAStart.getY() - segmentAEnd.getY()) < 0.001;
        boolean isDegenerateB =
                Math.abs(segmentBStart.getX() - segmentBEnd.getX()) < 0.001
                        && Math.abs(segmentBStart.getY() - segmentBEnd.getY()) < 0.001;
        // Degenerate segments are reduced to their start point, so when both are points only the
        // two start points are compared.
        if (isDegenerateA && isDegenerateB) {
            distanceSquared = segmentAStart.distanceSquared(segmentBStart);
        } else if (isDegenerateA) // segment A is degenerate, B is not
        {
            distanceSquared = Line2D.ptSegDistSq(segmentBStart.getX(), segmentBStart.getY(),
                    segmentBEnd.getX(), segmentBEnd.getY(),
                    segmentAStart.getX(), segmentAStart.getY());
        } else if (isDegenerateB) // segment B is degenerate, A is not
        {
            distanceSquared = Line2D.ptSegDistSq(segmentAStart.getX(), segmentAStart.getY(),
                    segmentAEnd.getX(), segmentAEnd.getY(),
                    segmentBStart.getX(), segmentBStart.getY());
        } else if (Line2D.linesIntersect(segmentAStart.getX(),
                segmentAStart.getY(),
                segmentAEnd.getX(),
                segmentAEnd.getY(),
                segmentBStart.getX(),
                segmentBStart.getY(),
                segmentBEnd.getX(),
                segmentBEnd.getY())) {
            distanceSquared = 0;
        } else {
            // Two segments that do not cross are closest at an endpoint of one of them, so the
            // minimum of the four endpoint-to-other-segment distances is the answer.
            distanceSquared =
                    Math.min(Math.min(Math.min(
                            Line2D.ptSegDistSq(segmentAStart.getX(),
                                    segmentAStart.getY(),
                                    segmentAEnd.getX(),
                                    segmentAEnd.getY(),
                                    segmentBStart.getX(),
                                    segmentBStart.getY()),
                            Line2D.ptSegDistSq(segmentAStart.getX(),
                                    segmentAStart.getY(),
                                    segmentAEnd.getX(),
                                    segmentAEnd.getY(),
                                    segmentBEnd.getX(),
                                    segmentBEnd.getY())),
                            Line2D.ptSegDistSq(segmentBStart.getX(),
                                    segmentBStart.getY(),
                                    segmentBEnd.getX(),
                                    segmentBEnd.getY(),
                                    segmentAStart.getX(),
                                    segmentAStart.getY())),
                            Line2D.ptSegDistSq(segmentBStart.getX(),
                                    segmentBStart.getY(),
                                    segmentBEnd.getX(),
                                    segmentBEnd.getY(),
                                    segmentAEnd.getX(),
                                    segmentAEnd.getY()));
        }

        return distanceSquared;
    }

    /**
     * Same cases as the overload without outputs, but it also writes the closest point on each
     * segment. Either output may be null and is then skipped; in the disjoint case with equal
     * candidates the earliest one in the order A start, A end, B start, B end is kept.
     */
    static double segmentDistanceSquared(Vector2d segmentAStart,
                                         Vector2d segmentAEnd,
                                         Vector2d segmentBStart,
                                         Vector2d segmentBEnd,
                                         MVector2d closestPointOfA,
                                         MVector2d closestPointOfB)
    {
        double distanceSquared = Double.MAX_VALUE;
        final boolean isDegenerateA =
                Math.abs(segmentAStart.getX() - segmentAEnd.getX()) < 0.001
                        && Math.abs(segmentAStart.getY() - segmentAEnd.getY()) < 0.001;
        final boolean isDegenerateB =
                Math.abs(segmentBStart.getX() - segmentBEnd.getX()) < 0.001
                        && Math.abs(segmentBStart.getY() - segmentBEnd.getY()) < 0.001;
        // Scratch point for pointSegmentDistanceSquared and segmentIntersection. Each use copies it out before the next
        // call overwrites it.
        MVector2d helperPoint = MVector2d.create();
        if (isDegenerateA && isDegenerateB) {
            distanceSquared = segmentAStart.distanceSquared(segmentBStart);
            if (closestPointOfA != null) {
                closestPointOfA.set(segmentAStart);
            }
            if (closestPointOfB != null) {
                closestPointOfB.set(segmentBStart);
            }
        } else if (isDegenerateA) // segment A is degenerate, B is not
        {
            // A is a point here, so its start is its closest point and helperPoint receives the
            // nearest point on B.
            distanceSquared =
                    pointSegmentDistanceSquared(segmentAStart, segmentBStart, segmentBEnd, helperPoint);
            if (closestPointOfA != null) {
                closestPointOfA.set(segmentAStart);
            }
            if (closestPointOfB != null) {
                closestPointOfB.set(helperPoint);
            }
        } else if (isDegenerateB) // segment B is degenerate, A is not
        {
            distanceSquared =
                    pointSegmentDistanceSquared(segmentBStart, segmentAStart, segmentAEnd, helperPoint);
            if (closestPointOfA != null) {
                closestPointOfA.set(helperPoint);
            }
            if (closestPointOfB != null) {
                closestPointOfB.set(segmentBStart);
            }
        } else if (segmentIntersection(segmentAStart,
                segmentAEnd,
                segmentBStart,
                segmentBEnd,
                helperPoint)) // sets helperPoint internally
        {
            // Both closest points are the crossing point, which is taken from helperPoint.
            if (closestPointOfA != null) {
                closestPointOfA.set(helperPoint);
            }
            if (closestPointOfB != null) {
                closestPointOfB.set(helperPoint);
            }
            distanceSquared = 0;
        } else // disjoint segments
        {
            // Because distanceSquared starts at Double.MAX_VALUE, this first candidate is always
            // taken and the three checks below only replace it when strictly smaller.
            double distSqrTemp =
                    pointSegmentDistanceSquared(segmentAStart, segmentBStart, segmentBEnd, helperPoint);
            if (distSqrTemp < distanceSquared) {
                distanceSquared = distSqrTemp;
                if (closestPointOfA != null) {
                    closestPointOfA.set(segmentAStart);
                }
                if (closestPointOfB != null) {
                    closestPointOfB.set(helperPoint);
                }
            }

            distSqrTemp = pointSegmentDistanceSquared(segmentAEnd, segmentBStart, segmentBEnd, helperPoint);
            if (distSqrTemp < distanceSquared) {
                distanceSquared = distSqrTemp;
                if (closestPointOfA != null) {
                    closestPointOfA.set(segmentAEnd);
                }
                if (closestPointOfB != null) {
                    closestPointOfB.set(helperPoint);
                }
            }

            distSqrTemp =
                    pointSegmentDistanceSquared(segmentBStart, segmentAStart, segmentAEnd, helperPoint);
            if (distSqrTemp < distanceSquared) {
                distanceSquared = distSqrTemp;
                if (closestPointOfA != null) {
                    closestPointOfA.set(helperPoint);
                }
                if (closestPointOfB != null) {
                    closestPointOfB.set(segmentBStart);
                }
            }

            distSqrTemp = pointSegmentDistanceSquared(segmentBEnd, segmentAStart, segmentAEnd, helperPoint);
            if (distSqrTemp < distanceSquared) {
                distanceSquared = distSqrTemp;
                if (closestPointOfA != null) {
                    closestPointOfA.set(helperPoint);
                }
                if (closestPointOfB != null) {
                    closestPointOfB.set(segmentBEnd);
                }
            }
        }

        return distanceSquared;
    }

    static double segmentDistance(Vector2d segmentAStart,
                                  Vector2d segmentAEnd,
                                  Vector2d segmentBStart,
                                  Vector2d segmentBEnd)
    {
        return Math.sqrt(segmentDistanceSquared(segmentAStart, segmentAEnd, segmentBStart, segmentBEnd));
    }

    /**
     * Writes the crossing point into closestPoint when it is not null. Example: A from (0,0) to
     * (2,0), B from (1,-1) to (1,1) gives r = -4, s = -2 / -4 = 0.5 and t = -2 / -4 = 0.5, so the
     * point is (1,0).
     */
    static boolean segmentIntersection(Vector2d segmentAStart,
                                       Vector2d segmentAEnd,
                                       Vector2d segmentBStart,
                                       Vector2d segmentBEnd,
                                       MVector2d closestPoint)
    {
        // r is the negated cross product of the direction of A and the direction of B, so it is
        // zero for parallel segments.
        double r =
                segmentAStart.getX() * (segmentBEnd.getY() - segmentBStart.getY()) +
                        segmentAEnd.getX() * (segmentBStart.getY() - segmentBEnd.getY()) +
                        segmentBEnd.getX() * (segmentAEnd.getY() - segmentAStart.getY()) +
                        segmentBStart.getX() * (segmentAStart.getY() - segmentAEnd.getY());

        // The test is absolute, not relative to segment length, so short segments at a wide angle
        // can also fall under it and be reported as not crossing.
        if (r > -0.001 && r < 0.001) {
            return false;
        }

        // s is the position of the crossing along A, 0 at A start and 1 at A end, before dividing
        // by r.
        double s =
                segmentAStart.getX() * (segmentBEnd.getY() - segmentBStart.getY()) +
                        segmentBStart.getX() * (segmentAStart.getY() - segmentBEnd.getY()) +
                        segmentBEnd.getX() * (segmentBStart.getY() - segmentAStart.getY());

        s /= r;

        // Values up to 0.001 outside 0..1 are still accepted, so segments that stop just short of
        // each other count as crossing.
        if (s < -0.001 || s > 1.001) {
            return false;
        }

        // t is the matching position along B, checked with the same tolerance as s.
        double t =
                -(
                        segmentAStart.getX() * (segmentBStart.getY() - segmentAEnd.getY()) +
                                segmentAEnd.getX() * (segmentAStart.getY() - segmentBStart.getY()) +
                                segmentBStart.getX() * (segmentAEnd.getY() - segmentAStart.getY()));

        t /= r;

        if (t < -0.001 || t > 1.001) {
            return false;
        }

        if (closestPoint != null) {
            // The point is built from A alone; with t in range it also lies on B.
            closestPoint.setX(segmentAStart.getX() + s * (segmentAEnd.getX() - segmentAStart.getX()));
            closestPoint.setY(segmentAStart.getY() + s * (segmentAEnd.getY() - segmentAStart.getY()));
        }

        return true;
    }

    /**
     * closestPoint is written without a null check, so callers must pass a non-null vector; it
     * receives the nearest point on the segment. Example: p (1,1), segment (0,0) to (2,0) gives u
     * (2,0), w (1,1), w dot u = 2, length squared 4, lambda 0.5, closest point (1,0) and result 1.
     */
    static double pointSegmentDistanceSquared(Vector2d p,
                                              Vector2d segmentStart,
                                              Vector2d segmentEnd,
                                              MVector2d closestPoint)
    {
        double segmentLengthSquared;

        MVector2d u = MVector2d.create(segmentEnd);
        u.setX(u.getX() - segmentStart.getX());
        u.setY(u.getY() - segmentStart.getY());

        // Only an exactly zero-length segment takes this path, unlike the 0.001 tolerance used by
        // the callers; it falls through to the distance from the start point.
        if ((u.getX() == 0.0) && (u.getY() == 0.0)) {
            closestPoint.set(segmentStart);
        } else {
            MVector2d w = MVector2d.create(p);
            w.setX(w.getX() - segmentStart.getX());
            w.setY(w.getY() - segmentStart.getY());

            double wDotU = w.dotProduct(u);
            // A non-positive projection means p lies before the start, so the start is nearest.
            if (wDotU <= 0) {
                closestPoint.set(segmentStart);

                return p.distanceSquared(closestPoint);
            }

            segmentLengthSquared = u.dotProduct(u);
            // A projection at least as long as the segment means p lies beyond the end, so the end
            // is nearest.
            if (segmentLengthSquared <= wDotU) {
                closestPoint.set(segmentEnd);

                return p.distanceSquared(closestPoint);
            }

            // lambda is strictly between 0 and 1 here, because both endpoint cases have already
            // returned.
            double lambda = wDotU / segmentLengthSquared;
            closestPoint.set(u);
            closestPoint.scaleInPlace(lambda);
            closestPoint.addInPlace(segmentStart);
        }
        return p.distanceSquared(closestPoint);
    }

    /**
     * Wraps the endpoints in an MLine2d and defers to the Line2d overload.
     */
    static boolean isWithinDistance(Vector2d p,
                                    Vector2d segmentStart,
                                    Vector2d segmentEnd,
                                    double d)
    {
        return isWithinDistance(p, MLine2d.create(segmentStart, segmentEnd), d);
    }

    /**
     * Returns true when p lies within d of the segment, a distance of exactly d included. Squared
     * values are compared, so a negative d acts like its absolute value.
     */
    static boolean isWithinDistance(Vector2d p, Line2d segment, double d)
    {
        Projection projection = projectOnLine(p, segment);
        // No parameter means projectOnLine saw a degenerate segment, and the answer is false even
        // if p sits on that point.
        if (!projection.getParameter().isPresent()) {
            return false;
        }

        double t = projection.getParameter().get();

        double dSquared = d * d;

        // A parameter outside 0..1 has no projected point, so the nearer endpoint, chosen by the
        // sign of t, is measured instead.
        if (t < 0.0) {
            return segment.getFirstPoint().distanceSquared(p) <= dSquared;
        } else if (t > 1.0) {
            return segment.getSecondPoint().distanceSquared(p) <= dSquared;
        } else {
            Vector2d projectedPoint = projection.getPoint().get();
            return projectedPoint.distanceSquared(p) <= dSquared;
        }
    }

    /**
     * Projects p onto the infinite line through the two points and reports the parameter t, 0 at
     * the first point and 1 at the second. Example: line (0,0) to (4,0) and p (1,3) give t = 4 /
     * 16 = 0.25 and the point (1,0).
     */
    static Projection projectOnLine(Vector2d p, Line2d line)
    {
        Vector2d p0 = line.getFirstPoint();
        Vector2d p1 = line.getSecondPoint();

        // This tolerance of 0.0001 is tighter than the 0.001 used elsewhere in this class.
        if (p0.equalsWithTolerance(p1, 0.0001)) {
            return new Projection(Optional.empty(), Optional.empty());
        }

        Vector2d u = p1.subtract(p0);
        double lengthSquared = u.getLengthSquared();
        // Catches a zero length that the tolerance check above let through.
        if (lengthSquared == 0) {
            return new Projection(Optional.empty(), Optional.empty());
        }

        double t = u.dotProduct(p.subtract(p0)) / lengthSquared;
        // Outside the segment only the parameter is returned, so callers can tell which end p lies
        // beyond.
        if (t < 0.0 || t > 1) {
            return new Projection(Optional.empty(), Optional.of(t));
        }

        MVector2d tU = MVector2d.create(u);
        tU.scaleInPlace(t);
        MVector2d projectedPoint = p0.add(tU);
        return new Projection(Optional.of(projectedPoint), Optional.of(t));
    }

    /**
     * Holds one of three shapes from projectOnLine: both values empty for a degenerate segment,
     * only a parameter when p projects outside the segment, or both when it projects onto it.
     */
    static class Projection
    {
        private final Optional<Vector2d> point;
        private final Optional<Double> parameter;

        Projection(Optional<Vector2d> point, Optional<Double> parameter)
        {
            this.point = point;
            this.parameter = parameter;
        }

        Optional<Vector2d> getPoint()
        {
            return point;
        }

        Optional<Double> getParameter()
        {
            return parameter;
        }
    }
}
