package com.renlerex.saf.plugins.routeplugin.graph.routegenerators;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.saf.plugins.routeplugin.MergedSpace;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RoutePoint;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import javax.vecmath.Vector3d;

/**
 * A metric {@link RouteGenerator} which produces shortest paths
 * based on visibility graphs. The main idea is to build a simple geometrical structure graph
 * consisting of corner points and add edges to the graph between the vertices that can see
 * each other. The graph is then used to find the shortest paths between the end points.
 */
@ExtensionInterface
public class MetricRouteGenerator
    extends RouteGenerator
{
    /**
     * Offset handed to AreaUtils.resizeArea for the vertex polygons. The visibility polygons use
     * this value plus 10, and direction lines reach its absolute value plus 500.
     */
    private final double clearance;

    /**
     * Creates a {@link MetricRouteGenerator} with default values for attributes.
     */
    public MetricRouteGenerator( RouteProxy routeProxy )
    {
        // Uses a clearance of -390, so the generator name becomes "MetricRouteGenerator: -390.0".
        this( -390.0, routeProxy );
    }

    /**
     * Creates a metric {@link RouteGenerator} with the given clearance value
     * (by default -390).
     */
    public MetricRouteGenerator( double clearance, RouteProxy routeProxy )
    {
        // The name includes the clearance, so generators that differ only in clearance get
        // different names.
        super( "MetricRouteGenerator: " + clearance, routeProxy );
        this.clearance = clearance;
    }

    /**
     * Generates a graph and uses it to construct the shortest routes between the end points.
     */
    @Override
    protected void generateAllRoutes( MergedSpace space, RouteEndPoint[] endPoints )
    {
        // The graph is built once and reused for every source.
        RouteGraph graph = createGraph( space, endPoints );
        // Holds the end points not yet used as a source. Duplicate end points collapse into one
        // entry.
        HashSet<RouteEndPoint> endPointsLeft = new HashSet<RouteEndPoint>( endPoints.length * 2 );
        for ( int index = 0; index < endPoints.length; index++ ) {
            endPointsLeft.add( endPoints[index] );
        }

        // A source is removed before its search, so each unordered pair is routed once and never
        // back to an earlier source. The loop ends early once no targets remain.
        for ( int index = 0; index < endPoints.length && !endPointsLeft.isEmpty(); index++ ) {
            RouteEndPoint source = endPoints[index];
            endPointsLeft.remove( source );

            HashMap<Object, RouteEdge[]> targetMap =
                graph.findShortestPathsBetween( source, endPointsLeft );
            // With no result at all, no route is added for this source's pairs, not even a
            // placeholder.
            if ( targetMap == null || targetMap.isEmpty() ) {
                continue;
            }

            // Every remaining target gets a route: the path found, or a single straight edge from
            // source to target when none was found.
            for ( RouteEndPoint target : endPointsLeft ) {
                RouteEdge[] routes = targetMap.get( target );
                if ( routes != null && routes.length > 0 ) {
                    addRoute( new Route( routes ), source, target );
                } else {
                    // create and add a dummy route
                    RouteEdge[] dummyRoutes = new RouteEdge[] {
                        new RouteEdge( source, target, 1 ) };
                    addRoute( new Route( dummyRoutes, Route.FAILURE_TYPE_INVALID_ROUTE ),
                              source, target );
                }
            }
        }
    }

    /**
     * Creates and returns the {@link RouteGraph} used to generate routes for the
     * {@link RouteEndPoint}s.
     */
    public RouteGraph createGraph( MergedSpace space, RouteEndPoint[] endPoints )
    {
        ArrayList<RouteEdge> edges = new ArrayList<RouteEdge>();
        ArrayList<RoutePoint> routePoints = new ArrayList<RoutePoint>();

        // Stair and ramp end point components; their footprints are cut out of the walkable area.
        ArrayList<IComponent> ramps = new ArrayList<IComponent>();
        for ( int index = 0; index < endPoints.length; index++ ) {
            IComponent component = endPoints[index].getComponent();
            if ( component instanceof SStair || component instanceof SRamp ) {
                ramps.add( component );
            }
        }

        // Build clearance polygons for the space
        ArrayList<Point[]> areaPolygons =
            computeClearancePolygons( space.getArea(), clearance, ramps );
        // Visibility is tested against polygons offset 10 more than the polygons that supply
        // vertices. Vertices therefore do not lie exactly on the sides they are tested against.
        // With the default clearance the offsets are -390 and -380.
        ArrayList<Point[]> clearancePolygons = // get polygons with an offset larger by 10
            computeClearancePolygons( space.getArea(), clearance + 10, ramps );

        // Collect vertices, connect them to the end points, and make visibility edges between
        // them if they are reachable from each other
        double floorLevel = space.getFloorLevel();
        // Runs first because it may replace a polygon in areaPolygons with a copy holding an extra
        // vertex. The next two steps then see the updated list.
        connectEndPointsToPolygons( areaPolygons, floorLevel, endPoints, edges, routePoints );
        connectDirectPoints( areaPolygons, floorLevel, endPoints, edges, routePoints );
        addCornerPoints( areaPolygons, floorLevel, routePoints );

        RouteGraph graph = new RouteGraph();
        // The edges list already holds the end point connections; visibility edges are appended to
        // it.
        addVisibilityEdges( routePoints, clearancePolygons, edges );
        graph.addAllEdges( edges );
        return graph;
    }

    /**
     * Computes and returns a list of clearance polygons with the given clearance value. Note that
     * the routes are not allowed to enter areas reserved for ramps/stairs.
     */
    private static ArrayList<Point[]> computeClearancePolygons( Area area,
                                                                double clearance,
                                                                ArrayList<IComponent> ramps )
    {
        // Works on a copy so subtract and resize leave the space's own area unchanged.
        Area clearanceArea = new Area( area );
        for ( IComponent component : ramps ) {
            Point[] footprint =
                GeomUtils.filterPolyline( Proxies.get( component ).getAreasAndFootprintsProxy()
                    .getFootprint( component ), 100 );
            // A filtered footprint with fewer than 3 points encloses no area and is skipped.
            if ( footprint.length >= 3 ) {
                clearanceArea.subtract( AreaUtils.polygonToArea( footprint ) );
            }
        }

        // Footprints are removed before resizing so the clearance offset also applies around them.
        AreaUtils.resizeArea( clearanceArea, clearance, false );

        ArrayList polygons = new ArrayList<Point[]>();
        // The same list is passed for both polygon outputs, so all resulting polygons end up in
        // one list.
        AreaUtils.areaToPolygons( clearanceArea, polygons, polygons );
        return polygons;
    }

    /**
     * Finds all corner points from the given polygons and inserts them into the given list
     * of {@link RoutePoint}s.
     */
    private static void addCornerPoints( ArrayList<Point[]> polygons,
                                         double floorLevel,
                                         ArrayList<RoutePoint> routePoints )
    {
        for ( Point[] polygon : polygons ) {
            for ( int index = 0; index < polygon.length; index++ ) {
                // The modulo wraps around, so every vertex is tested once as the middle of three
                // consecutive points.
                int next = ( index + 1 ) % polygon.length;
                int nextNext = ( index + 2 ) % polygon.length;
                // Only vertices where the boundary turns left become route points, placed at floor
                // level.
                if ( GeomUtils2D.isLeftSide( polygon[index], polygon[next], polygon[nextNext] ) ) {
                    RoutePoint point = new RoutePoint( polygon[next] );
                    point.z = floorLevel;
                    routePoints.add( point );
                }
            }
        }
    }

    /**
     * Connects the end points of type 5 to the given clearance polygons and collects
     * all added vertices and edges.
     */
    private void connectEndPointsToPolygons( ArrayList<Point[]> polygons,
                                             double floorLevel,
                                             RouteEndPoint[] endPoints,
                                             ArrayList<RouteEdge> edges,
                                             ArrayList<RoutePoint> routePoints )
    {
        for ( RouteEndPoint endPoint : endPoints ) {
            // Only corner end points are connected here
            if ( endPoint.getType() != RouteEndPoint.CORNER ) {
                continue;
            }

            // Find the minimum distance and target point for the end point
            Point minTarget = null;
            // Squared distances avoid square roots. MAX_VALUE remains only if no polygon has any
            // side.
            double minDistanceSqr = Double.MAX_VALUE;
            int minPolygonIndex = -1;
            int minTargetIndex1 = -1;

            for ( int index = 0; index < polygons.size(); index++ ) {
                Point[] polygon = polygons.get( index );
                for ( int index2 = 0; index2 < polygon.length; index2++ ) {
                    int nextIndex = ( index2 + 1 ) % polygon.length;
                    // pointSegmentDistanceSqr writes the nearest point into target, so a fresh
                    // object is used per side and the best one is copied.
                    Point target = new Point();
                    double distanceSqr =
                        GeomUtils2D.pointSegmentDistanceSqr( polygon[index2],
                                                             polygon[nextIndex],
                                                             endPoint,
                                                             target );
                    if ( distanceSqr < minDistanceSqr ) {
                        minDistanceSqr = distanceSqr;
                        minTargetIndex1 = index2;
                        minPolygonIndex = index;
                        minTarget = new Point( target );
                    }
                }
            }

            // minTargetIndex would only had changed if polygons had points
            if ( minTargetIndex1 != -1 ) {
                // Add the new point to the clearance polygon
                Point[] polygon = polygons.get( minPolygonIndex );
                Point targetPoint1 = polygon[minTargetIndex1];
                Point targetPoint2 = polygon[( minTargetIndex1 + 1 ) % polygon.length];

                // If the nearest point already is an endpoint of the side, nothing is inserted, so
                // no duplicate vertex appears.
                if ( !targetPoint1.equals( minTarget ) && !targetPoint2.equals( minTarget ) ) {

                    ArrayList<Point> polygonPoints = new ArrayList<Point>( polygon.length + 1 );
                    Collections.addAll( polygonPoints, polygon );
                    // The point goes between the side's two endpoints, keeping vertex order. The
                    // array is rebuilt and put back into the list because arrays cannot grow.
                    polygonPoints.add( minTargetIndex1 + 1, minTarget );
                    polygon = polygonPoints.toArray( new Point[polygonPoints.size()] );
                    polygons.set( minPolygonIndex, polygon );
                }
            }

            // Exactly zero means the end point lies on a side. The end point itself then becomes a
            // route point and needs no connecting edge.
            if ( minDistanceSqr == 0 ) {
                // End point lies on a polygon side -> use it directly as a route point
                routePoints.add( endPoint );
            } else if ( minDistanceSqr < Double.MAX_VALUE ) {
                // Connect the nearest point on a polygon
                RoutePoint minTargetRP = new RoutePoint( minTarget.x, minTarget.y, floorLevel );
                RouteEdge edge = new RouteEdge( endPoint, minTargetRP, 1 );
                routePoints.add( minTargetRP );
                edges.add( edge );
            }
        }
    }

    /**
     * Connects the end points not of type 5 to the clearance polygons. A line through the end
     * point along its direction is intersected with the polygons; if it hits none, the nearest
     * point on a polygon side is used instead. The resulting point is added as a route vertex.
     */
    private void connectDirectPoints( ArrayList<Point[]> polygons,
                                      double floorLevel,
                                      RouteEndPoint[] endPoints,
                                      ArrayList<RouteEdge> edges,
                                      ArrayList<RoutePoint> routePoints )
    {
        // Half-length of the direction line; with the default clearance, 390 + 500 = 890 on each
        // side of the end point.
        final double reach = Math.abs( clearance ) + 500;
        Point target = new Point();
        Vector3d direction = new Vector3d();
        Point point1 = new Point();
        Point point2 = new Point();

        for ( RouteEndPoint endPoint : endPoints ) {

            if ( endPoint.getType() == RouteEndPoint.CORNER ) {
                continue;
            }

            // Build a wide line in the component direction
            direction.set( endPoint.getDirection() );
            direction.normalize();
            direction.scale( reach );
            // point1 and point2 are reused for every end point; add and sub overwrite all their
            // components.
            point1.add( endPoint, direction );
            point2.sub( endPoint, direction );

            // Test the intersection of the direction line and the polygons
            boolean intersect = false;
            for ( Point[] polygon : polygons ) {
                // Only the first polygon hit is used. Its point comes from the first crossed side
                // in polygon order.
                intersect = intersects( point1, point2, polygon, target );

                if ( intersect ) {
                    // No need to continue if we had an intersection
                    break;
                }
            }

            if ( !intersect ) {
                // Test the distance between end point and line segments
                double targetDistance = Double.MAX_VALUE;
                for ( Point[] polygon : polygons ) {
                    for ( int index = 0; index < polygon.length; index++ ) {
                        int nextIndex = ( index + 1 ) % polygon.length;
                        double distance =
                            GeomUtils2D.pointSegmentDistanceSqr( polygon[index],
                                                                 polygon[nextIndex],
                                                                 endPoint,
                                                                 point1 );
                        // Take the nearest one
                        if ( distance < targetDistance ) {
                            targetDistance = distance;
                            // Any polygon side makes this fallback succeed, so it fails only when
                            // there are no polygons.
                            intersect = true;
                            target.set( point1 );
                        }
                    }
                }
            }

            // An end point gets no connection when there are no polygons at all.
            if ( intersect ) {
                RoutePoint rp = new RoutePoint( target );
                rp.z = floorLevel;
                RouteEdge edge = new RouteEdge( endPoint, rp, 1 );
                routePoints.add( rp );
                edges.add( edge );
            }
        }
    }

    /**
     * Adds {@link RouteEdge}s into the list of edges so that they all connect route points
     * that have "visibility" to each other (not hindered by clearance polygons).
     */
    private static void addVisibilityEdges( ArrayList<RoutePoint> routePoints,
                                            ArrayList<Point[]> polygons,
                                            ArrayList<RouteEdge> edges )
    {
        // Every pair is tested: n points give n(n-1)/2 tests, e.g. 100 points give 4950, each
        // scanning all polygon sides.
        int endSize = routePoints.size();
        // Connect all target points with each other
        for ( int endIndex = 0; endIndex < endSize; endIndex++ ) {
            RoutePoint endPoint = routePoints.get( endIndex );

            // Check visibility against other target points
            for ( int index = endIndex + 1; index < endSize; index++ ) {
                RoutePoint targetPoint = routePoints.get( index );

                // Check if an intersection occurs
                if ( !isVisibilityBlocked( endPoint, targetPoint, polygons ) ) {
                    edges.add( new RouteEdge( endPoint, targetPoint, 1 ) );
                }
            }
        }
    }

    /**
     * Returns <code>true</code> if any of the polygons blocks line of sight
     * between {@code point1} and {@code point2}.
     */
    private static boolean isVisibilityBlocked( Point point1, Point point2,
                                                ArrayList<Point[]> polygons )
    {
        for ( Point[] polygon : polygons ) {
            // A null target selects the linesIntersect test instead of segmentSegmentIntersection.
            if ( intersects( point1, point2, polygon, null ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the given line intersects with any of the polygon lines and stores the
     * point of first intersection to the minTarget point. If minTarget is null then it is not
     * set at all.
     */
    public static boolean intersects( Point lineP1, Point lineP2, Point[] polygon, Point minTarget )
    {
        // Returns at the first side hit in polygon order. An empty polygon returns false.
        for ( int index = 0; index < polygon.length; index++ ) {
            int nextIndex = ( index + 1 ) % polygon.length;
            if ( minTarget == null ) {
                if ( GeomUtils2D.linesIntersect( lineP1, lineP2, polygon[index], polygon[nextIndex] ) ) {
                    return true;
                }
            } else {
                if ( GeomUtils2D.segmentSegmentIntersection( lineP1,
                                                             lineP2,
                                                             polygon[index],
                                                             polygon[nextIndex],
                                                             minTarget ) ) {
                    return true;
                }
            }
        }
        return false;
    }
}
