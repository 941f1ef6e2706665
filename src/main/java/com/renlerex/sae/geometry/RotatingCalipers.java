package com.renlerex.sae.geometry;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Vector3d;

/**
 * Class for rotating calipers algorithms, which solve a number of 2d
 * geometrical computations.
 *
 */
@ExtensionInterface
public class RotatingCalipers
{
    /**
     * Supporting line for the caliper search: a point the line passes through and a unit direction
     * in the xy plane.
     */
    private static class Caliper
    {
        Point point; // in case of line this is start point, in case of
        // segment it's some point on the segment
        Vector3d direction;

        static final TransformationMatrix quarterTurn = new TransformationMatrix();

        Caliper(Point p1, Point p2) {
            quarterTurn.setEuler(new Vector3d(0, 0, Math.PI / 2));
            setLine(p1, p2);
        }

        Caliper(Point pt, Vector3d vec) {
            quarterTurn.setEuler(new Vector3d(0, 0, Math.PI / 2));
            setLine(pt, vec);
        }

        /**
         * The given vector is normalized in place and kept as this caliper's direction, so the
         * caller's vector is changed and shared.
         */
        void setLine(Point pt, Vector3d vec) {
            point = pt;
            direction = vec;
            vec.normalize();
        }

        /**
         * Direction runs from a to b, so consecutive hull points give the edge leaving a.
         */
        void setLine(Point a, Point b) {
            direction = new Vector3d(b);
            direction.sub(a);
            setLine(a, direction);
        }

        /**
         * Unsigned angle in [0, π], so it does not show which way the edge turns from the caliper.
         */
        double angleTo(Caliper o) {
            return direction.angle(o.direction);
        }

        /**
         * Turns the direction a quarter turn counterclockwise in the xy plane and drops z; e.g.
         * (1, 0, 0) gives (0, 1, 0).
         */
        Vector3d perpendicular() {
            return new Vector3d(-direction.y, direction.x, 0);
        }

        /**
         * Both calipers are extended to two-point lines, and the first point returned by
         * lineLineIntersect is used as the corner.
         */
        Point intersect(Caliper o) {
            Point p2 = new Point(point);
            p2.add(direction);
            Point op2 = new Point(o.point);
            op2.add(o.direction);
            return GeomUtils.lineLineIntersect(point, p2, o.point, op2)[0];
        }
    }

    /**
     * Two parallel calipers on opposite sides of the hull.
     */
    private static class CaliperPair
    {
        Caliper first;
        Caliper second;

        CaliperPair(Caliper fst, Caliper sec)
        {
            first = fst;
            second = sec;
        }

        /**
         * The second caliper keeps its own direction object and is turned in place to point
         * against c, through the hull point farthest along c's perpendicular.
         */
        void update(Caliper c, Point[] srcPolygon)
        {
            first = c;
            Point p = (Point) GeomUtils.getFarthestAlong(c.perpendicular(), srcPolygon);
            second.point = p;
            second.direction.negate(c.direction);
        }
    }

    private static class BoundingBox2
    {
        Point corner0;
        Point corner1;
        Point corner2;
        Point corner3;

        BoundingBox2() {
            corner0 = new Point();
            corner1 = new Point();
            corner2 = new Point();
            corner3 = new Point();
        }

        BoundingBox2(Point p0, Point p1, Point p2, Point p3) {
            corner0 = p0;
            corner1 = p1;
            corner2 = p2;
            corner3 = p3;
        }

        /**
         * Consecutive corners share one caliper, so corner0 to corner3 walk around the rectangle.
         */
        void update(CaliperPair heightPair, CaliperPair widthPair)
        {
            corner0 = heightPair.first.intersect(widthPair.first);
            corner1 = heightPair.first.intersect(widthPair.second);
            corner2 = heightPair.second.intersect(widthPair.second);
            corner3 = heightPair.second.intersect(widthPair.first);
        }

        void copyFrom(BoundingBox2 other)
        {
            corner0.set(other.corner0);
            corner1.set(other.corner1);
            corner2.set(other.corner2);
            corner3.set(other.corner3);
        }

