package com.renlerex.saf.plugins.routeplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceVertex;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;

import lombok.SneakyThrows;

/**
 * A mapping storage for computed route graphs and boundary endpoints since many analyzers are
 * actually dependent on this data.
 *
 */
@ExtensionInterface
public class GraphComponent
        extends Entity
{
    private static final long serialVersionUID = 9202175227215597194L;

    /**
     * Used only as the initial capacity of the lookup maps.
     */
    private static final int SPACES_PER_FLOOR = 673;

    /**
     * Vertices and edges containing all possible routes between spaces
     */
    private transient RouteGraph graph = new RouteGraph();

    /**
     * Mapping from walkable components, such as staircases and doors, to the end points on their
     * boundaries.
     */
    private transient HashMap<IComponent, RouteEndPoint[]> endPointMap =
            new HashMap<IComponent, RouteEndPoint[]>(SPACES_PER_FLOOR);

    /**
     * Marks whether this graph is up to date, so it doesn't need to be re-generated in analyzers.
     */
    private transient Boolean upToDate;

    /**
     * A map containing the {@link SpaceVertex} for every {@link SSpace} in the model. Created when
     * the graph is created and used as an lookup table afterwards.
     */
    private HashMap<SSpace, SpaceVertex> spaceVertexMap = new HashMap<SSpace, SpaceVertex>(
            SPACES_PER_FLOOR);

    /**
     * A map that stores the routes for edges, calculated for a certain route generator.
     */
    private HashMap<String, HashMap<RouteGraphEdge, Route>> routeFinderMap;

    public GraphComponent() {
        routeFinderMap = new HashMap<String, HashMap<RouteGraphEdge, Route>>();
        // isUpToDate unboxes this field, so it has to be non-null here and after deserialization.
        upToDate = false;
    }

    @SneakyThrows
    private void writeObject(ObjectOutputStream out) {
        // Write order is fixed: default fields, then the edge array, endPointMap and upToDate.
        // readObject reads them back in the same order. The graph is transient, so it is stored as
        // its edge array.
        out.defaultWriteObject();
        Set<RouteEdge> edges = graph.edgeSet();
        out.writeObject(edges.toArray(new RouteEdge[edges.size()]));
        out.writeObject(endPointMap);
        out.writeObject(upToDate);
    }

    private void readObject(ObjectInputStream in)
        throws IOException,
        ClassNotFoundException
    {
        // Fields are read by name rather than with defaultReadObject, so streams that use the old
        // field name or lack a field can still be mapped.
        ObjectInputStream.GetField fields = in.readFields();
        ObjectStreamClass desc = fields.getObjectStreamClass();

        // Older serialized data may not contain the space vertex map.
        if (desc.getField("spaceVertexMap") != null) {
            spaceVertexMap = (HashMap<SSpace, SpaceVertex>) fields.get(
                    "spaceVertexMap",
                    null);
        } else {
            spaceVertexMap = new HashMap<SSpace, SpaceVertex>(SPACES_PER_FLOOR);
        }

        // The field was formerly named physicalPathsMap.
        if (desc.getField("physicalPathsMap") != null) {
            routeFinderMap = (HashMap<String, HashMap<RouteGraphEdge, Route>>)fields.get(
                "physicalPathsMap",
                null);
        } else if (desc.getField("routeFinderMap") != null) {
            routeFinderMap = (HashMap<String, HashMap<RouteGraphEdge, Route>>)fields.get(
                "routeFinderMap",
                null);
        }
        // If both names are missing or stored as null, the map starts empty, so getRoute can
        // always put into it.
        if (routeFinderMap == null) {
            routeFinderMap = new HashMap<String, HashMap<RouteGraphEdge, Route>>();
        }

        // These reads must follow readFields and match the write order in writeObject.
        RouteEdge[] edges = (RouteEdge[])in.readObject();
        endPointMap = (HashMap<IComponent, RouteEndPoint[]>)in.readObject();
        upToDate = (Boolean)in.readObject();
        // The transient graph is rebuilt by adding the stored edges one by one.
        graph = new RouteGraph();
        for (int i = 0; i < edges.length; i++) {
            graph.addEdge(edges[i]);
        }
    }

    public RouteGraph getGraph() {
        return graph;
    }

    /**
     * Adds a mapping between a {@link IComponent} and {@link RouteEndPoint}s.
     *
     * @param component The IComponent for which to store the mapping
     * @param endPoints Endpoints to map to the IComponent instance
     */
    public void mapEndPoints(IComponent component, RouteEndPoint[] endPoints) {
        endPointMap.put(component, endPoints);
    }

    /**
     * Returns the end points mapped for the given component. For a door the end points of its
     * filled opening are used when it has one; for a merged space the end points of all its spaces
     * are combined.
     *
     * @param o The component whose end points are requested
     * @return The mapped end points, or null if none are mapped
     */
    RouteEndPoint[] getMappedEndPoints(Object o) {
        RouteEndPoint[] endPoints = null;

        if (o instanceof SDoor) {
            SortedSet<SOpening> fills = ((SDoor)o).getRelated(
                SFills.class,
                true,
                SOpening.class);
            // A door with no related opening fill falls back to its own mapping. Otherwise the
            // first fill in sort order is looked up instead of the door.
            if (fills.isEmpty()) {
                endPoints = endPointMap.get(o);
            } else {
                endPoints = endPointMap.get(fills.first());
            }
        } else if (o instanceof MergedSpace) {
            Collection<SSpace> childSpaces = ((MergedSpace)o).getSpaces();
            if (childSpaces.size() == 1) {
                Object firstChild = childSpaces.iterator().next();
                endPoints = endPointMap.get(firstChild);
            } else {
                // The end points of the child spaces are combined without duplicates, and their
                // order is not kept. Children without a mapping are skipped. If none has one, the
                // result is an empty array, not null.
                HashSet<RouteEndPoint> mergedEndPoints = new HashSet<RouteEndPoint>();
                for (Object child : childSpaces) {
                    RouteEndPoint[] childEndPoints = endPointMap.get(child);
                    if (childEndPoints == null) {
                        System.out.println("No end points: " + ((SSpace)child).getDisplayName());
                        continue;
                    }

                    for (int i = 0; i < childEndPoints.length; i++) {
                        mergedEndPoints.add(childEndPoints[i]);
                    }
                }
                endPoints = mergedEndPoints.toArray(new RouteEndPoint[mergedEndPoints.size()]);
            }
        } else {
            endPoints = endPointMap.get(o);
        }
        return endPoints;
    }

    /**
     * Performs a mapping from a space to a vertex in the graph.
     *
     * @param space Space to be mapped
     * @param vertex Vertex in the graph
     */
    public void mapSpaceVertex(SSpace space, SpaceVertex vertex) {
        spaceVertexMap.put(space, vertex);
    }

    /**
     * Returns the vertex corresponding to the given space.
     *
     * @param space Space to map from
     * @return The vertex in the graph or null if it doesn't exist
     */
    public SpaceVertex getSpaceVertex(SSpace space) {
        return spaceVertexMap.get(space);
    }

    /**
     * Returns the stored route for the given edge using the given route generator.
     *
     * @param edge The route graph edge to fetch a route for.
     * @param generator The route generator to fetch the route from.
     * @return The route that goes through the edge.
     */
    Route getRoute(RouteGraphEdge edge, RouteGenerator generator) {
        String generatorName = generator.getName();
        HashMap<RouteGraphEdge, Route> routeFinder =
            routeFinderMap.get(generatorName);
        // Caches are keyed by generator name, so generators that share a name also share cached
        // routes.
        if (routeFinder == null) {
            routeFinder = new HashMap<RouteGraphEdge, Route>(SPACES_PER_FLOOR);
            routeFinderMap.put(generatorName, routeFinder);
        }
        Route route = routeFinder.get(edge);
        if (route == null) {
            // Only edges with an SSpace component trigger generation. generateAllRoutes fills
            // routeFinder for the whole merged space, so later edges of that space hit the cache.
            SSpace space = (SSpace) edge.getComponent(SSpace.class);
            if (space != null) {
                generator.generateAllRoutes(generator.getRoutes().getMergedSpace(space),
                    routeFinder);
                route = routeFinder.get(edge);
            }
            if (route == null) {
                // Map the edge to an empty route to prevent repeatedly
                // trying to generate the route in each analyzer
                route = new Route(new RouteEdge[0]);
                routeFinder.put(edge, route);
            }
        }
        return route;
    }

    /**
     * Sets a new graph to this GraphComponent, overwriting any existing data. Also clears the
     * stored route cache.
     *
     * @param graph Graph to set
     */
    public void setGraph(RouteGraph graph) {
        // upToDate is left unchanged, unlike in clear(). All mappings are dropped, so end points
        // and space vertices must be mapped again after the new graph is set.
        this.graph = graph;
        this.endPointMap.clear();
        this.spaceVertexMap.clear();
        this.routeFinderMap.clear();
    }

    public void clear() {
        this.graph = new RouteGraph();
        this.endPointMap.clear();
        this.spaceVertexMap.clear();
        this.routeFinderMap.clear();
        this.upToDate = false;
    }

    /**
     * Returns a boolean value indicating if this graph is up to date.
     *
     * @return Whether the graph is up to date
     */
    public boolean isUpToDate() {
        return this.upToDate;
    }

    /**
     * Updates the up to date status of this route graph to true causing the isUpToDate() to
     * return true until clear() is called.
     */
    public void setUpToDate() {
        // Stays true until clear() is called; setGraph does not reset it.
        this.upToDate = true;
    }
}
