package com.renlerex.proxy;

import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.routeplugin.GraphComponent;
import com.renlerex.saf.plugins.routeplugin.MergedSpace;
import com.renlerex.saf.plugins.routeplugin.graph.Route;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEndPoint;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraph;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.saf.plugins.routeplugin.ramp.RampProperties;
import com.renlerex.saf.plugins.routeplugin.stair.StairProperties;
import com.renlerex.sai.pmi.IComponent;

import java.util.Set;

/**
 * Abstracts calls to the route plug-in.
 */
public interface RouteProxy
{
    /**
     * Retrieves the computed stair properties for the stair.
     * @param element a component
     * @param minSimilarity the measure of shape similarity to use
     * @return a {@link StairProperties} describing the defining measurements of the stair
     */
    public StairProperties getStairProperties(IComponent element, double minSimilarity);

    /**
     * Retrieves the computed stair properties for the stair with similarity of 10.
     * @param element a component
     * @return a {@link StairProperties} describing the defining measurements of the stair
     */
    default StairProperties getStairProperties(IComponent element)
    {
        // Fixed minimum similarity of 10.0; implementations only provide the two-argument form,
        // and callers needing another threshold must call that form directly.
        return getStairProperties(element, 10.0);
    }


    /**
     * Retrieves the computed ramp properties for the ramp.
     * @param element a component
     * @param minSimilarity the measure of shape similarity to use
     * @return a {@link RampProperties} describing the defining measurements of the ramp
     */
    public RampProperties getRampProperties(IComponent element, double minSimilarity);

    /**
     * Retrieves the computed ramp properties for the ramp with similarity 10.
     * @param element a component
     * @return a {@link RampProperties} describing the defining measurements of the ramp
     */
    default RampProperties getRampProperties(IComponent element)
    {
        // Same fixed minimum similarity of 10.0 as the stair default, so stairs and ramps are
        // matched with one threshold unless a caller passes its own.
        return getRampProperties(element, 10.0);
    }

    /**
     * Tells whether a space is recognized as an elevator
     * @param space the space to check
     */
    public boolean isElevator(SSpace space);

    /**
     * Retrieves all {@link RouteEndPoint}s connected to the given component
     *
     * @param connectedComponent which end points are connecting to
     */
    public RouteEndPoint[] getEndPoints(Object connectedComponent);


    /**
     * Calculates the route graph
     */
    public void calculateRouteGraph();


    /**
     * Generates the routes of the route graph.
     * @param generator {@link RouteGenerator} instance that will be used to set generation
     *        parameters.
     */
    void generateRoutes(RouteGenerator generator);


    /**
     * Returns the shortest generated {@link Route} between the {@link RouteEndPoint}s.
     *
     * @param startEndPoint endpoint that has been connected to the space of interest
     * @param endEndPoints endpoints that has connected to reachable places
     * @return {@link Route} if path found
     */
    public Route getShortestRoute(RouteEndPoint startEndPoint, Set<RouteEndPoint> endEndPoints);


    /**
     * Calculates the route to given edge
     *
     * @param endEdge {@link RouteGraphEdge} that generated path must manage
     * @param gen the generator to use
     * @return {@link Route}
     */
    public Route getGeneratedRoute(RouteGraphEdge endEdge, RouteGenerator gen);

    /**
     * Retrieves a {@link RouteGenerator} instance that can be used to set different route
     * generators parameters.
     *
     * @return {@link RouteGenerator} so that it can be changed and applied
     */
    public RouteGenerator getDefaultRouteGenerator();

    /**
     * Returns a {@link RouteGraph} graph of calculated routes
     *
     * @return {@link RouteGraph}
     */
    public RouteGraph getGraph();

    public MergedSpace getMergedSpace(SSpace spaceToFind);

    /**
     * Returns the metric {@link RouteGenerator}
     *
     * @return {@link RouteGenerator}
     */
    public RouteGenerator getMetricRouteGenerator();

    /**
     * Returns the {@link GraphComponent}
     * 
     * @return {@link GraphComponent}
     */
    public GraphComponent getGraphComponent();

}
