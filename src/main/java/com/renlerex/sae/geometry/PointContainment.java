package com.renlerex.sae.geometry;

import com.renlerex.sae.geometry.octree.Octree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Utility class for point containment tests against triangle meshes.
 *
 */
class PointContainment {

    /// The tolerance used when testing whether a point lies inside a bounding box.
    private static final double EPSILON = 0.3;

    // Static random directions used to generate the ray segments that test
    // whether a point is inside a mesh.
    private static final Vector3d[] rayDirections = new Vector3d[200];

    // The zero vector, used to detect invalid normals.
    private static final Point3d origin;

    // Generate a random set of directions from a fixed seed, so the result is deterministic.
    static {
        // Index i and index i + 100 form one ray pair in classifyPointInBrep, so this array needs
        // at least 2 * maxrays entries.
        Random random = new Random(613973267L);
        for (int i = 0; i < rayDirections.length; i++) {
            double x = random.nextDouble() - 0.5;
            double y = random.nextDouble() - 0.5;
            double z = random.nextDouble() - 0.5;
            rayDirections[i] = new Vector3d(x, y, z);
            rayDirections[i].normalize();
            // The length of 1e8 puts the end point far outside any mesh. The end points are used
            // only for box culling.
            rayDirections[i].scale(1e8);
        }

        origin = new Point3d(0, 0, 0);
    }

    /**
     * Checks whether a triangle is valid, i.e. each point in the triangle has a distinct location.
     *
     * @param tri The array of points forming a triangle to be checked.
     * @return True if the triangle is non-degenerate, false otherwise.
     */
    static boolean hasValidTriangle(Tuple3d[] tri) {
        // epsilonEquals compares each coordinate separately, so points count as distinct when any
        // coordinate differs by more than 0.01.
        return tri.length > 2
                && !tri[0].epsilonEquals(tri[1], 0.01)
                && !tri[0].epsilonEquals(tri[2], 0.01)
                && !tri[1].epsilonEquals(tri[2], 0.01);
    }

    /**
     * Checks if the given ring of coordinates has a point inside the bounding box or a line
     * segment that overlaps it.
     *
     * @param points The list of coordinates forming a closed ring.
     * @param min    The minimum point of the bounding box.
     * @param max    The maximum point of the bounding box.
     * @return 'i' if a point or segment touches the bounding box, 'o' otherwise.
     */
    static char classifyPoint(Point3d[] points, Point3d min, Point3d max) {
        for (int i = 0; i < points.length; i++) {
            if (isInsideBox(points[i], min, max)) {
                return 'i';
            }
        }
        for (int i = 0; i < points.length; i++) {
            // The modulo joins the last point back to the first, which closes the ring. An empty
            // array gives 'o'.
            if (boxOverlaps(points[i], points[(i + 1) % points.length], min, max)) {
                return 'i';
            }
        }
        return 'o';
    }

    /**
     * Computes the centroid of the specified point set
     */
    static void computeCentroid(Tuple3d[] pointArray, Tuple3d centroid) {
        centroid.set(0, 0, 0);

        for (int i = 0; i < pointArray.length; i++) {
            centroid.add(pointArray[i]);
        }

        // With an empty array the sum is zero scaled by infinity, so the centroid becomes NaN.
        centroid.scale(1.0 / pointArray.length);
    }

