package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

/**
 * The entity filter implementation that groups several internal entity filters using the OR-logic.
 * The method {@link #accept(Entity)} returns true only if at least one the internal entity filters
 * return true with the same entity.
 * <p>
 * An implementation of an {@link EntityFilter} that specifies that at least one of the conditions
 * specified by the internal filters must be met. The implementation is similar to the <code>OR</code>
 * operation
 * of Boolean Algebra.
 *
 * @see ExtensionInterface
 * @see EntityFilter
 */
@ExtensionInterface
public final class EntityOrFilter implements OrFilterInterface {

    /**
     * When built from varargs with an explicit array, this is the caller's own array, so later
     * writes to it change the result of accept().
     */
    private final EntityFilter[] filters;

    /**
     * Creates a new <code>EntityOrFilter</code> with a set of filters specified as an array.
     *
     * @param filters the filters specified as an array of {@link EntityFilter}s.
     * @see #EntityOrFilter(List)
     */
    public EntityOrFilter(EntityFilter... filters) {
        this.filters = filters;
    }

    /**
     * Creates a new <code>EntityOrFilter</code> with a set of filters specified as a {@link List}
     * of {@link EntityFilter}s.
     *
     * @param filters the filters specified as a List of {@link EntityFilter}s.
     * @see #EntityOrFilter(EntityFilter...)
     */
    public EntityOrFilter(List<EntityFilter> filters) {
        // toArray fills a fresh array of exact size, so later changes to the list do not affect
        // this filter.
        this.filters = filters.toArray(new EntityFilter[filters.size()]);
    }

    /**
     * Returns the filters specified at when creating the <code>EntityOrFilter</code>.
     *
     * @return the filters in an array of {@link EntityFilter}s.
     */
    @Override
    public EntityFilter[] getFilters() {
        // Returns the internal array itself, and writes to it change which filters accept() tries.
        return filters;
    }

    /**
     * Returns a {@link String} representation of the <code>EntityOrFilter</code>.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("(OR");
        for (EntityFilter filter : filters) {
            buf.append("\n").append(filter);
        }
        buf.append(")");

        return buf.toString();
    }

    /**
     * Returns true only if at least one internal entity filter return true with the specified
     * entity.
     */
    @Override
    public boolean accept(Entity entity) {
        // Evaluation returns at the first accepting filter, so later filters are skipped. An empty
        // filter array accepts nothing, the opposite of an empty AND.
        for (EntityFilter filter : getFilters()) {
            if (filter.accept(entity)) {
                return true;
            }
        }
        return false;
    }

}
