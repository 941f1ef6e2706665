/*
 * Wraps a single filter and accepts exactly the entities that it rejects, so getFilter returns the
 * wrapped filter and toString shows it after a NOT prefix.
 */
package com.renlerex.smc.api.filter;

import com.renlerex.smc.api.model.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Negates another filter.
 */
@ExtensionInterface
public class EntityNotFilter implements NotFilterInterface {
    private final EntityFilter filter;

    public EntityNotFilter(EntityFilter filter) {
        this.filter = filter;
    }

    @Override
    public EntityFilter getFilter() {
        return filter;
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // For example, wrapping ACCEPT_NONE prints "(NOT (ACCEPT_NONE))".
        buf.append("(NOT ").append(filter).append(")");
        return buf.toString();
    }

    @Override
    public boolean accept(Entity entity) {
        // Inverts the wrapped verdict, so wrapping ACCEPT_ALL rejects every entity.
        return !getFilter().accept(entity);
    }
}
