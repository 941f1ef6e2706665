/*
 * Combines the sub-filters held by the parent CompositeFilter with logical OR, and flattens nested
 * OR filters when optimized.
 */
package com.renlerex.sae.redox;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Accepts an entity when any sub-filter accepts it. An empty filter accepts nothing.
 */
@ExtensionInterface
public class OrFilter extends CompositeFilter {

    private static final long serialVersionUID = -5113725190466934213L;

    public OrFilter() {
        // Empty constructor
    }

    @Override
    public boolean accept(Entity entity) {
        // anyMatch on an empty stream is false, so an empty filter rejects everything without an
        // extra check.
        return filters.stream().anyMatch(filter -> filter.accept(entity));
    }

    @Override
    protected String getNameKey() {
        return "or";
    }

    /**
     * Optimizes the sub-filters, lifts the sub-filters of nested OR filters into this level and
     * returns a single remaining sub-filter without the wrapper.
     */
    @Override
    public ComponentFilter optimize() {
        OrFilter result = new OrFilter();
        result.setName(getName());
        for (ComponentFilter filter : filters) {
            ComponentFilter optimized = optimize(filter);
            // Unlike in AND, even an empty nested OR is flattened: it adds no sub-filters, and an
            // empty OR accepts nothing anyway, so the meaning is kept.
            if (optimized instanceof OrFilter) {
                result.addFilters(((OrFilter) optimized).getFilters());
            } else {
                result.addFilter(optimized);
            }
        }
        // For example, sibling a next to a sub-filter that optimizes to OR(b, c) gives OR(a, b,
        // c); a single survivor is returned unwrapped.
        return result.getSize() == 1 ? result.getFilters().get(0) : result;
    }
}
