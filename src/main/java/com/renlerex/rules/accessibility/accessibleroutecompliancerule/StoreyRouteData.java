/*
 * Gathers the route components, openings, obstacles, elevators and endpoint entities of one storey
 * through the synchronized register methods, then turns them into a walkable node grid in prepare.
 * prepare must run before any search or check, since it clears and rebuilds the nodes, clearances,
 * headroom marks, endpoints and elevator entries. findPath and farthestDistance are both Dijkstra
 * searches from several sources over that grid. The collect and find methods read the prepared
 * state and build ProblemDescriptors through createProblem.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.rules.accessibility.AccessibleRouteVisualization;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.skeleton2d.SimplePath;
import com.renlerex.sae.geometry.skeleton2d.SimplePathElement;
import com.renlerex.sae.geometry.skeleton2d.WalkingNode;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;

import java.awt.geom.Area;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import javax.vecmath.Color3f;

/**
 * The route data of one storey. The route area is the union of the route components and the
 * openings between them, less the obstacles that stand on the floor. A grid of walking nodes
 * covers it; each node knows its distance to the nearest edge of the area, so the clear width of
 * a path through it is twice that distance.
 */
final class StoreyRouteData
{
    private static final Color3f PATH_COLOR = new Color3f(1.0f, 0.0f, 0.0f);

    /**
     * Paths avoid nodes narrower than the required width by this factor on their length.
     */
    private static final double NARROW_NODE_PENALTY = 100.0;

    /**
     * May be null; storeyName then gives an empty string and problems get no sub-category.
     */
    private final SEntity storey;

    private final Set<SEntity> routeComponents = new LinkedHashSet<>();
    private final Set<SEntity> openings = new LinkedHashSet<>();
    /**
     * Maps each obstacle to its clearance tolerance; a second updateExtent for the same obstacle
     * replaces the value.
     */
    private final Map<SEntity, Double> obstacles = new LinkedHashMap<>();
    private final Set<SEntity> elevators = new LinkedHashSet<>();
    private final Set<SEntity> startEntities = new LinkedHashSet<>();
    private final Set<SEntity> endEntities = new LinkedHashSet<>();

    private final List<RouteEndpoint> startEndpoints = new ArrayList<>();
    private final List<RouteEndpoint> endEndpoints = new ArrayList<>();
    private final List<ClusterEntry> clusterEntries = new ArrayList<>();

    private final List<WalkingNode> nodes = new ArrayList<>();
    private final Map<WalkingNode, Double> clearance = new HashMap<>();
    /**
     * Maps a node to the obstacles whose grown footprint covers it; nodes with none are absent.
     */
    private final Map<WalkingNode, Set<SEntity>> lowHeadroom = new HashMap<>();
    /**
     * Starts at MAX_VALUE and only decreases, keeping the lowest bottom of any route component
     * seen by prepare.
     */
    private double floorElevation = Double.MAX_VALUE;
    private AccessibleRouteParameters parameters = new AccessibleRouteParameters();

    StoreyRouteData(SEntity storey)
    {
        this.storey = storey;
    }

    double getFloorElevation()
    {
        return floorElevation;
    }

    /**
     * A starting component.
     */
    synchronized void registerEntity(SEntity entity)
    {
        startEntities.add(entity);
    }

    /**
     * An ending component; it no longer counts as a starting one.
     */
    synchronized void unregisterEntity(SEntity entity)
    {
        // Removal first keeps the entity out of the start set; a later registerEntity would put it
        // in both sets.
        startEntities.remove(entity);
        endEntities.add(entity);
    }

    synchronized void addOpening(SEntity entity)
    {
        openings.add(entity);
    }

    synchronized void addNonOpening(SEntity entity)
    {
        routeComponents.add(entity);
    }

    /**
     * An obstacle: it blocks the floor when its bottom is below the clearance tolerance above
     * the floor, and otherwise it only lowers the headroom.
     */
    synchronized void updateExtent(SEntity entity, double clearanceTolerance)
    {
        obstacles.put(entity, clearanceTolerance);
    }

    /**
     * An accessible elevator.
     */
    synchronized void revalidate(SEntity entity)
    {
        elevators.add(entity);
    }

    List<RouteEndpoint> getStartEndpoints()
    {
        return startEndpoints;
    }

