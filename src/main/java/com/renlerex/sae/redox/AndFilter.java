/*
 * Combines the sub-filters held by the parent CompositeFilter with logical AND, and optimize
 * rewrites it into a flatter filter with the same meaning.
 */
package com.renlerex.sae.redox;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Accepts an entity when every sub-filter accepts it. An empty filter accepts nothing.
 */
@ExtensionInterface
public class AndFilter extends CompositeFilter {

    private static final long serialVersionUID = 4462187920352217741L;

    public AndFilter() {
        // Empty constructor
    }

    @Override
    public boolean accept(Entity entity) {
        // The emptiness check is needed because allMatch on an empty stream returns true.
        return !filters.isEmpty() && filters.stream().allMatch(filter -> filter.accept(entity));
    }

    @Override
    protected String getNameKey() {
        return "and";
    }

    /**
     * Optimizes the sub-filters, lifts the sub-filters of nested AND filters into this level and
     * returns a single remaining sub-filter without the wrapper.
     */
    @Override
    public ComponentFilter optimize() {
        AndFilter result = new AndFilter();
        result.setName(getName());
        for (ComponentFilter filter : filters) {
            ComponentFilter optimized = optimize(filter);
            // Only non-empty nested AND filters are flattened; an empty one accepts nothing, so it
            // stays as a sub-filter and keeps rejecting every entity.
            if (optimized instanceof AndFilter && ((AndFilter) optimized).getSize() > 0) {
                result.addFilters(((AndFilter) optimized).getFilters());
            } else {
                result.addFilter(optimized);
            }
        }
        // For example, sibling a next to a sub-filter that optimizes to AND(b, c) gives AND(a, b,
        // c); a single survivor is returned unwrapped, and no survivors give an empty AND.
        return result.getSize() == 1 ? result.getFilters().get(0) : result;
    }
}
