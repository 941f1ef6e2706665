/*
 * Groups floor spaces into merged spaces and turns each group into route graph vertices and edges.
 * mergeSpaces first gathers, for each space, the nearby spaces at the same level and the boundary
 * segments that GeomUtils reports as not covered by walls, columns or walls holding doors and
 * windows. It then joins spaces whose free segments overlap by more than 300 units, merging whole
 * groups when two grouped spaces touch. addMergedSpacesToGraph then gives each space a centroid
 * vertex linked to the end points of its large doors, openings and stair or ramp elements, links
 * the spaces of a group through merge vertices, ties entries to footprint corners and registers
 * the end points with the GraphComponent. addElevatorsToGraph separately links stacked spaces
 * through their elevator end points, and all methods share only the Proxies instance.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RoutePoint;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceEdge;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceMergeVertex;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceVertex;
import com.renlerex.saf.plugins.routeplugin.graph.VerticalEdge;
import com.renlerex.saf.plugins.routeplugin.graph.VerticalVertex;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.MetricRouteGenerator;
import com.renlerex.saf.plugins.routeplugin.ramp.RampFlight;
import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.saf.plugins.routeplugin.stair.StairFlight;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class SpaceUtils
{
    /**
     * Source of scene search, footprints, areas and route end points for every method, including
     * the inner SpaceData.
     */
    private final Proxies proxies;

    public SpaceUtils(Proxies proxies)
    {
        this.proxies = proxies;
    }

    /**
     * Runs two progress tasks: index 0 while per-space data is collected, index 1 while groups are
     * built. The monitor is closed before returning, so the caller cannot report further progress
     * through it. Spaces that join no neighbour still come back as single-space groups, and an
     * empty input gives an empty set.
     */
    public Collection<MergedSpace> mergeSpaces(Collection<SSpace> spaces, ProgressMonitorProxy progressMonitor)
    {
        progressMonitor.setCurrentTask(0);
        HashMap<SSpace, SpaceData> spaceMap = collectSpaceData(spaces, progressMonitor);
        progressMonitor.setCurrentTask(1);
        HashSet<MergedSpace> mergedSpaces = buildMergedSpaces(spaces, spaceMap, progressMonitor);
        progressMonitor.close();

        return mergedSpaces;
    }

    /**
     * minPoint and maxPoint are overwritten by getBounds for each space and then have only their z
     * changed between the two searches, so both searches share the space's x and y extent. The
     * point argument is scratch storage handed to filterNearbyComponents.
     */
    private HashMap<SSpace, SpaceData> collectSpaceData(
            Collection<SSpace> spaces, ProgressMonitorProxy progressMonitor)
    {
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        Point minPoint = new Point();
        Point maxPoint = new Point();
        Point point = new Point();
        int progressCnt = 0;
        int spaceCnt = spaces.size();
        HashMap<SSpace, SpaceData> spaceMap = new HashMap<>(spaces.size() * 2);

        for (SSpace space : spaces)
        {
            sceneModelProxy.getBounds(space, minPoint, maxPoint);
            // z is the bottom of the space's bounds and serves as its floor level. Example: z =
            // 3000 searches spaces between 2550 and 4450, then walls and fills between 3450 and
            // 4450.
            double z = minPoint.z;
            // Search neighbouring spaces around the floor level
            minPoint.z = z - 450.0;
            maxPoint.z = z + 1450.0;
            IComponent[] spaceNeighbours = sceneModelProxy.search(
                    minPoint, maxPoint, SSpace.class, 500.0, 0.0);
            IComponent[] nearbySpaces = filterNearbyComponents(space, z, spaceNeighbours, point);

            // Search the bounding walls, columns, doors and windows above the floor level
            minPoint.z = z + 450.0;
            maxPoint.z = z + 1450.0;
            HashSet<IComponent> boundaryComponents = new HashSet<>();
            HashSet<IComponent> openings = new HashSet<>();
            sceneModelProxy.search(minPoint, maxPoint, doorOrWindowFilter, 500.0, 0.0, openings);
            // Walls taken from the found doors and windows go into the same set that the wall and
            // column search fills next, so a wall found both ways is kept once.
            ConstructionUtils.getWallsFromFills(openings, boundaryComponents);
            sceneModelProxy.search(minPoint, maxPoint, wallOrColumnFilter, 500.0, 0.0, boundaryComponents);

            // The boundary segments are computed in the SpaceData constructor, so this loop
            // performs all the geometry work of the first progress task.
            SpaceData spaceData = new SpaceData(space, boundaryComponents, nearbySpaces);
            spaceMap.put(space, spaceData);
            progressCnt++;
            progressMonitor.setProgress(progressCnt, spaceCnt);
        }
        return spaceMap;
    }

    /**
     * Each SSpace maps to at most one MergedSpace in mergedSpaceMap, and mergedSpaces holds each
     * live group once. A pair of spaces is judged only from whichever space the loop reaches
     * first, because that space is marked visited before its neighbours are tested. Example: A and
     * B share 400 units and form group G. C later shares 350 units with B, so C joins G. If D
     * already had its own group and then touches A, D's group is folded into G and dropped from
     * the result.
     */
    private HashSet<MergedSpace> buildMergedSpaces(
            Collection<SSpace> spaces, HashMap<SSpace, SpaceData> spaceMap, ProgressMonitorProxy progressMonitor)
    {
        HashMap<SSpace, MergedSpace> mergedSpaceMap = new HashMap<>(spaces.size() * 2);
        HashSet<MergedSpace> mergedSpaces = new HashSet<>(spaces.size() * 2);

        int progressCnt = 0;
        int spaceCnt = spaces.size();
        // Reused buffer: computeSharedBoundaryLength clears and refills it on every call, so the
        // polylines and area must be built from it before the next pair is examined.
        ArrayList<Point[]> connectionSegments = new ArrayList<Point[]>();

        for (SSpace space : spaces)
        {
            SpaceData spaceData = spaceMap.get(space);
            // Held in a local and updated by every branch below, so later neighbours of the same
            // space see the group it has just joined.
            MergedSpace mapMergedSpace = mergedSpaceMap.get(space);
            spaceData.visited = true;

            for (int i = 0; i < spaceData.components.length; i++)
            {
                // The cast relies on the neighbour list coming from a search restricted to
                // SSpace.class.
                SSpace otherSpace = (SSpace)spaceData.components[i];
                SpaceData otherSpaceData = spaceMap.get(otherSpace);
                MergedSpace otherMapMergedSpace = mergedSpaceMap.get(otherSpace);

                // Skip already visited spaces
                if (!otherSpaceData.visited)
                {
                    double connectionLength = computeSharedBoundaryLength(
                            spaceData, otherSpaceData, connectionSegments);

                    // Example: overlaps of 120 and 200 units total 320 and merge the spaces, while
                    // a single 250 unit overlap does not.
                    if (connectionLength > 300.0)
                    {
                        Point[][] connectionPolyLines = buildSegmentPolylines(connectionSegments);
                        Area connectionArea = segmentsToArea(connectionSegments);

                        if (mapMergedSpace == null && otherMapMergedSpace == null)
                        {
                            mapMergedSpace = new MergedSpace(space, proxies);
                            mapMergedSpace.addConnection(space, otherSpace, connectionArea, connectionPolyLines);
                            mergedSpaceMap.put(space, mapMergedSpace);
                            mergedSpaceMap.put(otherSpace, mapMergedSpace);
                            mergedSpaces.add(mapMergedSpace);
                        }
                        else if (mapMergedSpace == null)
                        {
                            // The space that already belongs to a group is passed first, as in the
                            // branch where space is the grouped one.
                            otherMapMergedSpace.addConnection(otherSpace, space, connectionArea, connectionPolyLines);
                            mergedSpaceMap.put(space, otherMapMergedSpace);
                            mapMergedSpace = otherMapMergedSpace;
                        }
                        else if (otherMapMergedSpace == null)
                        {
                            mapMergedSpace.addConnection(space, otherSpace, connectionArea, connectionPolyLines);
                            mergedSpaceMap.put(otherSpace, mapMergedSpace);
                        }
                        else if (mapMergedSpace != otherMapMergedSpace)
                        {
                            // Transfer all connections of otherMapMergedSpace to mapMergedSpace
                            mapMergedSpace.mergeWith(space, otherSpace, otherMapMergedSpace,
                                    connectionArea, connectionPolyLines);

                            // Map all spaces in otherMapMergedSpace to mapMergedSpace
                            for (SSpace mergedSpace : otherMapMergedSpace.getSpaces())
                            {
                                mergedSpaceMap.put(mergedSpace, mapMergedSpace);
                            }
                            // Removing the absorbed group keeps each space counted in exactly one
                            // returned group.
                            mergedSpaces.remove(otherMapMergedSpace);
                        }
                        else if (mapMergedSpace == otherMapMergedSpace)
                        {
                            // Both spaces are already in one group through other connections, so
                            // only the extra shared boundary is recorded.
                            mapMergedSpace.addConnection(space, otherSpace, connectionArea, connectionPolyLines);
                        }
                    }
                }
            }

            // A space that found no qualifying neighbour, and was not pulled in earlier by another
            // space's connection, becomes its own group.
            if (mapMergedSpace == null)
            {
                mapMergedSpace = new MergedSpace(spaceData.space, proxies);
                mergedSpaceMap.put(space, mapMergedSpace);
                mergedSpaces.add(mapMergedSpace);
            }

            progressCnt++;
            progressMonitor.setProgress(progressCnt, spaceCnt);
        }

        return mergedSpaces;
    }

    /**
     * Holds the merge inputs for one space: its filtered neighbours and its free boundary
     * segments, fixed at construction. It is an inner class because the constructor reads proxies
     * when no boundary components were found.
     */
    @ExtensionInterface
    private final class SpaceData
    {
        private final SSpace space;
        private final IComponent components[];
        /**
         * Two-point segments of the space outline, compared pairwise between neighbours in
         * computeSharedBoundaryLength.
         */
        private final Point[][] segments;

        // For internal space merge bookkeeping
        private boolean visited = false;

        private SpaceData(SSpace space, Collection<IComponent> boundaryComponents, IComponent[] components)
        {
            this.space = space;
            this.components = components;

            // Without boundary components, the footprint is passed with an empty set of covering
            // segments instead of being checked against components.
            if (!boundaryComponents.isEmpty())
            {
                segments = GeomUtils.findSegmentsNotCoveredByComponents(
                        space, boundaryComponents, 500.0, 5.0);
            }
            else
            {
                segments = GeomUtils.findSegmentsNotCoveredBySegments(
                        proxies.getAreasAndFootprintsProxy().getFootprint(space),
                        new Point[0][0], 500.0, 5.0);
            }
        }
    }

    /**
     * Returns one CORNER end point per outer footprint vertex and per hole vertex, each with a
     * unit direction from the corner toward spaceCenter. Collecting them in a HashSet means end
     * points that compare equal are kept once. The array goes into the facade set of
     * addMergedSpaceToGraph, where no space vertex edge is attached to it.
     */
    private RouteEndPoint[] getFootprintEndPoints(SSpace space, Point3d spaceCenter)
    {
        // Create end points at the footprint corners
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        Point point = new Point();
        sceneModelProxy.getBounds(space, point, null);
        double z = point.z;

        HashSet<RouteEndPoint> endPoints = new HashSet<>();
        AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
        Point[] outerFootprint = areasAndFootprintsProxy.getFootprint(space);
        for (int i = 0; i < outerFootprint.length; i++)
        {
            Vector3d direction = new Vector3d();
            direction.sub(spaceCenter, outerFootprint[i]);
            direction.normalize();
            // Footprint corners and hole corners become corner end points facing the space centre,
            // at the space's lowest bound rather than the footprint's own z.
            RouteEndPoint endPoint = new RouteEndPoint(space, outerFootprint[i], direction,
                    RouteEndPoint.CORNER);
            endPoint.z = z;
            endPoints.add(endPoint);
        }

        Point[][] holeFootprints = areasAndFootprintsProxy.getFootprintHoles(space);
        for (int i = 0; i < holeFootprints.length; i++)
        {
            for (int j = 0; j < holeFootprints[i].length; j++)
            {
                Vector3d direction = new Vector3d(1.0, 0.0, 0.0);
                direction.sub(spaceCenter, holeFootprints[i][j]);
                direction.normalize();
                RouteEndPoint endPoint = new RouteEndPoint(space, holeFootprints[i][j], direction,
                        RouteEndPoint.CORNER);
                endPoint.z = z;
                endPoints.add(endPoint);
            }
        }

        return endPoints.toArray(new RouteEndPoint[endPoints.size()]);
    }

    /**
     * Gathers end points of the space's large doors and openings plus its stair and ramp elements,
     * keeping those within 500 units of the space bottom. These become the space's entries, each
     * linked by a SpaceEdge to the space vertex.
     */
    private RouteEndPoint[] getSpaceEndPoints(SSpace space, Point3d spaceCenter)
    {
        // Create space end points
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        Point point = new Point();
        sceneModelProxy.getBounds(space, point, null);
        double z = point.z;

        // getRelatedOpenings returns a fresh HashSet, so adding the transport elements here also
        // merges duplicates among them.
        Collection<IComponent> openings = getRelatedOpenings(space, z);
        openings.addAll(getVerticalTransportElements(space, z));

        HashSet<RouteEndPoint> endPoints = new HashSet<>();
        getEndPoints(openings, z, endPoints);

        // An elevator space gets an extra elevator end point, the type addVerticalConnection
        // looks for when linking stacked elevator spaces.
        if (proxies.getRouteProxy().isElevator(space))
        {
            Vector3d direction = new Vector3d(1.0, 0.0, 0.0);
            Vector3d displacement = new Vector3d();
            if (!endPoints.isEmpty())
            {
                // The reference end point is the first one in HashSet iteration order, not the
                // first one found.
                RouteEndPoint endPoint = endPoints.iterator().next();
                direction.set(endPoint.getDirection());
                // The displacement points from that end point toward the centre, so adding it to
                // the centre places the elevator point 250 units beyond the centre, away from the
                // entry. Example: entry at (0,0) and centre at (1000,0) give (1250,0). With no
                // entries, the point sits at the centre facing +x.
                displacement.sub(spaceCenter, endPoint);
                displacement.normalize();
                displacement.scale(250);
            }

            RouteEndPoint endPoint = new RouteEndPoint(space, direction, RouteEndPoint.ELEVATOR);
            endPoint.set(spaceCenter);
            endPoint.add(displacement);
            endPoints.add(endPoint);
        }

        return endPoints.toArray(new RouteEndPoint[endPoints.size()]);
    }

    /**
     * Processes each merged space in turn and reports progress per group. The monitor is closed at
     * the end, as in mergeSpaces.
     */
    void addMergedSpacesToGraph(GraphComponent graphComponent, Collection<MergedSpace> mergedSpaces, ProgressMonitorProxy progressMonitor)
    {
        RouteGraph graph = graphComponent.getGraph();
        int progressCnt = 0;
        int spaceCnt = mergedSpaces.size();

        for (MergedSpace mergedSpace : mergedSpaces)
        {
            addMergedSpaceToGraph(mergedSpace, graph, graphComponent);
            progressCnt++;
            progressMonitor.setProgress(progressCnt, spaceCnt);
        }

        progressMonitor.close();
    }

    /**
     * Builds the graph for one group in four steps. First, a centroid vertex per space is linked
     * to its entry end points, and the footprint corners are collected. Second, the vertices of
     * connected spaces are joined through merge vertices. Third, a local metric graph over all end
     * points picks a facade corner for each entry. Finally, all entries are linked pairwise. The
     * connection loop reads the space vertices mapped in the first loop, so that loop must run
     * first.
     */
    private void addMergedSpaceToGraph(MergedSpace mergedSpace, RouteGraph graph, GraphComponent graphComponent)
    {
        // Create space end points
        HashSet<RouteEndPoint> spaceEndPoints = new HashSet<>();
        HashSet<RouteEndPoint> facadeEndPoints = new HashSet<>(spaceEndPoints);

        // Map of space end points
        HashMap<SSpace, RouteEndPoint[]> spaceToEndPointsMap = new HashMap<>();

        AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();

        // First create end points of the individual spaces. After this loop, spaceEndPoint
        // and facadeEndPoints contain all end points and each space has a set of end points.
        SSpace[] spaces = mergedSpace.getSpaceArray();
        for (SSpace space : spaces)
        {
            // Create center point
            Point spaceCenter = new Point();
            GeomUtils2D.polygonCentroid(areasAndFootprintsProxy.getFootprint(space), spaceCenter);
            // Every vertex of a group shares the group's floor level, whatever the individual
            // footprint heights are.
            spaceCenter.z = mergedSpace.getFloorLevel();
            SpaceVertex spaceVertex = new SpaceVertex(spaceCenter, space);

            RouteEndPoint[] externalEndPoints = getSpaceEndPoints(space, spaceCenter);
            RouteEndPoint[] internalEndPoints = getFootprintEndPoints(space, spaceCenter);
            spaceEndPoints.addAll(Arrays.asList(externalEndPoints));
            facadeEndPoints.addAll(Arrays.asList(internalEndPoints));

            // Space vertex to entry points
            for (RouteEndPoint endPoint : externalEndPoints)
            {
                graph.addEdge(new SpaceEdge(spaceVertex, endPoint));
            }

            spaceToEndPointsMap.put(space, externalEndPoints);
            graphComponent.mapSpaceVertex(space, spaceVertex);
        }

        // Add space connections. These are edges between actual spaces in a merged space. Also
        // add connection vertices to the graph.
        for (MergedSpace.SpaceConnection connection : mergedSpace.getSpaceConnections())
        {
            SpaceMergeVertex spaceMergeVertex = new SpaceMergeVertex(connection);
            spaceMergeVertex.z = mergedSpace.getFloorLevel();
            SpaceVertex v1 = graphComponent.getSpaceVertex(connection.getSpace1());
            SpaceVertex v2 = graphComponent.getSpaceVertex(connection.getSpace2());
            graph.addEdge(new SpaceEdge(v1, spaceMergeVertex));
            graph.addEdge(new SpaceEdge(v2, spaceMergeVertex));
        }

        // Create meta graph that contains all end points of the merged space
        ArrayList<RouteEndPoint> endPoints = new ArrayList<RouteEndPoint>();
        endPoints.addAll(spaceEndPoints);
        endPoints.addAll(facadeEndPoints);

        // Add connections from all space end points to facade end points
        ArrayList<RouteEndPoint> externalSpaceEndPoints = new ArrayList<>();
        // The local routeGraph is used only to find paths to corners. Only the resulting
        // RouteGraphEdge is added to the main graph.
        MetricRouteGenerator routeGenerator = new MetricRouteGenerator(0.0, proxies.getRouteProxy());
        RouteGraph routeGraph = routeGenerator.createGraph(
                mergedSpace, endPoints.toArray(new RouteEndPoint[endPoints.size()]));
        for (RouteEndPoint endPoint : spaceEndPoints)
        {
            RouteEdge[] path = routeGraph.findLongestPathBetween(
                    endPoint, facadeEndPoints, routeGenerator);

            if (path != null && path.length > 0)
            {
                RouteEdge lastEdge = path[path.length - 1];
                RouteEndPoint routeTarget = null;
                Object target = lastEdge.getTarget();
                Object source = lastEdge.getSource();
                // The last edge may be stored in either direction, so the target is tested first
                // and then the source to find the corner the path ends on.
                if (target instanceof RouteEndPoint && facadeEndPoints.contains(target))
                {
                    routeTarget = (RouteEndPoint)target;
                }
                else if (source instanceof RouteEndPoint && facadeEndPoints.contains(source))
                {
                    routeTarget = (RouteEndPoint)source;
                }

                if (routeTarget != null)
                {
                    // Each edge carries the whole spaces array of the group, so routes across
                    // internal space boundaries belong to every space in it.
                    graph.addEdge(new RouteGraphEdge(endPoint, routeTarget, spaces));

                    Point3d[] segmentPoints = new Point3d[path.length * 2];
                    int cnt = 0;
                    for (int i = 0; i < path.length; i++)
                    {
                        segmentPoints[cnt++] = new Point3d(path[i].getSourcePoint());
                        segmentPoints[cnt++] = new Point3d(path[i].getTargetPoint());
                    }
                    externalSpaceEndPoints.add(routeTarget);
                }
            }
        }

        // Connect all space end points to each other
        RouteEndPoint[] spaceEndPointArray = spaceEndPoints.toArray(new RouteEndPoint[spaceEndPoints.size()]);
        // Full mesh of entries: n entries give n(n-1)/2 edges, for example 5 entries give 10. The
        // chosen corners are added to spaceEndPoints only after this loop, so they get only the
        // single edge from the path step and are not meshed with each other.
        for (int i = 0; i < spaceEndPointArray.length; i++)
        {
            for (int j = i + 1; j < spaceEndPointArray.length; j++)
            {
                graph.addEdge(new RouteGraphEdge(
                        spaceEndPointArray[i], spaceEndPointArray[j], spaces));
            }
        }

        // Store all space end points in the route component. This is done only here
        // because the stored set also includes the external end points.
        spaceEndPoints.addAll(externalSpaceEndPoints);
        // Every space of the group is mapped to the same array, which holds all entries of the
        // group plus the chosen corners.
        RouteEndPoint[] mappedEndPoints = spaceEndPoints.toArray(new RouteEndPoint[spaceEndPoints.size()]);
        for (int i = 0; i < spaces.length; i++)
        {
            graphComponent.mapEndPoints(spaces[i], mappedEndPoints);
        }
    }

    /**
     * For each space, looks for spaces in the given set stacked above it and links each qualifying
     * pair with addVerticalConnection. The search window runs from 1000 to 2000 units above the
     * space's top. Example: bounds z 0 to 3000 give a window of 4000 to 5000.
     */
    public void addElevatorsToGraph(Set<SSpace> spaces, RouteGraph graph)
    {
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        Point3d minBounds = new Point3d();
        Point3d maxBounds = new Point3d();
        AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
        for (SSpace space : spaces)
        {
            ImmutableArea spaceArea = areasAndFootprintsProxy.getArea(space);
            double spaceAreaValue = AreaUtils.getArea(spaceArea);

            sceneModelProxy.getBounds(space, minBounds, maxBounds);
            // minBounds.z is set from maxBounds.z before maxBounds.z is raised, so both offsets
            // are measured from the original top.
            minBounds.z = maxBounds.z + 1000.0;
            maxBounds.z += 2000.0;

            IComponent[] nearbySpacesArray = sceneModelProxy.search(
                    minBounds, maxBounds, SSpace.class, 0.0, 0.0);

            for (int i = 0; i < nearbySpacesArray.length; i++)
            {
                SSpace nearbySpace = (SSpace)nearbySpacesArray[i];
                if (space != nearbySpace && spaces.contains(nearbySpace))
                {
                    // A copy is taken because intersect changes the area in place, while spaceArea
                    // is reused for every candidate.
                    Area nearbySpaceArea = areasAndFootprintsProxy.getAreaCopy(nearbySpace);
                    nearbySpaceArea.intersect(spaceArea);
                    double intersectionAreaValue = AreaUtils.getArea(nearbySpaceArea);
                    // The overlap must exceed half of the lower space's own area. Example: a lower
                    // area of 4.0 square units needs an intersection above 2.0.
                    if (intersectionAreaValue > 0.5 * spaceAreaValue)
                    {
                        addVerticalConnection(space, nearbySpace, graph);
                    }
                }
            }
        }
    }

    /**
     * Needs an ELEVATOR end point for each space from the route proxy. Because of this, it only
     * links spaces whose end points were already registered there. The vertical vertex at the
     * midpoint is attributed to space1 and connected to both end points. A separate RouteGraphEdge
     * holds a single direct RouteEdge between them, covering both spaces.
     */
    private void addVerticalConnection(SSpace space1, SSpace space2, RouteGraph graph)
    {
        IComponent[] components = new IComponent[] {space1, space2};
        RouteProxy routeProxy = proxies.getRouteProxy();
        RouteEndPoint[] space1EndPoints = routeProxy.getEndPoints(space1);
        RouteEndPoint space1TargetEndPoint = null;
        // When a space has several elevator end points the last one wins; without one in both
        // spaces no vertical link is added.
        for (int i = 0; i < space1EndPoints.length; i++)
        {
            if (space1EndPoints[i].getType() == RouteEndPoint.ELEVATOR)
            {
                space1TargetEndPoint = space1EndPoints[i];
            }
        }
        RouteEndPoint[] space2EndPoints = routeProxy.getEndPoints(space2);
        RouteEndPoint space2TargetEndPoint = null;
        for (int i = 0; i < space2EndPoints.length; i++)
        {
            if (space2EndPoints[i].getType() == RouteEndPoint.ELEVATOR)
            {
                space2TargetEndPoint = space2EndPoints[i];
            }
        }

        if (space1TargetEndPoint != null && space2TargetEndPoint != null)
        {
            Point centerPoint = new Point();
            centerPoint.interpolate(space1TargetEndPoint, space2TargetEndPoint, 0.5);
            VerticalVertex vertex = new VerticalVertex(centerPoint, space1);

            graph.addEdge(new VerticalEdge(vertex, space1TargetEndPoint));
            graph.addEdge(new VerticalEdge(vertex, space2TargetEndPoint));

            // Add the direct route between the two end points to the graph
            RouteEdge[] edges = new RouteEdge[] {
                    new RouteEdge(space1TargetEndPoint, space2TargetEndPoint, 1)
            };
            graph.addEdge(new RouteGraphEdge(space1TargetEndPoint, space2TargetEndPoint,
                    edges, components));
        }
    }

    /**
     * Keeps neighbours other than the component itself that are not space groups and whose bounds
     * bottom lies within 200 units of z. Example: z = 3000 keeps a space at 3150 but drops one at
     * 3200. The point argument is overwritten for each neighbour.
     */
    private IComponent[] filterNearbyComponents(IComponent component, double z, IComponent[] neighbours, Point point)
    {
        if (neighbours.length == 0)
        {
            return neighbours;
        }

        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy();
        ArrayList<IComponent> filteredNeighbours = new ArrayList<>(neighbours.length);
        for (int i = 0; i < neighbours.length; i++)
        {
            if (neighbours[i] != component && !((SSpace)neighbours[i]).isSpaceGroup())
            {
                sceneModelProxy.getBounds(neighbours[i], point, null);
                if (Math.abs(point.z - z) < 200.0)
                {
                    filteredNeighbours.add(neighbours[i]);
                }
            }
        }

        // When nothing was removed, the original array is returned and no new array is built.
        if (neighbours.length > filteredNeighbours.size())
        {
            neighbours = filteredNeighbours.toArray(
                    new IComponent[filteredNeighbours.size()]);
        }

        return neighbours;
    }

    /**
     * Appends to the caller's collection each end point whose z lies within 500 units of z.
     * Components without end points (a null array) are skipped. Example: with z = 3000, an end
     * point at 3400 is kept and one at 3500 is not.
     */
    public void getEndPoints(Collection<IComponent> components, double z, Collection<RouteEndPoint> endPoints)
    {
        for (IComponent component : components)
        {
            RouteEndPoint[] componentEndPoints = proxies.getRouteProxy().getEndPoints(component);
            if (componentEndPoints != null)
            {
                for (int i = 0; i < componentEndPoints.length; i++)
                {
                    if (Math.abs(z - componentEndPoints[i].z) < 500.0)
                    {
                        endPoints.add(componentEndPoints[i]);
                    }
                }
            }
        }
    }

    /**
     * Used by the wall and column search in collectSpaceData.
     */
    private final static EntityFilterInterface wallOrColumnFilter = new EntityFilterInterface()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean accept(Entity entity)
        {
            return (entity instanceof SWall || entity instanceof SColumn);
        }
    };

    /**
     * Used by the door and window search in collectSpaceData.
     */
    private final static EntityFilterInterface doorOrWindowFilter = new EntityFilterInterface()
    {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean accept(Entity entity)
        {
            return (entity instanceof SDoor || entity instanceof SWindow);
        }
    };


    /**
     * A door counts as large when it is at least 400 wide and 1200 high, with a zero dimension
     * passing its test. Example: 900 by 2100 passes, 350 by 2100 fails, and 0 by 1000 fails on
     * height.
     */
    private static boolean isLargeDoor(SDoor door, double z)
    {
        double width = door.getWidthProperty().getDoubleValue();
        double height = door.getHeightProperty().getDoubleValue();

        if (width == 0.0) width = Double.MAX_VALUE; // Unspecified doors are treated as large
        if (height == 0.0) height = Double.MAX_VALUE;

        if (width >= 400.0 && height >= 1200.0)
        {
            return true;
        }

        return false;
    }

    /**
     * Applies the same 400 by 1200 limits as isLargeDoor to an opening, after any dimension below
     * its limit is replaced by that of the filling door. Example: an opening 300 wide filled by a
     * door 900 wide is judged with width 900.
     */
    private static boolean isLargeOpening(SOpening opening, double z)
    {
        SDoor relatedDoor = null;

        // Use the dimensions of the filling door where the opening dimensions are too small
        boolean useDoorDimensions = true;
        // fills is sorted, so first() is the lowest element in its ordering, and only that element
        // is checked for being a door.
        SortedSet<SElement> fills = opening.getRelated(SFills.class, false, SElement.class);
        if (!fills.isEmpty())
        {
            SElement element = fills.first();
            if (element instanceof SDoor)
            {
                relatedDoor = (SDoor)element;
                useDoorDimensions = true;
            }
        }

        // Fall back to the related door dimensions when the opening dimension is below the limit
        double width = opening.getWidthProperty().getDoubleValue();
        if (relatedDoor != null && width < 400.0)
        {
            width = relatedDoor.getWidthProperty().getDoubleValue();
        }
        double height = opening.getHeightProperty().getDoubleValue();
        if (relatedDoor != null && height < 1200.0)
        {
            height = relatedDoor.getHeightProperty().getDoubleValue();
        }

        // A zero after the door fallback also counts as unspecified and passes the size test.
        if (width == 0.0)
            width = Double.MAX_VALUE; // Unspecified openings are treated as large
        if (height == 0.0)
            height = Double.MAX_VALUE;

        if (useDoorDimensions && width >= 400.0 && height >= 1200.0)
        {
            return true;
        }

        return false;
    }

    /**
     * Returns a new mutable set of the space's large openings and the large doors that fill no
     * opening. Windows are not requested from ConstructionUtils.
     */
    public static Collection<IComponent> getRelatedOpenings(SSpace space, double z)
    {
        HashSet<SOpening> largeOpenings = new HashSet<SOpening>();
        HashSet<SDoor> doors = new HashSet<SDoor>();
        ConstructionUtils.getSpaceDoorsWindowsOpenings(space, doors, null, largeOpenings);

        // Removal goes through the iterator so the set can be changed while it is being walked.
        for (Iterator<SDoor> iter = doors.iterator(); iter.hasNext(); )
        {
            SDoor door = iter.next();
            if (!isLargeDoor(door, z))
            {
                iter.remove();
            }
            else
            {
                // If the door fills openings, use the openings instead of the door.
                SortedSet<SOpening> relatedOpenings = door.getRelated(
                        SFills.class, true, SOpening.class);
                if (!relatedOpenings.isEmpty())
                {
                    iter.remove();
                    // Openings taken over from doors are added before the next loop, so they must
                    // pass isLargeOpening too.
                    largeOpenings.addAll(relatedOpenings);
                }
            }
        }

        for (Iterator<SOpening> iter = largeOpenings.iterator(); iter.hasNext(); )
        {
            SOpening component = iter.next();
            if (!isLargeOpening(component, z))
            {
                iter.remove();
            }
        }

        // Combine the large openings and the remaining large doors
        HashSet<IComponent> openings = new HashSet<IComponent>(largeOpenings);
        openings.addAll(doors);
        return openings;
    }

    /**
     * Adds a quadrilateral around the flight's end segment to area when the flight level lies
     * within 600 units of the floor, creating the Area on first use. The result stays null if no
     * end is near. Only the first two footprint points are read.
     */
    private static Area addFlightArea(double floorLevel, double flightLevel, Point[] footprint, Area area)
    {
        // Only flight ends near the floor level are taken into account
        if (Math.abs(floorLevel - flightLevel) <= 600.0)
        {
            // Example: segment (0,0) to (1000,0) is pulled in by a quarter of its length at each
            // end and widened 500 to each side. This gives corners (250,-500), (250,500),
            // (750,500) and (750,-500).
            Point[] boundingRect = {
                new Point(footprint[0]), new Point(footprint[0]),
                new Point(footprint[1]), new Point(footprint[1])
            };

            Vector3d direction = new Vector3d();
            direction.sub(footprint[1], footprint[0]);
            direction.z = 0.0;
            double length = direction.length();

            // Approximate the bounding rect
            direction.normalize();
            Vector3d deltaVec = new Vector3d();
            deltaVec.scale(length * 0.25, direction);
            boundingRect[0].add(deltaVec);
            boundingRect[1].add(deltaVec);
            boundingRect[2].sub(deltaVec);
            boundingRect[3].sub(deltaVec);
            // (y, -x) turns the unit direction a quarter turn in the horizontal plane, giving the
            // sideways offset.
            deltaVec.set(direction.y, -direction.x, 0.0);
            deltaVec.scale(500.0);
            boundingRect[0].add(deltaVec);
            boundingRect[1].sub(deltaVec);
            boundingRect[2].sub(deltaVec);
            boundingRect[3].add(deltaVec);

            if (area == null)
            {
                area = new Area();
            }
            area.add(AreaUtils.polygonToArea(boundingRect));
        }

        return area;
    }

    private Collection<IComponent> getVerticalTransportElements(SSpace space, double floorLevel)
    {
        SceneModelProxy sceneModel = proxies.getSceneModelProxy();
        // Search tolerances of 500 and 600 units around the space gather candidate elements, and
        // only stairs and ramps are considered further.
        IComponent[] components = sceneModel.search(space, SElement.class, 500.0, 600.0);
        AreasAndFootprintsProxy areaProxy = proxies.getAreasAndFootprintsProxy();
        if (components.length > 0)
        {
            ImmutableArea spaceArea = areaProxy.getArea(space);
            ArrayList<IComponent> transportElements = new ArrayList<IComponent>(components.length);
            RouteProxy routeProxy = proxies.getRouteProxy();
            for (int i = 0; i < components.length; i++)
            {
                Area elementArea = null;
                if (components[i] instanceof SStair)
                {
                    StairProperties properties = routeProxy.getStairProperties(components[i]);
                    if (properties != null)
                    {
                        StairFlight flight = properties.getBottomFlight();
                        if (flight != null)
                        {
                            elementArea = addFlightArea(floorLevel,
                                    flight.getBottomElevation(), flight.getBottomSegmentPoints(), elementArea);
                            elementArea = addFlightArea(floorLevel,
                                    flight.getTopElevation(), flight.getTopSegmentPoints(), elementArea);
                        }
                    }
                    if (properties != null)
                    {
                        StairFlight flight = properties.getTopFlight();
                        if (flight != null)
                        {
                            elementArea = addFlightArea(floorLevel,
                                    flight.getBottomElevation(), flight.getBottomSegmentPoints(), elementArea);
                            elementArea = addFlightArea(floorLevel,
                                    flight.getTopElevation(), flight.getTopSegmentPoints(), elementArea);
                        }
                    }
                }
                else if (components[i] instanceof SRamp)
                {
                    RampProperties properties = routeProxy.getRampProperties(components[i]);
                    if (properties != null)
                    {
                        RampFlight flight = properties.getBottomFlight();
                        if (flight != null)
                        {
                            elementArea = addFlightArea(floorLevel,
                                    flight.getBottomElevation(), flight.getBottomSegmentPoints(), elementArea);
                            elementArea = addFlightArea(floorLevel,
                                    flight.getTopElevation(), flight.getTopSegmentPoints(), elementArea);
                        }
                    }
                    if (properties != null)
                    {
                        RampFlight flight = properties.getTopFlight();
                        // For a ramp, the top flight is skipped when it is the same object as the
                        // bottom flight, so its ends are not added twice.
                        if (flight != null && flight != properties.getBottomFlight())
                        {
                            elementArea = addFlightArea(floorLevel,
                                    flight.getBottomElevation(), flight.getBottomSegmentPoints(), elementArea);
                            elementArea = addFlightArea(floorLevel,
                                    flight.getTopElevation(), flight.getTopSegmentPoints(), elementArea);
                        }
                    }
                }

                if (elementArea != null)
                {
                    // elementArea is always a new Area from addFlightArea, so intersecting it in
                    // place leaves the space area untouched.
                    elementArea.intersect(spaceArea);
                    if (!elementArea.isEmpty())
                    {
                        // Add the decomposing elements of the element.
                        // If the element does not belong to a complex,
                        // add the element itself.
                        SElement element = (SElement)components[i];
                        // When the element decomposes a parent, the parents are returned instead
                        // of the element. Duplicates across elements collapse when
                        // getSpaceEndPoints adds the list to its set.
                        SortedSet<SElement> parents = element.getRelated(
                                SDecomposes.class, false, SElement.class);
                        if (!parents.isEmpty())
                        {
                            transportElements.addAll(parents);
                        }
                        else
                        {
                            transportElements.add(element);
                        }
                    }
                }
            }
            return transportElements;
        }

        // An immutable empty list; the only caller only reads it.
        return Collections.emptyList();
    }

    /**
     * Example: an overlap running from (0,0) to (400,0) adds 400 to the result and one segment to
     * segmentList. This is enough on its own to pass the 300 threshold.
     */
    private static double computeSharedBoundaryLength(SpaceData spaceData, SpaceData otherSpaceData, ArrayList<Point[]> segmentList)
    {
        // Collect the overlapping parts of the free boundary segments of both spaces into
        // segmentList and return their total length.
        segmentList.clear();

        double searchRadius = 500.0;
        double zTolerance = 5.0;
        double distance = 0.0;

        Point[][] segments1 = spaceData.segments;
        Point[][] segments2 = otherSpaceData.segments;

        for (int i = 0; i < segments1.length; i++)
        {
            for (int j = 0; j < segments2.length; j++)
            {
                // Uses a search radius of 500 and a z tolerance of 5, and only the first dropped
                // piece is used.
                Point[][] points = GeomUtils.dropPolylineOnSegment(segments1[i],
                        segments2[j][0], segments2[j][1], searchRadius, zTolerance);

                if (points != null && points.length > 0)
                {
                    // The 'i' mode of boolean1d gives the overlap of the dropped piece with the
                    // other space's segment.
                    Point[][] intersections = GeomUtils.boolean1d(
                            points[0][0], points[0][1], segments2[j][0], segments2[j][1], 'i');

                    // Overlaps whose end points coincide within 1.0 are ignored, so touching
                    // corners add neither length nor segments.
                    if (intersections != null && !intersections[0][0].epsilonEquals(
                            intersections[0][1], 1.0))
                    {
                        segmentList.add(new Point[] {intersections[0][0], intersections[0][1]});
                        distance += intersections[0][0].distance(intersections[0][1]);
                    }
                }
            }
        }

        return distance;
    }

    /**
     * Joins the shared boundary segments of one connection into polylines. An empty list gives no
     * polylines, and a single segment is returned as it is, unrounded.
     */
    private static Point[][] buildSegmentPolylines(ArrayList<Point[]> segments)
    {
        if (segments.isEmpty())
        {
            return new Point[0][];
        }
        else if (segments.size() == 1)
        {
            return new Point[][] {segments.get(0)};
        }

        // Build a graph of the rounded 2D segments and join connected segments into polylines.
        RouteGraph graph = new RouteGraph();
        for (Point[] segment : segments)
        {
            Point sourcePoint = segment[0];
            Point targetPoint = segment[1];
            // End points are rounded to whole x and y with z set to 0, so they meet only when
            // their coordinates round to the same values. Example: 100.4 and 99.6 both become 100,
            // while 100.6 becomes 101.
            RoutePoint source = new RoutePoint(Math.round(sourcePoint.x),
                    Math.round(sourcePoint.y), 0.0);
            RoutePoint target = new RoutePoint(Math.round(targetPoint.x),
                    Math.round(targetPoint.y), 0.0);
            graph.addEdge(new RouteEdge(source, target, 1));
        }

        ArrayList<Point[]> result = new ArrayList<Point[]>();
        HashSet<RouteEdge> visitedEdgeSet = new HashSet<RouteEdge>();
        // Each unvisited edge starts a new polyline that is then grown from both ends. A branch
        // point splits into several polylines. Example: (0,0)-(100,0) and (100,0)-(100,50) give
        // one three-point polyline.
        for (RouteEdge edge : (Set<RouteEdge>) graph.edgeSet())
        {
            if (!visitedEdgeSet.contains(edge))
            {
                visitedEdgeSet.add(edge);
                LinkedList<Point> segment = new LinkedList<Point>();
                RoutePoint source = edge.getSourcePoint();
                RoutePoint target = edge.getTargetPoint();
                segment.add(new Point(source));
                segment.add(new Point(target));

                // Growing from the source extends the front of the list, and growing from the
                // target extends the back.
                extendPolyline(graph, visitedEdgeSet, source, segment);
                extendPolyline(graph, visitedEdgeSet, target, segment);
                result.add(segment.toArray(new Point[segment.size()]));
            }
        }
        return result.toArray(new Point[result.size()][]);
    }

    /**
     * Walks from point along the first unvisited edge at each step, marking it visited, until no
     * unvisited edge remains at the current point.
     */
    private static void extendPolyline(RouteGraph graph, HashSet<RouteEdge> visitedEdgeSet, RoutePoint point, LinkedList<Point> segment)
    {
        boolean stop = false;
        while (stop == false)
        {
            stop = true;
            List<RouteEdge> edges = (List<RouteEdge>) graph.edgesOf(point);
            for (RouteEdge edge : edges)
            {
                if (!visitedEdgeSet.contains(edge))
                {
                    stop = false;
                    visitedEdgeSet.add(edge);
                    RoutePoint otherPoint = (RoutePoint)edge.oppositeVertex(point);
                    // If the current point is the polyline's first point, the walk is at the front
                    // and prepends. Otherwise it appends. Because point moves with each step, the
                    // walk keeps growing the same end.
                    if (point.epsilonEquals(segment.getFirst(), 10.0))
                    {
                        segment.addFirst(new Point(otherPoint));
                    }
                    else
                    {
                        segment.addLast(new Point(otherPoint));
                    }
                    point = otherPoint;
                    break;
                }
            }
        }
    }

    /**
     * Unions one rectangle per segment, from GeomUtils2D.getSegmentRectangle with 500.0 and 0.0,
     * into the connection area stored with the polylines. An empty list gives an empty Area.
     */
    private static Area segmentsToArea(ArrayList<Point[]> segments)
    {
        // Create a rectangle for each segment in the segment list
        Area area = new Area();
        Point[] rectangle = new Point[] {
            new Point(), new Point(), new Point(), new Point()
        };

        for (Point[] segment : segments)
        {
            GeomUtils2D.getSegmentRectangle(segment[0], segment[1], 500.0, 0.0, rectangle);
            area.add(AreaUtils.polygonToArea(rectangle));
        }
        return area;
    }
}
