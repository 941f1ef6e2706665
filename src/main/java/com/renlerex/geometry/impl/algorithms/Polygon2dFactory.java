package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;
import java.util.Optional;

/**
 * Utility class for creating 2-dimensional polygons.
 */
@ExtensionInterface
public class Polygon2dFactory
{
    /**
     * Creates a 2-dimensional triangle fan of the corner of a 2-dimensional trapezoid.
     *
     * @param p0 The first point of the edge before {@code corner0}.
     * @param corner0 The first corner point.
     * @param p1 The first point of the edge after {@code corner0}.
     * @param dir0 Unit length direction of edge from the trapezoid through {@code corner0}.
     * @param dir1 Unit length direction of edge to the trapezoid through {@code corner0}.
     * @param margin The trapezoid margin.
     * @param tolerance is the tolerance according which the corner fan is created.
     * @param result Gets the vertices of the fan, in order.
     */
    public static void getCornerFan(
            Vector2d p0,
            Vector2d corner0,
            Vector2d p1,
            Vector2d dir0,
            Vector2d dir1,
            double margin,
            double tolerance,
            List<MVector2d> result)
    {
        // The bisector of the two edge directions decides which side of each edge the fan is built
        // on. dir0 and dir1 are expected to be unit length, so both edges weigh equally.
        MVector2d bisector = MVector2d.create(dir0.getX() + dir1.getX(), dir0.getY() + dir1.getY());

        // Opposite directions cancel out and leave no side to build on. In that case nothing at
        // all is added to result.
        if (bisector.equalsWithTolerance(Vector2d.ZERO, 1e-6))
        {
            return;
        }
        bisector.normalizeInPlace();
        // Both corner entries of the fan reuse corner0 itself when it already is an MVector2d, so
        // the caller's object ends up in result, not a copy.
        MVector2d tmpVector = MVector2d.create();

        // The fan starts at the corner point
        result.add(corner0 instanceof MVector2d ? (MVector2d) corner0 : MVector2d.create(corner0));
        // Of the two normals of dir0, keep the one on the same side as the bisector; the same is
        // done for dir1 below.
        tmpVector.set(dir0.getY(), -dir0.getX()); // Rotate clockwise by 90 degrees
        if (tmpVector.dotProduct(bisector) < 0)
        {
            tmpVector.negateInPlace();
        }
        // fanStart and fanEnd lie at distance margin from corner0, square to the incoming and the
        // outgoing edge.
        MVector2d fanStart = MVector2d.create(
                corner0.getX() + tmpVector.getX() * margin,
                corner0.getY() + tmpVector.getY() * margin);
        tmpVector.set(-dir1.getY(), dir1.getX()); // Rotate counterclockwise by 90 degrees
        if (tmpVector.dotProduct(bisector) < 0)
        {
            tmpVector.negateInPlace();
        }
        MVector2d fanEnd = MVector2d.create(
                corner0.getX() + tmpVector.getX() * margin,
                corner0.getY() + tmpVector.getY() * margin);

        // This is the angle step whose chord stays within tolerance of the arc of radius margin,
        // since the sagitta margin*(1-cos(angle/2)) equals tolerance. For margin 1 and tolerance
        // 0.1, cos is 0.9 and angle is about 0.90 radians. tolerance must be above 0 and at most
        // 2*margin to keep acos finite and the step non-zero.
        double cos = (margin - tolerance) / margin;
        double angle = 2 * Math.acos(cos);

        double startAngle = Math.atan2(
                fanStart.getY() - corner0.getY(),
                fanStart.getX() - corner0.getX());
        double endAngle = Math.atan2(
                fanEnd.getY() - corner0.getY(),
                fanEnd.getX() - corner0.getX());
        double angleDiff = AngleUtils.getAngleDiff(endAngle, startAngle);

        // This is the number of chords, about |angleDiff|/angle rounded. For a quarter turn
        // (1.571) and a step of 0.902 it gives 2 chords of 0.785 each and one inner point. With 0
        // intervals the loop adds nothing, and only fanStart and fanEnd remain.
        int intervals = (int) ((Math.abs(angleDiff) / angle) + 0.5);
        double delta = angleDiff / intervals;

        // The output order is corner, fanStart, inner arc points, fanEnd, corner, which forms a
        // closed fan around corner0.
        result.add(fanStart);
        for (int i = 1; i < intervals; ++i)
        {
            double a = startAngle + (i * delta);
            result.add(MVector2d.create(
                    corner0.getX() + (Math.cos(a) * margin),
                    corner0.getY() + (Math.sin(a) * margin)));
        }
        result.add(fanEnd);

        // The fan ends at the corner point
        result.add(corner0 instanceof MVector2d ? (MVector2d) corner0 : MVector2d.create(corner0));
    }