    List<RouteEndpoint> getEndEndpoints()
    {
        return endEndpoints;
    }

    List<ClusterEntry> getClusterEntries()
    {
        return clusterEntries;
    }

    /**
     * Builds the route area, its node grid, the endpoints and the elevator entries.
     */
    synchronized void prepare(AccessibleRouteParameters arParams)
    {
        // Clearing first makes prepare repeatable; with no route components it stops here, leaving
        // no nodes, endpoints or elevator entries.
        parameters = arParams;
        nodes.clear();
        clearance.clear();
        lowHeadroom.clear();
        startEndpoints.clear();
        endEndpoints.clear();
        clusterEntries.clear();
        if (routeComponents.isEmpty()) {
            return;
        }
        Proxies proxies = Proxies.get(routeComponents.iterator().next());
        AreasAndFootprintsProxy areas = proxies.getAreasAndFootprintsProxy();
        Point low = new Point();
        Point high = new Point();
        for (SEntity component : routeComponents) {
            proxies.getSceneModelProxy().getBounds(component, low, high);
            // Example: bottoms at 3000 and 3150 give a floor elevation of 3000; obstacle heights
            // are measured from it.
            floorElevation = Math.min(floorElevation, low.z);
        }

        Area routeArea = new Area();
        List<Area> pieces = new ArrayList<>();
        for (SEntity component : routeComponents) {
            // Each piece is resized by AREA_RESIZE_TO_FILL_GAPS, united, and the union shrunk back
            // by the same amount, so narrow gaps between neighbouring components and openings
            // close.
            pieces.add(RouteAreaUtils.getResizedArea(component, RouteRuleConstants.AREA_RESIZE_TO_FILL_GAPS));
        }
        for (SEntity opening : openings) {
            pieces.add(RouteAreaUtils.getResizedArea(opening, RouteRuleConstants.AREA_RESIZE_TO_FILL_GAPS));
        }
        AreaUtils.areaUnion(routeArea, pieces);
        AreaUtils.resizeArea(routeArea, -RouteRuleConstants.AREA_RESIZE_TO_FILL_GAPS);

        List<Area> blocking = new ArrayList<>();
        Map<SEntity, Area> headroom = new HashMap<>();
        for (Map.Entry<SEntity, Double> obstacle : obstacles.entrySet()) {
            proxies.getSceneModelProxy().getBounds(obstacle.getKey(), low, high);
            // Obstacles whose top does not rise above the floor are ignored.
            if (high.z <= floorElevation) {
                continue;
            }
            Area footprint = areas.getAreaCopy(obstacle.getKey());
            // Example, floor 0 and tolerance 50: a bottom at 20 blocks the floor; a bottom at 1500
            // with a minimum route height of 2100 only lowers headroom, its footprint grown; a
            // bottom at 2200 is ignored.
            if (low.z - floorElevation < obstacle.getValue()) {
                blocking.add(footprint);
            } else if (low.z - floorElevation < arParams.getMinAccessibleRouteHeight()) {
                AreaUtils.resizeArea(footprint, RouteRuleConstants.HEADROOM_HORIZONTAL_CLEARANCE);
                headroom.put(obstacle.getKey(), footprint);
            }
        }
        // Door swing polygons are cut from the route like blocking obstacles; a door without a
        // polygon is skipped.
        if (arParams.isSubtractDoorSwings()) {
            for (SEntity opening : openings) {
                if (opening instanceof SDoor door) {
                    Point[] swing = FootprintFactory.createDoorPolygon(door);
                    if (swing != null) {
                        blocking.add(AreaUtils.polygonToArea(swing));
                    }
                }
            }
        }
        Area blocked = new Area();
        AreaUtils.areaUnion(blocked, blocking);
        // All blocking footprints are united and subtracted once, then the area is shrunk by
        // AREA_SHRINK_TOLERANCE.
        routeArea.subtract(blocked);
        AreaUtils.resizeArea(routeArea, -RouteRuleConstants.AREA_SHRINK_TOLERANCE);

        buildNodes(routeArea, headroom);
        // Endpoints are built after the grid because their sources are the grid nodes near each
        // entity; an entity with no node nearby gets an endpoint with no sources.
        for (SEntity entity : startEntities) {
            startEndpoints.add(new RouteEndpoint(this, entity, new PathGraph(this, nodesNear(entity, areas))));
        }
        for (SEntity entity : endEntities) {
            endEndpoints.add(new RouteEndpoint(this, entity, new PathGraph(this, nodesNear(entity, areas))));
        }
        for (SEntity elevator : elevators) {
            List<WalkingNode> near = nodesNear(elevator, areas);
            // An elevator enters the cluster at its nearest node only, and is left out when no
            // node lies near it.
            if (!near.isEmpty()) {
                clusterEntries.add(new ClusterEntry(this, elevator, near.get(0)));
            }
        }
    }

