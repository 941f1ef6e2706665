/*
 * Routes builds a navigation graph for a building model and answers route queries on it. A build
 * collects openings, unfilled doors, stair and ramp parts and curtain-wall doors as route
 * components and turns them into end points. It then merges the non-group spaces and adds those
 * merged spaces and the elevator spaces to the graph, which is held in a GraphComponent added to
 * the model. Query methods go through getGraphComponent, which builds the graph on first use and
 * rebuilds it when it is no longer up to date. clearGraph resets the graph, the merged spaces and
 * the property cache together.
 */
package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.proxy.ProgressMonitorProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.RouteProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SRamp;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SStair;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.DefaultRouteGenerator;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.MetricRouteGenerator;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.saf.plugins.routeplugin.ramp.RampUtils;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.saf.plugins.routeplugin.stair.StairUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Proxy object used to access route functionalities.
 *
 */
@ExtensionInterface
public class Routes implements RouteProxy
{

    private static final Logger log = LoggerFactory.getLogger(Routes.class);
    /**
     * Model used to access entities.
     */
    private final SModel model;

    private final Proxies proxies;
    private final Supplier<ProgressMonitorProxy> mergeMonitorSupplier;
    private final Supplier<ProgressMonitorProxy> graphMonitorSupplier;

    /**
     * Navigation graph.
     */
    private GraphComponent graphComponent = null;

    private final RouteUtils routeUtils;

    private final SpaceUtils spaceUtils;

    private final StairUtils stairUtils;

    private final RampUtils rampUtils;

    /**
     * Maps each non-group space to the merged space that contains it. An empty map means the merge
     * has not run yet, so getMergedSpace and buildRouteGraph both rebuild it when they find it
     * empty.
     */
    private final Map<SSpace, MergedSpace> mergedSpaces = new HashMap<>();

    /**
     * Holds both StairProperties and RampProperties, keyed by component. Weak keys let entries go
     * once a component is no longer strongly reachable elsewhere. Access is guarded by locking
     * this map rather than the Routes instance.
     */
    private final Map<IComponent, Object> stairAndRampProperties = new WeakHashMap<>();

    private final RouteGenerator defaultRouteGenerator;

    private final MetricRouteGenerator metricRouteGenerator;

    /**
     * Stays null until setElevators is called; while it or elevatorCategories is null, isElevator
     * returns false for every space.
     */
    private String elevatorClassificationName = null;

    private String[] elevatorCategories = null;

    /**
     * Create proxy.
     */
    public Routes(
        SModel model,
        Proxies proxies,
        Supplier<ProgressMonitorProxy> mergeMonitorSupplier,
        Supplier<ProgressMonitorProxy> graphMonitorSupplier)
    {
        this.model = model;
        this.proxies = proxies;
        this.mergeMonitorSupplier = mergeMonitorSupplier;
        this.graphMonitorSupplier = graphMonitorSupplier;
        this.rampUtils = new RampUtils(proxies);
        this.routeUtils = new RouteUtils(rampUtils, proxies);
        this.stairUtils = new StairUtils(proxies);
        this.spaceUtils = new SpaceUtils(proxies);
        // Both generators are given this instance and can call back into it.
        this.defaultRouteGenerator = new DefaultRouteGenerator(this);
        this.metricRouteGenerator = new MetricRouteGenerator(this);
    }

    /**
     * The graph only picks up the new settings at its next build, because findElevatorSpaces calls
     * isElevator only inside buildRouteGraph.
     */
    public void setElevators(String classificationName, String[] elevatorCategories)
    {
        this.elevatorClassificationName = classificationName;
        this.elevatorCategories = elevatorCategories;
    }

    @Override
    public RouteGenerator getDefaultRouteGenerator()
    {
        return defaultRouteGenerator;
    }

    @Override
    public MetricRouteGenerator getMetricRouteGenerator()
    {
        return metricRouteGenerator;
    }

    /**
     * Besides dropping the cached state, this deletes every GraphComponent in the model, so the
     * next calculateRouteGraph finds none and builds a fresh graph.
     */
    synchronized void clearGraph()
    {
        graphComponent = null;
        mergedSpaces.clear();
        stairAndRampProperties.clear();
        GraphComponent[] components = model.findAll(GraphComponent.class);
        for (GraphComponent other : components)
        {
            other.delete();
        }
    }

