/*
 * Its vertical component is read through the source vertex, and its weight comes from
 * RouteGraph.getEdgeWeight.
 */
package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Connection between a {@link VerticalVertex} and a {@link RoutePoint} in {@link RouteGraph}.
 */
@ExtensionInterface
public class VerticalEdge
    extends RouteEdge
{
    private static final long serialVersionUID = 1386743116634851828L;

    public VerticalEdge(VerticalVertex verticalVertex, RoutePoint routePoint)
    {
        super(verticalVertex, routePoint);
    }

    public IComponent getVerticalComponent()
    {
        return getVerticalVertex().getVerticalComponent();
    }

    public VerticalVertex getVerticalVertex()
    {
        // The cast holds because the constructor always passes the VerticalVertex as the source.
        return (VerticalVertex) getSource();
    }

    @Override
    public double getWeight()
    {
        return RouteGraph.getEdgeWeight(this);
    }
}