    /**
     * Test whether a point resides inside a polygon mesh brep by counting the intersections of
     * rays cast in two directions. If the point lies on a polygon of the mesh, 's' is returned
     * immediately.
     *
     * @param point The point to be tested.
     * @param brep  The polygon mesh.
     * @return The result, 'i' for inside, 'o' for outside, or 's' for at the border of the brep.
     */
    public static char classifyPointInBrep(Point3d point, PolygonBrep brep) {

        if (brep == null) {
            return 'o';
        }

        // Temporary objects reused for every ray
        Point3d end0 = new Point3d();
        Point3d end1 = new Point3d();
        Vector3d ray0 = new Vector3d();
        Vector3d ray1 = new Vector3d();

        Point3d lineSegmentIntersection = new Point3d();

        int maxrays = 100;
        // This starts as true only so that the loop runs at least once.
        boolean unreliabilityDetected = true;

        Point3d boundingBoxMax = new Point3d();
        Point3d boundingBoxMin = new Point3d();
        brep.getBoundingBox().getLower(boundingBoxMin);
        brep.getBoundingBox().getUpper(boundingBoxMax);

        // First, get a box that bounds the mesh
        if (!isInsideBox(point, boundingBoxMin, boundingBoxMax)) {
            return 'o';
        }

        int number0 = 0;
        int number1 = 0;
        int direction = 0;
        boolean even0 = false;
        boolean even1 = false;
        boolean inside = false;

        // Change the ray direction until we get reliable result or we have searched for too long
        while (unreliabilityDetected && direction < maxrays) {
            unreliabilityDetected = false;

            ray0.set(rayDirections[direction]);
            end0.add(point, ray0);

            ray1.set(rayDirections[direction + maxrays]);
            end1.add(point, ray1);

            direction++;
            number0 = 0;
            number1 = 0;

            int len = brep.getNumberOfPolygons();

            // Iterate over all polygons of the mesh
            for (int k = 0; k < len; k++) {
                Point3d[] polygon = brep.getPolygon(k);
                // Only the first three vertices are used, so each polygon is treated as a
                // triangle.
                Point3d node0 = polygon[0];
                Point3d node1 = polygon[1];
                Point3d node2 = polygon[2];

                if (node0.epsilonEquals(node1, 0.001)
                        || node1.epsilonEquals(node2, 0.001)
                        || node2.epsilonEquals(node0, 0.001)) {
                    // Skip broken polygons
                    continue;
                }

                Vector3d n = brep.getNormal(k);

                if (n.epsilonEquals(origin, 0.0001) || Double.isNaN(n.x)) {
                    // An invalid polygon detected that may lead to inconsisten results
                    // depending on the direction of the ray, skip it.
                    continue;
                }

                // This reuses the whole-mesh box variables for each polygon's box, after the
                // whole-mesh check is done.
                brep.getBox(k, boundingBoxMin, boundingBoxMax);
                if (boxOverlaps(point, end0, boundingBoxMin, boundingBoxMax)) {
                    // If the point is on edge, return the result immediately.
                    if (Math.abs(SolidOps.planeDistance(point, polygon[0], n))
                            < 0.1) {
                        // A point within 0.1 of the polygon plane whose ray hits the polygon is
                        // treated as on the surface.
                        if (GeomUtils.rayTriangleIntersection(point, ray0, node0, node1, node2,
                                lineSegmentIntersection, false) == 'i') {
                            return 's';
                        }
                    }

                    // Otherwise, intersect from one direction only
                    char stabber = GeomUtils.rayTriangleIntersection(point, ray0,
                            node0, node1, node2, lineSegmentIntersection, true);

                    // Any result other than a clean hit or miss, such as grazing an edge, restarts
                    // the test with the next ray pair.
                    if (stabber == 'i') {
                        number0++;
                    } else if (stabber != 'o') {
                        // The solution is uncertain so stop now and try again
                        unreliabilityDetected = true;
                        break;
                    }
                }

                if (boxOverlaps(point, end1, boundingBoxMin, boundingBoxMax)) {
                    // Intersect from the other direction
                    char stabber = GeomUtils.rayTriangleIntersection(point, ray1, node0, node1, node2,
                            lineSegmentIntersection, true);

                    if (stabber == 'i') {
                        number1++;
                    } else if (stabber != 'o') {
                        // The solution is uncertain so stop now and try again
                        unreliabilityDetected = true;
                        break;
                    }
                }
            }

            // Check if points are odd from both directions
            even0 = (number0 % 2) == 0;
            even1 = (number1 % 2) == 0;
            inside = !even0;

            if (even0 != even1) {
                // Conflict between the directions, try again
                unreliabilityDetected = true;
            }
        }

        // If all 100 attempts stay unreliable, the parity of ray0 from the last attempt decides
        // the result, even when that attempt stopped partway.
        if (inside) {
            return 'i';
        } else {
            return 'o';
        }
    }

