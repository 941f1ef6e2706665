package com.renlerex.smc.api.impl.filter;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Implementation of {@link ComponentFilter} that wraps the Platform filter entities should match to
 * be accepted by this filter.
 */
@ExtensionInterface
public class SMCFilter
    implements ComponentFilter
{
    private EntityFilterInterface entityFilter;

    /**
     * Constructs a new {@link SMCFilter} that wraps given {@link EntityFilterInterface}
     */
    public SMCFilter(EntityFilterInterface filter)
    {
        this.entityFilter = filter;
    }

    /**
     * Returns wrapped Platform filter entities should match to be accepted by this filter.
     */
    public EntityFilterInterface getEntityFilter()
    {
        return this.entityFilter;
    }

    /**
     * Accepts a component only if it is a Platform Entity that the wrapped filter accepts.
     */
    @Override
    public boolean accept(Component component)
    {
        // Null and non-Entity components fail instanceof and are always rejected. The wrapped
        // filter is never asked about them.
        if (component instanceof Entity) {
            return getEntityFilter().accept((Entity)component);
        }
        return false;
    }
}