        /**
         * Corners 0-1 and 0-3 are adjacent sides; e.g. (0,0), (4,0), (4,3), (0,3) gives 4 * 3 =
         * 12.
         */
        double area()
        {
            return corner0.distance(corner1) * corner0.distance(corner3);
        }
    }

    /**
     *
     * @param cloud
     *            the point cloud for which to calculate the bounding box
     * @return the minimum area bounding box corners in one array, in CCW order
     */
    public static Point[] minimumAreaBoundingBox2D(Point[] cloud)
    {
        return minimumAreaBoundingBox2D(new ArrayList<>(Arrays.asList(cloud)));
    }

    public static Point[] minimumAreaBoundingBox2D(List cloud)
    {
        // The caliper search below expects the points of a CCW convex hull.
        List hull = GeomUtils.convexHull2d(cloud);

        return minimumAreaBoundingBox2DConvexHull(hull);
    }

    public static Point[] minimumAreaBoundingBox2DConvexHull(Point[] cloud)
    {
        return minimumAreaBoundingBox2DConvexHull(new ArrayList<>(Arrays.asList(cloud)));
    }

    /**
     *
     * @param cloud
     *            the point cloud for which to calculate the bounding box. The
     *            cloud is assumed to be CCW convex hull points
     * @return the minimum area bounding box corners in one array, in CCW order
     */
    public static Point[] minimumAreaBoundingBox2DConvexHull(List cloud)
    {
        Point[] hull = (Point[]) cloud.toArray(new Point[cloud.size()]);

        // Fewer than three points give a degenerate box: four origin points for none, four copies
        // of a single point, or a zero-width box along two points.
        if (hull.length == 0) {
            return new Point[] {
                    new Point(),
                    new Point(),
                    new Point(),
                    new Point() };
        }
        else if (hull.length == 1) {
            return new Point[] {
                    new Point(hull[0]),
                    new Point(hull[0]),
                    new Point(hull[0]),
                    new Point(hull[0]) };
        }
        else if (hull.length == 2) {
            return new Point[] {
                    new Point(hull[0]),
                    new Point(hull[0]),
                    new Point(hull[1]),
                    new Point(hull[1]) };
        }

        // The sentinels start at infinity so the first point replaces each of them, and strict
        // comparisons keep the earliest index on ties.
        Point minX = new Point(Double.POSITIVE_INFINITY, 0, 0);
        Point maxY = new Point(0, Double.NEGATIVE_INFINITY, 0);
        Point maxX = new Point(Double.NEGATIVE_INFINITY, 0, 0);
        Point minY = new Point(0, Double.POSITIVE_INFINITY, 0);

        int minXIndex = 0;
        int maxYIndex = 0;
        int maxXIndex = 0;
        int minYIndex = 0;

        for (int i = 0; i < hull.length; i++) {
            Point cvP = hull[i];
            double x = cvP.x;
            double y = cvP.y;
            if (x < minX.x) {
                minXIndex = i;
                minX = cvP;
            }
            if (y > maxY.y) {
                maxYIndex = i;
                maxY = cvP;
            }
            if (x > maxX.x) {
                maxXIndex = i;
                maxX = cvP;
            }
            if (y < minY.y) {
                minYIndex = i;
                minY = cvP;
            }
        }

        // The initial calipers are axis-aligned and turn CCW around the hull: the bottom one
        // points +x, the top -x, the left -y and the right +y.
        CaliperPair heightPair = new CaliperPair(
                new Caliper(minY, new Vector3d(1, 0, 0)),
                new Caliper(maxY, new Vector3d(-1, 0, 0)));
        CaliperPair widthPair = new CaliperPair(
                new Caliper(minX, new Vector3d(0, -1, 0)),
                new Caliper(maxX, new Vector3d(0, 1, 0)));

        // Every edge is tried below, so this start only sets the visiting order and which box wins
        // an exact tie.
        int minK = minXIndex;

        // pick the extreme point whose outgoing hull edge has the smallest angle to its caliper
        Caliper edge = new Caliper(minX, nextPoint(hull, minXIndex));
        double minTheta = widthPair.first.angleTo(edge);

        edge.setLine(maxY, nextPoint(hull, maxYIndex));
        double theta = heightPair.second.angleTo(edge);
        if (theta < minTheta) {
            minK = maxYIndex;
            minTheta = theta;
        }

        edge.setLine(maxX, nextPoint(hull, maxXIndex));
        theta = widthPair.second.angleTo(edge);
        if (theta < minTheta) {
            minK = maxXIndex;
            minTheta = theta;
        }

        edge.setLine(minY, nextPoint(hull, minYIndex));
        theta = heightPair.first.angleTo(edge);
        if (theta < minTheta) {
            minK = minYIndex;
        }

        // Placeholder corners, replaced by update on the first iteration before any area is read.
        BoundingBox2 currBox = new BoundingBox2(new Point(minX.x, minY.y, 0),
                new Point(maxX.x, minY.y, 0),
                new Point(maxX.x, maxY.y, 0),
                new Point(minX.x, maxY.y, 0));

        BoundingBox2 minBox = new BoundingBox2();
        // From here minTheta holds the smallest box area found so far.
        minTheta = Double.MAX_VALUE;
        Vector3d negate = new Vector3d();
        // Each hull edge i to i+1 (last to first) is tried as one box side, since a minimum-area
        // enclosing rectangle has a side flush with a hull edge.
        for (int k = 0; k < hull.length; k++) {
            // Wraps the index around the hull; e.g. with 5 points, minK 3 and k 4 give 7, which
            // becomes 2.
            int i = (minK + k);
            if (i > (hull.length - 1)) {
                i = i - hull.length;
            }
            heightPair.update(
                    new Caliper(hull[i], nextPoint(hull, i)),
                    hull);

            // The width caliper goes through the point farthest against the edge direction and
            // points along the negated perpendicular, so update puts its partner at the point
            // farthest along the edge.
            negate.negate(heightPair.first.direction);
            int pi = GeomUtils.indexOfFarthestAlong(negate, hull);
            negate.negate(heightPair.first.perpendicular());
            widthPair.update(new Caliper(hull[pi], negate), hull);

            currBox.update(heightPair, widthPair);
            double area = currBox.area();
            if (area < minTheta) {
                // Copies the values into minBox's own points, because update replaces currBox's
                // corners with new objects.
                minBox.copyFrom(currBox);
                minTheta = area;
            }
        }
        return new Point[] { minBox.corner0, minBox.corner1, minBox.corner2, minBox.corner3 };
    }

