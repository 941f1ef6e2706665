package com.renlerex.sae.geometry;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Stream;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * These are stateless geometry helpers. Methods taking output tuples or arrays write into them in
 * place.
 */
@ExtensionInterface
public final class GeomUtils
{

    private static final Logger logger = LoggerFactory.getLogger(GeomUtils.class);

    private static final Vector3d DEFAULT_NORMAL = new Vector3d(0.0, 0.0, 1.0);


    private static class Accumulator
    {
        private double weight = 0.0;
        private final Vector3d direction;


        private Accumulator(Vector3d direction)
        {
            this.direction = new Vector3d(direction);
        }
    }

    /**
     * Calculates the area of a planar polygon in 3D. A closing point equal to the first one is ignored.
     */
    public static double polygonArea3D(Tuple3d[] contour)
    {
        int n = contour.length;
        // epsilonEquals compares per coordinate, so a last point within 1.0 of the first on every
        // axis is taken as the closing duplicate and dropped.
        if (n > 2 && contour[0].epsilonEquals(contour[n - 1], 1.0)) {
            n--;
        }
        double area = 0.0;
        // Fewer than three remaining corners leave the area at 0.
        if (n > 2) {
            Vector3d normal = new Vector3d();
            polygonNormal(contour, true, normal);
            double nlength = normal.length();
            normal.scale(1.0 / nlength);
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;
            x = normal.x > 0.0 ? normal.x : -normal.x;
            y = normal.y > 0.0 ? normal.y : -normal.y;
            z = normal.z > 0.0 ? normal.z : -normal.z;
            // Project onto the coordinate plane facing the largest normal component: dir 1 drops x
            // (yz plane), 2 drops y (xz plane), 3 drops z (xy plane). The normal is unit length
            // here, so the largest component is at least 1/√3, which keeps the divisor below away
            // from zero. Ties go to the later axis, e.g. x == y > z picks dir 2.
            int dir = 3;
            if ((x > y) && (x > z)) {
                dir = 1;
            } else if (y > z) {
                dir = 2;
            }
            int next = 0;
            int nnext = 0;
            // Each term next·(nnext − i) is the shoelace formula centred on the middle vertex, and
            // the sum is twice the signed projected area. Example: the unit square (0,0), (1,0),
            // (1,1), (0,1) in xy gives 1 + 1 + 0 + 0 = 2.
            for (int i = 0; i < n; i++) {
                next = (i + 1) % n;
                nnext = (i + 2) % n;
                switch (dir) {
                    case 3:
                        area += contour[next].x * (contour[nnext].y - contour[i].y);
                        break;
                    case 1:
                        area += contour[next].y * (contour[nnext].z - contour[i].z);
                        break;
                    case 2:
                        area += contour[next].x * (contour[nnext].z - contour[i].z);
                        break;
                    default:
                        break;
                }
            }
            // Dividing by 2 turns the doubled sum into area, and dividing by the normal's
            // component along the dropped axis undoes the projection. The factor also carries
            // nlength, the length of the normal as polygonNormal produced it.
            switch (dir) {
                case 1:
                    area *= nlength / (2.0 * x);
                    break;
                case 2:
                    area *= nlength / (2.0 * y);
                    break;
                case 3:
                    area *= nlength / (2.0 * z);
                    break;
                default:
                    break;
            }
        }
        // abs makes the result independent of contour orientation.
        return Math.abs(area);
    }

    /**
     * Adds the same tolerance to all corners of a box with all edges axis aligned.
     *
     * @param boxMin    the minimum coordinates of the box
     * @param boxMax    the maximum coordinates of the box
     * @param tolerance the absolute tolerance to add (always positive)
     */
    public static void addToleranceToBox( Point3d boxMin, Point3d boxMax, double tolerance)
    {
        // Both corners change in place, so each extent grows by 2·tolerance, e.g. x in [0, 10]
        // with 0.5 becomes [-0.5, 10.5].
        boxMin.x -= tolerance;
        boxMin.y -= tolerance;
        boxMin.z -= tolerance;
        boxMax.x += tolerance;
        boxMax.y += tolerance;
        boxMax.z += tolerance;
    }

