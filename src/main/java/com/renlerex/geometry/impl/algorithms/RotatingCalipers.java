/*
 * Finds the smallest-area rectangle enclosing a set of 2D points with the rotating-calipers
 * method. The public entry points reduce any input to a convex hull vertex array, and each hull
 * edge in turn becomes one side of a candidate rectangle. Two caliper pairs hold opposite support
 * lines: the first pair runs along the edge and through the vertex farthest across it, and the
 * second is perpendicular and passes through the vertices extreme along the edge direction. The
 * four intersections of these lines give the candidate corners, and the candidate with the least
 * area is kept.
 */
package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.algorithms.ConvexHull;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@ExtensionInterface
public final class RotatingCalipers
{
    /**
     * Returns the vertex after index, wrapping from the last vertex to the first so the hull is
     * treated as closed; with 4 vertices, index 3 yields vertices[0].
     */
    private static Vector2d nextVertex(Vector2d[] vertices, int index)
    {
        if (index >= vertices.length - 1)
        {
            return vertices[0];
        }
        else
        {
            return vertices[index + 1];
        }
    }

    /**
     * An infinite line given by a point on it and a unit direction; the point is held by
     * reference, not copied.
     */
    private static class SupportLine
    {
        Vector2d point;
        MVector2d direction;

        SupportLine()
        {
        }

        static SupportLine create(Vector2d p, Vector2d through)
        {
            SupportLine sl = new SupportLine();
            sl.initThrough(p, through);
            return sl;
        }

        static SupportLine createFromDirection(Vector2d p, MVector2d direction)
        {
            SupportLine sl = new SupportLine();
            sl.init(p, direction);
            return sl;
        }

        /**
         * Keeps the given direction object itself and normalizes it in place, so the caller's
         * vector changes and any later change to that vector also turns this line.
         */
        void init(Vector2d p, MVector2d direction)
        {
            this.point = p;
            this.direction = direction;
            direction.normalizeInPlace();
        }

        /**
         * The direction is a newly allocated unit vector from p toward through, so unlike init it
         * never shares a caller's vector.
         */
        void initThrough(Vector2d p, Vector2d through)
        {
            this.point = p;

            this.direction = MVector2d.create();
            this.direction.set(through);
            this.direction.subtractInPlace(p);
            this.direction.normalizeInPlace();
        }

        double angleTo(SupportLine sl)
        {
            return this.direction.angle(sl.direction);
        }

        /**
         * Rotates the direction a quarter turn counterclockwise: (dx, dy) becomes (-dy, dx), so
         * (1, 0) gives (0, 1).
         */
        private Vector2d perpendicular()
        {
            return MVector2d.create(-this.direction.getY(), this.direction.getX());
        }

        /**
         * Builds a second point one unit along each line so both lines can be passed to
         * intersectLines as point pairs, and returns the point found on this line; for crossing 2D
         * lines both returned points coincide.
         */
        MVector2d intersection(SupportLine sl)
        {
            MVector2d this_last = MVector2d.create(this.point);
            this_last.addInPlace(this.direction);

            MVector2d sl_last = MVector2d.create(sl.point);
            sl_last.addInPlace(sl.direction);

            MVector2d[] hits = intersectLines(this.point, this_last, sl.point, sl_last);
            return hits[0];
        }