    /**
     * Test whether a point resides inside a polygon mesh brep. The point is considered to be inside
     * only if rays shot to every one of the predefined directions stab the brep.
     *
     * @param point The point to be tested.
     * @param brep  The polygon mesh.
     * @return True if the point is inside the polygon mesh, false otherwise.
     */
    public static boolean isInsideBrep(Point3d point, PolygonBrep brep) {

        // First, get a box that bounds the mesh
        Point3d boxMax = new Point3d();
        Point3d boxMin = new Point3d();
        brep.getBoundingBox().getLower(boxMin);
        brep.getBoundingBox().getUpper(boxMax);

        if (!isInsideBox(point, boxMin, boxMax)) {
            return false;
        }

        // Next, fetch the polygon octree for the geometry
        Octree octree = brep.getPolygonOctree();

        // Shoot rays to different directions and see if they are stabbed.
        Vector3d d = new Vector3d();
        Collection<PolygonNode> hits = new ArrayList<>();
        // Every one of the 200 directions has to hit some polygon. A single ray that escapes means
        // outside.
        for (Vector3d unit : PointContainment.rayDirections) {
            d.set(unit);
            // The stored directions have length 1e8. The copy is normalized so that the static
            // array stays unchanged.
            d.normalize();
            hits.clear();
            octree.searchRay(point, d, true, hits);

            boolean stabbed = false;
            for (PolygonNode node : hits) {
                if (rayHitsNode(point, d, node)) {
                    stabbed = true;
                    break;
                }
            }

            if (!stabbed) {
                return false;
            }
        }
        return true;
    }

    private static boolean rayHitsNode(Point3d point, Vector3d dir, PolygonNode node) {
        // Ray length: distance to the farthest point of the polygon plus a margin.
        double maxLength = 0;
        for (Point3d p : node.getPoints()) {
            maxLength = Math.max(maxLength, p.distance(point));
        }
        // The 10 added to the distance makes the segment reach past every vertex of the polygon.
        // Any result other than 'o', edge contact included, counts as a hit.
        maxLength += 10;

        Point3d end = new Point3d(point);
        Vector3d ray = new Vector3d(dir);
        ray.scale(maxLength);
        end.add(ray);

        return GeomUtils.segmentPolygonIntersect3d(point, end, node.getPoints(), node.getNormal(), new Point3d())
                != 'o';
    }

    // Check if the point is inside the box, either completely in the box or touching the sides.
    private static boolean isInsideBox(Tuple3d p, Tuple3d min, Tuple3d max) {

        // The comparisons are strict but widened by EPSILON, so with min.x = 0, any x above -0.3
        // passes.
        return min.x - EPSILON < p.x
                && p.x < max.x + EPSILON
                && min.y - EPSILON < p.y
                && p.y < max.y + EPSILON
                && min.z - EPSILON < p.z
                && p.z < max.z + EPSILON;
    }

    // Check if the line segment (point1, point2) is completely outside the box.
    // Return false if the segment is completely outside of the box, return true otherwise
    private static boolean boxOverlaps(Point3d p1, Point3d p2,
                                       Point3d min, Point3d max) {
        double delta = 1.0;

        // This returns false only when both ends lie beyond the same face with a margin of 1.0. A
        // segment that passes diagonally near a corner still counts as overlapping. With min.x =
        // 0, the x values -2 and -1.5 do not overlap.
        return !(p1.x < min.x - delta && p2.x < min.x - delta ||
                p1.y < min.y - delta && p2.y < min.y - delta ||
                p1.z < min.z - delta && p2.z < min.z - delta ||
                p1.x > max.x + delta && p2.x > max.x + delta ||
                p1.y > max.y + delta && p2.y > max.y + delta ||
                p1.z > max.z + delta && p2.z > max.z + delta);
    }
}