    /**
     * Creates a 2-dimensional convex quad for the corner of a 2-dimensional trapezoid.
     *
     * @param p0 The first point of the edge before {@code corner0}.
     * @param corner0 The first corner point.
     * @param p1 The first point of the edge after {@code corner0}.
     * @param dir0 Unit length direction of edge from the trapezoid through {@code corner0}.
     * @param dir1 Unit length direction of edge to the trapezoid through {@code corner0}.
     * @param margin The trapezoid margin.
     * @param result Gets the vertices of the quad, in order.
     */
    public static void getCornerQuad(
            Vector2d p0,
            Vector2d corner0,
            Vector2d p1,
            Vector2d dir0,
            Vector2d dir1,
            double margin,
            MVector2d[] result)
    {
        // This is the same bisector test as in the fan. When the edges fold back onto each other,
        // the quad collapses to four copies of corner0. All four result entries must be
        // preallocated; only their coordinates are written.
        MVector2d bisector = MVector2d.create(dir0.getX() + dir1.getX(), dir0.getY() + dir1.getY());
        if (bisector.equalsWithTolerance(Vector2d.ZERO, 1e-6))
        {
            result[0].set(corner0);
            result[1].set(corner0);
            result[2].set(corner0);
            result[3].set(corner0);
        }
        else
        {
            bisector.normalizeInPlace();
            MVector2d tmpVector = MVector2d.create();

            // The quad order is corner0, the offset square to the incoming edge, the point margin
            // along the bisector, and the offset square to the outgoing edge.
            result[0].set(corner0);
            tmpVector.set(dir0.getY(), -dir0.getX()); // Rotate clockwise by 90 degrees
            if (tmpVector.dotProduct(bisector) < 0)
            {
                tmpVector.negateInPlace();
            }
            result[1].setX(corner0.getX() + tmpVector.getX() * margin);
            result[1].setY(corner0.getY() + tmpVector.getY() * margin);
            // result[2] is corner0 + bisector * margin. With unit dir0 and dir1, all three outer
            // points lie on the circle of radius margin around corner0.
            result[2].set(bisector);
            result[2].scaleInPlace(margin);
            result[2].addInPlace(corner0);
            tmpVector.set(-dir1.getY(), dir1.getX()); // Rotate counterclockwise by 90 degrees
            if (tmpVector.dotProduct(bisector) < 0)
            {
                tmpVector.negateInPlace();
            }
            result[3].setX(corner0.getX() + tmpVector.getX() * margin);
            result[3].setY(corner0.getY() + tmpVector.getY() * margin);
        }
    }

    /**
     * Creates a rectangle around a line segment with the given margin.
     *
     * @param start The start point of the line segment.
     * @param end The end point of the line segment.
     * @param direction The unit length direction vector from {@code start} to {@code end}.
     * @param margin The margin of the rectangle.
     * @param result The result array for the rectangle vertices. Must contain at least 6 vertices,
     * and the end points of the segment are the middle vertices of the array (i.e. vertices 1 and 4).
     */
    public static void getSegmentRectangle(
            Vector2d start,
            Vector2d end,
            Vector2d direction,
            double margin,
            MVector2d[] result)
    {
        // (-marginY, marginX) is direction turned 90 degrees counterclockwise and scaled by
        // margin, which is the offset to the left side. For start (0,0), direction (1,0) and
        // margin 2, result[0] is (0,2) and result[2] is (0,-2). The six entries must already
        // exist.
        double marginX = direction.getX() * margin;
        double marginY = direction.getY() * margin;

        // Left edge
        result[0].setX(start.getX() - marginY);
        result[0].setY(start.getY() + marginX);
        // Segment start point
        result[1].setX(start.getX());
        result[1].setY(start.getY());
        // Right edge
        result[2].setX(start.getX() + marginY);
        result[2].setY(start.getY() - marginX);
        // Right edge
        result[3].setX(end.getX() + marginY);
        result[3].setY(end.getY() - marginX);
        // Segment end point
        result[4].setX(end.getX());
        result[4].setY(end.getY());
        // Left edge
        result[5].setX(end.getX() - marginY);
        result[5].setY(end.getY() + marginX);
    }

