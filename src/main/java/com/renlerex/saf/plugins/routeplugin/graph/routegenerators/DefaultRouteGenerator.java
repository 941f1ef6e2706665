package com.renlerex.saf.plugins.routeplugin.graph.routegenerators;

import com.renlerex.proxy.RouteProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.routeplugin.MergedSpace;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RoutePoint;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

import javax.vecmath.Vector3d;

/**
 * Default route generator that builds a route graph from the outlines of a merged space and
 * finds the shortest routes between its end points.
 */
@ExtensionInterface
public class DefaultRouteGenerator
    extends RouteGenerator
{
    /**
     * The maximum deviation in direction (in radians) that results in parallel lines for which
     * crossings are added to the graph.
     */
    private static final double ANGLE_TOLERANCE = Math.toRadians(5);

    public DefaultRouteGenerator(RouteProxy routeProxy)
    {
        super("Default Route Generator", routeProxy);
    }

    /**
     * Generates routes for all source -- destination pairs.
     */
    @Override
    protected void generateAllRoutes(MergedSpace mergedSpace,
                                     RouteEndPoint[] endPoints)
    {
        // With no end points the graph is null. addRoutes then adds nothing, because both of its
        // branches need two or more end points.
        RouteGraph graph = createGraph(mergedSpace, endPoints);
        addRoutes(graph, endPoints);
    }

    /**
     * Makes exactly one addRoute call per unordered pair, in index order, and passes null when no
     * path exists. n end points give n(n-1)/2 calls, e.g. 4 give 6. Fewer than two end points add
     * nothing.
     */
    private void addRoutes(RouteGraph graph,
                           RouteEndPoint[] endPoints)
    {
        if (endPoints.length == 2)
        {
            RouteEdge[] edges = graph.findShortestPathBetween(endPoints[0], endPoints[1]);
            Route route = edges != null ? new Route(edges) : null;
            addRoute(route, endPoints[0], endPoints[1]);
        }
        else if (endPoints.length > 2)
        {
            // Duplicate end points collapse into one entry. Removing the first copy therefore also
            // removes the later one from the targets, and that pair gets a null route.
            HashSet<RouteEndPoint> remaining = new HashSet<RouteEndPoint>(endPoints.length * 2);
            for (int i = 0; i < endPoints.length; i++)
            {
                remaining.add(endPoints[i]);
            }

            // Go through the end points one by one
            for (int i = 0; i < endPoints.length; i++)
            {
                // Routes are already generated for the end points at indices < i
                remaining.remove(endPoints[i]);

                // Find shortest paths to the remaining end points.
                HashMap<Object, RouteEdge[]> distances = graph.findShortestPathsBetween(endPoints[i], remaining);

                // Generate routes from distances.
                for (int j = i + 1; j < endPoints.length; j++)
                {
                    // A null map and a missing entry both give a null route for the pair.
                    Route route = null;
                    if (distances != null)
                    {
                        RouteEdge[] edges = distances.get(endPoints[j]);
                        if (edges != null)
                        {
                            route = new Route(edges);
                        }
                    }

                    addRoute(route, endPoints[i], endPoints[j]);
                }
            }
        }
    }

    /**
     * Creates a route graph from the outlines of the given merged space and the given end points.
     *
     * @param mergedSpace the space whose area the graph covers
     * @param endPoints the end points to connect to the graph
     * @return The resulting route graph, or null if there are no end points.
     */
    public final RouteGraph createGraph(MergedSpace mergedSpace, RouteEndPoint[] endPoints)
    {
        if (endPoints == null || endPoints.length == 0)
        {
            return null;
        }

        // Corner end points are matched to outline vertices below, so the end point object itself
        // becomes a graph vertex. All other end points are joined later through dangling edges.
        ArrayList<RoutePoint> endPointVertices = new ArrayList<RoutePoint>(endPoints.length * 2);
        for (int i = 0; i < endPoints.length; i++)
        {
            if (endPoints[i].getType() == RouteEndPoint.CORNER)
            {
                endPointVertices.add(endPoints[i]);
            }
        }

        ArrayList<SegmentCandidate> connectorEdges = new ArrayList<SegmentCandidate>();

        // Works on a copy, so removeHoles leaves the merged space's own area unchanged.
        Area connectorArea = new Area(mergedSpace.getArea());
        LayoutPlugin.removeHoles(connectorArea, 20000);

        ArrayList<Point[]> boundaries = new ArrayList<Point[]>();

        // Outlines and holes are collected into the same list.
        AreaUtils.areaToPolygons(connectorArea, boundaries, boundaries);

        // Start by adding the space outlines.
        for (int i = 0; i < boundaries.size(); i++)
        {
            Point[] points = boundaries.get(i);
            RoutePoint[] routePoints = new RoutePoint[points.length];
            for (int j = 0; j < routePoints.length; j++)
            {
                // Moves each outline point onto the floor level in place.
                points[j].z = mergedSpace.getFloorLevel();

                int endPointIndex = -1;
                for (int k = 0; k < endPointVertices.size(); k++)
                {
                    // An outline vertex within 1 unit of a type-5 end point (squared 2D distance
                    // under 1.0) is replaced by that end point. The first match wins.
                    if (GeomUtils2D.lengthSquared(endPointVertices.get(k), points[j]) < 1.0)
                    {
                        endPointIndex = k;
                        break;
                    }
                }

                if (endPointIndex != -1)
                {
                    routePoints[j] = endPointVertices.get(endPointIndex);
                }
                else
                {
                    routePoints[j] = new RoutePoint(points[j]);
                }
            }

            // These outline segments become the connector edges that every later step intersects
            // with.
            addRing(routePoints, 5, connectorEdges);
        }

        ArrayList<SegmentCandidate> endPointEdges = new ArrayList<SegmentCandidate>();
        ArrayList<SegmentCandidate> interConnectingEdges = new ArrayList<SegmentCandidate>();

        for (int i = 0; i < endPoints.length; i++)
        {
            if (endPoints[i].getType() != RouteEndPoint.CORNER)
            {
                // Each ray crossing also records a split point on the crossed outline segment.
                // That point later becomes a vertex shared with the dangling edge.
                addDanglingEdges(endPoints[i], connectorEdges, endPointEdges, interConnectingEdges);
            }
        }

        // Rings of the area resized by -1000 join the interconnecting edges, so they are split and
        // clipped like the rest.
        addBoundaryEdges(connectorArea, mergedSpace.getFloorLevel(), interConnectingEdges);

        addCrossingEdges(connectorEdges, interConnectingEdges);

        addOffsetEdges(connectorEdges, false, interConnectingEdges);

        // Construct the rest of the edges by splitting at all crossings.
        int connectorEdgesSize = connectorEdges.size();
        // End point edges are left out of splitting. Each stays a single edge ending on a split
        // point recorded earlier.
        ArrayList<SegmentCandidate> crossingCandidates = new ArrayList<SegmentCandidate>(connectorEdgesSize + interConnectingEdges.size());
        crossingCandidates.addAll(connectorEdges);
        crossingCandidates.addAll(interConnectingEdges);
        splitCrossings(crossingCandidates);
        ArrayList<RouteEdge> finalEdges = new ArrayList<RouteEdge>(4 * connectorEdgesSize);

        for (SegmentCandidate edge : connectorEdges)
        {
            edge.addEdges(finalEdges, null);
        }

        for (SegmentCandidate edge : endPointEdges)
        {
            edge.addEdges(finalEdges, null);
        }

        for (SegmentCandidate edge : interConnectingEdges)
        {
            // Only interconnecting edges are clipped: each is cut off at its first piece whose
            // midpoint lies outside connectorArea.
            edge.addEdges(finalEdges, connectorArea);
        }

        RouteGraph tmpGraph = new RouteGraph();
        tmpGraph.addAllEdges(finalEdges);

        return tmpGraph;
    }

    /**
     * Closes the ring, so n points give n segments and the last one returns to the first, e.g. A,
     * B, C give AB, BC, CA. One point or none adds nothing.
     */
    private void addRing(RoutePoint[] points, int type, Collection<SegmentCandidate> candidates)
    {
        if (points.length > 1)
        {
            RoutePoint currentPoint = points[0];
            for (int i = 1; i <= points.length; ++i)
            {
                RoutePoint nextPoint = points[i % points.length];
                candidates.add(new SegmentCandidate(currentPoint, nextPoint, type));
                currentPoint = nextPoint;
            }
        }
    }

    /**
     * Adds the rings of connectorArea resized by -1000 as type-3 edges. Rings whose polygonArea is
     * 20000 or less are skipped.
     */
    private void addBoundaryEdges(Area connectorArea, double floorLevel, Collection<SegmentCandidate> interConnectingEdges)
    {
        Area shrunkArea = new Area(connectorArea);
        LayoutPlugin.resizeArea(shrunkArea, -1000);

        // Outlines and holes are collected into the same list.
        ArrayList<Point[]> boundaries = new ArrayList<Point[]>();
        AreaUtils.areaToPolygons(shrunkArea, boundaries, boundaries);

        for (int i = 0; i < boundaries.size(); i++)
        {
            Point[] points = boundaries.get(i);

            if (GeomUtils2D.polygonArea(points) > 20000.0)
            {
                RoutePoint[] routePoints = new RoutePoint[points.length];
                for (int j = 0; j < routePoints.length; j++)
                {
                    points[j].z = floorLevel;
                    routePoints[j] = new RoutePoint(points[j]);
                }

                addRing(routePoints, 3, interConnectingEdges);
            }
        }
    }

    /**
     * Connects the given end point to the nearest crossed connector edge along its direction.
     *
     * @param endPoint the end point to connect
     * @param connectorEdges the edges the end point may connect to
     * @param danglingConnectorEdges receives the segments from the end point to the crossing
     * @param interConnectingEdges receives the remaining connecting segments
     */
    private final void addDanglingEdges(RouteEndPoint endPoint, ArrayList<SegmentCandidate> connectorEdges,
                                        Collection<SegmentCandidate> danglingConnectorEdges,
                                        Collection<SegmentCandidate> interConnectingEdges)
    {
        // Each ray is the end point's direction scaled by 100000, in both senses.
        Vector3d dirToUse = new Vector3d(endPoint.getDirection());
        dirToUse.scale(100000.0);
        RoutePoint p1 = new RoutePoint(endPoint);
        RoutePoint p2 = new RoutePoint(endPoint);
        p1.add(dirToUse);
        p2.sub(dirToUse);

        SegmentCandidate forward = new SegmentCandidate(endPoint, p1, 1);
        SegmentCandidate backward = new SegmentCandidate(endPoint, p2, 1);

        // addIntersections records split points on both segments. Every crossed outline segment
        // therefore gains a vertex here, even if the ray is dropped later.
        for (SegmentCandidate connectorEdge : connectorEdges)
        {
            forward.addIntersections(connectorEdge);
            backward.addIntersections(connectorEdge);
        }

        // Each first sub-segment runs from the end point to its nearest crossing, and is null when
        // the ray crosses nothing.
        SegmentCandidate forwardDanglingEdge = forward.firstSubsegment();
        SegmentCandidate backwardDanglingEdge = backward.firstSubsegment();
        if (forwardDanglingEdge != null || backwardDanglingEdge != null)
        {
            // Stair and ramp end points keep a whole ray as an interconnecting edge, preferring
            // forward. It is split and clipped later, and nothing goes to the dangling list.
            if (endPoint.getType() == RouteEndPoint.STAIR
                    || endPoint.getType() == RouteEndPoint.RAMP)
            {
                // Also in case we have two open space sides place the endpoint on forward segment.
                if (forwardDanglingEdge != null)
                {
                    interConnectingEdges.add(forward);
                }
                else
                {
                    interConnectingEdges.add(backward);
                }
            }
            else
            {
                // Other types take the nearer crossing, forward on a tie, but only within 1000
                // units (squared length up to 1,000,000). If neither crossing is that close, the
                // end point gets no edges.
                double forwardDist = forwardDanglingEdge == null ? Double.MAX_VALUE : forwardDanglingEdge.lengthSquared;
                double backwardDist = backwardDanglingEdge == null ? Double.MAX_VALUE : backwardDanglingEdge.lengthSquared;

                if (forwardDist <= backwardDist && forwardDist <= 1000000)
                {
                    danglingConnectorEdges.add(forwardDanglingEdge);
                    // The rest of the ray beyond the crossing continues as an interconnecting
                    // edge.
                    interConnectingEdges.add(new SegmentCandidate(forwardDanglingEdge.end, forward.end, 1));
                }
                else if (backwardDist <= 1000000)
                {
                    danglingConnectorEdges.add(backwardDanglingEdge);
                    interConnectingEdges.add(new SegmentCandidate(backwardDanglingEdge.end, backward.end, 1));
                }
            }
        }
    }

    /**
     * Adds all required crossings between long-enough segments in the space boundaries
     *
     * @param sides the boundary segments
     * @param crossings receives the crossing segments
     */
    private final void addCrossingEdges(ArrayList<SegmentCandidate> sides, Collection<SegmentCandidate> crossings)
    {
        int n = sides.size();
        Vector3d line1 = new Vector3d();
        Vector3d line2 = new Vector3d();
        Point projection = new Point();

        // Only sides longer than 500 start a crossing. The length of the second side is not
        // checked.
        final double thresholdLen = 500;
        final double thresholdLenSq = thresholdLen * thresholdLen;

        for (int i = 0; i < n; i++)
        {
            SegmentCandidate side1 = sides.get(i);

            if (side1.lengthSquared > thresholdLenSq)
            {
                // line1 is side1's direction scaled by 100000. angle() ignores the scale.
                line1.scale(100000.0, side1.direction);
                for (int j = i + 1; j < n; j++)
                {
                    SegmentCandidate side2 = sides.get(j);

                    // Check which side each segment lies on relative to the other
                    if (GeomUtils2D.isRightSide(side1.start, side1.end, side2.start) &&
                        GeomUtils2D.isRightSide(side2.start, side2.end, side1.start))
                    {
                        line2.set(side2.direction);
                        double angle = line1.angle(line2);

                        // Check that the sides are nearly parallel
                        if (angle <= ANGLE_TOLERANCE || angle >= Math.PI - ANGLE_TOLERANCE)
                        {
                            RoutePoint connectorPoint = null;

                            if (connectorPoint == null)
                            {
                                // The first end point whose projection falls within the other side
                                // wins, tried in the order side1.start, side1.end, side2.start,
                                // side2.end.
                                connectorPoint = findProjection(side1.start, side2.start, side2.end, projection);
                            }
                            if (connectorPoint == null)
                            {
                                connectorPoint = findProjection(side1.end, side2.start, side2.end, projection);
                            }
                            if (connectorPoint == null)
                            {
                                connectorPoint = findProjection(side2.start, side1.start, side1.end, projection);
                            }
                            if (connectorPoint == null)
                            {
                                connectorPoint = findProjection(side2.end, side1.start, side1.end, projection);
                            }

                            // If the sides were parallel and otherwise suitable for making a
                            // crossing a connector node is available.
                            if (connectorPoint != null)
                            {
                                // Two type-2 rays of length 100000 run from the midpoint along
                                // side1's direction, one each way.
                                RoutePoint p1 = new RoutePoint(connectorPoint);
                                RoutePoint p2 = new RoutePoint(connectorPoint);
                                p1.sub(line1);
                                p2.add(line1);
                                crossings.add(new SegmentCandidate(connectorPoint, p1, 2));
                                crossings.add(new SegmentCandidate(connectorPoint, p2, 2));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Projects connectorPoint onto the line segment from l1 to l2 and returns the point halfway
     * between connectorPoint and its projection.
     *
     * @param connectorPoint the point to project
     * @param l1 start of the segment
     * @param l2 end of the segment
     * @param result receives the projection
     * @return null if the projection falls outside the segment, otherwise the halfway point.
     */
    private final RoutePoint findProjection(Point connectorPoint, Point l1, Point l2, Point result)
    {
        RoutePoint projection = null;
        double t = GeomUtils2D.projectPointOnLine(connectorPoint, l1, l2, result);
        // t of exactly 0 or 1 counts as inside. Example: the point (0,0) and the segment
        // (-5,10)-(5,10) project to (0,10), which gives (0,5).
        if (t >= 0.0 && t <= 1.0)
        {
            projection = new RoutePoint(connectorPoint);
            // Uses the point's own z, so the midpoint stays at its level.
            result.z = connectorPoint.z;
            projection.interpolate(result, 0.5);
        }

        return projection;
    }

    /**
     * For each candidate longer than 500, adds a type-4 segment of length 100000 from its
     * midpoint, perpendicular to it. With left false, the direction (dx, dy) turns into (dy, -dx),
     * so a segment along +x gets the far point center + (0, -100000). It is called here only with
     * left false.
     */
    private final void addOffsetEdges(ArrayList<SegmentCandidate> candidates, boolean left, ArrayList<SegmentCandidate> potentialOffsetEdges)
    {
        Vector3d direction = new Vector3d();

        final double thresholdLen = 500;
        final double thresholdLenSq = thresholdLen * thresholdLen;

        for (int i = 0; i < candidates.size(); i++)
        {
            SegmentCandidate candidate = candidates.get(i);

            if (candidate.lengthSquared > thresholdLenSq)
            {
                RoutePoint center = new RoutePoint(candidate.start);
                center.interpolate(candidate.end, 0.5);
                RoutePoint point = new RoutePoint(center);
                direction.scale(100000.0, candidate.direction);

                if (left)
                {
                    point.x -= direction.y;
                    point.y += direction.x;
                }
                else
                {
                    point.x += direction.y;
                    point.y -= direction.x;
                }

                potentialOffsetEdges.add(new SegmentCandidate(center, point, 4));
            }
        }
    }

    /**
     * Determines intersections between the given segment candidates and records the split points
     * on them.
     *
     * @param candidates the segments to intersect with each other
     */
    private final void splitCrossings(ArrayList<SegmentCandidate> candidates)
    {
        // Every pair is intersected once, n(n-1)/2 tests, and split points land on both segments
        // of the pair.
        int n = candidates.size();

        for (int i = 0; i < n; i++)
        {
            SegmentCandidate candidate1 = candidates.get(i);
            for (int j = i + 1; j < n; j++)
            {
                SegmentCandidate candidate2 = candidates.get(j);
                candidate1.addIntersections(candidate2);
            }
        }
    }

    /**
     * Orders split points by their parameter along the segment and ignores the point. A TreeSet
     * keeps only the first key for a repeated parameter, so an exact duplicate crossing is
     * recorded once.
     */
    private static class DistanceKey
        implements Comparable
    {
        private final double parameter;
        private final RoutePoint point;

        private DistanceKey(double parameter, RoutePoint point)
        {
            this.parameter = parameter;
            this.point = point;
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof DistanceKey)
            {
                return parameter == ((DistanceKey) o).parameter;
            }
            else
            {
                return super.equals(o);
            }
        }

        public int compareParameter(DistanceKey other)
        {
            if (parameter == other.parameter)
            {
                return 0;
            }
            else
            {
                return parameter < other.parameter ? -1 : 1;
            }
        }

        @Override
        public int compareTo(Object o)
        {
            return compareParameter((DistanceKey) o);
        }
    }

    /**
     * Candidate segment that collects split points until addEdges turns it into route edges. start
     * and end are held by reference, so points shared between candidates stay shared in the edges.
     */
    private static final class SegmentCandidate
    {
        private final int type;
        private final double lengthSquared;

        private final RoutePoint start;
        private final RoutePoint end;
        private final Vector3d direction;

        private TreeSet<DistanceKey> splitPoints = null;

        private SegmentCandidate(RoutePoint p1, RoutePoint p2, int type)
        {
            this.start = p1;
            this.end = p2;
            this.type = type;

            lengthSquared = GeomUtils2D.lengthSquared(p1, p2);
            direction = new Vector3d();
            direction.sub(p2, p1);
            direction.normalize();
        }

        private void addIntersections(SegmentCandidate neighbor)
        {
            Point p1 = this.start;
            Point q1 = this.end;
            Point p2 = neighbor.start;
            Point q2 = neighbor.end;

            // Line-line intersection parameters of the two segments.
            final double denominator = p1.x * (q2.y - p2.y) + q1.x * (p2.y - q2.y) + q2.x * (q1.y - p1.y) + p2.x * (p1.y - q1.y);

            // Near-parallel segments, with a denominator under 0.001 in magnitude, record nothing,
            // even when they overlap.
            if (Math.abs(denominator) < 0.001)
            {
                // Lines are collinear or almost collinear.
                return;
            }

            // param1 is the crossing's position along this segment, 0 at start and 1 at end. For
            // example, (0,0)-(10,0) crossed by (5,-5)-(5,5) gives 0.5, the point (5,0).
            double param1 = (p1.x * (q2.y - p2.y) + p2.x * (p1.y - q2.y) + q2.x * (p2.y - p1.y)) / denominator;

            if (param1 < 0.0 || param1 > 1.0)
            {
                return;
            }

            double param2 = -(p1.x * (p2.y - q1.y) + q1.x * (p1.y - p2.y) + p2.x * (q1.y - p1.y)) / denominator;

            // Theoretically params should be in [0,1], but make it a bit wider to avoid roundoff
            // errors.
            if (param2 < -0.001 || param2 > 1.001)
            {
                return;
            }

            // Got a useful intersection: must create connector nodes at the intersection to both
            // segments unless the point is already near an end point.
            RoutePoint connectorPoint = new RoutePoint(this.start);
            connectorPoint.interpolate(this.end, param1);

            // A crossing within 0.1 of an end uses that end point and adds no split. Otherwise the
            // new point is recorded as a split.
            if (param1 < 0.0 || connectorPoint.epsilonEquals(this.start))
            {
                connectorPoint = this.start;
            }
            else if (param1 > 1.0 || connectorPoint.epsilonEquals(this.end))
            {
                connectorPoint = this.end;
            }
            else
            {
                if (this.splitPoints == null)
                {
                    this.splitPoints = new TreeSet<DistanceKey>();
                }
                this.splitPoints.add(new DistanceKey(param1, connectorPoint));
            }

            if (connectorPoint == null)
            {
                connectorPoint = new RoutePoint(neighbor.start);
                connectorPoint.interpolate(neighbor.end, param2);
            }

            // The same point object is then snapped or recorded on the neighbour, so both segments
            // share one vertex. Since param2 may lie up to 0.001 outside [0, 1], such crossings
            // snap to the neighbour's nearer end.
            if (param2 < 0.0 || connectorPoint.epsilonEquals(neighbor.start))
            {
                connectorPoint = neighbor.start;
            }
            else if (param2 > 1.0 || connectorPoint.epsilonEquals(neighbor.end))
            {
                connectorPoint = neighbor.end;
            }
            else
            {
                if (neighbor.splitPoints == null)
                {
                    neighbor.splitPoints = new TreeSet<DistanceKey>();
                }
                neighbor.splitPoints.add(new DistanceKey(param2, connectorPoint));
            }
        }

        /**
         * Runs from start to the split with the smallest parameter and keeps this segment's type.
         * Null when there are no splits.
         */
        private SegmentCandidate firstSubsegment()
        {
            SegmentCandidate firstSegment = null;

            if (splitPoints != null && splitPoints.size() > 0)
            {
                DistanceKey firstSplit = splitPoints.first();
                firstSegment = new SegmentCandidate(start, firstSplit.point, type);
            }

            return firstSegment;
        }

        /**
         * Emits one edge per piece between consecutive split points, in parameter order. With an
         * allowed area, emission stops at the first piece whose midpoint lies outside it, and the
         * remaining pieces are dropped.
         */
        private void addEdges(Collection<RouteEdge> edges, Area allowedArea)
        {
            // This scratch point is reused by every addEdge call for this segment.
            Point projection = allowedArea == null ? null : new Point();

            if (splitPoints != null && splitPoints.size() > 0)
            {
                RoutePoint p1 = start;
                Iterator it = null;
                for (DistanceKey s : splitPoints)
                {
                    RoutePoint p2 = s.point;
                    if (!addEdge(edges, p1, p2, allowedArea, projection))
                    {
                        return;
                    }
                    p1 = p2;
                }

                addEdge(edges, p1, end, allowedArea, projection);
            }
            else
            {
                addEdge(edges, start, end, allowedArea, projection);
            }
        }

        /**
         * The midpoint test is 2D, and the edge keeps the candidate's type.
         */
        private boolean addEdge(Collection<RouteEdge> edges, RoutePoint p1, RoutePoint p2, Area allowedArea, Point projection)
        {
            if (allowedArea == null)
            {
                edges.add(new RouteEdge(p1, p2, type));
                return true;
            }
            else
            {
                projection.interpolate(p1, p2, 0.5);
                if (allowedArea.contains(projection.x, projection.y))
                {
                    edges.add(new RouteEdge(p1, p2, type));
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
    }
}