    /**
     * Merges all non-group spaces of the model and maps each space to its merged space.
     */
    private synchronized void rebuildMergedSpaces()
    {
        Set<SSpace> nonGroupSpaces = getNonGroupSpaces(model);
        Collection<MergedSpace> mergedSpaces =
            spaceUtils.mergeSpaces(nonGroupSpaces, mergeMonitorSupplier.get());

        // The map is cleared before refilling so that spaces no longer in the model lose their
        // entries. If a space appears in two merged spaces, the later put wins.
        this.mergedSpaces.clear();
        for (MergedSpace mergedSpace : mergedSpaces)
        {
            for (SSpace space : mergedSpace.getSpaces())
                this.mergedSpaces.put(space, mergedSpace);
        }
    }

    @Override
    public synchronized MergedSpace getMergedSpace(SSpace space)
    {
        // A model with no non-group spaces leaves the map empty, so the merge runs again on every
        // call.
        if (mergedSpaces.isEmpty())
        {
            rebuildMergedSpaces();
        }
        // A space missing from every merged space, such as a space group, gets a logged error and
        // a single-space MergedSpace. That MergedSpace is stored, so later calls return the same
        // object without logging again.
        return mergedSpaces.computeIfAbsent(
            space,
            s ->
            {
                log.error("Failure in space merge: {}", space.getDisplayName());
                return new MergedSpace(s, proxies);
            });
    }

    /**
     * Creates the route graph from the route components, merged spaces and elevators of the model.
     */
    private synchronized void buildRouteGraph()
    {
        // The first build adds a new component to the model. Later builds clear the existing
        // component in place, so anyone holding a reference to it keeps a valid object.
        if (graphComponent == null)
        {
            final GraphComponent graphComponentToAdd = new GraphComponent();
            model.add(graphComponentToAdd);
            graphComponent = graphComponentToAdd;
        }
        else
        {
            graphComponent.clear();
        }
        graphComponent.setUpToDate();

        final Set<IComponent> routeComponents = collectRouteComponents();
        for (IComponent component : routeComponents)
        {
            // The cast requires every collected component to be an Entity; collectRouteComponents
            // only gathers model entities.
            final Entity e = (Entity)component;
            // A component that yields no end points is left unmapped, and getEndPoints then
            // returns an empty array for it.
            routeUtils.createRouteEndPoints(e, graphComponent.getGraph())
                .ifPresent(routeEndPoints -> graphComponent.mapEndPoints(e, routeEndPoints));
        }
        
        // An existing merge is reused across rebuilds; it only runs again after the map has been
        // cleared.
        if (mergedSpaces.isEmpty())
        {
            rebuildMergedSpaces();
        }
        
        // Several spaces share one MergedSpace, so the set collapses the map's values to one entry
        // per merged space.
        Set<MergedSpace> mergedSpaceSet = new HashSet<>(mergedSpaces.values());
        spaceUtils.addMergedSpacesToGraph(graphComponent, mergedSpaceSet, graphMonitorSupplier.get());

        final Set<SSpace> elevatorSpaces = findElevatorSpaces();
        spaceUtils.addElevatorsToGraph(elevatorSpaces, graphComponent.getGraph());
    }

    @Override
    public boolean isElevator(SSpace space)
    {
        // A space group is never an elevator, whatever its classification.
        if (elevatorClassificationName == null || elevatorCategories == null
            || space.isSpaceGroup())
            return false;

        // The result is false when the named classification does not exist or gives the space no
        // value. Otherwise it is true if any configured category matches the value under
        // Operators.MATCHES.
        return proxies.getClassificationProxy().getClassification(elevatorClassificationName)
            .map(classification ->
                {
                    String classificationName = classification.getClassification(space);
                    if (classificationName != null)
                    {
                        return Arrays.stream(elevatorCategories).anyMatch(
                            className -> Operators.MATCHES.accept(classificationName, className));
                    }
                    return false;
                })
            .orElse(false);
    }

    @Override
    public Route getGeneratedRoute(RouteGraphEdge edge, RouteGenerator routeGenerator)
    {
        return getGraphComponent().getRoute(edge, routeGenerator);
    }