    /**
     * A grid of nodes over the area, each connected to its eight neighbours when the line
     * between them stays inside the area.
     */
    private void buildNodes(Area routeArea, Map<SEntity, Area> headroom)
    {
        // An empty area adds no nodes, which collectStoreyProblems reports as no accessible route
        // on the floor.
        if (routeArea.isEmpty()) {
            return;
        }
        // The spacing is a third of the required width, never below SKELETONIZATION_RESOLUTION.
        // Example: a width of 900 with a smaller resolution gives a step of 300.
        double step = Math.max(RouteRuleConstants.SKELETONIZATION_RESOLUTION, parameters.getMinRouteWidth() / 3.0);
        List<Point[]> outlines = new ArrayList<>();
        List<Point[]> holes = new ArrayList<>();
        AreaUtils.areaToPolygons(routeArea, outlines, holes);
        // Hole outlines join the outer ones so clearance also counts the distance to cut-out
        // obstacles.
        outlines.addAll(holes);

        Rectangle2D bounds = routeArea.getBounds2D();
        // One extra column and row cover the remainder: a width of 1000 at step 300 gives
        // floor(3.33) + 1 = 4 columns, centred 150, 450, 750 and 1050 from the left; the last
        // fails the contains test.
        int columns = (int) Math.floor(bounds.getWidth() / step) + 1;
        int rows = (int) Math.floor(bounds.getHeight() / step) + 1;
        WalkingNode[][] grid = new WalkingNode[columns][rows];
        int id = 0;
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                double x = bounds.getMinX() + (i + 0.5) * step;
                double y = bounds.getMinY() + (j + 0.5) * step;
                // Only cell centres inside the area become nodes, and ids count only those, so
                // they run from 0 without gaps.
                if (!routeArea.contains(x, y)) {
                    continue;
                }
                WalkingNode node = new WalkingNode(id++, x, y);
                grid[i][j] = node;
                nodes.add(node);
                clearance.put(node, distanceToOutline(x, y, outlines));
                for (Map.Entry<SEntity, Area> obstacle : headroom.entrySet()) {
                    if (obstacle.getValue().contains(x, y)) {
                        lowHeadroom.computeIfAbsent(node, n -> new LinkedHashSet<>()).add(obstacle.getKey());
                    }
                }
                // Columns fill outer and rows inner, so the left column and the cell below already
                // exist; each adjacent pair is tried once, from the later node, and a never
                // reaches columns.
                int[][] previous = { { -1, -1 }, { -1, 0 }, { -1, 1 }, { 0, -1 } };
                for (int[] offset : previous) {
                    int a = i + offset[0];
                    int b = j + offset[1];
                    if (a >= 0 && b >= 0 && b < rows && grid[a][b] != null) {
                        WalkingNode other = grid[a][b];
                        // A link is made only when the midpoint of the two nodes also lies in the
                        // area, which rejects links crossing a gap between them.
                        if (routeArea.contains((x + other.x()) / 2, (y + other.y()) / 2)) {
                            node.connect(other);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks every edge, closing each outline from its last point back to its first; with no
     * outlines the result stays MAX_VALUE.
     */
    private static double distanceToOutline(double x, double y, List<Point[]> outlines)
    {
        double best = Double.MAX_VALUE;
        for (Point[] outline : outlines) {
            for (int k = 0; k < outline.length; k++) {
                Point a = outline[k];
                Point b = outline[(k + 1) % outline.length];
                best = Math.min(best, Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y));
            }
        }
        return best;
    }

    /**
     * The nodes within the connection distance of the footprint of the entity, nearest first.
     */
    private List<WalkingNode> nodesNear(SEntity entity, AreasAndFootprintsProxy areas)
    {
        // The bounding box is taken before the footprint grows, so sorting uses the centre of the
        // entity itself, by squared distance.
        Area zone = areas.getAreaCopy(entity);
        Rectangle2D box = zone.getBounds2D();
        AreaUtils.resizeArea(zone, RouteRuleConstants.DOOR_CONNECTION_DISTANCE);
        List<WalkingNode> near = new ArrayList<>();
        for (WalkingNode node : nodes) {
            if (zone.contains(node.x(), node.y())) {
                near.add(node);
            }
        }
        near.sort((a, b) -> Double.compare(a.directDistanceSqr(box.getCenterX(), box.getCenterY()),
            b.directDistanceSqr(box.getCenterX(), box.getCenterY())));
        return near;
    }

    private boolean isNarrow(WalkingNode node)
    {
        // Example, with a tolerance of 20 and a minimum width of 900: clearance 400 gives 820 and
        // is narrow, clearance 450 gives 920 and is not. A node missing from the map counts as
        // clearance 0.
        return 2.0 * clearance.getOrDefault(node, 0.0) + RouteRuleConstants.CLEAR_WIDTH_TOLERANCE
            < parameters.getMinRouteWidth();
    }

    /**
     * The cheapest path from any source to any target. Steps into nodes narrower than the
     * required width cost much more, so the path keeps the required width where it can.
     */
    synchronized SimplePath<WalkingNode> findPath(Collection<WalkingNode> sources, Set<WalkingNode> targets)
    {
        // Multi-source Dijkstra with all sources at cost 0; instead of lowering a queued node's
        // key, the node is queued again and the done set skips its later polls.
        Map<WalkingNode, Double> cost = new HashMap<>();
        Map<WalkingNode, WalkingNode> previous = new HashMap<>();
        PriorityQueue<WalkingNode> queue =
            new PriorityQueue<>((a, b) -> Double.compare(cost.get(a), cost.get(b)));
        for (WalkingNode source : sources) {
            cost.put(source, 0.0);
            queue.add(source);
        }
        WalkingNode reached = null;
        Set<WalkingNode> done = new HashSet<>();
        while (!queue.isEmpty()) {
            WalkingNode node = queue.poll();
            if (!done.add(node)) {
                continue;
            }
            // The first target polled is the cheapest one reachable, so the search stops there.
            if (targets.contains(node)) {
                reached = node;
                break;
            }
            for (WalkingNode next : node.neighbours()) {
                // Only the step into the next node is penalized: a 300 step into a narrow node
                // costs 30000, so a detour of up to that length through wide nodes wins.
                double step = node.directDistance(next) * (isNarrow(next) ? NARROW_NODE_PENALTY : 1.0);
                double candidate = cost.get(node) + step;
                if (candidate < cost.getOrDefault(next, Double.MAX_VALUE)) {
                    cost.put(next, candidate);
                    previous.put(next, node);
                    queue.add(next);
                }
            }
        }
        // No reachable target, or no sources at all, gives a path without nodes.
        if (reached == null) {
            return new SimplePath<>(List.of());
        }
        List<WalkingNode> chain = new ArrayList<>();
        // Sources never get a predecessor, since costs start at 0 and no step is negative, so the
        // walk back ends at a source.
        for (WalkingNode node = reached; node != null; node = previous.get(node)) {
            chain.add(node);
        }
        Collections.reverse(chain);
        List<SimplePathElement<WalkingNode>> elements = new ArrayList<>();
        double length = 0.0;
        // Each element carries the plain walked length to its node, without the penalty: nodes 300
        // apart give 0, 300, 600.
        for (int i = 0; i < chain.size(); i++) {
            if (i > 0) {
                length += chain.get(i - 1).directDistance(chain.get(i));
            }
            elements.add(new SimplePathElement<>(chain.get(i), length));
        }
        return new SimplePath<>(elements);
    }

    /**
     * Components that do not touch the route of the storey.
     */
    List<ProblemDescriptor> collectProblems(AccessibleRouteComplianceRule rule, AccessibleRouteParameters arParams)
    {
        List<ProblemDescriptor> problems = new ArrayList<>();
        addNotConnected(rule, startEndpoints, ProblemType.START_COMPONENT_NOT_CONNECTED_TO_ACCESSIBLE_ROUTE, problems);
        addNotConnected(rule, endEndpoints, ProblemType.END_COMPONENT_NOT_CONNECTED_TO_ACCESSIBLE_ROUTE, problems);
        return problems;
    }

    private void addNotConnected(AccessibleRouteComplianceRule rule, List<RouteEndpoint> endpoints, ProblemType type,
                                 List<ProblemDescriptor> problems)
    {
        for (RouteEndpoint endpoint : endpoints) {
            // A storey without nodes is left to collectStoreyProblems; otherwise an endpoint with
            // no near node is reported as not connected.
            if (!nodes.isEmpty() && endpoint.getPathGraph().getSources().isEmpty()) {
                SEntity entity = endpoint.getEntity();
                problems.add(createProblem(rule, CategoryType.COMPONENTS_NOT_CONNECTED_TO_ACCESSIBLE_PATH, type,
                    List.of(entity), entity.getDisplayNameForReport(), storeyName()));
            }
        }
    }

    ProblemDescriptor createUnreachableProblem(AccessibleRouteComplianceRule rule, RouteEndpoint endpoint,
                                               ClusterEntry clusterEntry, ProblemType problemType)
    {
        // The endpoint's entity and the elevator's entity both join the problem and its
        // identifier, in that order.
        return createProblem(rule, CategoryType.NO_ACCESSIBLE_ROUTE, problemType,
            List.of(endpoint.getEntity(), clusterEntry.getEntity()),
            endpoint.getEntity().getDisplayNameForReport(), clusterEntry.getEntity().getDisplayNameForReport());
    }

    /**
     * Narrow places and low headroom along a found path.
     */
    List<ProblemDescriptor> findPathProblems(AccessibleRouteComplianceRule rule, SEntity start, SEntity end,
                                             SimplePath<WalkingNode> route, AccessibleRouteParameters arParams)
    {
        List<ProblemDescriptor> problems = new ArrayList<>();
        double narrowest = Double.MAX_VALUE;
        Set<SEntity> lowObstacles = new LinkedHashSet<>();
        // Width counts only narrow nodes; the reported value is twice the smallest clearance among
        // them, without the tolerance. Headroom obstacles come from every node, in path order,
        // each once.
        for (SimplePathElement<WalkingNode> element : route.nodes()) {
            WalkingNode node = element.node();
            if (isNarrow(node)) {
                narrowest = Math.min(narrowest, 2.0 * clearance.getOrDefault(node, 0.0));
            }
            lowObstacles.addAll(lowHeadroom.getOrDefault(node, Set.of()));
        }
        String startName = start.getDisplayNameForReport();
        String endName = end.getDisplayNameForReport();
        if (narrowest < Double.MAX_VALUE) {
            ProblemDescriptor problem = createProblem(rule, CategoryType.NOT_ENOUGH_CLEAR_WIDTH,
                ProblemType.NOT_ENOUGH_CLEAR_WIDTH, List.of(start, end), startName, endName,
                UnitSettingProxy.get().getLengthFormat().format(narrowest));
            // The path is added at the floor elevation to the drawing createProblem already filled
            // with the involved entities.
            problem.getVisualization().ifPresent(v -> v.addVisualizationEntity(
                AccessibleRouteVisualization.createPathVisualization(route, floorElevation, PATH_COLOR)));
            problems.add(problem);
        }
        if (!lowObstacles.isEmpty()) {
            List<SEntity> involved = new ArrayList<>(List.of(start, end));
            involved.addAll(lowObstacles);
            ProblemDescriptor problem = createProblem(rule, CategoryType.NOT_ENOUGH_HEADROOM_CLEARANCE,
                ProblemType.NOT_ENOUGH_HEADROOM_CLEARANCE, involved, startName, endName);
            problem.getVisualization().ifPresent(v -> v.addVisualizationEntity(
                AccessibleRouteVisualization.createPathVisualization(route, floorElevation, PATH_COLOR)));
            problems.add(problem);
        }
        return problems;
    }

    /**
     * Problems of the storey as a whole: no route at all, and missing or too distant passing
     * spaces.
     */
    List<ProblemDescriptor> collectStoreyProblems(AccessibleRouteComplianceRule rule,
                                                  AccessibleRouteParameters arParams)
    {
        List<ProblemDescriptor> problems = new ArrayList<>();
        // Without route components there is nothing to check; with components but no nodes, the
        // whole floor lacks a route and passing spaces are not checked.
        if (routeComponents.isEmpty()) {
            return problems;
        }
        if (nodes.isEmpty()) {
            problems.add(createProblem(rule, CategoryType.NO_ACCESSIBLE_ROUTE,
                ProblemType.NO_ACCESSIBLE_ROUTE_ON_THE_FLOOR, List.of(storey), storeyName()));
            return problems;
        }
        if (!arParams.isCheckPassingSpaces()) {
            return problems;
        }
        List<WalkingNode> passing = new ArrayList<>();
        for (WalkingNode node : nodes) {
            // Example: with a tolerance of 20, clearance 750 gives 1520, which meets a minimum
            // passing width of 1500.
            if (2.0 * clearance.get(node) + RouteRuleConstants.CLEAR_WIDTH_TOLERANCE >= arParams.getMinPassingSpaceWidth()) {
                passing.add(node);
            }
        }
        if (passing.isEmpty()) {
            problems.add(createProblem(rule, CategoryType.NO_PASSING_SPACES,
                ProblemType.NO_PASSING_SPACES_ON_THE_FLOOR, List.of(storey), storeyName()));
            return problems;
        }
        // Between two passing spaces, no place of the route may be farther than half the allowed
        // distance from the nearest one.
        double farthest = farthestDistance(passing);
        if (2.0 * farthest > arParams.getMaxDistanceBetweenPassingSpaces()) {
            problems.add(createProblem(rule, CategoryType.TOO_LONG_DISTANCE_BETWEEN_PASSING_SPACES,
                ProblemType.TOO_LONG_DISTANCE_BETWEEN_PASSING_SPACES_ON_THE_FLOOR, List.of(storey), storeyName(),
                UnitSettingProxy.get().getLengthFormat().format(2.0 * farthest)));
        }
        return problems;
    }

    /**
     * The largest walking distance from a node to its nearest passing node, among the nodes
     * that reach one.
     */
    private double farthestDistance(List<WalkingNode> passing)
    {
        // Same search as findPath without targets or penalty, from every passing node; nodes in
        // grid parts without a passing node are never polled and do not count.
        Map<WalkingNode, Double> distance = new HashMap<>();
        PriorityQueue<WalkingNode> queue =
            new PriorityQueue<>((a, b) -> Double.compare(distance.get(a), distance.get(b)));
        for (WalkingNode node : passing) {
            distance.put(node, 0.0);
            queue.add(node);
        }
        Set<WalkingNode> done = new HashSet<>();
        double farthest = 0.0;
        while (!queue.isEmpty()) {
            WalkingNode node = queue.poll();
            if (!done.add(node)) {
                continue;
            }
            // Nodes leave the queue in order of distance, so farthest ends as the largest reached
            // distance.
            farthest = Math.max(farthest, distance.get(node));
            for (WalkingNode next : node.neighbours()) {
                double candidate = distance.get(node) + node.directDistance(next);
                if (candidate < distance.getOrDefault(next, Double.MAX_VALUE)) {
                    distance.put(next, candidate);
                    queue.add(next);
                }
            }
        }
        return farthest;
    }

    private String storeyName()
    {
        return storey != null ? storey.getDisplayNameForReport() : "";
    }

    private ProblemDescriptor createProblem(AccessibleRouteComplianceRule rule, CategoryType category,
                                            ProblemType type, List<SEntity> involved, Object... args)
    {
        // The identifier is the type's name followed by each involved entity's id, so a type with
        // entities 12 and 40 gives TYPE-12-40; the same type and entities in the same order always
        // give the same identifier.
        StringBuilder id = new StringBuilder(type.name());
        for (SEntity entity : involved) {
            id.append('-').append(entity.getId());
        }
        ProblemDescriptor problem = new ProblemDescriptor(category, id.toString(),
            rule.formatResultName(type, args), rule.formatResultDescription(type, args), involved);
        if (storey != null) {
            problem.setSubCategory(new ProblemDescriptor.SubCategory(String.valueOf(storey.getId()), storeyName()));
        }
        // Every problem gets a drawing of all involved entities; findPathProblems adds the route
        // to it afterwards.
        Visualization visualization = new Visualization();
        for (SEntity entity : involved) {
            AccessibleRouteVisualization.addEntityToVisualization(entity, visualization);
        }
        problem.attachVisualization(visualization);
        return problem;
    }
}
