package com.renlerex.api.impl.filter;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;

import java.util.Objects;
import java.util.Set;

/**
 * A geometric query that can be executed on a model and returns a set of components that match the
 * query.
 * 
 * 
 */
public abstract class GeometricQuery {

    /*
     * The filter chained with this query.
     */
    private final ComponentFilter filter;

    /**
     * Creates a query with the given filter.
     * 
     * @param filter
     *            The filter, must not be null.
     */

    protected GeometricQuery(ComponentFilter filter) {
        // A null filter fails here with NullPointerException, so subclasses can use
        // getChainedAndFilter without a null check.
        this.filter = Objects.requireNonNull(filter);
    }

    /**
     * Returns the set of components in the current model that match this query.
     * 
     * @param model
     *            The scene model.
     * @return The set of matched components.
     */
    public abstract Set<Component> getComponentsFromCurrentModel(SceneModelProxy model);

    /**
     * Returns the filter chained with this query.
     * 
     * @return The filter.
     */
    protected ComponentFilter getChainedAndFilter() {
        // Returns the filter given at construction, which is never null.
        return filter;
    }
}