    /**
     * Returns segments of bounding box.
     *
     * @param minPoint min point of bounding box.
     * @param maxPoint max point of bounding box.
     * @return a segment array for bounding box.
     */
    public static Point3d[] getBoundingBoxSegments( Tuple3d minPoint,  Tuple3d maxPoint)
    {
        // These are 24 points forming 12 edges as consecutive pairs (0-1, 2-3, …). The first four
        // pairs run along x, the next four along y, and the last four along z, so readers must
        // step by two.
        Point3d[] segments = {
                new Point3d(minPoint.x, minPoint.y, minPoint.z),
                new Point3d(maxPoint.x, minPoint.y, minPoint.z),
                new Point3d(minPoint.x, minPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, minPoint.y, maxPoint.z),
                new Point3d(minPoint.x, maxPoint.y, minPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, minPoint.z),
                new Point3d(minPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(minPoint.x, minPoint.y, minPoint.z),
                new Point3d(minPoint.x, maxPoint.y, minPoint.z),
                new Point3d(minPoint.x, minPoint.y, maxPoint.z),
                new Point3d(minPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, minPoint.y, minPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, minPoint.z),
                new Point3d(maxPoint.x, minPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(minPoint.x, minPoint.y, minPoint.z),
                new Point3d(minPoint.x, minPoint.y, maxPoint.z),
                new Point3d(minPoint.x, maxPoint.y, minPoint.z),
                new Point3d(minPoint.x, maxPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, minPoint.y, minPoint.z),
                new Point3d(maxPoint.x, minPoint.y, maxPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, minPoint.z),
                new Point3d(maxPoint.x, maxPoint.y, maxPoint.z)
        };
        return segments;
    }

    /**
     * Check if two bounding boxes (given by min and max point) intersect or
     * touch. Given boxes should meet the property minA <= maxA and minB <= maxB
     * component wise. Boxes that intersect at only one point are considered to
     * intersect.
     */
    public static boolean boundingBoxIntersects(
        Tuple3d minA,  Tuple3d maxA,  Tuple3d minB,  Tuple3d maxB)
    {
        // Strict comparisons make boxes that share only a face, edge or corner count as
        // intersecting.
        if (minA.x > maxB.x || minB.x > maxA.x) {
            // 1D intervals [minA.x, maxA.x] and [minB.x, maxB.x] are disjoint.
            return false;
        }
        if (minA.y > maxB.y || minB.y > maxA.y) {
            // Similarly for y-dimension.
            return false;
        }
        if (minA.z > maxB.z || minB.z > maxA.z) {
            // Similarly for z-dimension.
            return false;
        }
        // All dimension intervals intersect.
        return true;
    }

    /**
     * Check if point and bounding box (given by min and max point) intersect or
     * touch within the given tolerance. Given box should meet the property
     * min <= max component wise. Box and point that touch at only one point are
     * considered to intersect.
     *
     * @param aPoint      the point
     * @param aBoxMin     extreme point of the box with smallest x, y and z coordinates
     * @param aBoxMax     extreme point of the box with largest x, y and z coordinates
     * @param aTolerance  tolerance for contact
     */
    public static boolean pointBoxIntersects( Tuple3d aPoint,
         Tuple3d aBoxMin,  Tuple3d aBoxMax, double aTolerance)
    {
        // The tolerance widens the box on every side, so on each axis the point may lie up to
        // aTolerance outside it.
        if (aPoint.x > aBoxMax.x + aTolerance || aBoxMin.x - aTolerance > aPoint.x) {
            // 1D intervals [point.x - tolerance, point.x + tolerance], [box_min.x, box_max.x] are disjoint.
            return false;
        }
        if (aPoint.y > aBoxMax.y + aTolerance || aBoxMin.y - aTolerance > aPoint.y) {
            // Similarly for y-dimension.
            return false;
        }
        if (aPoint.z > aBoxMax.z + aTolerance || aBoxMin.z - aTolerance > aPoint.z) {
            // Similarly for z-dimension.
            return false;
        }
        // All dimension intervals intersect.
        return true;
    }

    /**
     * Calculates the minimum distance between axis-aligned bounding boxes.
     * Property minA <= maxA and minB <= maxB must hold component wise.
     * If bounding boxes intersect, zero is returned.
     *
     * @return the squared distance
     */
    public static double getBoundingBoxMinDistanceSqr(
         Tuple3d minA,  Tuple3d maxA,  Tuple3d minB,  Tuple3d maxB)
    {
        if ( boundingBoxIntersects(minA,maxA,minB,maxB) ){
            // Bounding boxes intersect.
            return 0.0;
        }

        /*
         * Bounding boxes do not intersect, find the closest distance between
         * the two intervals in all three dimensions.
         */
        double min = Math.max(minA.x, minB.x);
        double max = Math.min(maxA.x, maxB.x);
        // This is the per-axis gap, clamped to 0 where the intervals overlap. Example: A.x in [0,
        // 2], B.x in [5, 7] gives 5 − 2 = 3.
        double rx = Math.max(0.0, min - max);
        min = Math.max(minA.y, minB.y);
        max = Math.min(maxA.y, maxB.y);
        double ry = Math.max(0.0, min - max);
        min = Math.max(minA.z, minB.z);
        max = Math.min(maxA.z, maxB.z);
        double rz = Math.max(0.0, min - max);

        return rx * rx + ry * ry + rz * rz;
    }

    /**
     * Calculates the minimum distance vercor between an point and a bounding box.
     * If the point is inside the box, with a tolerance of 1.0, the zero vector is returned.
     *
     * @param aPoint the point in 3D
     * @param aBoxMin   the smaller corner of the bounding box
     * @param aBoxMax   the larger corner of the bounding box
     * @param aClosestPoint  receives the distance to the box along each axis, may be null
     * @return the squared distance to the closest point in the bounding box
     */
    public static double getBoundingBoxPointDistSqr( Tuple3d aPoint,  Tuple3d aBoxMin,  Tuple3d aBoxMax,
        Tuple3d aClosestPoint)
    {
        // Points up to 1.0 outside the box on each axis count as inside and give zero. Beyond
        // that, the gaps below are measured to the box itself, not to the widened box, so the
        // result jumps from 0 to more than 1.0.
        if ( pointBoxIntersects(aPoint,aBoxMin,aBoxMax, 1.0) ) {
            if ( aClosestPoint != null ) {
                aClosestPoint.set(0.0, 0.0, 0.0);
            }
            return 0.0;
        }

        /*
         * Find the closest distance in each dimension.
         * If the point is within the range, the distance is zero.
         */
        double min = Math.max(aPoint.x, aBoxMin.x);
        double max = Math.min(aPoint.x, aBoxMax.x);
        double rx = Math.max(0.0, min - max);
        min = Math.max(aPoint.y, aBoxMin.y);
        max = Math.min(aPoint.y, aBoxMax.y);
        double ry = Math.max(0.0, min - max);
        min = Math.max(aPoint.z, aBoxMin.z);
        max = Math.min(aPoint.z, aBoxMax.z);
        double rz = Math.max(0.0, min - max);
        // aClosestPoint receives these non-negative per-axis gaps, not a position.
        if ( aClosestPoint != null ) {
            aClosestPoint.x = rx;
            aClosestPoint.y = ry;
            aClosestPoint.z = rz;
        }
        return rx * rx + ry * ry + rz * rz;
    }

    /**
     * Calculates the maximum distance between two axis aligned bounding boxes.
     * Property minA <= maxA and minB <= maxB must hold component wise.
     * This method is the dual verssion for the
     * {@link #getBoundingBoxMinDistanceSqr(Tuple3d, Tuple3d, Tuple3d, Tuple3d)}
     *
     * @return the squared distance
     */
    public static double getBoundingBoxMaxDistanceSqr(
         Tuple3d minA,  Tuple3d maxA,  Tuple3d minB,  Tuple3d maxB)
    {
        // This is the farthest span on each axis between any corner of A and any corner of B.
        // Example: A.x in [0, 1], B.x in [3, 4] gives max(1 − 3, 4 − 0) = 4. The result is
        // positive even for overlapping boxes.
        double rx = Math.max(maxA.x - minB.x, maxB.x - minA.x);
        double ry = Math.max(maxA.y - minB.y, maxB.y - minA.y);
        double rz = Math.max(maxA.z - minB.z, maxB.z - minA.z);
        return rx * rx + ry * ry + rz * rz;
    }

    /**
     * Finds the minimum distance vercor between an point and triangle.
     * If the point and triangle are in the same plane, the intersection is also returned.
     *
     * @param v0 the first corner of the triangle
     * @param v1 the second corner of the triangle
     * @param v2 the third corner of the triangle
     * @param pointP the point in 3D
     * @param closestPoint the point on the triangle, or on the border of the triangle,
     *          if the triangle and the point are in the same plane.
     * @return the squared distance to the closest point
     */
    public static double trianglePointDistanceSqr(Point3d v0, Point3d v1, Point3d v2, Point3d pointP, Point3d closestPoint)
    {
        Vector3d v0v1 = new Vector3d();
        Point3d p  = new Point3d();
        // A zero cross product marks a degenerate triangle. That case skips the projection and
        // goes straight to edges and corners.
        triangleCrossProduct(v0, v1, v2, v0v1);
        double length = v0v1.lengthSquared();
        if (length > 0.0) {
            v0v1.scale(1.0 / Math.sqrt(length));
            // The cast runs from pointP along the unit normal. A result of 'i' is taken as a hit
            // inside the triangle, with closestPoint as rayTriangleIntersection filled it.
            char result = rayTriangleIntersection(pointP, v0v1, v0, v1, v2, closestPoint, false);
            if (result == 'i') {
                return pointP.distanceSquared(closestPoint);
            }
        }
        // The fallback takes the nearest of three edge projections and three corners, and
        // closestPoint must be non-null. Comparisons are strict, so on equal distances an edge
        // point is kept before a corner.
        double min = Double.MAX_VALUE;
        double d;
        if (projectPointOnLine(pointP, v0, v1, p, false)) {
            d = pointP.distanceSquared(p);
            if (d < min) {
                min = d;
                closestPoint.set(p);
            }
        }
        if (projectPointOnLine(pointP, v1, v2, p, false)) {
            d = pointP.distanceSquared(p);
            if (d < min) {
                min = d;
                closestPoint.set(p);
            }
        }
        if (projectPointOnLine(pointP, v2, v0, p, false)) {
            d = pointP.distanceSquared(p);
            if (d < min) {
                min = d;
                closestPoint.set(p);
            }
        }
        d = pointP.distanceSquared(v0);
        if (d < min) {
            min = d;
            closestPoint.set(v0);
        }
        d = pointP.distanceSquared(v1);
        if (d < min) {
            min = d;
            closestPoint.set(v1);
        }
        d = pointP.distanceSquared(v2);
        if (d < min) {
            min = d;
            closestPoint.set(v2);
        }
        return min;
    }

    /**
     * Applies a 3D transform to the given points.
     *
     * @param aPoints the points to be transformed.
     * @param aTransform the 3D transform.
     */
    public static void transform( Point3d[] aPoints,  Transform3D aTransform)
    {
        // A null array or transform is a no-op. Otherwise each point is overwritten in place.
        if (aPoints == null || aTransform == null) {
            return;
        }
        for ( Point3d p : aPoints ) {
            aTransform.transform(p);
        }
    }

    /**
     * Normalizes the given vector to length 1.
     *
     * @param aVector the vector, note: the parameter will be modified,
     * length of the vector must be considerably larger than 0.
     */
    public static void normalize( Tuple3d aVector)
    {
        // A zero vector makes norm 0 and the scaled components non-finite, hence the precondition.
        double norm = Math.sqrt(aVector.x * aVector.x + aVector.y * aVector.y + aVector.z * aVector.z);
        aVector.scale(1.0 / norm);
    }

    /**
     * Checks if the point is inside of the polygon by summing the angles seen from the point.
     *
     *
     * @param point   the Point3d to be checked.
     * @param corners the corners forming a polygon.
     * @return true if the Point is inside of the Polygon, false if not.
     *         If the point is on the border of the polygon, it is always inside the polygon.
     */
    public static boolean pointInsidePolygon3d(Tuple3d point,Tuple3d[] corners)
    {
        // Fewer than three corners always give false, even when the point equals a corner.
        if ( corners.length <= 2 ) {
            return false;  // Not a polygon
        }

        Vector3d v0 = new Vector3d();
        Vector3d v1 = new Vector3d();
        double angleSum = 0.0;
        double angle = 0;
        // For a convex polygon and a point in its plane, the unsigned angles between consecutive
        // corners add up to 2π exactly when the point is inside or on an edge. An off-plane point
        // gives less. A repeated closing corner adds an angle of 0. The sum is checked to within
        // 0.001 rad.
        for ( int i = 0; i < corners.length; i++ ) {
            int i1 = (i + 1) % corners.length;
            v0.sub(point,corners[i]);
            v1.sub(point,corners[i1]);
            double l0 = v0.length();
            double l1 = v1.length();
            // Only the distance to corners is checked here. A point on an edge away from the
            // corners sees that edge at π and still sums to 2π.
            if (l0 < 0.001 || l1 < 0.001) {
                return true;        // Point is very close to a border.
            }
            angle = Math.acos(v0.dot(v1) / (l0 * l1));
            angleSum += angle;
        }
        // Inside when the angles add up to a full turn.
        if ( Math.abs(2.0 * Math.PI - angleSum ) < 0.001 ) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the point is inside of the polygon by summing the angles seen from the point.
     *
     *
     * @param iPoint   the Point3d to be checked.
     * @param iCorners the List of Points forming a polygon.
     * @return true if the Point is inside of the Polygon, false if not.
     *         If the point is on the border of the polygon, it is always inside the polygon.
     */
    public static boolean pointInsidePolygon3d( Tuple3d iPoint, List<Point> iCorners)
    {

        // This is the same angle-sum test as the array overload.
        int numPoints = iCorners.size();
        if ( numPoints <= 2 ) {
            return false;  // Not a polygon
        }

        Vector3d v0 = new Vector3d();
        Vector3d v1 = new Vector3d();
        double angleSum = 0.0;
        for ( int i = 0; i < numPoints; i++ ) {
            int i1 = (i + 1) % numPoints;
            v0.sub(iPoint, iCorners.get(i));
            v1.sub(iPoint, iCorners.get(i1));
            double l0 = v0.length();
            double l1 = v1.length();
            if (l0 < 0.001 || l1 < 0.001) {
                return true;        // Point is very close to a border.
            }
            double angle = Math.acos(v0.dot(v1) / (l0 * l1));
            angleSum += angle;
        }
        // Inside when the angles add up to a full turn.
        if ( Math.abs( 2.0 * Math.PI - angleSum ) < 0.001 ) {
            return true;
        }
        return false;
    }

    /**
     * Check if  the first list of points is contained by the second list.
     * Useful to check if a bigger polygon may contain the smaller polygon, when polygons are planar, touch and
     * NOT coplanar.
     *
     * YOU SHOULD NOT use this method if the polygons may be coplanar.
     *
     * @param iCheckedPoints list of points to be checked if they are inside the big one
     * @param iBigPoints list of points to be checked if they contain all points from the smaller one.
     * @return {@code true} if smaller list is inside the bigger one, {@code false} if not.
     */
    public static boolean polygonInPolygon( List<Point> iCheckedPoints, List<Point> iBigPoints)
    {
        // Every checked point must pass the angle-sum test against the big polygon. An empty
        // checked list gives true.
        for ( Point3d point : iCheckedPoints ) {
            if ( !GeomUtils.pointInsidePolygon3d(point,iBigPoints) ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Estimates the thickness of the first solid.
     *
     * If sample points around the center of the first solid lie inside both the second and the third solid,
     * the search distance is returned. Otherwise a ray is shot from the center of each suitable triangle of
     * the first solid along its normal, and the squared hit distances are collected.
     *
     * The final estimate of the thickness is the collected value closest to the area weighted average.
     *
     * @param firstSolid       first solid
     * @param secondSolid      second solid
     * @param thirdSolid       third solid
     * @param bspSearchDistance maximum accepted distance between the hits
     * @return the estimated thickness, or 0.0 if none was found
     */
    @SuppressFBWarnings(value = "CLI_CONSTANT_LIST_INDEX", justification = "Many triangles are represented as array of 3 points.")
    public static double calculate3DThickness(PolygonBrep firstSolid,
                                              PolygonBrep secondSolid,
                                              PolygonBrep thirdSolid,
                                              double bspSearchDistance)
    {
        // Fewer than four polygons, or a search distance below 2.0, give 0 right away.
        if (firstSolid.getNumberOfPolygons() < 4 || bspSearchDistance < 2.0) {
            return 0.0;
        }

        // If any of seven sample points around the first solid's box centre lies inside both other
        // solids, the search distance itself is returned without ray casting.
        if (hasSamplePointInsideBreps(firstSolid, secondSolid, thirdSolid, bspSearchDistance)) {
            /*
             * A sample point of the first solid lies inside both other solids.
             */
            return bspSearchDistance;
        }

        // Hit distances are kept squared, so the limits and the average below are in squared
        // units. The root is taken only at the end.
        double bspSearchDistanceSquared = bspSearchDistance * bspSearchDistance;
        // Ordered set to store thickness results.
        TreeSet<Double> results = new TreeSet<>();
        Point3d[] face = new Point3d[3];
        Point3d center = new Point3d();
        Vector3d direction = new Vector3d();
        Point3d hitPoint = new Point3d();
        Vector3d crossProduct = new Vector3d();
        double weightSum = 0.0;
        double weightedDistanceSum = 0.0;

        for (int i = 0; i < firstSolid.getNumberOfPolygons(); i++) {
            firstSolid.getPolygon(i, face);

            // Shoot a vector from the center of each face
            // along its normal vector direction.
            triangleCrossProduct(face[0], face[1], face[2], crossProduct);
            direction.set(crossProduct);
            // The cross product is twice the area vector, so this skips triangles with an area
            // below 0.5.
            if (direction.lengthSquared() < 1) {
                // Degenerate triangle - ignore
                continue;
            }

            // Facearea, note the normal is still 2 * area vector.
            double area = crossProduct.length() / 2;
            if (area <= 4) {
                // Too small triangle - ignore
                continue; 
            }

            // Calculate bounding box for the candidate triangle.
            double[] largestSmallestMid = triangleExtents(face);
            double max = largestSmallestMid[0];
            double min = largestSmallestMid[1];
            // triangleExtents returns {length, depth}. Faces shorter or thinner than 1, or with a
            // length-to-depth ratio above 1000, are skipped, e.g. 2000 × 1.5 is rejected.
            if (min < 1 || max < 1 || max / min > 1000) {
                // Ignore too small or very thin triangles
                continue;
            }

            direction.normalize();
            center.set(
                (face[0].x + face[1].x + face[2].x) / 3.0,
                (face[0].y + face[1].y + face[2].y) / 3.0,
                (face[0].z + face[1].z + face[2].z) / 3.0);

            // The returned value is treated as a squared distance. hitPoint is reused scratch.
            double distSqr = findSecondHitDistance(firstSolid,
                                                   center,
                                                   direction,
                                                   hitPoint);

            // The accepted range is in squared units: at least 2 (distance ≈ 1.41) and at most
            // bspSearchDistance² + 1, e.g. 101 for a search distance of 10 (≈ 10.05). The TreeSet
            // drops repeated values, but each face's area still enters the weighted sums.
            if (distSqr >= 2 && distSqr <= bspSearchDistanceSquared + 1) {
                results.add( distSqr );
                weightedDistanceSum += distSqr * area;
                weightSum += area;
            }
        }

        if (results.isEmpty()) {
            return 0.0;
        }
        double average = weightedDistanceSum / (weightSum == 0 ? 1.0 : weightSum);

        // The returned thickness is an actual sampled distance, the one nearest the weighted mean,
        // not the mean itself. A result of -1.0 falls back to the largest value.
        double nearest = nearestValue( results, average );
        double minResult = nearest == -1.0 ? results.last() : nearest;
        double thickness = Math.sqrt(minResult);
        // Example: with a search distance of 200, this zeroes the result only when every accepted
        // hit is under 2.
        if (thickness < 5 && Math.sqrt(results.last()) / bspSearchDistance < 0.01) {
            /*
             * The accepted hits are close and the largest result is small compared
             * to the search distance, so the first solid is taken to have no thickness.
             */
            thickness = 0.0;
        }
        return thickness;
    }

    /**
     * Finds the value in the set closets the median value.
     * Works also if the given median is found in the set.
     *
     * @param values the range of values, which is in ascending order
     * @param median the value to compare with
     * @return found value, or -1.0 if none was found
     */
    private static double nearestValue(TreeSet<Double> values, double median)
    {
        // A single value is returned whatever the median is.
        if (values.size() == 1) {
            return values.last();
        }
        // When the median is in the set, floor and ceiling both return it, at distance 0.
        Double before = values.floor(median);
        Double after = values.ceiling(median);
        if (before == null && after == null) {
            return -1.0;
        }
        if (before == null) {
            return after;
        }
        if (after == null) {
            return before;
        }
        double distBefore = median - before;
        double distAfter = after - median;
        // Ties go to the smaller value.
        if (distBefore <= distAfter) {
            return before;
        }
        return after;
    }

    /**
     * Returns the length and the depth of the smallest edge-aligned bounding rectangle of a triangle.
     */
    @SuppressWarnings("checkstyle:VariableDeclarationUsageDistance")
    static double[] triangleExtents(Point3d[] face)
    {
        // Get triangle points.
        Point3d p0 = face[0];
        // The result is {longer side, shorter side} of the smallest-area rectangle that has one
        // side along a triangle edge. Collinear corners give {0, 0}. Example: (0,0,0), (10,0,0),
        // (5,1,0) gives {10, 1}.
        Point3d p1 = face[1];
        Point3d p2 = face[2];

        // Get edges.
        Vector3d dif0 = new Vector3d(p1);
        dif0.sub(p0);
        Vector3d dif1 = new Vector3d(p2);
        dif1.sub(p0);

        // Unit vector along the first edge.
        Vector3d v0 = new Vector3d(dif0);
        // If p0 equals p1 this edge is zero, but then the cross product is zero too, and the
        // method returns below before v0 is used.
        v0.normalize();

        // Get normal vector
        Vector3d zAxis = new Vector3d();
        zAxis.cross(dif0, dif1);
        double len = zAxis.length();
        if (len == 0.0) {
            return new double[] {0.0, 0.0};
        }
        zAxis.scale(1.0 / len);
        Vector3d yAxis = new Vector3d();
        // zAxis and v0 are perpendicular unit vectors, so (v0, yAxis) is an orthonormal in-plane
        // frame and 2D distances match 3D ones.
        yAxis.cross(zAxis, v0);

        // Project points to the plane of v0 and yAxis
        Vector2d q0 = projectToPlane(p0, p0, v0, yAxis); // zero.
        Vector2d q1 = projectToPlane(p1, p0, v0, yAxis);
        Vector2d q2 = projectToPlane(p2, p0, v0, yAxis);

        Vector2d[] projectedPoints = {q0, q1, q2};

        // Rotate caliper algorithm
        // Now the q0, q1, q2 are rotated around the zero point so, that the smallest dimension of bounding box
        // gives the thickness or depth of the flat bar.

        double smallestBoundlingBoxX = Double.POSITIVE_INFINITY;
        double smallestDepth = 0.0;
        double smallestLength = 0.0;

        // Each edge of the triangle is tried as the direction of the rectangle.
        int[][] combinations = { {0,1}, {1,2}, {2,0} };

        for (int i = 0; i < combinations.length; ++i) {

            Vector2d b0 = projectedPoints[combinations[i][0]];
            Vector2d b1 = projectedPoints[combinations[i][1]];

            Vector2d rotateZeroAxis = new Vector2d(b1);
            rotateZeroAxis.sub(b0);
            // Skip edges of zero length.
            if (rotateZeroAxis.lengthSquared() == 0.0) {
                continue;
            }
            rotateZeroAxis.normalize();

            // Calulcate rotated axis that is perpendicular to rotatedZeroAxis
            Vector2d rotatedXAxis = new Vector2d(-rotateZeroAxis.y, rotateZeroAxis.x);

            double min0 = Double.POSITIVE_INFINITY;
            double max0 = Double.NEGATIVE_INFINITY;

            double min1 = Double.POSITIVE_INFINITY;
            double max1 = Double.NEGATIVE_INFINITY;

            for ( Vector2d p : projectedPoints ) {
                // Rotate projected point p to correspond the rotateZeroAxis.
                double x = p.x * rotateZeroAxis.x + p.y * rotateZeroAxis.y;
                // x is the coordinate along the edge and y the coordinate across it. The
                // rectangle's sides are their ranges.
                double y = p.x * rotatedXAxis.x + p.y * rotatedXAxis.y;
                if (x < min0) {
                    min0 = x;
                }
                if (x > max0) {
                    max0 = x;
                }
                if (y < min1) {
                    min1 = y;
                }
                if (y > max1) {
                    max1 = y;
                }
            }
            double width0 = max0 - min0;
            double width1 = max1 - min1;
            double area = width0 * width1;
            // Strict < keeps the first edge when areas are equal.
            if (area < smallestBoundlingBoxX) {
                smallestBoundlingBoxX = area;
                if (width0 < width1) {
                    smallestLength = width1;
                    smallestDepth = width0;
                }
                else {
                    smallestLength = width0;
                    smallestDepth = width1;
                }
            }
        }
        return new double[]{smallestLength, smallestDepth};
    }

    /**
     * Projects a world point on a plane, which is given by an origin point and and axises v0 and v1.
     *
     * @param point point to project
     * @param origin the origin on the plane for the origin point
     * @param v0 axis #0
     * @param v1 axis #1
     * @return the projected point
     */
    static Vector2d projectToPlane(Point3d point, Point3d origin, Vector3d v0, Vector3d v1)
    {
        // These are true plane coordinates only when v0 and v1 are orthonormal.
        Vector3d difference = new Vector3d(point);
        difference.sub(origin);
        double d0 = difference.dot(v0);
        double d1 = difference.dot(v1);
        return new Vector2d(d0, d1);
    }

    private static boolean hasSamplePointInsideBreps(
        PolygonBrep firstSolid,
        PolygonBrep secondSolid,
        PolygonBrep thirdSolid,
        double sampleDistance)
    {
        // Stops at the first sample point found inside both solids.
        return getSamplePoints(firstSolid, sampleDistance).stream()
            .anyMatch(point -> isPointInsideBrep(secondSolid, point)
                && isPointInsideBrep(thirdSolid, point));
    }

    private static boolean isPointInsideBrep(PolygonBrep polygonBrep, Point3d point)
    {
        // Parity test: a point is inside when a ray from it crosses the surface an odd number of
        // times. Two directions are tried, and an odd count on either suffices.
        Vector3d[] testRays = {
            new Vector3d(0.26726, 0.53452, 0.80178), // Random normalized vector 1
            new Vector3d(0.81111, 0.48666, 0.32444)  // Random normalized vector 2
        };
        return Stream.of(testRays)
            .anyMatch(testRay -> (countRayHits(polygonBrep, point, testRay) % 2) == 1);
    }

    private static int countRayHits( PolygonBrep aPolygonBrep, Point3d aOrigin, Vector3d aRay)
    {
        Collection<PolygonNode> polygons = new ArrayList<>();
        // The bintree narrows the polygons to candidates along the ray. Each candidate is then
        // tested as the triangle of its first three points, and only results of 'i' are counted.
        aPolygonBrep.getPolygonBintree().searchRay(aOrigin, aRay, true, polygons);
        int hitCount = 0;
        Point hitPoint = new Point();
        for ( PolygonNode node : polygons ) {
            char result = rayTriangleIntersection(aOrigin, aRay, node.getPoints()[0], node.getPoints()[1], node.getPoints()[2], hitPoint, true);
            if (result == 'i') {
                hitCount++;
            }
        }
        return hitCount;
    }

    private static List<Point3d> getSamplePoints(PolygonBrep aPolygonBrep, double sampleDistance)
    {
        // The centre of the bounding box need not lie inside the solid itself.
        javax.media.j3d.BoundingBox boundingBox = aPolygonBrep.getBoundingBox();
        Point3d maxPoint = new Point3d();
        boundingBox.getUpper(maxPoint);
        Point3d minPoint = new Point3d();
        boundingBox.getLower(minPoint);
        Point3d center = new Point3d(
            (maxPoint.x + minPoint.x) / 2,
            (maxPoint.y + minPoint.y) / 2,
            (maxPoint.z + minPoint.z) / 2);
        // There are seven samples: the centre plus offsets of ±0.4·sampleDistance on each axis,
        // e.g. ±4 for 10.
        double d = sampleDistance * 0.4;
        return List.of(
            center,
            new Point3d(center.x + d, center.y, center.z),
            new Point3d(center.x - d, center.y, center.z),
            new Point3d(center.x, center.y + d, center.z),
            new Point3d(center.x, center.y - d, center.z),
            new Point3d(center.x, center.y, center.z + d),
            new Point3d(center.x, center.y, center.z - d));
    }
}
