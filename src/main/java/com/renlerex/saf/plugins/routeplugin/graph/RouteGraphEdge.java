/*
 * An edge between two route end points that either wraps a fixed chain of route edges given at
 * construction or, when built without one, asks a RouteGenerator for the route each time it is
 * needed. Length and edge list queries branch on whether that chain exists, while getWeight defers
 * to RouteGraph.getEdgeWeight. The edge counts as deleted once it, any attached component or any
 * wrapped sub-edge is deleted.
 */
package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.saf.plugins.routeplugin.graph.routegenerators.RouteGenerator;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class RouteGraphEdge
    extends RouteEdge
{
    private static final long serialVersionUID = 2506560161797869535L;

    public static final double DEFAULT_ROUTE_GRAPH_EDGE_WEIGHT = 200000;

    private final RouteEdge[] routeEdges;
    private final IComponent[] components;

    public RouteGraphEdge(RouteEndPoint sourcePoint, RouteEndPoint targetPoint, IComponent[] components)
    {
        super(sourcePoint, targetPoint);

        // A null chain marks this edge as generator-backed; getGeneratedRoute,
        // getLength(RouteGenerator) and getRouteEdges test for it.
        this.routeEdges = null;
        this.components = components;

        this.weight = DEFAULT_ROUTE_GRAPH_EDGE_WEIGHT;
        this.length = 0;
    }

    public RouteGraphEdge(RouteEndPoint sourcePoint, RouteEndPoint targetPoint, RouteEdge[] routeEdges, IComponent[] components)
    {
        super(sourcePoint, targetPoint);

        this.routeEdges = routeEdges;
        this.components = components;

        this.weight = DEFAULT_ROUTE_GRAPH_EDGE_WEIGHT;
        this.length = 0;

        // routeEdges must not be null here; length becomes the sum of the sub-edge lengths, so
        // sub-edges of 300 and 450 give 750.
        for (int i = 0; i < routeEdges.length; ++i)
        {
            this.length += routeEdges[i].length;
        }
    }

    public RouteEndPoint getSourceEndPoint()
    {
        return (RouteEndPoint) getSourcePoint();
    }

    public RouteEndPoint getTargetEndPoint()
    {
        return (RouteEndPoint) getTargetPoint();
    }

    public static RouteEndPoint getSharedEndPoint(RouteGraphEdge reason1, RouteGraphEdge reason2)
    {
        return (RouteEndPoint) getSharedPoint(reason1, reason2);
    }

    public IComponent[] getComponents()
    {
        return components;
    }

    /**
     * Matches only the exact runtime class, not subclasses, and returns the first such component
     * or null; components must not be null.
     */
    public IComponent getComponent(Class<?> type)
    {
        for (IComponent component : components)
        {
            if (component.getClass() == type)
            {
                return component;
            }
        }

        return null;
    }

    public Route getGeneratedRoute(RouteGenerator routeGenerator)
    {
        if (routeEdges == null)
        {
            // Without a fixed chain the route comes from the generator's route store, looked up
            // for this edge.
            return routeGenerator.getRoutes().getGeneratedRoute(this, routeGenerator);
        }
        else
        {
            return new Route(routeEdges);
        }
    }

    public double getLength(RouteGenerator routeGenerator)
    {
        if (routeEdges == null)
        {
            Route route = getGeneratedRoute(routeGenerator);
            // A generated route with no edges falls back to the straight-line distance between the
            // two end points.
            if (route.getEdges().length == 0)
            {
                // No matching routes, just return direct distance
                return getSourceEndPoint().distance(getTargetEndPoint());
            }

            return route.getLength(routeGenerator);
        }
        else
        {
            // Uses the base RouteEdge length rather than the constant returned by the override
            // below.
            return super.getLength();
        }
    }

    public RouteEdge[] getRouteEdges(RouteGenerator routeGenerator)
    {
        if (routeEdges == null)
        {
            return getGeneratedRoute(routeGenerator).getEdges();
        }
        else
        {
            return routeEdges;
        }
    }

    @Override
    public double getLength()
    {
        // Ignores geometry and always reports the default constant; callers wanting a real length
        // pass a RouteGenerator.
        return DEFAULT_ROUTE_GRAPH_EDGE_WEIGHT;
    }

    @Override
    public double getWeight()
    {
        return RouteGraph.getEdgeWeight(this);
    }

    @Override
    public boolean isDeleted()
    {
        // Each check returns on the first deleted item; null component or edge arrays are skipped.
        if (super.isDeleted())
        {
            return true;
        }

        // Check if any of the components/edges have been deleted.
        if (components != null)
        {
            for (IComponent component : components)
            {
                if (component.isDeleted())
                {
                    return true;
                }
            }
        }
        if (routeEdges != null)
        {
            for (RouteEdge sEdge : routeEdges)
            {
                if (sEdge.isDeleted())
                {
                    return true;
                }
            }
        }

        return false;
    }
}