    /**
     * @param rectangle
     * @return the longer side of the rectangle with corner points as given in
     *         array. The points need to be in clockwise or counter-clockwise
     *         order.
     */
    public static Point[] getLongerBoundingBoxSegment(Point[] rectangle)
    {
        // Squared lengths keep the ordering without a square root; a tie returns side 0-1.
        if (rectangle[0].distanceSquared(rectangle[1]) >= rectangle[1].distanceSquared(rectangle[2])) {
            return new Point[] { rectangle[0], rectangle[1] };
        }
        else {
            return new Point[] { rectangle[1], rectangle[2] };
        }
    }

    /**
     * @param rectangle
     * @return the length of the longer side of the rectangle with corner points
     *         as given in array. The points need to be in clockwise or
     *         counter-clockwise order.
     */
    public static double getLongerBoundingBoxSegmentLength(Point[] rectangle)
    {
        Point[] longerSide = getLongerBoundingBoxSegment(rectangle);

        return longerSide[0].distance(longerSide[1]);
    }

    /**
     * @param rectangle
     * @return the shorter side of the rectangle with corner points as given in
     *         array. The points need to be in clockwise or counter-clockwise
     *         order.
     */
    public static Point[] getShorterBoundingBoxSegment(Point[] rectangle)
    {
        // A tie returns side 1-2, so for a square the shorter and longer sides differ.
        if (rectangle[0].distanceSquared(rectangle[1]) < rectangle[1].distanceSquared(rectangle[2])) {
            return new Point[] { rectangle[0], rectangle[1] };
        }
        else {
            return new Point[] { rectangle[1], rectangle[2] };
        }
    }

