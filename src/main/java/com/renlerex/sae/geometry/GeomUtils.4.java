package com.renlerex.sae.geometry;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.bintree.Bintree;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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

    private static final Point[][] EMPTY_GRID = new Point[0][0];

    /**
     * Calculates the segments that are shared by the provided polygons. They
     * include the segments that are partially shared as well. In this case the
     * shared part is returned.
     * 
     * @param poly1 The first polygon.
     * @param poly2 The second polygon.
     * @param sharedSegments The shared segments.
     * @param someTol A tolerance for segments that are very short.
     * @param dist Maximum distance in which a point might be considered as being on
     * the same line.
     * @return The total length of the shared segments.
     */
    public static double getSharedSegments(Point[] poly1, Point[] poly2, Collection sharedSegments, double someTol,
            double dist)
    {
        // The caller's collection is emptied first. Only shared parts found in this call remain.
        sharedSegments.clear();
        double totalLength = 0.0;
        // Check all segments of poly1 versus all segments of poly2.
        for (int i = 0; i < poly1.length - 1; i++)
        {
            Point[][] parns =
                GeomUtils.dropPolylineOnSegment(poly2, poly1[i], poly1[i + 1], someTol, dist);
            if (parns != null)
            {
                for (int j = 0; j < parns.length; j++)
                {
                    Point[][] result = GeomUtils.boolean1d(
                        parns[j][0], parns[j][1], poly1[i], poly1[i + 1], 'i');
                    // Only the first interval of the result is used. Parts whose ends are
                    // epsilon-equal at a fixed 1.0, regardless of someTol, are skipped and add no
                    // length.
                    if ((result != null) &&
                            !result[0][0].epsilonEquals(
                                result[0][1], 1.0))
                    {
                        sharedSegments.add(new Point[] { result[0][0],
                            result[0][1] });
                        totalLength += result[0][0].distance(
                            result[0][1]);
                    }
                }
            }
        }
        return totalLength;
    }

    /**
     * Calculates the sum of the length of the segments that are shared by the
     * provided list of line segments. They include the segments that are
     * partially shared as well. In this case the shared part is returned.
     * 
     * @param l1 The first list of line segments.
     * @param l2 The second list of line segments.
     * @param sharedSegments The shared segments.
     * @param someTol A tolerance for segments that are very short.
     * @param dist Maximum distance in which a point might be considered as being on
     * the same line.
     * @return The total length of the shared segments.
     */
    public static double getSharedSegments(
            List<Point[]> l1,
            List<Point[]> l2,
            Collection sharedSegments,
            double someTol,
            double dist)
    {
        sharedSegments.clear();
        double totalLength = 0.0;
        // Check all segments of l1 versus all segments of l2.
        for (int i = 0; i < l1.size(); i++)
        {
            Point[][] parns =
                GeomUtils.dropSegmentsOnSegment(l2, l1.get(i)[0], l1.get(i)[1], someTol,
                                                dist, false);
            if (parns != null)
            {
                for (int j = 0; j < parns.length; j++)
                {
                    Point[][] result = GeomUtils.boolean1d(
                        parns[j][0], parns[j][1], l1.get(i)[0], l1.get(i)[1], 'i');
                    // As in the array variant, only the first interval counts, and parts with
                    // epsilon-equal ends at 1.0 are skipped.
                    if ((result != null) &&
                            (!result[0][0].epsilonEquals(result[0][1],
                                                         1.0)))
                    {
                        sharedSegments.add(new Point[] { result[0][0],
                            result[0][1] });
                        totalLength += result[0][0].distance(result[0][1]);
                    }
                }
            }
        }
        return totalLength;
    }

    /**
     * Lifts polygons onto a certain bintree.
     * 
     * @param polygons The polygons to be lifted.
     * @param structurePolygonsBintree The bintree onto which the polygons are lifted.
     * @param modelTolerance The model tolerance for this job.
     * @return The lifted polygons.
     */
    public static ArrayList<Point[]> liftPolygons(
            ArrayList<Point[]> polygons,
            Bintree<PolygonNode> structurePolygonsBintree,
            double modelTolerance)
    {
        ArrayList<Point[]> liftedPolygons = new ArrayList<Point[]>();
        for (Point[] polygon : polygons)
        {
            liftedPolygons.add(GeomUtils.liftPolygon(polygon, structurePolygonsBintree, modelTolerance));
        }
        return liftedPolygons;
    }

    /**
     * Lifts a polygon.
     * 
     * @param polygon The given polygon.
     * @param structurePolygonsBintree The bintree of polygons on which the starting
     * polygon is lifted.
     * @return The lifted polygon
     * @param modelTolerance The model tolerance for this job.
     */
    public static Point[] liftPolygon(
            Point[] polygon, Bintree<PolygonNode> structurePolygonsBintree, double modelTolerance)
    {
        // The output has the same length and order as the input. Points that found no hit are
        // shared with the input array, so mutating them, for example with liftPoints, also changes
        // the input.
        Point[] newPolygon = new Point[polygon.length];
        for (int i = 0; i < polygon.length; i++)
        {
            newPolygon[i] = GeomUtils.liftPoint(
                structurePolygonsBintree, polygon[i], modelTolerance);
        }
        return newPolygon;
    }

    /**
     * Lifts a point onto a bintree containing polygons.
     * 
     * @param structurePolygonsBintree The bintree of polygons onto which the point is
     * lifted.
     * @param point The point that is lifted.
     * @param modelTolerance The model tolerance for this job.
     * @return The lifted point (x and y are kept under all circumstances)
     */
    public static Point liftPoint(
            Bintree<PolygonNode> structurePolygonsBintree,
            Point point,
            double modelTolerance)
    {
        Point resultPoint = point;
        // The box takes its z range from the whole bintree and only x and y are narrowed. With
        // modelTolerance 0.2 and point (10, 5), the box spans x 9.9 to 10.1 and y 4.9 to 5.1 at
        // every height.
        Point3d startPoint = new Point3d(structurePolygonsBintree.getMin());
        Point3d endPoint = new Point3d(structurePolygonsBintree.getMax());
        startPoint.x = point.x - 0.5 * modelTolerance;
        startPoint.y = point.y - 0.5 * modelTolerance;
        endPoint.x = point.x + 0.5 * modelTolerance;
        endPoint.y = point.y + 0.5 * modelTolerance;
        ArrayList<PolygonNode> overlappingPolygons = new ArrayList<PolygonNode>();
        structurePolygonsBintree.searchBox(startPoint, endPoint, overlappingPolygons);
        // Collect the hits of the overlapping triangles with the search box
        // and keep the highest one.
        Point3d bestZValue = null;
        ArrayList<Point3d> intersectedPoints = new ArrayList<Point3d>();
        // Only the first three points of each PolygonNode are used, so nodes are treated as
        // triangles.
        for (PolygonNode currentPolygon : overlappingPolygons)
        {
            intersectedPoints.addAll(GeomUtils.triangleBoxHits(
                new Point3d(currentPolygon.getPoints()[0]),
                new Point3d(currentPolygon.getPoints()[1]),
                new Point3d(currentPolygon.getPoints()[2]),
                startPoint, endPoint));
        }
        for (Point3d intersectedPoint : intersectedPoints)
        {
            // The highest z among all hits wins. A hit may come from anywhere in the box, not only
            // directly above the point.
            if ((bestZValue == null) || (bestZValue.z < intersectedPoint.z))
            {
                bestZValue = intersectedPoint;
            }
        }
        // With no hit, the very same Point instance is returned, not a copy.
        if (bestZValue != null)
        {
            resultPoint = new Point(point.x, point.y, bestZValue.z);
        }
        return resultPoint;
    }

    /**
     * Lifts a point array up.
     *
     * @param points The points to be lifted.
     * @param modelTolerance The amount by which the points are lifted.
     */
    public static void liftPoints(Point[] points, double modelTolerance)
    {
        for (Point point : points)
        {
            // Works in place. Every point's z grows by modelTolerance and nothing is returned.
            point.z += modelTolerance;
        }
    }

    /**
     * @param point1 The first vertex of the triangle.
     * @param point2 The second vertex of the triangle.
     * @param point3 The third vertex of the triangle.
     * @param startPoint The start point of the search box.
     * @param endPoint The end point of the search box.
     * @return A set of all intersection points.
     */
    private static ArrayList<Point3d> triangleBoxHits(
            Point3d point1,
            Point3d point2,
            Point3d point3,
            Point3d startPoint,
            Point3d endPoint)
    {
        ArrayList<Point3d> intersectedPoints = new ArrayList<Point3d>();
        // Checked are: the triangle vertices inside the box, the crossings of the
        // triangle edges with the box faces, and vertical rays from the box corners
        // hitting the triangle.
        if (GeomUtils.pointBoxIntersects(point1, startPoint, endPoint, 1.0))
        {
            intersectedPoints.add(point1);
        }
        if (GeomUtils.pointBoxIntersects(point2, startPoint, endPoint, 1.0))
        {
            intersectedPoints.add(point2);
        }
        if (GeomUtils.pointBoxIntersects(point3, startPoint, endPoint, 1.0))
        {
            intersectedPoints.add(point3);
        }
        GeomUtils.addEdgeBoxCrossings(point1, point2, startPoint, endPoint, intersectedPoints);
        GeomUtils.addEdgeBoxCrossings(point2, point3, startPoint, endPoint, intersectedPoints);
        GeomUtils.addEdgeBoxCrossings(point3, point1, startPoint, endPoint, intersectedPoints);
        // Now check for rays from the box corners in Z direction that hit the
        // polygon. This is necessary, since the polygon may completely
        // comprise the center area of a box with no vertices inside.
        Point[] rayPoints = new Point[4];
        // The four corners of the box's bottom face start the rays.
        rayPoints[0] = new Point(startPoint.x, startPoint.y, startPoint.z);
        rayPoints[1] = new Point(endPoint.x, startPoint.y, startPoint.z);
        rayPoints[2] = new Point(endPoint.x, endPoint.y, startPoint.z);
        rayPoints[3] = new Point(startPoint.x, endPoint.y, startPoint.z);
        for (Point rayPoint : rayPoints)
        {
            Point hitPoint = new Point();
            // forwardOnly is false, so hits above or below the corner are returned, and only the z
            // filter below limits them to the box.
            char hit = GeomUtils.rayTriangleIntersection(
                rayPoint, GeomUtils.Z_AXIS, point1, point2, point3, hitPoint, false);
            if (hit == 'i')
            {
                // Keep only hits within the z range of the box.
                if (hitPoint.z <= endPoint.z && hitPoint.z >= startPoint.z)
                {
                    intersectedPoints.add(hitPoint);
                }
            }
        }
        return intersectedPoints;
    }

    /**
     * Tests the edge p1-p2 against all six box faces. An edge crossing several faces adds one
     * point per face.
     */
    private static void addEdgeBoxCrossings(
            Point3d p1,
            Point3d p2,
            Point3d startPoint,
            Point3d endPoint,
            ArrayList<Point3d> intersectedPoints)
    {
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            startPoint.x,
            'x',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            endPoint.x,
            'x',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            startPoint.y,
            'y',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            endPoint.y,
            'y',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            startPoint.z,
            'z',
            startPoint,
            endPoint,
            intersectedPoints);
        GeomUtils.addEdgePlaneCrossing(
            p1,
            p2,
            endPoint.z,
            'z',
            startPoint,
            endPoint,
            intersectedPoints);
    }

    private static void addEdgePlaneCrossing(
            Point3d p1,
            Point3d p2,
            double planeCoordinate,
            char axis,
            Point3d startPoint,
            Point3d endPoint,
            ArrayList<Point3d> intersectedPoints)
    {
        double p1Coord = axis == 'x' ? p1.x : axis == 'y' ? p1.y : p1.z;
        double p2Coord = axis == 'x' ? p2.x : axis == 'y' ? p2.y : p2.z;
        // Strictly opposite signs are required. An edge with an endpoint exactly on the plane, or
        // lying in it, adds no crossing here. A vertex inside the box is picked up by the vertex
        // checks instead. The divisor below is never zero on this path.
        if ((p1Coord - planeCoordinate) * (p2Coord - planeCoordinate) < 0.0)
        {
            // The factors are the inverse distance ratios and sum to 1. For p1 = 0, p2 = 4 and
            // plane = 1 on the axis, factor1 = 0.75 and factor2 = 0.25, giving 0.75 * p1 + 0.25 *
            // p2 with coordinate 1.
            double factor1 = Math.abs((p2Coord - planeCoordinate) /
                (p2Coord - p1Coord));
            double factor2 = Math.abs((p1Coord - planeCoordinate) /
                (p2Coord - p1Coord));
            Point3d pointOnPlane = new Point3d(p1);
            pointOnPlane.scale(factor1);
            Point3d scaledPoint = new Point3d(p2);
            scaledPoint.scale(factor2);
            pointOnPlane.add(scaledPoint);
            // Is the point inside the box face?
            double firstCoord = axis == 'x' ? pointOnPlane.y : pointOnPlane.x;
            double secondCoord = axis == 'z' ? pointOnPlane.y : pointOnPlane.z;
            double firstMin = axis == 'x' ? startPoint.y : startPoint.x;
            double firstMax = axis == 'x' ? endPoint.y : endPoint.x;
            double secondMin = axis == 'z' ? startPoint.y : startPoint.z;
            double secondMax = axis == 'z' ? endPoint.y : endPoint.z;
            if ((firstCoord <= firstMax) &&
                (firstCoord >= firstMin) &&
                (secondCoord <= secondMax) &&
                (secondCoord >= secondMin))
            {
                intersectedPoints.add(pointOnPlane);
            }
        }
    }

    /**
     * Find all segments of a polygon that are NOT covered by a set of line segments.
     * Both the polygon and the segments are provided as line segment arrays. The
     * check is performed against line segments and not polygons, because the user
     * needs to separately specify hole segments.
     * @param polygon2 The polygon to be checked.
     * @param segmentsToBeCoveredBy The line segments that might be covering the
     * polygon.
     * @param someTol Distance tolerance used.
     * @param someAngularTol Angular tolerance used.
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all segments of the input polygon, which are not covered by
     * { @link segmentsToBeCoveredBy }.
     */
    public static Point[][] findSegmentsNotCoveredBySegments(
            Point[] polygon2,
            Point[][] segmentsToBeCoveredBy,
            double someTol,
            double someAngularTol)
    {
        return GeomUtils.findSegmentsNotCoveredBySegments(polygon2, segmentsToBeCoveredBy, someTol, someAngularTol, false);
    }

    /**
     * Find all segments of a polygon that are NOT covered by a set of line segments.
     * Both the polygon and the segments are provided as line segment arrays. The
     * check is performed against line segments and not polygons, because the user
     * needs to separately specify hole segments.
     *
     * @param polygon2 The polygon to be checked.
     * @param segmentsToBeCoveredBy The line segments that might be covering the
     * polygon.
     * @param someTol Distance tolerance used.
     * @param someAngularTol Angular tolerance used.
     * @param stillOverlappingSegments If TRUE, a further overlapping criterion
     * of at least the distance tolerance width of the parallel and antiparallel
     * segment yields "covered".
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all segments of the input polygon, which are not covered by
     * { @link segmentsToBeCoveredBy }.
     */
    public static Point[][] findSegmentsNotCoveredBySegments(
            Point[] polygon2,
            Point[][] segmentsToBeCoveredBy,
            double someTol,
            double someAngularTol,
            boolean stillOverlappingSegments)
    {
        // The inputs are deep-copied, so the boolean segment operations below cannot reorder or
        // alter the caller's arrays.
        Point[] polygon = GeomUtils.deepCopy(polygon2);
        Point[][] segmentsCoveringPolygon = GeomUtils.deepCopy(segmentsToBeCoveredBy);
        Point centerPoint = new Point();
        // A circle whose arc is found near the covering segments counts as fully covered. A circle
        // that fails this test still goes through the edge check below.
        if (GeomUtils.isCircle(polygon, centerPoint))
        {
            // Circles are handled by a separate check.
            if (GeomUtils.isPointNearArc(polygon, centerPoint, segmentsCoveringPolygon, someTol, someAngularTol))
            {
                return GeomUtils.EMPTY_GRID;
            }
        }
        ArrayList<Point[]> segmentsNotCoveredByOthers = new ArrayList<Point[]>(polygon.length);
        Collection segmentParts = new ArrayList<Point[]>(3);
        // Parts are kept when their squared length reaches someAngularTol squared, so anything
        // shorter than someAngularTol is dropped. A tolerance of 0.1 keeps parts of length 0.1 and
        // more.
        double minimumLength = someAngularTol * someAngularTol;
        boolean closed = GeomUtils2D.isClosedPolygon(polygon);
        // A closed polygon skips its repeated last point. An open one gets an extra edge from the
        // last point back to the first through the modulo at 453. Five points closed give four
        // edges, and four points open also give four.
        int nroEdges = polygon.length - (closed ? 1 : 0);
        // Verify whether the INPUT polygon is covered by segmentsToBeCovered.
        // Note that the boolean segment operations might mess with the order of the
        // points of polygon2. Therefore, we create a copy of polygon2.
        for (int i = 0; i < nroEdges; i++)
        {
            // Split segment into an unknown number of parts (usually just one),
            // because polygon2 might be concave on this edge.
            segmentParts.clear();
            Point startPoint = polygon[i];
            Point endPoint = polygon[(i + 1) % polygon.length];
            Point[] currentSegment = new Point[] { startPoint, endPoint };
            segmentParts.add(currentSegment);
            // Check against every segment, if that part of i is covered.
            for (Point[] coveringSegment : segmentsCoveringPolygon)
            {
                // Each covering segment trims what previous ones left, so segmentParts may shrink
                // to nothing or split into several parts.
                segmentParts = GeomUtils.subtractCoveredParts(
                    someTol, stillOverlappingSegments, segmentParts, startPoint, endPoint, coveringSegment, someAngularTol);
            }
            GeomUtils.addLongSegments(segmentsNotCoveredByOthers, segmentParts, minimumLength);
        }
        if (segmentsNotCoveredByOthers.isEmpty())
        {
            // The shared empty grid is returned for "fully covered". Its zero length makes it
            // immune to changes by callers.
            return GeomUtils.EMPTY_GRID;
        }
        return segmentsNotCoveredByOthers.toArray(new Point[segmentsNotCoveredByOthers.size()][]);
    }

    /**
     * Find all segments of a polygon that are NOT covered by a set of line segments.
     * Both the polygon and the segments are provided as line segment arrays. The
     * check is performed against line segments and not polygons, because the user
     * needs to separately specify hole segments.
     * 
     * @param polygon2 The polygon to be checked.
     * @param segmentsToBeCoveredBy The line segments that might be covering the
     * polygon.
     * @param someTol Distance tolerance used.
     * @param someAngularTol Uncovered parts shorter than this are not reported.
     * @param stillOverlappingSegments If TRUE, a further overlapping criterion
     * of at least the distance tolerance width of the parallel and antiparallel
     * segment yields "covered".
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all segments of the input polygon, which are not covered by
     * { @link segmentsToBeCoveredBy }.
     */
    public static List<Point[]> findSegmentsNotCoveredBySegments(
            List<Point[]> polygon2,
            List<Point[]> segmentsToBeCoveredBy,
            double someTol,
            double someAngularTol,
            boolean stillOverlappingSegments)
    {
        // Here every list entry is an independent segment, so no closing edge is added.
        ArrayList<Point[]> segmentsNotCoveredByOthers = new ArrayList<Point[]>(polygon2.size());
        Collection segmentParts = new ArrayList<Point[]>(3);
        double minimumLength = someAngularTol * someAngularTol;
        // Verify whether the INPUT polygon is covered by segmentsToBeCovered.
        // Note that the boolean segment operations might mess with the order of the
        // points of polygon2. Therefore, we create a copy of polygon2.
        for (int i = 0; i < polygon2.size(); i++)
        {
            // Split segment into an unknown number of parts (usually just one),
            // because polygon2 might be concave on this edge.
            segmentParts.clear();
            // The ends are copied, so the caller's points are never altered by the boolean
            // operations.
            Point startPoint = new Point(polygon2.get(i)[0]);
            Point endPoint = new Point(polygon2.get(i)[1]);
            Point[] currentSegment = new Point[] { startPoint, endPoint };
            segmentParts.add(currentSegment);
            // Check against every segment, if that part of i is covered.
            for (Point[] coveringSegment : segmentsToBeCoveredBy)
            {
                // Unlike the array variant, this always passes 1.0 as the tolerance circle,
                // whatever someAngularTol is.
                segmentParts = GeomUtils.subtractCoveredParts(
                    someTol, stillOverlappingSegments, segmentParts, startPoint, endPoint, coveringSegment, 1.0);
            }
            GeomUtils.addLongSegments(segmentsNotCoveredByOthers, segmentParts, minimumLength);
        }
        if (segmentsNotCoveredByOthers.isEmpty())
        {
            // Arrays.asList yields a fixed-size empty list. Callers adding to the result in the
            // fully covered case get UnsupportedOperationException.
            return Arrays.asList(GeomUtils.EMPTY_GRID);
        }
        return segmentsNotCoveredByOthers;
    }

    private static void addLongSegments(
            ArrayList<Point[]> segmentsNotCoveredByOthers, Collection<Point[]> segmentParts,
            double minimumLength)
    {
        // Only parts whose squared length reaches the minimum are kept.
        for (Point[] point : segmentParts)
        {
            if (point[0].distanceSquared(point[1]) >= minimumLength)
            {
                segmentsNotCoveredByOthers.add(point);
            }
        }
    }

    private static Collection<Point[]> subtractCoveredParts(
            double someTol,
            boolean stillOverlappingSegments,
            Collection<Point[]> segmentParts, Point p0, Point p1, Point[] coveringSegment,
            double toleranceCircle)
    {
        // A null result means nothing of coveringSegment was found along p0-p1, and the parts are
        // returned as given.
        Point[][] coveringSegmentPartsRects = GeomUtils.dropPolylineOnSegment(
            coveringSegment, p0, p1, someTol, toleranceCircle, stillOverlappingSegments);
        if (coveringSegmentPartsRects != null)
        {
            // Remove those parts which are covered.
            for (Point[] covering : coveringSegmentPartsRects)
            {
                // boolean1d returns a new collection, so the reassigned value must be returned to
                // the caller.
                segmentParts = GeomUtils.boolean1d(segmentParts, covering[0],
                                                   covering[1], 'c');
            }
        }
        return segmentParts;
    }

    /**
     * Find all parts of segments of a polygon that are NOT covered by the
     * footprint of a bunch of components. If all segments are fully covered by the
     * components, this returns an empty array.
     * 
     * @param polygonElement2 The polygon element to be checked.
     * @param relevantComponents All components on the same level (to potentially
     * cover parts of the polygon
     * @param someTol A distance tolerance.
     * @param someAngularTol An angular tolerance.
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all parts of polygon segments, which are not covered by
     * components from relevantComponents.
     */
    public static Point[][] findSegmentsNotCoveredByComponents(
            SEntity polygonElement2, Collection relevantComponents, double someTol,
            double someAngularTol)
    {
        AreasAndFootprintsProxy areaProxy = Proxies.get(polygonElement2).getAreasAndFootprintsProxy();
        Point[] polygonElement = areaProxy.getFootprint(polygonElement2);
        ArrayList<Point[]> coveringPolygons = new ArrayList<Point[]>(relevantComponents.size());
        // Each component contributes its footprint and then the holes' polylines. All of them are
        // passed on as covering segments.
        for (SEntity element : (Collection<SEntity>) relevantComponents)
        {
            coveringPolygons.add(Proxies.get(element).getAreasAndFootprintsProxy().getFootprint(
                element));
            Point[][] holes = areaProxy.getFootprintHoles(element);
            for (int j = 0; j < holes.length; j++)
            {
                coveringPolygons.add(holes[j]);
            }
        }
        return GeomUtils.findSegmentsNotCoveredBySegments(polygonElement,
                                                          coveringPolygons.toArray(new Point[coveringPolygons.size()][]),
                                                          someTol,
                                                          someAngularTol);
    }

    /**
     * Find all parts of segments of the openings of a polygon that are NOT covered
     * by the footprint of a bunch of components. If all segments are fully covered
     * by the components, this returns an empty array.
     * 
     * @param polygonElement2 The polygon element to be checked.
     * @param relevantComponents All components on the same level (to potentially
     * cover parts of the polygon
     * @param someTol A distance tolerance.
     * @param someAngularTol An angular tolerance.
     * @return Array of arrays of length 2 with the elements being the start and end
     * points of all parts of opening segments of the polygon which are not covered
     * by components from relevantComponents.
     */
    public static Point[][] findHoleSegmentsNotCoveredByComponents(
            SEntity polygonElement2,
            Collection relevantComponents,
            double someTol,
            double someAngularTol)
    {
        AreasAndFootprintsProxy areaProxy = Proxies.get(polygonElement2).getAreasAndFootprintsProxy();
        Point[][] polygonHoles = areaProxy.getFootprintHoles(polygonElement2);
        // Without holes there is nothing to check, and the empty grid is returned before any
        // component footprint is read.
        if (polygonHoles.length == 0)
        {
            return GeomUtils.EMPTY_GRID;
        }
        Point[][] coveringComponentPolygons = new Point[relevantComponents.size()][];
        int componentIndex = 0;
        for (SEntity relevantComponent : (Collection<SEntity>) relevantComponents)
        {
            coveringComponentPolygons[componentIndex++] = areaProxy.getFootprint(
                relevantComponent);
        }
        ArrayList<Point[]> holeSegmentsNotCoveredByAnything = new ArrayList<Point[]>();
        // Each hole is checked on its own, and the uncovered parts of all holes are concatenated
        // in hole order.
        for (int i = 0; i < polygonHoles.length; ++i)
        {
            Point[][] holeSegmentsNotCovered =
                GeomUtils.findSegmentsNotCoveredBySegments(polygonHoles[i],
                                                           coveringComponentPolygons,
                                                           someTol,
                                                           someAngularTol);
            for (int j = 0; j < holeSegmentsNotCovered.length; ++j)
            {
                holeSegmentsNotCoveredByAnything.add(holeSegmentsNotCovered[j]);
            }
        }
        if (holeSegmentsNotCoveredByAnything.isEmpty())
        {
            return GeomUtils.EMPTY_GRID;
        }
        return holeSegmentsNotCoveredByAnything.toArray(
            new Point[holeSegmentsNotCoveredByAnything.size()][]);
    }

    /**
     * Finds all polygons resulting from the intersection of two entities, e.g. two
     * walls. The result can consist of zero, one or more polygons since a
     * non-convex wall side might create several intersection polygons.
     * @param firstEntity The first entity.
     * @param secondEntity The second entity.
     * @return Array of the polygons resulting from the intersection of the two entities.
     */
    public static Point[][] findIntersectingPolygons(SEntity firstEntity, SEntity secondEntity)
    {
        Area areaOfFirstEntity =
            Proxies.get(firstEntity).getAreasAndFootprintsProxy().getAreaCopy(firstEntity);
        // Area.intersect changes areaOfFirstEntity in place. The second entity's area is only
        // read.
        areaOfFirstEntity.intersect(Proxies.get(secondEntity).getAreasAndFootprintsProxy().getArea(secondEntity));

        if (areaOfFirstEntity.isEmpty())
        {
            return GeomUtils.EMPTY_GRID;
        }

        ArrayList<Point[]> intersectionPolygons = new ArrayList<Point[]>();
        // The same list is passed for both output arguments, so everything areaToPolygons emits
        // ends up in one array.
        AreaUtils.areaToPolygons(areaOfFirstEntity, intersectionPolygons, intersectionPolygons);
        return intersectionPolygons.toArray(new Point[intersectionPolygons.size()][]);
    }

    /**
     * The Z axis direction vector.
     */
    private static final Vector3d Z_AXIS = new Vector3d(0.0, 0.0, 1.0);

    private static class Accumulator
    {
        private final Vector3d direction;

        private double weight;

        private Accumulator(Vector3d newDirection)
        {
            this.weight = 0.0;
            // The direction is copied, so later changes to newDirection do not reach the
            // accumulator.
            this.direction = new Vector3d(newDirection);
        }
    }

    private static final Vector3d DEFAULT_NORMAL = new Vector3d(0.0, 0.0, 1.0);

    private static final Vector3d X_AXIS = new Vector3d(1.0, 0.0, 0.0);

    /**
     * When a and b are within about 1.8 degrees of parallel or antiparallel (|cos| > 0.9995 for
     * unit vectors), their cross product is nearly zero. The result is then taken against the Z
     * axis, or against X when a itself lies near Z. It is perpendicular to a in every branch but
     * not normalized.
     */
    private static void safeCross(Vector3d a, Vector3d b, Vector3d result)
    {
        if (Math.abs(a.dot(b)) > 0.9995)
        {
            if (Math.abs(a.dot(GeomUtils.DEFAULT_NORMAL)) < 0.9995)
            {
                result.cross(a, GeomUtils.DEFAULT_NORMAL);
            }
            else
            {
                result.cross(a, GeomUtils.X_AXIS);
            }
        }
        else
        {
            result.cross(a, b);
        }
    }

    /**
     * Spherically interpolates between two vectors (SLERP). In the special case of
     * antiparallel start and end vectors in more than 2D, the result is not
     * unique.
     * 
     * @param v The starting vector.
     * @param w The end vector.
     * @param t The interpolation parameter.
     * @param u Output: the interpolated vector.
     */
    public static void slerp(Vector3d v, Vector3d w, double t, Vector3d u)
    {
        // v and w are expected to be unit vectors, since their dot product is used as the cosine.
        // t equal to 0 or 1 returns the exact end vector.
        if (t == 0.0)
        {
            u.set(v);
        }
        else if (t == 1.0)
        {
            u.set(w);
        }
        else
        {
            double dot = v.dot(w);
            // For nearly parallel vectors the angle is tiny and the perpendicular direction at 767
            // would be unstable, so lerp followed by normalization is used.
            if (dot > 0.9995)
            {
                // Linear interpolation.
                u.interpolate(v, w, t);
                u.normalize();
            }
            else
            {
                // Antiparallel vectors have no unique rotation plane. A perpendicular uv is chosen
                // and the turn runs v to uv, then uv to w, with t remapped per half. For example,
                // t = 0.25 becomes 0.5 on the first half, and t = 0.75 becomes 0.5 on the second.
                if (dot < -0.9995)
                {
                    Vector3d uv = new Vector3d();
                    GeomUtils.safeCross(v, w, uv);
                    if (t < 0.5)
                    {
                        w = uv;
                        t *= 2.0;
                    }
                    else
                    {
                        v = uv;
                        t = (t - 0.5) * 2.0;
                    }
                    // uv is treated as perpendicular to the other end, so no projection is removed
                    // below.
                    dot = 0.0;
                }
                // uv becomes the unit direction orthogonal to v within the v-w plane, and u = v
                // cos(angle t) + uv sin(angle t). For v = (1,0,0), w = (0,1,0) and t = 0.5, u is
                // (0.707, 0.707, 0).
                double angle = v.angle(w);
                Vector3d uv = new Vector3d(v);
                uv.scale(dot);
                uv.sub(w, uv);
                uv.normalize();
                double c = Math.cos(angle * t);
                double s = Math.sin(angle * t);
                u.x = v.x * c + uv.x * s;
                u.y = v.y * c + uv.y * s;
                u.z = v.z * c + uv.z * s;
            }
        }
    }

    /**
     * Decides, if two axis-parallel boxes intersect. Touching counts as
     * "intersecting".
     * 
     * @param start1 Start point (minimum of all coordinates) of box 1.
     * @param end1 End point (maximum of all coordinates) of box 1.
     * @param start2 Start point (minimum of all coordinates) of box 2.
     * @param end2 End point (maximum of all coordinates) of box 2.
     * @return Whether the two boxes intersect.
     */
    public static boolean boxBoxIntersection(Tuple3d start1, Tuple3d end1, Tuple3d start2, Tuple3d end2)
    {
        // Strict comparisons make touching faces count as intersecting. Each start must not exceed
        // its end on any axis.
        if (start1.x > end2.x)
        {
            return false;
        }
        if (start2.x > end1.x)
        {
            return false;
        }
        if (start1.y > end2.y)
        {
            return false;
        }
        if (start2.y > end1.y)
        {
            return false;
        }
        if (start1.z > end2.z)
        {
            return false;
        }
        if (start2.z > end1.z)
        {
            return false;
        }
        return true;
    }

    /**
     * Checks if a ray intersects a box.
     * 
     * @param start Start point of ray.
     * @param direction Direction of ray.
     * @param boxMin Minimum coordinates for box.
     * @param boxMax Maximum coordinates for box.
     * @param forward If TRUE, a box lying entirely behind the ray start does not count.
     * @return Whether the ray intersects the box.
     */
    public static boolean rayBoxIntersection(
            Tuple3d start, Vector3d direction, Tuple3d boxMin, Tuple3d boxMax, boolean forward)
    {
        // [tmin, tmax] is the parameter range inside every slab seen so far. An empty range means
        // the ray misses the box.
        double tmin = -Double.MAX_VALUE;
        double tmax = Double.MAX_VALUE;
        // Along x.
        if ((direction.x > -1e-06) && (direction.x < 1e-06))
        {
            if ((start.x < boxMin.x) || (start.x > boxMax.x))
            {
                return false;
            }
        }
        else
        {
            double tx1 = (boxMin.x - start.x) / direction.x;
            double tx2 = (boxMax.x - start.x) / direction.x;
            if (tx1 > tx2)
            {
                double temp = tx1;
                tx1 = tx2;
                tx2 = temp;
            }
            if (tx1 > tmin)
            {
                tmin = tx1;
            }
            if (tx2 < tmax)
            {
                tmax = tx2;
            }
            // With forward set, a box wholly behind the start is rejected. A box containing the
            // start still counts, since tmin < 0 < tmax.
            if ((tmin > tmax) || (forward && (tmax < 0.0)))
            {
                return false;
            }
        }
        // Along y.
        if ((direction.y > -1e-06) && (direction.y < 1e-06))
        {
            if ((start.y < boxMin.y) || (start.y > boxMax.y))
            {
                return false;
            }
        }
        else
        {
            double ty1 = (boxMin.y - start.y) / direction.y;
            double ty2 = (boxMax.y - start.y) / direction.y;
            if (ty1 > ty2)
            {
                double temp = ty1;
                ty1 = ty2;
                ty2 = temp;
            }
            if (ty1 > tmin)
            {
                tmin = ty1;
            }
            if (ty2 < tmax)
            {
                tmax = ty2;
            }
            if ((tmin > tmax) || (forward && (tmax < 0.0)))
            {
                return false;
            }
        }
        // Along z.
        if ((direction.z > -1e-06) && (direction.z < 1e-06))
        {
            if ((start.z < boxMin.z) || (start.z > boxMax.z))
            {
                return false;
            }
        }
        else
        {
            double tz1 = (boxMin.z - start.z) / direction.z;
            double tz2 = (boxMax.z - start.z) / direction.z;
            if (tz1 > tz2)
            {
                double temp = tz1;
                tz1 = tz2;
                tz2 = temp;
            }
            if (tz1 > tmin)
            {
                tmin = tz1;
            }
            if (tz2 < tmax)
            {
                tmax = tz2;
            }
            if ((tmin > tmax) || (forward && (tmax < 0.0)))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests for intersection between a ray and a triangle.
     * 
     * @param pRayStart The start of the ray.
     * @param pRayDirection The direction of the ray.
     * @param pTriangleP1 The first point of the triangle.
     * @param pTriangleP2 The second point of the triangle.
     * @param pTriangleP3 The third point of the triangle.
     * @param pIntersectionOutput The point in which the ray hits the triangle.
     * @return Whether the ray intersects the triangle and where.
     */
    @Deprecated
    public static char rayTriangleIntersection(
            Tuple3d pRayStart,
            Vector3d pRayDirection,
            Tuple3d pTriangleP1,
            Tuple3d pTriangleP2,
            Tuple3d pTriangleP3,
            Tuple3d pIntersectionOutput)
    {
        // This deprecated overload always applies the forward-only rule.
        return GeomUtils.rayTriangleIntersection(pRayStart, pRayDirection, pTriangleP1,
                                                 pTriangleP2, pTriangleP3, pIntersectionOutput, true);
    }

    /**
     * Tests for intersection between a ray and a triangle.
     * 
     * @param pRayStart The start of the ray.
     * @param pRayDirection The direction of the ray.
     * @param pTriangleP1 The first point of the triangle.
     * @param pTriangleP2 The second point of the triangle.
     * @param pTriangleP3 The third point of the triangle.
     * @param pIntersectionOutput The point in which the ray hits the triangle.
     * @param forwardOnly If TRUE, hits that do not lie ahead of the ray start
     * are not counted.
     * @return Whether the ray intersects the triangle and where.
     */
    public static char rayTriangleIntersection(
            Tuple3d pRayStart,
            Vector3d pRayDirection,
            Tuple3d pTriangleP1,
            Tuple3d pTriangleP2,
            Tuple3d pTriangleP3,
            Tuple3d pIntersectionOutput,
            boolean forwardOnly)
    {
        Vector3d lEdge1 = new Vector3d();
        Vector3d lEdge2 = new Vector3d();
        Vector3d pvec = new Vector3d();
        Vector3d tvec = new Vector3d();
        Vector3d qvec = new Vector3d();
        // Find vectors for two edges sharing vertex 0
        lEdge1.sub(pTriangleP2, pTriangleP1);
        lEdge2.sub(pTriangleP3, pTriangleP1);
        // Begin calculating determinant - also used to calculate U parameter
        pvec.cross(pRayDirection, lEdge2);
        // If determinant is near zero, ray lies in plane of triangle
        double det = lEdge1.dot(pvec);
        // Checking whether the ray and the triangle are parallel
        // up to some tolerance.
        double tolerance = 0.001;
        // det is compared against an absolute 0.001, so it scales with edge lengths and with the
        // length of pRayDirection. A right triangle with 0.03 legs in the XY plane, hit by a unit
        // ray along Z, gives |det| = 0.0009 and is reported as 'p', not hit.
        if ((det > -tolerance) && (det < tolerance))
        {
            return 'p';
        }
        double inv_det = 1.0 / det;
        // Calculate distance from vertex 0 to ray origin
        tvec.sub(pRayStart, pTriangleP1);
        // Calculate U parameter and test bound
        double u = tvec.dot(pvec) * inv_det;
        if ((u < 0.0) || (u > 1.0))
        {
            return 'o';
        }
        // Prepare to test V parameter
        qvec.cross(tvec, lEdge1);
        // Calculate V parameter and test bound
        double v = pRayDirection.dot(qvec) * inv_det;
        // The bound 1.00000001 lets hits that lie exactly on the edge opposite vertex 0 pass
        // despite rounding in u and v.
        if ((v < 0.0) || (u + v > (1.00000001)))
        {
            return 'o';
        }
        // The output is written before the forward check, so a call that then returns 'o' from
        // that check has still overwritten pIntersectionOutput. Earlier 'p' and 'o' returns leave
        // it unchanged.
        pIntersectionOutput.x = pTriangleP1.x + u * lEdge1.x + v * lEdge2.x;
        pIntersectionOutput.y = pTriangleP1.y + u * lEdge1.y + v * lEdge2.y;
        pIntersectionOutput.z = pTriangleP1.z + u * lEdge1.z + v * lEdge2.z;
        if (forwardOnly)
        {
            // Reject hits that do not lie ahead of the ray start.
            tvec.sub(pIntersectionOutput, pRayStart);
            // Hits at the ray start or less than 0.01 ahead of it, measured along pRayDirection,
            // count as 'o'. A hit behind the start always gives a negative product here.
            if (pRayDirection.dot(tvec) < 0.01)
            {
                return 'o';
            }
        }
        return 'i';
    }

    /**
     * Tests for intersection between a segment and a triangle.
     * 
     * @param pSegmentStart The first point of the segment.
     * @param pSegmentEnd The second point of the segment.
     * @param pTriangleP1 The first point of the triangle.
     * @param pTriangleP2 The second point of the triangle.
     * @param pTriangleP3 The third point of the triangle.
     * @param pIntersectionOutport The point in which the segment hits the triangle.
     * @return Whether the segment intersects the triangle and where.
     */
    public static synchronized char segmentTriangleIntersection(
            Tuple3d pSegmentStart,
            Tuple3d pSegmentEnd,
            Tuple3d pTriangleP1,
            Tuple3d pTriangleP2,
            Tuple3d pTriangleP3,
            Tuple3d pIntersectionOutport)
    {
        // Delegates with a fixed distance tolerance of 0.001.
        return GeomUtils.segmentTriangleIntersection(pSegmentStart, pSegmentEnd, pTriangleP1,
                                                     pTriangleP2, pTriangleP3, pIntersectionOutport, 0.001);
    }

    /**
     * Tests for intersection between a segment and a triangle.
     * 
     * @param pSegmentStart The first point of the segment.
     * @param pSegmentEnd The second point of the segment.
     * @param pTriangleP1 The first point of the triangle.
     * @param pTriangleP2 The second point of the triangle.
     * @param pTriangleP3 The third point of the triangle.
     * @param pIntersectionOutport The point in which the segment hits the triangle.
     * @param distanceTolerance Tolerance up to which parallel is assumed, also
     * used for the check whether the hit lies between the segment ends.
     * @return Whether the segment intersects the triangle and where.
     */
    public static char segmentTriangleIntersection(
            Tuple3d pSegmentStart,
            Tuple3d pSegmentEnd,
            Tuple3d pTriangleP1,
            Tuple3d pTriangleP2,
            Tuple3d pTriangleP3,
            Tuple3d pIntersectionOutport,
            double distanceTolerance)
    {
        Vector3d lEdge1 = new Vector3d();
        Vector3d lEdge2 = new Vector3d();
        // Lateral to edge and segment.
        Vector3d pvec = new Vector3d();
        Vector3d tvec = new Vector3d();
        Vector3d qvec = new Vector3d();
        Vector3d segmentDirection = new Vector3d();
        segmentDirection.sub(pSegmentEnd, pSegmentStart);
        // If safeNormalize returns false, 'p' is returned and the output tuple is left untouched.
        // Normalizing makes det depend only on the triangle's edges, not on the segment's length.
        if (!GeomUtils.safeNormalize(segmentDirection))
        {
            return 'p';
        }
        // Find vectors for two edges sharing vertex 0.
        lEdge1.sub(pTriangleP2, pTriangleP1);
        lEdge2.sub(pTriangleP3, pTriangleP1);
        // Begin calculating determinant - also used to calculate U parameter.
        pvec.cross(segmentDirection, lEdge2);
        // If determinant is near zero, ray lies in plane of triangle.
        double det = lEdge1.dot(pvec);
        // Checking whether the ray and the triangle are parallel
        // up to some tolerance.
        double tolerance = distanceTolerance;
        // The parallel test uses distanceTolerance directly on det, so the same value serves both
        // as the parallel threshold and as the end-point slack below.
        if ((det > -tolerance) && (det < tolerance))
        {
            return 'p';
        }
        double inv_det = 1.0 / det;
        // Calculate distance from vertex 0 to ray origin.
        tvec.sub(pSegmentStart, pTriangleP1);
        // Calculate U parameter and test bound.
        double u = tvec.dot(pvec) * inv_det;
        if ((u < 0.0) || (u > 1.0))
        {
            return 'o';
        }
        // Prepare to test V parameter.
        qvec.cross(tvec, lEdge1);
        // Calculate V parameter and test bound.
        double v = segmentDirection.dot(qvec) * inv_det;
        if ((v < 0.0) || ((u + v) > (1.0)))
        {
            return 'o';
        }
        pIntersectionOutport.x = pTriangleP1.x + u * lEdge1.x + v * lEdge2.x;
        pIntersectionOutport.y = pTriangleP1.y + u * lEdge1.y + v * lEdge2.y;
        pIntersectionOutport.z = pTriangleP1.z + u * lEdge1.z + v * lEdge2.z;
        // Check whether the hit lies outside the segment.
        // It also counts when the triangle is exactly on one of the
        // two segment ends.
        tvec.sub(pIntersectionOutport, pSegmentStart);
        qvec.sub(pIntersectionOutport, pSegmentEnd);
        // tvec and qvec point from the two segment ends to the hit, so their dot product is
        // negative between the ends and positive beyond them. The tolerance is compared against
        // that product, not a distance. For a segment from (0,0,0) to (0,0,2), a hit at (0,0,1)
        // gives -1 and counts. A hit at (0,0,2.0004) gives about 0.0008 and counts at tolerance
        // 0.001. A hit at (0,0,2.0005) gives about 0.001 and is rejected.
        if (tvec.dot(qvec) > distanceTolerance)
        {
            return 'o';
        }
        return 'i';
    }

}
