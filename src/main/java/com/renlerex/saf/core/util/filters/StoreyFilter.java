package com.renlerex.saf.core.util.filters;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.SortedSet;

/**
 * Accepts only objects contained in a specific storey.
 */
@ExtensionInterface
public final class StoreyFilter
    implements EntityFilterInterface
{
    /**
     * Serialization UID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Filtered storey.
     */
    public SBuildingStorey storey = null;

    /**
     * Default constructor.
     */
    public StoreyFilter()
    {
        // Nothing to do.
    }

    /**
     * Constructor.
     * @param storey  The storey to filter objects from.
     */
    public StoreyFilter( SBuildingStorey storey )
    {
        this.storey = storey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept( Entity entity )
    {
        // There is no null-means-all case here. With the default constructor the storey stays
        // null, and an entity matches only if its first related storey is identical to that null
        // value.
        SortedSet related =
            entity.getRelated( SContains.class, false, SBuildingStorey.class );
        // Only the first storey in the sorted set counts, compared by reference; an entity with no
        // storey is rejected.
        return ( related.size() > 0 && related.first() == this.storey );
    }
}
