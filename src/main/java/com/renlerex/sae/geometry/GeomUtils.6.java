package com.renlerex.sae.geometry;

import com.renlerex.sae.geometry.octree.Octree;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.util.extensions.ExtensionInterface;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class GeomUtils
{
    private static final Logger logger = LoggerFactory.getLogger(GeomUtils.class);

    /**
     * The value of one million.
     */
    private static final double MILLION = Math.pow(10, 6);

    /**
     * Z axis.
     */
    private static final Vector3d Z_AXIS = new Vector3d(0.0, 0.0, 1.0);

    /**
     * X-axis.
     */
    private static final Vector3d X_AXIS = new Vector3d(1.0, 0.0, 0.0);

    /**
     * Holds a weight, starting at 0.0, and a direction copied from the caller, so later changes to
     * the caller's vector do not reach it.
     */
    private static class Accumulator
    {
        private double weight = 0.0;
        private final Vector3d direction;

        private Accumulator(final Vector3d dir)
        {
            this.direction = new Vector3d(dir);
        }
    }

    /**
     * Calculates the minimum distance between two polygon breps. If there are fewer than 500
     * polygons in both breps, it uses brute force method to calculate the minimum distance,
     * otherwise the polygon octrees are used.
     *
     * @param polygonBrep1 First brep instance.
     * @param polygonBrep2 Second brep instance.
     * @param point1       Starting point of the shortest distance.
     * @param point2       Ending point of the shortest distance.
     * @return distance.
     */
    public static double distance(
        final PolygonBrep polygonBrep1,
        final PolygonBrep polygonBrep2,
        final Tuple3d point1,
        final Tuple3d point2)
    {
        // Below 500 polygons all the polygons are compared by brute force.
        if (Math.max(polygonBrep1.getNumberOfPolygons(),
                     polygonBrep2.getNumberOfPolygons()) < 500)
        {
            // Brute force runs only when both breps have fewer than 500 polygons, because the
            // larger count is tested. The last argument is the starting bound, so any real pair
            // replaces it.
            final double minLength =
                minDistanceBetweenNodes(polygonBrep1.getPolygonList(),
                                        polygonBrep2.getPolygonList(),
                                        point1,
                                        point2,
                                        Double.MAX_VALUE);
            // Distances are squared until this point. For example, minLength 9.0 gives 3.0.
            return Math.sqrt(minLength);
        }

        // These unchecked casts assume both octrees hold PolygonNode elements.
        final Octree<PolygonNode> polygonOctree =
            (Octree<PolygonNode>) polygonBrep1.getPolygonOctree();
        final Octree<PolygonNode> otherPolygonOctree =
            (Octree<PolygonNode>) polygonBrep2.getPolygonOctree();

        // The flag is decided once from the tree sizes, so start and finish messages appear as a
        // pair and only for trees with more than 1000 children.
        boolean logEnabled = false;
        if (logger.isDebugEnabled())
        {
            if (polygonOctree.getNrOfAllChildren() > 1000
                || otherPolygonOctree.getNrOfAllChildren() > 1000)
            {
                logEnabled = true;
                logger.debug("Start calculating distance. Tree1: {}, Tree2: {}",
                             polygonOctree.getNrOfAllChildren(),
                             otherPolygonOctree.getNrOfAllChildren());
            }
        }

        final double currentMinDistSqr =
            minDistanceBetweenTrees(polygonOctree,
                                    otherPolygonOctree,
                                    point1,
                                    point2);

        if (logger.isDebugEnabled() && logEnabled)
        {
            logger.debug("Finished calculating distance. minDistSqr: {}", currentMinDistSqr);
        }

        return Math.sqrt(currentMinDistSqr);
    }

    private static double minDistanceBetweenTrees(
        final Octree<PolygonNode> tree1,
        final Octree<PolygonNode> tree2,
        final Tuple3d point1,
        final Tuple3d point2)
    {
        // Double.MAX_VALUE is returned when no pair is compared, for example when every octree is
        // empty.
        double minDistSqr = Double.MAX_VALUE;

        // Each list holds the root and every descendant octree, not only leaves, so polygons
        // stored in inner nodes are also compared.
        List<Octree<PolygonNode>> lowestChildOctrees1 = collectOctrees(tree1);
        List<Octree<PolygonNode>> lowestChildOctrees2 = collectOctrees(tree2);

        boolean logEnabled = false;
        if (logger.isDebugEnabled())
        {
            if (tree1.getNrOfAllChildren() > 1000
                || tree2.getNrOfAllChildren() > 1000)
            {
                logEnabled = true;
                logger.debug("Start calculating distance between trees: {} and {}",
                             tree1.getNrOfAllChildren(),
                             tree2.getNrOfAllChildren());
            }
        }

        // Add octree pairs whose min distance is less than the smallest max distance so far.
        double smallestMaxDistSqr = Double.MAX_VALUE;
        ArrayList<MinMax> minMaxList = new ArrayList<>(lowestChildOctrees2.size());
        for (final Octree<PolygonNode> octreeA : lowestChildOctrees1)
        {
            // Empty octrees are skipped before they can lower smallestMaxDistSqr. A max-distance
            // bound taken from a box with no polygons would bound no real pair and could filter
            // out the true closest pair.
            if (octreeA.getNodes().isEmpty())
            {
                continue;
            }
            final Point3d octreeAMin = octreeA.getMin();
            final Point3d octreeAMax = octreeA.getMax();

            for (final Octree<PolygonNode> octreeB : lowestChildOctrees2)
            {
                if (octreeB.getNodes().isEmpty())
                {
                    continue;
                }

                final double distSqr =
                    getBoundingBoxMinDistanceSqr(octreeAMin,
                                                 octreeAMax,
                                                 octreeB.getMin(),
                                                 octreeB.getMax());
                final double maxDistSqr =
                    getBoundingBoxMaxDistanceSqr(octreeAMin,
                                                 octreeAMax,
                                                 octreeB.getMin(),
                                                 octreeB.getMax());
                smallestMaxDistSqr = Math.min(smallestMaxDistSqr, maxDistSqr);
                // The bound is lowered before the test, so a pair is always compared at least
                // against its own max distance. Pairs added early face a looser bound than later
                // ones, which is why the loop below tests each pair again.
                if (distSqr < smallestMaxDistSqr)
                {
                    minMaxList.add(new MinMax(distSqr, maxDistSqr, octreeA, octreeB));
                }
            }
        }

        // Sort list in ascending order based on minDistSqr.
        // Attempt to find the minimum distance greedily using the octree pair with the smallest
        // minDistSqr value first. If an intersection is found, stop calculation.
        // Pairs whose minDistSqr is not below the current bound are skipped, since they can't
        // result in a smaller minimum distance.
        minMaxList.sort(Comparator.comparingDouble(MinMax::getMinSqr));
        for (final MinMax entry : minMaxList)
        {
            // The bound is the smaller of the best box max distance and the best exact distance so
            // far. The list is sorted by minSqr and the bound only shrinks, so once one entry
            // fails this test every later entry fails too.
            if (entry.minSqr < Math.min(smallestMaxDistSqr, minDistSqr))
            {
                minDistSqr = minDistanceBetweenNodes(entry.octreeA.getNodes(),
                                                     entry.octreeB.getNodes(),
                                                     point1,
                                                     point2,
                                                     minDistSqr);
                // Distance is zero, so stop calculation.
                if (minDistSqr <= 0.0)
                {
                    // This early return skips the finishing debug message.
                    return 0;
                }
            }
        }

        if (logEnabled && logger.isDebugEnabled())
        {
            logger.debug("Distance calculation finished. currentMinDistSqr: {}", minDistSqr);
        }

        return minDistSqr;
    }

    /**
     * minDistSqr is the incoming bound; point1 and point2 are written only when a pair is found
     * that is closer than it. If nothing is closer, the bound is returned unchanged and the points
     * are left untouched. Only the first three points of each node are read, so every node must
     * have at least three.
     */
    private static double minDistanceBetweenNodes(
        final Collection<PolygonNode> nodeListA,
        final Collection<PolygonNode> nodeListB,
        final Tuple3d point1,
        final Tuple3d point2,
        double minDistSqr)
    {
        Vector3d normal1 = new Vector3d();
        Vector3d normal2 = new Vector3d();
        Point p1 = new Point();
        Point p2 = new Point();

        for (final PolygonNode polygonNodeA : nodeListA)
        {
            // The breaks on intersection exit only the inner loop, so this check stops the outer
            // loop once the distance reaches zero.
            if (minDistSqr <= 0.0)
            {
                break;
            }

            // Normal is only needed if objects are near.
            boolean gotNormal1 = true;

            final Point3d[] trianglesA = polygonNodeA.getPoints();
            final Point3d a1 = trianglesA[0];
            final Point3d a2 = trianglesA[1];
            final Point3d a3 = trianglesA[2];

            for (final PolygonNode polygonNodeB : nodeListB)
            {

                final double maxBBDistSqr =
                    getBoundingBoxMinDistanceSqr(polygonNodeA.getMin(),
                                                 polygonNodeA.getMax(),
                                                 polygonNodeB.getMin(),
                                                 polygonNodeB.getMax());
                // If the bounding boxes are farther apart than the current minimum, no reason to
                // compute primitive distance.
                if (maxBBDistSqr > minDistSqr)
                {
                    continue;
                }
                if (gotNormal1)
                {
                    triangleCrossProduct(a1, a2, a3, normal1);
                    gotNormal1 = false;
                }

                final Point3d[] trianglesB = polygonNodeB.getPoints();
                final Point3d b1 = trianglesB[0];
                final Point3d b2 = trianglesB[1];
                final Point3d b3 = trianglesB[2];

                triangleCrossProduct(b1, b2, b3, normal2);

                // All six edges are tested against the other triangle, three in each direction.
                // When two triangles cross, at least one edge of one of them pierces the other. On
                // a hit both output points become the intersection point and the distance is zero.
                if (segmentTriangleIntersection(a1, a2, b1, b2, b3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(a2, a3, b1, b2, b3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(a3, a1, b1, b2, b3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(b1, b2, a1, a2, a3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(b2, b3, a1, a2, a3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }
                if (segmentTriangleIntersection(b3, b1, a1, a2, a3, p1) == 'i')
                {
                    minDistSqr = 0;
                    point1.set(p1);
                    point2.set(p1);
                    break;
                }

                // The nine edge-edge tests cover closest points lying on two edges. The six vertex
                // tests below cover a vertex closest to the other face. Together these cover the
                // closest points of two triangles that do not intersect.
                double distSqr =
                    segmentSegmentDistanceSqr(a1, a2, b1, b2, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a1, a2, b2, b3, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a1, a2, b3, b1, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a2, a3, b1, b2, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a2, a3, b2, b3, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a2, a3, b3, b1, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a3, a1, b1, b2, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a3, a1, b2, b3, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                distSqr =
                    segmentSegmentDistanceSqr(a3, a1, b3, b1, p1, p2);
                if (distSqr < minDistSqr)
                {
                    minDistSqr = distSqr;
                    point1.set(p1);
                    point2.set(p2);
                }
                // Each vertex is cast along the other triangle's normal. Ties use <=, so a
                // vertex-face result replaces an equal edge-edge result.
                if (rayTriangleIntersection(a1, normal2, b1, b2, b3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(a1, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(a1);
                        point2.set(p1);
                    }
                }
                if (rayTriangleIntersection(a2, normal2, b1, b2, b3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(a2, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(a2);
                        point2.set(p1);
                    }
                }
                if (rayTriangleIntersection(a3, normal2, b1, b2, b3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(a3, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(a3);
                        point2.set(p1);
                    }
                }
                // Here point1 receives the vertex of B and point2 the point on triangle A.
                if (rayTriangleIntersection(b1, normal1, a1, a2, a3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(b1, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(b1);
                        point2.set(p1);
                    }
                }
                if (rayTriangleIntersection(b2, normal1, a1, a2, a3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(b2, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(b2);
                        point2.set(p1);
                    }
                }
                if (rayTriangleIntersection(b3, normal1, a1, a2, a3, p1, false) == 'i')
                {
                    distSqr = distanceSquared3d(b3, p1);
                    if (distSqr <= minDistSqr)
                    {
                        minDistSqr = distSqr;
                        point1.set(b3);
                        point2.set(p1);
                    }
                }
            }
        }
        return minDistSqr;
    }

    private static <T extends PolygonNode> List<Octree<T>> collectOctrees(final Octree<T> octree)
    {
        ArrayList<Octree<T>> result = new ArrayList<>();
        collectOctreeNodes(octree, result);
        return result;
    }

    /**
     * Pre-order walk that adds the node before its children and skips null child slots.
     */
    private static <T extends PolygonNode> void collectOctreeNodes(final Octree<T> tree,
                                                                   List<Octree<T>> children)
    {
        if (tree == null)
        {
            return;
        }
        children.add(tree);

        final Octree<T>[] childList = tree.getChildren();
        if (childList != null)
        {
            for (final Octree<T> childTree : childList)
            {
                collectOctreeNodes(childTree, children);
            }
        }
    }

    /*
     * Computes the 2D intersection of line segments p0-p1 and q0-q1.
     * When parallel or coincident it returns false.
     */
    private static boolean lineIntersection2D(
        Tuple3d p0, Tuple3d p1, Tuple3d q0, Tuple3d q1, Tuple3d p, Tuple3d q)
    {
        // The absolute tolerance 1e-3 is applied both to the determinant and to the segment
        // parameters. Crossings up to 0.001 beyond either end of a segment are therefore accepted.
        double eps = 1e-3;

        // This is the plan-view cross product of the two segment directions, and only x and y are
        // read. Example: p0=(0,0), p1=(2,0), q0=(1,-1), q1=(1,1) gives d=-4, s=0.5 and t=0.5, a
        // crossing at (1,0).
        double d =
            (p0.x * (q1.y - q0.y) + p1.x * (q0.y - q1.y) + q1.x * (p1.y - p0.y) +
                q0.x * (p0.y - p1.y));

        // Besides parallel or collinear segments, very short segments can also fall inside this
        // band and return false.
        if (d > -eps && d < eps) // Coincident
        {
            return false;
        }

        double s = (p0.x * (q1.y - q0.y) + q0.x * (p0.y - q1.y) + q1.x * (q0.y - p0.y)) / d;
        if (s < -eps || s > 1 + eps)
        {
            return false;
        }

        double t = -(p0.x * (q0.y - p1.y) + p1.x * (p0.y - q0.y) + q0.x * (p1.y - p0.y)) / d;
        if (t < -eps || t > 1 + eps)
        {
            return false;
        }

        // p and q share x and y; p.z lies on the first segment and q.z on the second, so their
        // difference is the vertical gap at the crossing. With a null p or q, only the yes/no
        // answer is given.
        if (p != null && q != null)
        {
            p.x = p0.x + s * (p1.x - p0.x);
            p.y = p0.y + s * (p1.y - p0.y);
            p.z = p0.z + s * (p1.z - p0.z);

            q.x = p.x;
            q.y = p.y;
            q.z = q0.z + t * (q1.z - q0.z);
        }

        return true;
    }

    /**
     * Returns the vertical distance between two primitive mosaics of brep objects. Distance is
     * computed between faces whose triangle bounding box rectangles intersect. No precautions
     * are taken for cases where the triangle is vertical (Z-coordinate has no variation).
     *
     * @param iter1 Triangle iterator for the first set of primitives.
     * @param iter2 Triangle iterator for the second set of primitives.
     * @param p1    Starting point of the shortest distance.
     * @param p2    Ending point of the shortest distance.
     * @return The shortest vertical distance or Double.MAX_VALUE.
     */
    public static double verticalDistance(
        final TriangleIterator iter1, final TriangleIterator iter2,
        final Tuple3d p1, final Tuple3d p2)
    {
        final TriangleBox[] boxes1 = buildTriangleBoxes(iter1);
        final TriangleBox[] boxes2 = buildTriangleBoxes(iter2);

        Point q1 = new Point();
        Point q2 = new Point();
        Vector3d zvec = new Vector3d(0, 0, 1);

        // dz starts at Double.MAX_VALUE, so this flag alone records whether any candidate was
        // accepted.
        boolean found = false;
        double dz = Double.MAX_VALUE;
        // Both loops stop once dz reaches zero, because no smaller vertical distance exists.
        for (int i = 0; i < boxes1.length && dz > 0; ++i)
        {
            Point a1 = boxes1[i].vertex0;
            Point a2 = boxes1[i].vertex1;
            Point a3 = boxes1[i].vertex2;

            Point a_min = boxes1[i].min;
            Point a_max = boxes1[i].max;

            for (int j = 0; j < boxes2.length && dz > 0; ++j)
            {
                Point b_min = boxes2[j].min;
                Point b_max = boxes2[j].max;

                // Only triangles whose plan-view rectangles overlap can lie above one another.
                boolean rects_intersect =
                    GeomUtils2D.rectanglesIntersects(a_min, a_max, b_min, b_max);
                if (!rects_intersect)
                {
                    continue;
                }

                // This is the gap between the two boxes' z ranges, or zero if they overlap, and it
                // bounds any vertical distance between the triangles. Example: z ranges [0,1] and
                // [3,4] give 3-1=2.
                double zLimit = Math.max(0, Math.max(a_min.z, b_min.z) -
                    Math.min(a_max.z, b_max.z));
                if (zLimit > dz)
                {
                    continue;
                }

                Point b1 = boxes2[j].vertex0;
                Point b2 = boxes2[j].vertex1;
                Point b3 = boxes2[j].vertex2;

                if ((segmentTriangleIntersection(a1, a2, b1, b2, b3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(a2, a3, b1, b2, b3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(a3, a1, b1, b2, b3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(b1, b2, a1, a2, a3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(b2, b3, a1, a2, a3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                if ((segmentTriangleIntersection(b3, b1, a1, a2, a3, q1) == 'i'))
                {
                    found = true;
                    dz = 0;
                    p1.set(q1);
                    p2.set(q1);
                    break;
                }
                // Where two edges cross in plan view, the z difference at the crossing is a
                // vertical distance.
                if (lineIntersection2D(a1, a2, b1, b2, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a1, a2, b2, b3, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a1, a2, b3, b1, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a2, a3, b1, b2, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a2, a3, b2, b3, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a2, a3, b3, b1, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a3, a1, b1, b2, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a3, a1, b2, b3, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                if (lineIntersection2D(a3, a1, b3, b1, q1, q2))
                {
                    double z = Math.abs(q1.z - q2.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(q2);
                    }
                }
                // A vertical ray from each vertex finds the point of the other triangle directly
                // above or below it; the gap is taken as an absolute value.
                if (rayTriangleIntersection(a1, zvec, b1, b2, b3, q1, false) == 'i')
                {
                    final double z = Math.abs(a1.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(a1);
                        p2.set(q1);
                    }
                }
                if (rayTriangleIntersection(a2, zvec, b1, b2, b3, q1, false) == 'i')
                {
                    final double z = Math.abs(a2.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(a2);
                        p2.set(q1);
                    }
                }
                if (rayTriangleIntersection(a3, zvec, b1, b2, b3, q1, false) == 'i')
                {
                    final double z = Math.abs(a3.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(a3);
                        p2.set(q1);
                    }
                }
                if (rayTriangleIntersection(b1, zvec, a1, a2, a3, q1, false) == 'i')
                {
                    final double z = Math.abs(b1.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        // For vertices of the second set, p1 is the point on the first triangle
                        // and p2 the vertex, so p1 always lies on the first set and p2 on the
                        // second.
                        p1.set(q1);
                        p2.set(b1);
                    }
                }
                if (rayTriangleIntersection(b2, zvec, a1, a2, a3, q1, false) == 'i')
                {
                    final double z = Math.abs(b2.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(b2);
                    }
                }
                if (rayTriangleIntersection(b3, zvec, a1, a2, a3, q1, false) == 'i')
                {
                    final double z = Math.abs(b3.z - q1.z);
                    if (z <= dz)
                    {
                        found = true;
                        dz = z;
                        p1.set(q1);
                        p2.set(b3);
                    }
                }
            }
        }
        // Double.MAX_VALUE signals that no overlapping pair produced a distance.
        return found ? dz : Double.MAX_VALUE;
    }

    /**
     * Returns 1 if point1 is at most 0.1 below point2 while triangle a faces down and triangle b
     * faces up, or if point1 is more than 5.0 above point2. Otherwise returns 0.
     */
    private static int verticalPairOrder(
        final Point point1,
        final Point point2,
        final TriangleBox boxA,
        final TriangleBox boxB)
    {
        Vector3d normalA = new Vector3d();
        Vector3d normalB = new Vector3d();

        // diff is positive when point1 lies above point2, so this branch also admits point1 up to
        // 0.1 below point2.
        final double diff = point1.z - point2.z;
        if (diff > -0.1)
        {
            final Point a1 = boxA.vertex0;
            final Point a2 = boxA.vertex1;
            final Point a3 = boxA.vertex2;

            // The facing test runs only when both normals can be computed.
            if (polygonNormal(new Tuple3d[]{a1, a2, a3}, true, normalA))
            {
                final Point b1 = boxB.vertex0;
                final Point b2 = boxB.vertex1;
                final Point b3 = boxB.vertex2;

                if (polygonNormal(new Tuple3d[]{b1, b2, b3}, true, normalB))
                {
                    if (normalA.z < -0.05 && normalB.z > 0.05)
                    {
                        return 1;
                    }
                }
            }
        }
        // This test does not depend on the normals, so a gap over 5.0 returns 1 even after the
        // normal test fails.
        if (diff > 5.0)
        {
            return 1;
        }

        return 0;
    }

    /**
     * Internal class for TriangleBoxes: a triangle with its bounding box.
     */
    private static final class TriangleBox
    {
        private final Point min = new Point();
        private final Point max = new Point();
        private final Point vertex0;
        private final Point vertex1;
        private final Point vertex2;

        /**
         * The vertices are stored as given, not copied. The box is computed once here, so moving a
         * vertex afterwards leaves min and max stale.
         */
        TriangleBox(final Point v0, final Point v1, final Point v2)
        {
            vertex0 = v0;
            vertex1 = v1;
            vertex2 = v2;
            getTriangleBox(v0, v1, v2, min, max);
        }

        @Override
        public String toString()
        {
            return min.toString() + " -> " + max.toString();
        }
    }
}
