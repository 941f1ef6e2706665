package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.List;

/**
 * The entity filter implementation that groups several internal entity filters using the AND-logic.
 * The method {@link #accept(Entity)} returns true only if all the internal entity filters return
 * true with the same entity.
 * <p>
 * An implementation of an {@link EntityFilter} that specifies that all the conditions specified by
 * the internal filters must be met. The implementation is similar to the <code>AND</code> operation
 * of Boolean Algebra.
 *
 * @see ExtensionInterface
 * @see EntityFilter
 */
@ExtensionInterface
public final class EntityAndFilter implements AndFilterInterface {
    /**
     * When built from varargs with an explicit array, this is the caller's own array, so later
     * writes to it change the result of accept().
     */
    private final EntityFilter[] filters;

    /**
     * Creates a new <code>EntityAndFilter</code> with a set of filters specified as an array.
     *
     * @param filters the filters specified as an array of {@link EntityFilter}s.
     * @see #EntityAndFilter(List)
     */
    public EntityAndFilter(EntityFilter... filters) {
        this.filters = filters;
    }

    /**
     * Creates a new <code>EntityAndFilter</code> with a set of filters specified as a {@link List}
     * of {@link EntityFilter}s.
     *
     * @param filters the filters specified as a List of {@link EntityFilter}s.
     * @see #EntityAndFilter(EntityFilter...)
     */
    public EntityAndFilter(List<EntityFilter> filters) {
        // toArray fills a fresh array of exact size, so later changes to the list do not affect
        // this filter.
        this.filters = filters.toArray(new EntityFilter[filters.size()]);
    }

    /**
     * Returns the filters specified at when creating the <code>EntityAndFilter</code>.
     *
     * @return the filters in an array of {@link EntityFilter}s.
     */
    @Override
    public EntityFilter[] getFilters() {
        // Returns the internal array itself, and writes to it change which filters accept() runs.
        return filters;
    }

    /**
     * Returns a {@link String} representation of the <code>EntityAndFilter</code>.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("(AND");
        for (EntityFilter filter : filters) {
            buf.append("\n").append(filter);
        }
        buf.append(")");

        return buf.toString();
    }

    /**
     * Returns true only if all the internal entity filters return true with the specified entity.
     */
    @Override
    public boolean accept(Entity entity) {
        // Evaluation stops at the first rejecting filter, so later filters are not evaluated. An
        // empty filter array accepts every entity.
        for (EntityFilter filter : getFilters()) {
            if (!filter.accept(entity)) {
                return false;
            }
        }
        return true;
    }
}
