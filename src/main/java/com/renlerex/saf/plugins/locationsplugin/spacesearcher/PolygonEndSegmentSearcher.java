package com.renlerex.saf.plugins.locationsplugin.spacesearcher;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.ui.GraphicsPanel2D;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.MetricRouteGenerator;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org._3pq.jgrapht.Edge;
import org._3pq.jgrapht.EdgeFactory;
import org._3pq.jgrapht.UndirectedGraph;
import org._3pq.jgrapht.graph.AbstractBaseGraph;
import org._3pq.jgrapht.traverse.ClosestFirstIterator;

/**
 * An algorithm for finding the longest NLOS path between two to three poly lines making up a
 * polygon. This path is then used as a best guess for the corners/endpoints of the polygon. The
 * algorithm finds shortest path with visibility graphs and repeats the process for each point
 * from/to all points along the polygon to find the longest ones.
 * <p>
 * First visibility graph is build for the polygon and then for each corner along the polygon the
 * shortest path to other corners is found using Dijkstra's algorithm. The longest found path is
 * saved and the polygon edge segments attached to the edge of that path returned.
 */
@ExtensionInterface
public class PolygonEndSegmentSearcher
{
    /**
     * Almost a path in graphs space as it can have multiple elements per vertex as the vertices
     * serve as place holders for something else.
     */
    private class PolylinePath
        implements Comparable
    {
        private final Point[] vertices;
        private final double length;

        /**
         * The length is the sum of each vertex's distance to the next. The last vertex has no next,
         * so there is no closing step back to the first, e.g. (0,0),(3,0),(3,4)
         * gives 3+4=7.
         */
        private PolylinePath(Point[] aVertices)
        {
            vertices = aVertices;
            double lengthSum = 0;
            for (int i = 0; i < aVertices.length - 1; ++i) {
                lengthSum += aVertices[i].distance(aVertices[(i + 1) % aVertices.length]);
            }
            length = lengthSum;
        }

        public int compareLength(PolylinePath aPath)
        {
            // signum reduces the difference to -1, 0 or 1, so a difference below 1 is not
            // truncated to 0 by the int cast.
            return (int) Math.signum(length - aPath.length);
        }

        @Override
        public int compareTo(Object aPath)
        {
            // Anything that is not a PolylinePath throws ClassCastException.
            return compareLength((PolylinePath) aPath);
        }
    }

    private Point[] polygon;

    private VisibilityGraph visibilityGraph;
    private boolean visualize = false;

    public PolygonEndSegmentSearcher(Point[] aPolygon)
    {
        polygon = aPolygon;
    }

    public void setVisualize(
        boolean aVisualize)
    {
        visualize = aVisualize;
    }

    /**
     * Finds the longest NLOS paths between two or three poly lines making up a polygon. Uses
     * visibility graphs and Dijkstra's algorithm to find the paths which are used as a best guess
     * for the polygon end segments.
     *
     * @return an optional of two Point[] arrays representing the endpoints and the edges
     *         perpendicular to them. Optional empty if the polygon is convex or something else
     *         goes wrong.
     */
    public Optional<Point[][]> getEndSegments()
    {
        // A convex outline has no concave corners to route around, so no end segments are
        // reported.
        if (GeomUtils.isConvex(polygon)) {
            return Optional.empty(); // can't know if T-shaped or not
        }

        // This must run before findLongestPath and findEdgeOnPath, which both read
        // visibilityGraph.
        buildVisibilityGraph();

        PolylinePath longest = findLongestPath();
        if (longest == null) {
            return Optional.empty();
        }

        // The start of the path gives the first end segment and its finish gives the second.
        Point[][] retVal = endSegmentsOf(longest.vertices);
        if (visualize) {
            visualize(longest, retVal);
        }
        return Optional.of(retVal);
    }

    private Point[][] endSegmentsOf(Point[] aVertices)
    {
        Point[][] retVal = new Point[2][];

        // Each end is the outline segment that leaves the path end towards the neighbouring path
        // vertex.
        VisibilityEdge longesEnd = findEdgeOnPath(aVertices[0], aVertices[1]);
        VisibilityEdge chosenEnd =
            findEdgeOnPath(aVertices[aVertices.length - 1], aVertices[aVertices.length - 2]);

        retVal[0] = new Point[] { longesEnd.source, longesEnd.target };
        retVal[1] = new Point[] { chosenEnd.source, chosenEnd.target };

        return retVal;
    }

    /**
     * The edges of the shortest path from a to b along the polygon.
     */
    Point[] shortestPath(
        Point a,
        Point b)
    {
        // Only outline segments are added, so this path follows the polygon boundary and never
        // cuts across it.
        VisibilityGraph shortestPathPolygon = new VisibilityGraph();
        for (Point p : polygon) {
            shortestPathPolygon.addVertex(p);
        }

        for (int i = 0; i < polygon.length; ++i) {
            Point p1 = polygon[i];
            Point p2 = polygon[(i + 1) % polygon.length];
            shortestPathPolygon.addEdge(new VisibilityEdge(p1, p2, true));
        }

        PolylinePath shortestPath = shortestPathPolygon.findPath(a, b);
        return shortestPath.vertices;
    }

