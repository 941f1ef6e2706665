/*
 * Weighs route edges by the length a RouteGraphEdge reports for the held route generator. Every
 * other edge type gets one configurable fallback weight. The generator is fixed at construction
 * and passed into each length query. The fallback starts at Double.MAX_VALUE, so non-graph edges
 * carry the largest possible weight until setWeightForOtherEdges lowers it.
 */
package com.renlerex.saf.plugins.routeplugin.graph.weightgetters;

import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdgeWeightGetter;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class RouteGraphEdgeWeightGetter implements RouteEdgeWeightGetter
{
    private RouteGenerator routeGenerator;

    /**
     * This is the weight given for edges other than {@link RouteGraphEdge}.
     */
    private double weightForOtherEdges = Double.MAX_VALUE;

    public RouteGraphEdgeWeightGetter( RouteGenerator routeGenerator )
    {
        this.routeGenerator = routeGenerator;
    }


    public RouteGenerator getRouteGenerator()
    {
        return routeGenerator;
    }

    @Override
    public double getWeight( RouteEdge edge )
    {
        if( edge instanceof RouteGraphEdge )
        {
            RouteGraphEdge routeEdge = (RouteGraphEdge)edge;
            // The length is computed with this getter's generator, so the same edge may weigh
            // differently under getters built with different generators.
            return routeEdge.getLength( routeGenerator );
        }

        return weightForOtherEdges;
    }

    /**
     * Takes effect for later getWeight calls only; there is no range check, so zero or negative
     * values are used as given.
     */
    public void setWeightForOtherEdges( double weight )
    {
        weightForOtherEdges = weight;
    }
}