        /**
         * Solves for the parameters t and u of the closest points p + t(q - p) and r + u(s - r) on
         * two infinite lines, using dot products of the difference vectors. It returns null when
         * either direction vector is below EPSILON in both components or when the lines are
         * parallel. Example: p=(0,0), q=(1,0), r=(2,-1), s=(2,0) give s1=1, s2=0, s3=-2, s4=s5=1,
         * denominator 1, t=2, u=1, so both points are (2,0).
         */
        private static MVector2d[] intersectLines(
                Vector2d p,
                Vector2d q,
                Vector2d r,
                Vector2d s)
        {
            final double EPSILON = 4.94e-321;
            MVector2d tmp_vector1 = MVector2d.create();
            MVector2d tmp_vector2 = MVector2d.create();
            MVector2d tmp_vector3 = MVector2d.create();

            tmp_vector1.setX(p.getX() - r.getX());
            tmp_vector1.setY(p.getY() - r.getY());
            tmp_vector2.setX(s.getX() - r.getX());
            tmp_vector2.setY(s.getY() - r.getY());
            if ((Math.abs(tmp_vector2.getX()) < EPSILON) && (Math.abs(tmp_vector2.getY()) < EPSILON))
            {
                return null;
            }

            tmp_vector3.setX(q.getX() - p.getX());
            tmp_vector3.setY(q.getY() - p.getY());
            if ((Math.abs(tmp_vector3.getX()) < EPSILON) && (Math.abs(tmp_vector3.getY()) < EPSILON))
            {
                return null;
            }

            double s1 = tmp_vector1.getX() * tmp_vector2.getX() + tmp_vector1.getY() * tmp_vector2.getY();
            double s2 = tmp_vector2.getX() * tmp_vector3.getX() + tmp_vector2.getY() * tmp_vector3.getY();
            double s3 = tmp_vector1.getX() * tmp_vector3.getX() + tmp_vector1.getY() * tmp_vector3.getY();
            double s4 = (tmp_vector2.getX() * tmp_vector2.getX()) + (tmp_vector2.getY() * tmp_vector2.getY());
            double s5 = (tmp_vector3.getX() * tmp_vector3.getX()) + (tmp_vector3.getY() * tmp_vector3.getY());
            // Gram determinant |q-p|^2 |s-r|^2 - ((s-r)·(q-p))^2, which is zero exactly when the
            // two directions are parallel.
            double denominator = s5 * s4 - s2 * s2;
            if (Math.abs(denominator) < EPSILON)
            {
                return null;
            }
            double t = (s1 * s2 - s3 * s4) / denominator;
            double u = (s1 + s2 * t) / s4;

            MVector2d[] result = new MVector2d[]{MVector2d.create(), MVector2d.create()};

            result[0].setX(p.getX() + t * tmp_vector3.getX());
            result[0].setY(p.getY() + t * tmp_vector3.getY());
            result[1].setX(r.getX() + u * tmp_vector2.getX());
            result[1].setY(r.getY() + u * tmp_vector2.getY());
            return result;
        }
    }

    /**
     * Two support lines on opposite sides of the hull with antiparallel directions.
     */
    private static class CaliperPair
    {
        SupportLine first;
        SupportLine second;

        CaliperPair(SupportLine first, SupportLine second)
        {
            this.first = first;
            this.second = second;
        }

        /**
         * Replaces the first line with sl and moves the second line to the vertex farthest along
         * the counterclockwise normal of sl, pointing the opposite way. The second line's
         * direction is overwritten in place, so that vector must belong to this pair alone.
         */
        void update(SupportLine sl, Vector2d[] vertices)
        {
            this.first = sl;
            this.second.point = farthestVertex(sl.perpendicular(), vertices);
            this.second.direction.set(sl.direction);
            this.second.direction.negateInPlace();
        }
    }

    /**
     * Corners go around the rectangle: corner0 and corner1 lie on the first line of the first
     * pair, corner3 and corner2 on its second line.
     */
    private static class BoundingRectangle
    {
        MVector2d corner0;
        MVector2d corner1;
        MVector2d corner2;
        MVector2d corner3;

        BoundingRectangle()
        {
            this.corner0 = MVector2d.create();
            this.corner1 = MVector2d.create();
            this.corner2 = MVector2d.create();
            this.corner3 = MVector2d.create();
        }

        BoundingRectangle(MVector2d c0, MVector2d c1, MVector2d c2, MVector2d c3)
        {
            this.corner0 = c0;
            this.corner1 = c1;
            this.corner2 = c2;
            this.corner3 = c3;
        }

        /**
         * Assigns newly computed intersection vectors instead of writing into the existing ones,
         * so corner objects taken from this rectangle earlier are left unchanged.
         */
        void update(CaliperPair pair1, CaliperPair pair2)
        {
            this.corner0 = pair1.first.intersection(pair2.first);
            this.corner1 = pair1.first.intersection(pair2.second);
            this.corner2 = pair1.second.intersection(pair2.second);
            this.corner3 = pair1.second.intersection(pair2.first);
        }

        /**
         * Copies values into this rectangle's own corner vectors, which keeps the best rectangle
         * independent of the object that update keeps rewriting.
         */
        void copyFrom(BoundingRectangle rect)
        {
            this.corner0.set(rect.corner0);
            this.corner1.set(rect.corner1);
            this.corner2.set(rect.corner2);
            this.corner3.set(rect.corner3);
        }

        /**
         * corner0 to corner1 runs along the first pair's first line and corner0 to corner3 along
         * the second pair's first line, so the product multiplies two adjacent sides.
         */
        double area()
        {
            return corner0.distance(corner1) * corner0.distance(corner3);
        }
    }

    /**
     * Finds the minimum area enclosing rectangle for a convex polygon.
     *
     * @param vertices Vertices of a convex polygon, or all vertices of a non-convex polygon.
     * @return The corners of the minimum area rectangle.
     */
    public static MVector2d[] minimumAreaRectangle(Vector2d[] vertices)
    {
        // A mutable list copy of the array is passed on; the hull is computed from it, so the
        // points may be in any order and need not be convex.
        ArrayList<Vector2d> vlist = new ArrayList<>(Arrays.asList(vertices));
        return minimumAreaRectangle(vlist);
    }

