package com.renlerex.saf.core.util.filters;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Filters objects belonging to a certain class.
 */
@ExtensionInterface
public final class ClassFilter
    implements EntityFilterInterface
{
    /**
     * Serialization UID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The class to filter.
     */
    public Class clazz = null;

    /**
     * Constructor.
     * 
     * @param clazz The class to match.
     */
    public ClassFilter( Class clazz )
    {
        this.clazz = clazz;
    }

    /**
     * Constructor. Filters no classes.
     */
    public ClassFilter()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept( Entity entity )
    {
        // A null class accepts everything. isInstance also matches subclasses, and rejects a null
        // entity whenever a class is set.
        return ( this.clazz == null || this.clazz.isInstance( entity ) );
    }
}
