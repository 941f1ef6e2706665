package com.renlerex.sae.geometry;

import com.renlerex.sae.graph.FindCycles;
import com.renlerex.sae.graph.UndirectedGraph;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.Triangulator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cuts a brep with a plane. The parts of the polygons whose signed distance from the plane
 * is at most the tolerance are kept, and the cut is closed with cap polygons built from the
 * edges created while the source brep is clipped.
 */
public final class PolygonBrepPlaneCut
{
    private static final Logger logger = LoggerFactory.getLogger(PolygonBrepPlaneCut.class);

    /**
     * Per-vertex distances from classifyVertices. The array grows to the largest polygon seen and
     * never shrinks.
     */
    private double[] distances = new double[64];
    private final List<Point3d> clippedPoints = new ArrayList<>();
    /**
     * Never cleared, so crossings also snap to vertices created by earlier operate calls on this
     * instance, and each lookup scans all of them.
     */
    private final List<Point> vertexPool = new ArrayList<>();
    private final List<Point> crossings = new ArrayList<>();
    /**
     * Holds the cut edges from all polygons of one operate call; emitCutPolygons turns its cycles
     * into caps.
     */
    private final UndirectedGraph<Point> cutGraph = new UndirectedGraph<>();

    private final double tolerance;

    /**
     * @param tolerance Distance tolerance used to classify on which side of the clipping plane a point lies.
     */
    public PolygonBrepPlaneCut(double tolerance)
    {
        this.tolerance = tolerance;
    }

    /**
     * Operates particular halfspace object on the brep
     * @param entityTransform Used to transform the halfspace to the face coordinates
     */
    public synchronized PolygonBrep operate(PolygonBrep brep, Halfspace halfspace, Transform3D entityTransform)
    {
        Point planePoint = new Point(halfspace.getPoint());
        Vector3d planeNormal = new Vector3d(halfspace.getNormal());
        if (entityTransform != null)
        {
            // Transform3D.transform on a Vector3d applies no translation, while the point gets the
            // full transform.
            entityTransform.transform(planeNormal);
            entityTransform.transform(planePoint);
        }
        return operate(brep, planePoint, planeNormal);
    }

    /**
     * The buffers are instance state, so concurrent calls on one instance wait for each other.
     */
    public synchronized PolygonBrep operate(PolygonBrep brep, Point planePoint, Vector3d planeNormal)
    {
        // Clearing here keeps edges from the previous call out of this cap.
        crossings.clear();
        cutGraph.clear();

        PolygonBrep result = new PolygonBrep();
        for (int i = 0; i < brep.getNumberOfPolygons(); i++)
        {
            clipPolygon(planePoint, planeNormal, brep.getPolygon(i), brep.getNormal(i), result);
        }
        emitCutPolygons(planeNormal, cutGraph, result);
        return result;
    }

    /**
     * Clips one input polygon to the kept side and stores it with reusable buffers.
     */
    void clipPolygon(Point planePoint, Vector3d planeNormal,
                             Point3d[] points, Vector3d normal, PolygonBrep result)
    {
        // Reads and writes the instance buffers that operate guards with its lock.
        int[] sideCounts = classifyVertices(planePoint, planeNormal, points);

        // Handle case with no vertices beyond the plane
        if (sideCounts[0] == 0)
        {
            // The polygon is kept as is, with the same point array. A polygon whose vertices are
            // all beyond the plane matches neither branch and is dropped.
            result.addPolygon(points, normal, null, null);
        }

        // Handle case with some vertices on the kept side
        else if (sideCounts[1] > 0)
        {
            // Starting from the last vertex makes the closing edge, last to first, the first edge
            // walked.
            Point3d forePoint = points[points.length - 1];
            double foreDistance = distances[points.length - 1];

            crossings.clear();
            clippedPoints.clear();

            // Walk the edges, collecting kept points and plane crossings
            for (int i = 0; i < points.length; i++)
            {
                Point3d currentPoint = points[i];
                double currentDistance = distances[i];

                if (currentDistance > tolerance) // beyond the plane
                {
                    if (foreDistance <= tolerance) // edge intersects plane
                    {
                        Point crossing = createCrossing(forePoint, currentPoint, foreDistance, currentDistance);
                        crossings.add(crossing);
                        addChainPoint(crossing);
                    }
                }
                else // kept side or on the plane
                {
                    if (foreDistance > tolerance) // edge intersects plane
                    {
                        Point crossingPoint = createCrossing(forePoint, currentPoint,
                                foreDistance, currentDistance);
                        crossings.add(crossingPoint);
                        addChainPoint(crossingPoint);
                    }

                    addChainPoint(currentPoint);
                }
                foreDistance = currentDistance;
                forePoint = currentPoint;
            }

            // For a convex polygon the walk yields exactly two crossings, which become one cut
            // edge.
            connectCutEdges();

            emitChain(normal, result);
        }
    }