    @Override
    public synchronized void generateRoutes(RouteGenerator routeGenerator)
    {
        // Only edges that are RouteGraphEdge instances get a route; getRoute is called for its
        // effect on the component and its result is dropped.
        final GraphComponent component = getGraphComponent();
        for (Object edge : component.getGraph().edgeSet())
        {
            if (edge instanceof RouteGraphEdge routeGraphEdge)
            {
                component.getRoute(routeGraphEdge, routeGenerator);
            }
        }
    }

    /**
     * Generate graph if it has not been generated or if it does not exist in the model tree.
     */
    @Override
    public synchronized void calculateRouteGraph()
    {
        // When the field is null, a GraphComponent already in the model is adopted as it is, and
        // its up-to-date flag is only checked on a later call. A new graph is built only when the
        // model has none.
        if (graphComponent == null)
        {
            graphComponent = model.find(GraphComponent.class);
            if (graphComponent == null)
            {
                buildRouteGraph();
            }
        }
        else if (!graphComponent.isUpToDate())
        {
            buildRouteGraph();
        }
    }

    /**
     * Finds the shortest route between the given end points, building the graph first if it is
     * missing or out of date.
     */
    public synchronized Route getShortestRoute(
        RouteEndPoint sourceEndPoint,
        RouteEndPoint sinkEndPoint)
    {
        graphComponent = getGraphComponent();
        return graphComponent.getGraph().getShortestRoute(sourceEndPoint, sinkEndPoint);
    }

    /**
     * Finds the shortest route from the source end point to any of the sink end points, building
     * the graph first if it is missing or out of date.
     */
    @Override
    public synchronized Route getShortestRoute(RouteEndPoint sourceEndPoint,
        Set<RouteEndPoint> sinkEndPoints)
    {
        graphComponent = getGraphComponent();
        return graphComponent.getGraph().getShortestRoute(sourceEndPoint, sinkEndPoints);
    }
    
    /**
     * Returns the end points mapped to the given component, or an empty array if there are none.
     * The graph is built first if it is missing or out of date.
     */
    @Override
    public synchronized RouteEndPoint[] getEndPoints(Object component)
    {
        graphComponent = getGraphComponent();
        RouteEndPoint[] routeEndPoints = graphComponent.getMappedEndPoints(component);
        // An unmapped component gives null here, which is replaced by an empty array so callers
        // need no null check.
        if (routeEndPoints == null)
        {
            routeEndPoints = new RouteEndPoint[0];
        }
        return routeEndPoints;
    }

    /**
     * Should the graph be missing or out of date it will be created.
     */
    @Override
    public synchronized GraphComponent getGraphComponent()
    {
        calculateRouteGraph();
        return graphComponent;
    }

    /**
     * Returns the current navigation graph, building it first if it is missing or out of date.
     */
    @Override
    public synchronized RouteGraph getGraph()
    {
        this.graphComponent = getGraphComponent();
        return graphComponent.getGraph();
    }

    /**
     * Retrieves all spaces of the model that are not space groups
     * ({@link SSpace#isSpaceGroup()}).
     */
    private final Set<SSpace> getNonGroupSpaces(Model model)
    {
        // The TreeSet hands the spaces to the merge in sorted order, which requires SSpace to be
        // comparable.
        final Set<SSpace> spaces = new TreeSet<>();
        final Enumeration<SSpace> e = model.getEntities(SSpace.class);
        while (e.hasMoreElements())
        {
            final SSpace s = e.nextElement();
            if (!s.isSpaceGroup())
            {
                spaces.add(s);
            }
        }
        return spaces;
    }
    
    private Set<SSpace> findElevatorSpaces()
    {
        // This walks all spaces, group spaces included; isElevator rejects the groups.
        final Set<SSpace> elevatorSpaces = new TreeSet<>();
        final Enumeration<SSpace> e = model.getEntities(SSpace.class);
        while (e.hasMoreElements())
        {
            final SSpace s = e.nextElement();
            if (isElevator(s))
            {
                elevatorSpaces.add(s);
            }
        }
        return elevatorSpaces;
    }