    private VisibilityEdge findEdgeOnPath(
        Point aFrom,
        Point aTo)
    {
        Point[] vertices = shortestPath(aFrom, aTo);
        // Only edges that touch aFrom can match, so the result is an outline segment leaving
        // aFrom. Null is returned when nothing matches.
        List<VisibilityEdge> visEdges = visibilityGraph.edgesOf(aFrom);

        for (int i = 0; i < vertices.length - 1; ++i) {
            Point p1 = vertices[i];
            Point p2 = vertices[i + 1];
            VisibilityEdge e = new VisibilityEdge(p1, p2);
            for (VisibilityEdge e2 : visEdges) {
                if (e2.equals(e)) {
                    return e2;
                }
            }
        }
        return null;
    }

    private void visualize(PolylinePath aLongest, Point[][] aNearestEdges)
    {
        GraphicsPanel2D gp = new GraphicsPanel2D("test");
        // Outline edges are drawn black and inner sight lines green; the path is drawn in red and
        // the end segments in blue.
        for (VisibilityEdge e : (Set<VisibilityEdge>) visibilityGraph.edgeSet()) {
            gp.addLine(e.source, e.target, e.boundary ? Color.BLACK : Color.GREEN, 1);
        }

        Point[] vertices = aLongest.vertices;
        // The loop stops before the last vertex, so the closing segment of the path is not drawn.
        for (int i = 0; i < vertices.length - 1; ++i) {
            gp.addLine(vertices[i], vertices[(i + 1) % vertices.length], Color.RED, 2);
        }

        for (Point[] line : aNearestEdges) {
            gp.addLine(line[0], line[1], Color.BLUE, 2);
        }
    }

    /**
     * Iterate all polygon corners and find shortest paths to all corners from them using
     * Dijkstra's algorithm and select the longest ones.
     *
     * @return the longest shortest path at the corners of the polygon.
     */
    private PolylinePath findLongestPath()
    {
        PolylinePath longest = null;

        // Corners that have already been used as start points. Later searches drop paths that end
        // at them, so each corner pair is judged from one side only.
        Set<Point> previous = new HashSet<Point>(polygon.length);
        for (Point v : polygon) {
            PolylinePath outerPath = visibilityGraph.findFarthestPathFrom(v, previous);
            previous.add(v);

            // The strict comparison keeps the earlier path when lengths are equal.
            if (outerPath!= null && (longest == null || longest.length < outerPath.length)) {
                longest = outerPath;
            }
        }
        return longest;
    }

    /**
     * Builds visibility graph. I.e. graphs of lines which do not intersect the polygon.
     */
    private void buildVisibilityGraph()
    {
        visibilityGraph = new VisibilityGraph();
        // The area is grown by 1.0 so that chords running along the outline are not counted as
        // crossing it.
        Area area = AreaUtils.polygonToArea(polygon);
        // resize to force inclusion of the boundary
        LayoutPlugin.resizeArea(area, 1.0);

        Collection<Point[]> polygons = new ArrayList<Point[]>();
        AreaUtils.areaToPolygons(area, polygons, null);

        for (Point v : polygon) {
            visibilityGraph.addVertex(v);
        }

        for (int i = 0; i < polygon.length; ++i) {
            Point p1 = polygon[i];
            Point p2 = polygon[(i + 1) % polygon.length];
            visibilityGraph.addEdge(new VisibilityEdge(p1, p2, true));

            // The condition j < i adds each corner pair once; since the edge is undirected, the
            // order of the pair does not matter.
            for (int j = 0; j < i; ++j) {
                Point p3 = polygon[j];
                boolean intersects = false;

                for (Point[] pgon : polygons) {
                    // A crossing with any one of the resulting polygons is enough to drop the
                    // chord.
                    if (MetricRouteGenerator.intersects(p1, p3, pgon, null)) {
                        intersects = true;
                        break;
                    }
                }

                if (!intersects) {
                    visibilityGraph.addEdge(new VisibilityEdge(p1, p3));
                }
            }
        }
    }

    private class EdgeCreator
        implements EdgeFactory
    {
        public Edge createEdge(
            Object source,
            Object target)
        {
            // Endpoints that are not points become null endpoints.
            if (!(source instanceof Point) || !(target instanceof Point)) {
                source = null;
                target = null;
            }
            return new VisibilityEdge((Point) source, (Point) target);
        }
    }