    /**
     * Classifies polygon vertices by their signed distance from the clipping plane.
     *
     * @return Array containing the counts of the vertices beyond the plane (position 0) and the coplanar and
     * kept-side vertices (position 1).
     */
    private int[] classifyVertices(Point planePoint, Vector3d planeNormal, Point3d[] points)
    {
        int[] sideCounts = new int[2];

        // Compute distances from the plane
        if (distances.length < points.length)
        {
            distances = new double[points.length];
        }
        for (int i = 0; i < points.length; i++)
        {
            double distance = GeomUtils.pointPlaneDistanceSigned(
                    points[i],
                    planePoint,
                    planeNormal
            );

            // Points within tolerance of the plane, on either side, count as kept.
            if (distance <= tolerance) // kept side or on the plane
            {
                sideCounts[1]++;
            }
            else // beyond the plane
            {
                sideCounts[0]++;
            }

            distances[i] = distance; // save for polygon iteration
        }
        return sideCounts;
    }

    private void emitChain(Vector3d normal, PolygonBrep result)
    {
        // A chain needs three points both before and after the closing duplicate is dropped.
        if (clippedPoints.size() > 2)
        {
            // Remove the last point if first and last are the same
            if (clippedPoints.getFirst().distanceSquared(clippedPoints.getLast()) < 1.0e-4)
            {
                // The same 0.01 threshold (squared distance 1e-4) as addChainPoint.
                clippedPoints.removeLast();
            }
            if (clippedPoints.size() > 2)
            {
                result.addPolygon(clippedPoints, normal, null, null);
            }
        }
    }

    private void connectCutEdges()
    {
        // An odd count or a single crossing adds no edge. Pairs are taken in walk order.
        if (crossings.size() > 1 && crossings.size() % 2 == 0)
        {
            for (int i = 0; i < crossings.size(); i += 2)
            {
                Point from = crossings.get(i);
                Point to = crossings.get(i+1);
                // createCrossing returns the pooled instance for nearby crossings, so this skips
                // zero-length edges.
                if (!from.equals(to))
                {
                    cutGraph.addEdge(from, to);
                }
            }
        }
    }

    private void addChainPoint(Point3d p)
    {
        // Skips points within 0.01 of the previous one, including a crossing that snapped onto a
        // kept vertex.
        if (clippedPoints.isEmpty() || p.distanceSquared(clippedPoints.getLast()) > 1.0e-4)
        {
            clippedPoints.add(p);
        }
    }

    private Point createCrossing(Point3d from, Point3d to, double fromDistance, double toDistance)
    {
        Point point = new Point();
        // t is where the linear distance reaches zero: from 2 to -1 gives 2/3. The two distances
        // lie on opposite sides of tolerance, so they differ and the division is defined. With a
        // positive tolerance both can be positive; for example, 0.5 to 2 with tolerance 1 gives
        // -1/3, which is clamped to 0, the kept vertex.
        point.interpolate(from, to, Math.clamp(fromDistance / (fromDistance - toDistance), 0.0, 1.0));
        return findOrAddVertex(vertexPool, point);
    }

