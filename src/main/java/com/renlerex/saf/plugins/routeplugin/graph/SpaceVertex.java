/*
 * A route vertex at a given position that belongs to one space, whose deletion it mirrors.
 */
package com.renlerex.saf.plugins.routeplugin.graph;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SpaceVertex
    extends RoutePoint
{
    private static final long serialVersionUID = 714884161758965038L;

    private final SSpace space;

    public SpaceVertex(Point position, SSpace space)
    {
        super(position);

        this.space = space;
    }

    public SSpace getSpace()
    {
        return space;
    }

    @Override
    public boolean isDeleted()
    {
        // A vertex with no space is never deleted.
        return space != null && space.isDeleted();
    }
}