    /**
     * Creates a trapezoid around a line segment with the given margin.
     *
     * @param start The start point of the line segment.
     * @param end The end point of the line segment.
     * @param direction The unit length direction vector from {@code start} to {@code end}.
     * @param normal0 Normal vector used for moving vertices 0 and 2 at the start of the segment.
     * @param normal1 Normal vector used for moving vertices 3 and 5 at the end of the segment.
     * @param margin The margin of the trapezoid.
     * @param result The result array for the trapezoid vertices. Must contain at least 6 vertices,
     * and the end points of the segment are the middle vertices of the array (i.e. vertices 1 and 4).
     */
    public static void getSegmentTrapezoid(
            Vector2d start,
            Vector2d end,
            Vector2d direction,
            MVector2d normal0,
            MVector2d normal1,
            double margin,
            MVector2d[] result)
    {
        // This starts from the plain rectangle. Corners 0, 2, 3 and 5 are then moved where a
        // normal is usable, and otherwise stay as rectangle corners.
        getSegmentRectangle(start, end, direction, margin, result);

        double marginX = direction.getX() * margin;
        double marginY = direction.getY() * margin;
        // The search segments reach 1.01*margin along the segment from each rectangle corner. A
        // normal tilted 45 degrees from the perpendicular shifts the corner by exactly margin and
        // still finds its intersection despite rounding. A steeper tilt leaves the corner where it
        // was.
        double intMargin = 1.01 * margin;
        MVector2d pa = MVector2d.create();
        MVector2d pb = MVector2d.create();
        MVector2d pc = MVector2d.create();
        // Move the corners of the left and right edges into trapezoidal shape using the
        // given normal vectors.
        if (!normal0.equalsWithTolerance(Vector2d.ZERO, 1e-6))
        {
            normal0.normalizeInPlace();
            // normal0 is flipped to the left side, so start + normal0 heads to the result[0] edge
            // and start - normal0 heads to the result[2] edge.
            pa.set(-marginY, marginX);
            if (normal0.dotProduct(pa) < 0)
            {
                normal0.negateInPlace();
            }
            // Check that the segment isn't parallel with the normal. If so either the segment or
            // the normal is erroneous.
            if (Math.abs(direction.dotProduct(normal0)) > 1e-6)
            {
                normal0.scaleInPlace(intMargin + intMargin);
                pa.set(start);
                pa.addInPlace(normal0);
                pb.set(direction);
                pb.scaleInPlace(-intMargin);
                pb.addInPlace(result[0]);
                pc.set(direction);
                pc.scaleInPlace(intMargin);
                pc.addInPlace(result[0]);
                // This replaces result[0] with the point where the line through start along
                // normal0 crosses the left side edge.
                setIntersection(start, pa, pb, pc, result[0]);
                pa.set(start);
                pa.subtractInPlace(normal0);
                pb.set(direction);
                pb.scaleInPlace(-intMargin);
                pb.addInPlace(result[2]);
                pc.set(direction);
                pc.scaleInPlace(intMargin);
                pc.addInPlace(result[2]);
                setIntersection(start, pa, pb, pc, result[2]);
            }
        }
        if (!normal1.equalsWithTolerance(Vector2d.ZERO, 1e-6))
        {
            normal1.normalizeInPlace();
            // normal1 is flipped to the right side, so end + normal1 meets the result[3] edge and
            // end - normal1 meets the result[5] edge.
            pa.set(marginY, -marginX);
            if (normal1.dotProduct(pa) < 0)
            {
                normal1.negateInPlace();
            }
            // Check that the segment isn't parallel with the normal. If so either the segment or
            // the normal is erroneous.
            if (Math.abs(direction.dotProduct(normal1)) > 1e-6)
            {
                normal1.scaleInPlace(intMargin + intMargin);
                pa.set(end);
                pa.addInPlace(normal1);
                pb.set(direction);
                pb.scaleInPlace(intMargin);
                pb.addInPlace(result[3]);
                pc.set(direction);
                pc.scaleInPlace(-intMargin);
                pc.addInPlace(result[3]);
                setIntersection(end, pa, pb, pc, result[3]);
                pa.set(end);
                pa.subtractInPlace(normal1);
                pb.set(direction);
                pb.scaleInPlace(intMargin);
                pb.addInPlace(result[5]);
                pc.set(direction);
                pc.scaleInPlace(-intMargin);
                pc.addInPlace(result[5]);
                setIntersection(end, pa, pb, pc, result[5]);
            }
        }
    }

