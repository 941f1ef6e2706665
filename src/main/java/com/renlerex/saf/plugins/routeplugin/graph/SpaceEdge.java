/*
 * A route edge whose source is a SpaceVertex; it reaches the space through that vertex and takes
 * its weight from RouteGraph.getEdgeWeight.
 */
package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SpaceEdge
    extends RouteEdge
{
    private static final long serialVersionUID = -179883006330879687L;

    public SpaceEdge(SpaceVertex spaceVertex, RoutePoint routePoint)
    {
        super(spaceVertex, routePoint);
    }

    public SSpace getSpace()
    {
        return getSpaceVertex().getSpace();
    }

    /**
     * The cast holds because the constructor passes the SpaceVertex as the source.
     */
    public SpaceVertex getSpaceVertex()
    {
        return (SpaceVertex) getSource();
    }

    @Override
    public double getWeight()
    {
        return RouteGraph.getEdgeWeight(this);
    }
}