    /**
     * @param rectangle
     * @return the length of the shorter side of the rectangle with corner points
     *         as given in array. The points need to be in clockwise or
     *         counter-clockwise order.
     */
    public static double getShorterBoundingBoxSegmentLength(Point[] rectangle)
    {
        Point[] shorterSide = getShorterBoundingBoxSegment(rectangle);

        return shorterSide[0].distance(shorterSide[1]);
    }

    /**
     * The bounding box is modified to have an offset from all sides.
     *
     * @param rectangle
     *            the points representing the corners of the bounding box in CCW
     *            order
     * @param longerSide
     *            the extension amount for the longer side
     * @param shorterSide
     *            the extension amount for the shorter side
     */
    public static void extendBoundingBox(Point[] rectangle, double longerSide, double shorterSide)
    {

        Vector3d d1 = new Vector3d();
        Vector3d d2 = new Vector3d();

        d1.sub(rectangle[1], rectangle[0]);
        d2.sub(rectangle[2], rectangle[1]);

        double d1sqLen = d1.dot(d1);
        double d2sqLen = d2.dot(d2);

        // If either side is shorter than 0.01 (squared 0.0001), the rectangle is left unchanged,
        // because a near-zero side has no usable direction to extend along.
        if (!(d1sqLen > 0.0001 && d2sqLen > 0.0001)) {
            return;
        }

        d1.normalize();
        d2.normalize();

        // Each long side is pushed out by longerSide and each short side by shorterSide; e.g. a 10
        // x 4 box with longerSide 1 and shorterSide 2 becomes 14 x 6.
        if (d1sqLen > d2sqLen) {
            d1.scale(shorterSide);
            d2.scale(longerSide);
        }
        else {
            d2.scale(shorterSide);
            d1.scale(longerSide);
        }

        // add first direction scale to points in CCW order:
        rectangle[0].sub(d1);
        rectangle[1].add(d1);
        rectangle[2].add(d1);
        rectangle[3].sub(d1);

        // add second direction scale to points in CCW order:
        rectangle[0].sub(d2);
        rectangle[1].sub(d2);
        rectangle[2].add(d2);
        rectangle[3].add(d2);

    }

    /**
     * @param rectangle
     *            the bounding box given in CW or CCW order
     * @return the shorter two sides in a Point[2][2] array
     */
    public static Point[][] getShortSegmentsFromBoundingBox(Point[] rectangle)
    {
        Point[][] segments = null;
        // On a tie (a square) both this and getLongSegmentsFromBoundingBox return sides 0-1 and
        // 2-3.
        if (rectangle[0].distanceSquared(rectangle[1]) > rectangle[1].distanceSquared(rectangle[2])) {
            segments = new Point[][] {
                    { rectangle[1], rectangle[2] },
                    { rectangle[3], rectangle[0] } };
        }
        else {
            segments = new Point[][] {
                    { rectangle[0], rectangle[1] },
                    { rectangle[2], rectangle[3] } };
        }
        return segments;
    }

    /**
     * @param rectangle
     *            the bounding box given in CW or CCW order
     * @return the longer two sides in a Point[2][2] array
     */
    public static Point[][] getLongSegmentsFromBoundingBox(Point[] rectangle)
    {
        Point[][] segments = null;
        if (rectangle[0].distanceSquared(rectangle[1]) < rectangle[1].distanceSquared(rectangle[2])) {
            segments = new Point[][] {
                    { rectangle[1], rectangle[2] },
                    { rectangle[3], rectangle[0] } };
        }
        else {
            segments = new Point[][] {
                    { rectangle[0], rectangle[1] },
                    { rectangle[2], rectangle[3] } };
        }
        return segments;
    }

    /**
     * Successor with wraparound: the last index and any larger one give the first point.
     */
    private static final Point nextPoint(Point[] cloud, int i)
    {
        if (i >= (cloud.length - 1)) {
            return cloud[0];
        }
        else {
            return cloud[i + 1];
        }
    }
}
