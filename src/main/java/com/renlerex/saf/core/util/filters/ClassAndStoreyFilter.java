package com.renlerex.saf.core.util.filters;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.SortedSet;

/**
 * Filters by class and building storey. When a class is set, only objects of that class which are
 * contained in the given building storey are accepted.
 */
@ExtensionInterface
public final class ClassAndStoreyFilter
    implements EntityFilterInterface
{
    /**
     * Serialization UID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Filtered class. If <code>null</code>, all classes are accepted.
     */
    public Class clazz = null;
    /**
     * Filtered storey.
     */
    public SBuildingStorey storey = null;

    /**
     * Default constructor.
     */
    public ClassAndStoreyFilter()
    {
        // Nothing to do.
    }

    /**
     * Constructor.
     * @param clazz Filtered class.
     * @param storey Filtered storey.
     */
    public ClassAndStoreyFilter( Class clazz, SBuildingStorey storey )
    {
        this.clazz = clazz;
        this.storey = storey;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept( Entity entity )
    {
        // With no class set, every entity is accepted and the storey is ignored as well.
        if( this.clazz != null )
        {
            if( this.clazz.isInstance( entity ) )
            {
                // Entities of the class are then checked for the building storeys related through
                // SContains.
                SortedSet related =
                    entity.getRelated( SContains.class, false, SBuildingStorey.class );
                // Only the first storey in the sorted set is compared, and only by identity; an
                // entity with no related storey is rejected.
                return ( related.size() > 0 && related.first() == this.storey );
            }
            return false;
        }
        return true;
    }
}
