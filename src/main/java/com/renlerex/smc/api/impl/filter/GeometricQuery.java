/*
 * Abstract base for queries that collect components from the current model using a ComponentFilter
 * that is fixed at construction.
 */
package com.renlerex.smc.api.impl.filter;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;

import java.util.Objects;
import java.util.Set;

public abstract class GeometricQuery
{
    private final ComponentFilter filter;

    protected GeometricQuery(ComponentFilter filter)
    {
        // A null filter is rejected at once with NullPointerException.
        this.filter = Objects.requireNonNull(filter);
    }

    public abstract Set<Component> getComponentsFromCurrentModel();

    protected ComponentFilter getChainedAndFilter()
    {
        return filter;
    }
}