    /**
     * Finds the minimum area enclosing rectangle for a vector list input.
     *
     * @param vertices Vertices of a convex or non-convex polygon.
     * @return The corners of the minimum area rectangle.
     */
    public static MVector2d[] minimumAreaRectangle(Collection<? extends Vector2d> vertices)
    {
        // The hull's vertex array goes through the array overload, which wraps it in a list again
        // for the main routine.
        return minimumAreaRectangleFromConvexHull(ConvexHull.of(vertices).getVertices());
    }

    /**
     * Finds the minimum area enclosing rectangle for a convex polygon.
     * WARNING! Giving a non-convex polygon as input is likely to give a wrong answer!
     * @param hull Convex hull of a convex polygon.
     * @return The corners of the minimum area rectangle.
     */
    public static MVector2d[] minimumAreaRectangleFromConvexHull(Vector2d[] hull)
    {
        ArrayList<Vector2d> vlist = new ArrayList<>(Arrays.asList(hull));
        return minimumAreaRectangleFromConvexHull(vlist);
    }

    /**
     * Finds the minimum area enclosing rectangle for a convex polygon.
     *
     * @param hull Convex hull list of a convex polygon
     * @return The corners of the minimum area rectangle.
     */
    public static MVector2d[] minimumAreaRectangleFromConvexHull(
            List<? extends Vector2d> hull)
    {
        // Hull order is used as given: consecutive entries, with the last joined to the first,
        // form the edges tested below.
        Vector2d[] vertices = hull.toArray(new Vector2d[hull.size()]);
        final int length = vertices.length;

        // Handle degenerate cases for easier processing
        if (0 == length)
        {
            // With fewer than three vertices no edge has a far side to measure, so the corners are
            // built directly.
            return new MVector2d[]{
                    MVector2d.create(),
                    MVector2d.create(),
                    MVector2d.create(),
                    MVector2d.create()
            };
        }
        else if (1 == length)
        {
            return new MVector2d[]{
                    MVector2d.create(vertices[0]),
                    MVector2d.create(vertices[0]),
                    MVector2d.create(vertices[0]),
                    MVector2d.create(vertices[0])
            };
        }
        else if (2 == length)
        {
            // Two points give corners v0, v0, v1, v1, a zero-width rectangle along the segment.
            return new MVector2d[]{
                    MVector2d.create(vertices[0]),
                    MVector2d.create(vertices[0]),
                    MVector2d.create(vertices[1]),
                    MVector2d.create(vertices[1])
            };
        }

        // Sentinels start at infinity so the first vertex replaces each of them; strict
        // comparisons keep the lowest index among tied extremes.
        MVector2d min_x = MVector2d.create(Double.POSITIVE_INFINITY, 0);
        MVector2d max_y = MVector2d.create(0, Double.NEGATIVE_INFINITY);
        MVector2d max_x = MVector2d.create(Double.NEGATIVE_INFINITY, 0);
        MVector2d min_y = MVector2d.create(0, Double.POSITIVE_INFINITY);
        int min_x_index = 0;
        int max_y_index = 0;
        int max_x_index = 0;
        int min_y_index = 0;

        for (int i = 0; i < vertices.length; i++)
        {
            Vector2d v = vertices[i];
            double x = v.getX();
            double y = v.getY();
            if (x < min_x.getX())
            {
                min_x_index = i;
                min_x = MVector2d.create(v);
            }
            if (y > max_y.getY())
            {
                max_y_index = i;
                max_y = MVector2d.create(v);
            }
            if (x > max_x.getX())
            {
                max_x_index = i;
                max_x = MVector2d.create(v);
            }
            if (y < min_y.getY())
            {
                min_y_index = i;
                min_y = MVector2d.create(v);
            }
        }

        // cp1 starts horizontal through the lowest and highest vertices and cp2 vertical through
        // the leftmost and rightmost, together outlining the axis-aligned bounding box.
        CaliperPair cp1 = new CaliperPair(
                SupportLine.createFromDirection(min_y, MVector2d.create(1.0, 0.0)),
                SupportLine.createFromDirection(max_y, MVector2d.create(-1.0, 0.0)));
        CaliperPair cp2 = new CaliperPair(
                SupportLine.createFromDirection(min_x, MVector2d.create(0.0, -1.0)),
                SupportLine.createFromDirection(max_x, MVector2d.create(0.0, 1.0)));

        // Start from the extreme vertex whose edge has the smallest angle to its caliper
        SupportLine tmp_line1;
        // Every edge is visited whatever the start, so start_index only sets the visiting order
        // and, through the strict area test, which of several equal-area rectangles is returned.
        int start_index = min_x_index;
        double min_angle;
        double tmp_angle;
        tmp_line1 = SupportLine.create(min_x, nextVertex(vertices, min_x_index));
        min_angle = cp2.first.angleTo(tmp_line1);

        tmp_line1.initThrough(max_y, nextVertex(vertices, max_y_index));
        tmp_angle = cp1.second.angleTo(tmp_line1);
        if (tmp_angle < min_angle)
        {
            min_angle = tmp_angle;
            start_index = max_y_index;
        }

        tmp_line1.initThrough(max_x, nextVertex(vertices, max_x_index));
        tmp_angle = cp2.second.angleTo(tmp_line1);
        if (tmp_angle < min_angle)
        {
            min_angle = tmp_angle;
            start_index = max_x_index;
        }

        tmp_line1.initThrough(min_y, nextVertex(vertices, min_y_index));
        tmp_angle = cp1.first.angleTo(tmp_line1);
        if (tmp_angle < min_angle)
        {
            min_angle = tmp_angle;
            start_index = min_y_index;
        }

        // Get bounding rectangle of the AABB
        BoundingRectangle brect_init = new BoundingRectangle(
                MVector2d.create(min_x.getX(), min_y.getY()),
                MVector2d.create(max_x.getX(), min_y.getY()),
                MVector2d.create(max_x.getX(), max_y.getY()),
                MVector2d.create(min_x.getX(), max_y.getY()));
        BoundingRectangle brect_best = new BoundingRectangle();
        BoundingRectangle brect_tmp;
        MVector2d tmp_vector1 = MVector2d.create();
        double min_area = Double.MAX_VALUE;
        double bb_area;
        // Each iteration makes several linear scans over all vertices, so the loop is quadratic in
        // the hull size.
        for (int i = 0; i < vertices.length; i++)
        {
            // start_index and i are both below the length, so one subtraction is enough to wrap;
            // with 5 vertices, start 3 and i 4 give 7, wrapped to 2.
            int current_edge_index = start_index + i;
            if (current_edge_index > vertices.length - 1)
            {
                current_edge_index = current_edge_index - vertices.length;
            }

            cp1.update(
                    SupportLine.create(vertices[current_edge_index],
                            nextVertex(vertices, current_edge_index)),
                    vertices);

            // tmp_vector1 is reused each iteration; createFromDirection keeps it as cp2's first
            // direction, which holds only because cp2.update replaces that line before the
            // rectangle is built again.
            tmp_vector1.set(cp1.first.direction);
            tmp_vector1.negateInPlace();
            // Index of the vertex farthest against the edge direction, where cp2's first line will
            // pass.
            int max_index = farthestIndex(tmp_vector1, vertices);
            // The negated counterclockwise normal is the clockwise normal, so cp2's first line is
            // at right angles to the edge, and update puts its partner through the vertex farthest
            // along the edge direction.
            tmp_vector1.set(cp1.first.perpendicular());
            tmp_vector1.negateInPlace();
            cp2.update(SupportLine.createFromDirection(
                    vertices[max_index],
                    tmp_vector1), vertices);

            brect_tmp = brect_init;
            brect_tmp.update(cp1, cp2);
            bb_area = brect_tmp.area();
            // The strict comparison keeps the first minimal rectangle met when several have equal
            // area.
            if (bb_area < min_area)
            {
                min_area = bb_area;
                brect_best.copyFrom(brect_tmp);
            }
        }

        // The returned corners are brect_best's own vectors, all created inside this call.
        MVector2d[] result = {
                brect_best.corner0,
                brect_best.corner1,
                brect_best.corner2,
                brect_best.corner3};

        return result;
    }

    /**
     * Returns the index of the vertex with the largest projection onto direction, using a
     * normalized copy so the argument is not changed; ties go to the lowest index.
     */
    private static int farthestIndex(
            Vector2d direction,
            Vector2d[] vertices)
    {
        MVector2d ndirection = MVector2d.create();
        ndirection.set(direction);
        ndirection.normalizeInPlace();

        // current_vec is one scratch vector refilled with each vertex in turn.
        MVector2d current_vec = MVector2d.create(vertices[0]);
        double current_distance = ndirection.dotProduct(current_vec);
        int current_measure = 0;

        Vector2d point;
        double tmp_distance;
        for (int i = 1; i < vertices.length; i++)
        {
            point = vertices[i];
            current_vec.set(point);
            tmp_distance = ndirection.dotProduct(current_vec);
            if (tmp_distance > current_distance)
            {
                current_distance = tmp_distance;
                current_measure = i;
            }
        }

        return current_measure;
    }

    private static Vector2d farthestVertex(
            Vector2d direction,
            Vector2d[] vertices)
    {
        return vertices[
                farthestIndex(direction, vertices)
        ];
    }
}