    /**
     * This writes the crossing of segment p1-p2 with segment q1-q2 into result. When intersect
     * yields no point, result keeps its previous value.
     */
    private static void setIntersection(
            Vector2d p1,
            Vector2d p2,
            Vector2d q1,
            Vector2d q2,
            MVector2d result)
    {
        Optional<? extends Vector2d> intersection = MSegment2d.create(p1, p2).intersect(MSegment2d.create(q1, q2));
        if (intersection.isPresent())
        {
            result.set(intersection.get());
        }
    }

    /**
     * Create a rectangle around a line segment.
     *
     * @param start    The start point of the line segment.
     * @param end      The end point of the line segment.
     * @param margin   width of the rectangle, for points within this distance from the segment
     * @param extension extra length at each end of rectangle
     * @param corners  Gets the 4 corner points of the rectangle.
     */
    public static void getSegmentRectangle(Vector2d start,
                                           Vector2d end,
                                           double margin,
                                           double extension,
                                           MVector2d[] corners)
    {
        // When start and end coincide within 1e-6, the direction is left unnormalized. The margin
        // and extension offsets then shrink to almost nothing, and the corners gather at the end
        // points.
        MVector2d direction = end.subtract(start);
        if (!direction.equalsWithTolerance(Vector2d.ZERO, 1e-6))
        {
            direction.normalizeInPlace();
        }

        // For start (0,0), end (4,0), margin 1 and extension 0.5, the corners are (-0.5,1),
        // (-0.5,-1), (4.5,-1) and (4.5,1).
        double marginX = direction.getX() * margin;
        double marginY = direction.getY() * margin;
        double forwardX = direction.getX() * extension;
        double forwardY = direction.getY() * extension;

        // Left front
        corners[0].setX(start.getX() - forwardX - marginY);
        corners[0].setY(start.getY() - forwardY + marginX);
        // Right front
        corners[1].setX(start.getX() - forwardX + marginY);
        corners[1].setY(start.getY() - forwardY - marginX);
        // Right back
        corners[2].setX(end.getX() + forwardX + marginY);
        corners[2].setY(end.getY() + forwardY - marginX);
        // Left back
        corners[3].setX(end.getX() + forwardX - marginY);
        corners[3].setY(end.getY() + forwardY + marginX);
    }

    /**
     * Create a rectangle around a line segment.
     *
     * @param start    The start point of the line segment.
     * @param end      The end point of the line segment.
     * @param margin   width of the rectangle, for points within this distance from the segment
     * @param corners  Gets the 4 corner points.
     */
    public static void getSegmentRectangle(
            Vector2d start,
            Vector2d end,
            double margin,
            MVector2d[] corners)
    {
        // This matches the extension variant with extension equal to margin: forward is the unit
        // direction scaled by margin, used both along the segment and, turned, across it. For
        // start (0,0), end (4,0) and margin 1, the corners are (-1,1), (-1,-1), (5,-1) and (5,1).
        // Coinciding end points leave forward unscaled, collapsing the corners.
        MVector2d forward = end.subtract(start);
        if (!forward.equalsWithTolerance(Vector2d.ZERO, 1e-6))
        {
            forward.normalizeInPlace();
            forward.scaleInPlace(margin);
        }

        // Left, front
        corners[0].setX(start.getX() - forward.getX() - forward.getY());
        corners[0].setY(start.getY() - forward.getY() + forward.getX());
        // Right, front
        corners[1].setX(start.getX() - forward.getX() + forward.getY());
        corners[1].setY(start.getY() - forward.getY() - forward.getX());
        // Right, back
        corners[2].setX(end.getX() + forward.getX() + forward.getY());
        corners[2].setY(end.getY() + forward.getY() - forward.getX());
        // Left, back
        corners[3].setX(end.getX() + forward.getX() - forward.getY());
        corners[3].setY(end.getY() + forward.getY() + forward.getX());
    }
}