    private class VisibilityEdge
        implements Cloneable,
        Edge
    {
        private Point source;
        private Point target;
        private boolean boundary = false;

        // Non boundary edge
        private VisibilityEdge(
            Point aSource,
            Point aTarget)
        {
            source = aSource;
            target = aTarget;
        }

        private VisibilityEdge(
            Point aSource,
            Point aTarget,
            boolean aBoundary)
        {
            source = aSource;
            target = aTarget;
            boundary = aBoundary;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof VisibilityEdge) {
                VisibilityEdge e = (VisibilityEdge) obj;
                // Direction is ignored, so (a,b) equals (b,a).
                return e.containsVertex(source) && e.containsVertex(target);
            }
            return false;
        }

        public boolean containsVertex(Object aVertex)
        {
            return source.equals(aVertex) || target.equals(aVertex);
        }

        @Override
        public Object getSource()
        {
            return source;
        }

        @Override
        public Object getTarget()
        {
            return target;
        }

        @Override
        public double getWeight()
        {
            // The weight is the squared length, so shortest paths minimise the sum of squared
            // segment lengths, which favours several short hops over one long one.
            return source.distanceSquared(target);
        }

        @Override
        public Object oppositeVertex(Object aVertex)
        {
            if (aVertex.equals(source)) {
                return target;
            }
            if (aVertex.equals(target)) {
                return source;
            }
            // A vertex that is neither end is refused, and its type and value are named in the
            // message.
            throw new IllegalArgumentException("no such vertex: " + aVertex.getClass()
                .getSimpleName() + " " + aVertex);
        }

        /**
         * The weight is derived from the endpoints and cannot be set.
         */
        @Override
        public void setWeight(
            double arg0)
        {
            // Not implemented
        }

        @Override
        public Object clone()
        {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                throw new InternalError();
            }
        }

        @SuppressWarnings("cls-03")
        @Override
        public String toString()
        {
            return this.source.toString() + " -> " + this.target.toString() + " "
                + (this.boundary ? 'b' : 'i');
        }
    }

    private class VisibilityGraph
        extends AbstractBaseGraph
        implements UndirectedGraph
    {
        private static final long serialVersionUID = 1L;

        public VisibilityGraph()
        {
            super(new EdgeCreator(), false, true);
        }

        /**
         * Finds the longest path into the face of the graph using Dijkstra's algorithm to find
         * the shortest paths from aFromVertex to all vertices in the graph.
         *
         * @param aFromVertex the vertex the paths start from
         * @param aToVertices the vertices from which paths should not end
         * @return the longest found shortest path which is not yet the face of the graph.
         */
        private final PolylinePath findFarthestPathFrom(
            Object aFromVertex,
            Collection<Point> aToVertices)
        {
            if (containsVertex(aFromVertex)) {
                // A radius of Double.MAX_VALUE lets the search reach every connected vertex.
                ClosestFirstIterator cfi = new ClosestFirstIterator(this, aFromVertex, Double.MAX_VALUE);

                while (cfi.hasNext()) {
                    Object vertex = cfi.next();
                    // The iterator yields vertices by growing distance, so the last one is the
                    // farthest. If that vertex has already been a start point, this start yields
                    // no path.
                    if (!aToVertices.contains(vertex) && !cfi.hasNext()) {
                        // the longest path is the one last into the iterator
                        return buildPath(cfi, vertex);
                    }
                }
            }
            return null;
        }

        /**
         * Finds the shortest path from a vertex to another using Dijkstra's algorithm.
         *
         */
        private final PolylinePath findPath(
            Object aFromVertex,
            Object aToVertex)
        {
            // Returns null when either vertex is missing or cannot be reached.
            if (containsVertex(aFromVertex) && containsVertex(aToVertex)) {
                ClosestFirstIterator cfi = new ClosestFirstIterator(this, aFromVertex, Double.MAX_VALUE);

                while (cfi.hasNext()) {
                    Object vertex = cfi.next();
                    if (vertex.equals(aToVertex)) {
                        return buildPath(cfi, aToVertex);
                    }
                }
            }
            return null;
        }

        protected PolylinePath buildPath(
            ClosestFirstIterator aClosestFirstIterator,
            Object aTo)
        {
            ArrayList<Point> resultPathVertices = new ArrayList<Point>();
            Object vertex = aTo;

            // Follows spanning tree edges back from aTo until reaching the start, which has no
            // tree edge.
            while (true) {
                VisibilityEdge spanningTreeEdge =
                    (VisibilityEdge) aClosestFirstIterator.getSpanningTreeEdge(vertex);
                if (spanningTreeEdge == null) {
                    resultPathVertices.add((Point) vertex);
                    Point[] list = new Point[resultPathVertices.size()];
                    // the order has to be reversed
                    for (int i = 0; i < list.length; ++i) {
                        list[i] = resultPathVertices.get(list.length - 1 - i);
                    }

                    return new PolylinePath(list);
                }
                resultPathVertices.add((Point) vertex);
                vertex = spanningTreeEdge.oppositeVertex(vertex);
            }
        }
    }
}
