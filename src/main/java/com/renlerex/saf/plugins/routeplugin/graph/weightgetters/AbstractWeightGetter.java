/*
 * Gives a route edge either an impassable weight or one fixed weight, depending on whether a
 * subclass's isBlocked rejects a component the edge passes through. For a RouteGraphEdge every
 * component in its array is tested, and for a SpaceEdge only its single space. An edge of any
 * other type is never tested and gets the fixed weight.
 */
package com.renlerex.saf.plugins.routeplugin.graph.weightgetters;

import com.renlerex.saf.plugins.routeplugin.graph.RouteEdge;
import com.renlerex.saf.plugins.routeplugin.graph.RouteEdgeWeightGetter;
import com.renlerex.saf.plugins.routeplugin.graph.RouteGraphEdge;
import com.renlerex.saf.plugins.routeplugin.graph.SpaceEdge;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public abstract class AbstractWeightGetter implements RouteEdgeWeightGetter
{
    /**
     * Blocking weight for edges that the route will NOT go through.
     */
    public static final double BLOCKING_WEIGHT = Double.MAX_VALUE;

    /**
     * Subclasses decide which components make an edge impassable; getWeight may call this many
     * times, including for the same component.
     */
    public abstract boolean isBlocked( IComponent object );

    @Override
    public double getWeight( RouteEdge edge )
    {
        if( (edge instanceof RouteGraphEdge) )
        {
            IComponent[] components = ((RouteGraphEdge)edge).getComponents();

            // Returns on the first blocked component; an empty array leaves the edge unblocked.
            for( int i = 0; i < components.length; i++ )
            {
                if( isBlocked( components[i] ) )
                    return BLOCKING_WEIGHT;
            }
        }
        else if( (edge instanceof SpaceEdge) )
        {
            SpaceEdge spaceEdge = (SpaceEdge)edge;
            IComponent space = spaceEdge.getSpace();

            if( isBlocked( space ) )
                return BLOCKING_WEIGHT;
        }

        // Every unblocked edge gets the same weight whatever its length, so a summed path cost
        // depends only on edge count, e.g. three edges total 600000.
        return 200000d;
    }
}