    /**
     * Retrieves all components which are used to create a route end point.
     * <ul>
     * <li>All {@link SOpening}.</li>
     * <li>Unfilled {@link SDoor}.</li>
     * <li>All {@link SStair}, or their decomposed parts.</li>
     * <li>All {@link SRamp}, or their decomposed parts.</li>
     * <li>Doors of {@link SCurtainWall}.</li>
     * </ul>
     */
    private Set<IComponent> collectRouteComponents()
    {
        // The HashSet keeps a component once even when two sources add it, for example a door
        // found both unfilled and through a curtain wall.
        final HashSet<IComponent> components = new HashSet<>();
        addOpenings(components);
        addUnfilledDoors(components);
        final Enumeration<SElement> elements = model.getEntities(SElement.class);
        while (elements.hasMoreElements())
        {
            final SElement current = elements.nextElement();
            // Stairs and ramps go through the same handling.
            if (current instanceof SStair || current instanceof SRamp)
            {
                addStairOrRampComponents(components, current);
            }
            else if (current instanceof SCurtainWall)
            {
                addCurtainWallDoors(components, current);
            }
        }
        return components;
    }

    private static void addCurtainWallDoors(HashSet<IComponent> components, SElement curtainWall)
    {
        // Collects the doors linked to the curtain wall through SDecomposes, read with the flag
        // set to true; stairs and ramps read the same relation with false.
        final SortedSet<SDoor> doors =
            curtainWall.getRelated(
                SDecomposes.class, true, SDoor.class);
        components.addAll(doors);
    }

    private static void addStairOrRampComponents(HashSet<IComponent> components, SElement stair)
    {
        final SortedSet<SElement> components2 =
            stair.getRelated(
                SDecomposes.class, false, SElement.class);
        // A stair or ramp that has parts contributes those parts instead of itself. For example, a
        // stair made of two flights and a landing adds three components and not the stair.
        if (!components2.isEmpty())
        {
            components.addAll(components2);
        }
        else
        {
            components.add(stair);
        }
    }

    private void addUnfilledDoors(HashSet<IComponent> components)
    {
        final Enumeration<SDoor> e = model.getEntities(SDoor.class);
        while (e.hasMoreElements())
        {
            final SDoor door = e.nextElement();
            // A door that fills at least one opening is skipped, because that opening is already
            // collected by addOpenings.
            final SortedSet<SOpening> filledOpenings =
                door.getRelated(SFills.class, true, SOpening.class);
            if (filledOpenings.isEmpty())
            {
                components.add(door);
            }
        }
    }

    private void addOpenings(HashSet<IComponent> components)
    {
        final Enumeration<SOpening> e = model.getEntities(SOpening.class);
        while (e.hasMoreElements())
        {
            components.add(e.nextElement());
        }
    }

    StairUtils getStairUtils()
    {
        return stairUtils;
    }

    RampUtils getRampUtils()
    {
        return rampUtils;
    }
    
    /**
     * Returns null for anything that is not an SElement. minSimilarity is not part of the cache
     * key, so a cached result computed with one value is returned for any later value. If the
     * entry is a RampProperties or null, the properties are recomputed and overwrite it.
     */
    @Override
    public StairProperties getStairProperties(IComponent component, double minSimilarity)
    {
        StairProperties properties = null;
        if (component instanceof SElement)
        {
            final SElement stair = (SElement) component;
            
            synchronized (stairAndRampProperties)
            {
                if (stairAndRampProperties.get(component) instanceof StairProperties cached)
                {
                    properties = cached;
                }
                else
                {
                    properties = getStairUtils().createStairProperties(stair, minSimilarity);
                    stairAndRampProperties.put(component, properties);
                }
            }
        }
        return properties;
    }

    /**
     * Mirrors getStairProperties: a cached StairProperties for the same component is replaced, and
     * minSimilarity is ignored on a cache hit.
     */
    @Override
    public RampProperties getRampProperties(IComponent component, double minSimilarity)
    {
        RampProperties properties = null;
        if (component instanceof SElement)
        {
            final SElement ramp = (SElement) component;
            
            synchronized (stairAndRampProperties)
            {
                if (stairAndRampProperties.get(component) instanceof RampProperties cached)
                {
                    properties = cached;
                }
                else
                {
                    properties = getRampUtils().createRampProperties(ramp, minSimilarity);
                    stairAndRampProperties.put(component, properties);
                }
            }
        }
        return properties;
    }
}
