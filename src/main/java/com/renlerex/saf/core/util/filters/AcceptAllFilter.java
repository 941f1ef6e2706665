package com.renlerex.saf.core.util.filters;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;

/**
 * An entity filter, which accepts all objects.
 */
public final class AcceptAllFilter
    implements EntityFilterInterface
{
    /**
     * Serialization UID.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Singleton instance.
     */
    public static final AcceptAllFilter INSTANCE = new AcceptAllFilter();

    /**
     * Singleton constructor.
     */
    private AcceptAllFilter()
    {
        // Empty constructor.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean accept( Entity entity )
    {
        // Accept all.
        return true;
    }
}