    /**
     * Builds cap polygons from the clipped boundary graph. Every loop is triangulated;
     * loops that lie directly inside another loop become its holes, and loops inside a hole are
     * caps again.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void emitCutPolygons(Vector3d clipNormal, UndirectedGraph<Point> cutGraph, PolygonBrep result)
    {
        // When nothing crossed the plane, no cap is built.
        if (cutGraph.getEdges().isEmpty())
        {
            return;
        }

        Collection<?> cycles = FindCycles.findCycles(cutGraph, 3);
        List<List<Point>> loops = new ArrayList<>();

        for (Object cycle : cycles)
        {
            List<Point> vertices = new ArrayList<>();
            FindCycles.edgeCycleToVertices((List) cycle, vertices);
            loops.add(vertices);
        }

        if (loops.isEmpty())
        {
            return;
        }

        if (loops.size() == 1)
        {
            // A single loop has no holes.
            List<Point3d[]> triangulated = triangulate3(loops.getFirst(), Collections.emptyList());
            // This loop is not oriented first; addOrientedTriangle fixes each triangle's winding
            // instead.
            triangulated.forEach(triangle -> addOrientedTriangle(triangle, result, clipNormal));
        }
        else
        {
            // Check which polygons are inside each other.

            // First, compute polygon nesting tree
            Map<List<Point>, List<List<Point>>> polygonTree = loops.stream()
                    .collect(Collectors.toMap(
                            loop -> loop,
                            loop -> findContainedLoops(loop, loops)
                    ));

            // Drop the polygons nested at odd depth; they are holes of the polygon directly around them
            polygonTree.keySet().removeIf(loop -> countContainingLoops(loop, loops) % 2 != 0);

            // Triangulate all polygon trees
            for (Map.Entry<List<Point>, List<List<Point>>> entry : polygonTree.entrySet())
            {
                // Only loops at even nesting depth remain as keys, and each takes the loops
                // directly inside it as holes.
                List<Point> outer = entry.getKey();
                orientLoop(outer, clipNormal, true);

                List<List<Point>> inner = entry.getValue();
                // Holes are wound against clipNormal, opposite to the outer loop.
                inner.forEach(innerContour -> orientLoop(innerContour, clipNormal, false));

                List<Point3d[]> triangles = triangulate3(outer, inner);
                triangles.forEach(triangle -> addOrientedTriangle(triangle, result, clipNormal));
            }
        }
    }

    private static void addOrientedTriangle(Point3d[] triangle, PolygonBrep result, Vector3d clipNormal)
    {
        Vector3d normal = new Vector3d();
        GeomUtils.triangleCrossProduct(triangle[0], triangle[1], triangle[2], normal);
        // Triangles for which safeNormalize returns false are dropped.
        if (GeomUtils.safeNormalize(normal))
        {
            // Triangles should be oriented with the clip plane
            if (normal.dot(clipNormal) < 0)
            {
                // Swapping the last two points reverses the winding so the face points along
                // clipNormal.
                normal.negate();
                result.addPolygon(new Point3d[]{triangle[0], triangle[2], triangle[1]}, normal, null, null);
            }
            else
            {
                result.addPolygon(triangle, normal, null, null);
            }
        }
    }

    private static void orientLoop(List<Point> loop, Vector3d clipNormal, boolean orientWithClipPlane)
    {
        // The outer loop ends up facing along the clip plane normal, the inner loops against it
        Vector3d normal = new Vector3d();
        GeomUtils.polygonNormal(loop, 0, loop.size(), false, normal);
        // Reverses the loop when the side it faces differs from the requested side.
        if ((normal.dot(clipNormal) < 0) == orientWithClipPlane)
        {
            Collections.reverse(loop);
        }
    }

    private static List<Point3d[]> triangulate3(List<Point> shell, List<List<Point>> holes)
    {
        try
        {
            GeometryInfo geometryInfo = buildGeometryInfo(shell, holes);
            Triangulator triangulator = new Triangulator();
            triangulator.triangulate(geometryInfo);
            return extractTriangles(geometryInfo);
        }
        catch (Exception e)
        {
            // A failed triangulation leaves that cap empty, while the clipped polygons are still
            // returned.
            logger.error("Polygon triangulation failed.", e);
            return Collections.emptyList();
        }
    }

    private static GeometryInfo buildGeometryInfo(List<Point> shell, List<List<Point>> holes)
    {
        // One polygon whose contours are the shell, then the holes. A 4-point shell with one
        // 3-point hole gives stripCounts {4, 3}, contourCounts {2} and 7 coordinates in that
        // order.
        int[] contourCounts = new int[]{1 + holes.size()};
        int[] stripCounts = new int[1 + holes.size()];

        int idx = 0;
        stripCounts[idx++] = shell.size();
        for (List<Point> hole : holes)
        {
            stripCounts[idx++] = hole.size();
        }

        int coordinateCount = Arrays.stream(stripCounts).sum();
        Point3d[] coordinates = new Point3d[coordinateCount];

        int coordinateIndex = 0;
        for (Point point : shell)
        {
            coordinates[coordinateIndex++] = new Point3d(point);
        }

        for (List<Point> hole : holes)
        {
            for (Point point : hole)
            {
                coordinates[coordinateIndex++] = new Point3d(point);
            }
        }

        GeometryInfo geometryInfo = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
        geometryInfo.setCoordinates(coordinates);
        geometryInfo.setStripCounts(stripCounts);
        geometryInfo.setContourCounts(contourCounts);

        return geometryInfo;
    }

    private static List<Point3d[]> extractTriangles(GeometryInfo geometryInfo)
    {
        // After triangulation the geometry is a plain triangle list, read three vertices at a
        // time.
        GeometryArray geometryArray = geometryInfo.getGeometryArray(false, false, false);
        int vertexCount = geometryArray.getVertexCount();
        List<Point3d[]> triangles = new ArrayList<>();
        for (int i = 0; i < vertexCount; i += 3)
        {
            Point3d[] tri = new Point3d[]{
                    new Point3d(), new Point3d(), new Point3d()
            };
            geometryArray.getCoordinates(i, tri);
            triangles.add(tri);
        }
        return triangles;
    }

    /* Finds the loops that lie directly inside the host loop. */
    private static List<List<Point>> findContainedLoops(List<Point> host, List<List<Point>> loops)
    {
        List<List<Point>> result = new ArrayList<>();
        int hostDepth = countContainingLoops(host, loops);
        for (List<Point> loop : loops)
        {
            // An identity check, so a loop is not its own hole; an equal but distinct loop is
            // still tested.
            if (loop == host) continue;

            if (GeomUtils.polygonInPolygon(loop, host)
                    && countContainingLoops(loop, loops) == hostDepth + 1) result.add(loop);
        }
        return result;
    }

    private static int countContainingLoops(List<Point> loop, List<List<Point>> loops)
    {
        int count = 0;
        for (List<Point> other : loops)
        {
            if (other != loop && GeomUtils.polygonInPolygon(loop, other)) count++;
        }
        return count;
    }

    private static Point findOrAddVertex(List<Point> vertices, Point point)
    {
        for (Point candidate : vertices)
        {
            // The first pooled vertex within 0.01 wins, so the result depends on pool order.
            if (candidate.distanceSquared(point) <= 1.0e-4)
            {
                return candidate;
            }
        }
        vertices.add(point);
        return point;
    }
}
