package com.renlerex.api.impl.model;

import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Relation;

import java.util.Collection;

/**
 * General interface for {@link Component components} which may contain other components.
 */
public interface Container {

    /**
     * Returns all components contained in this container.
     *
     * @return a collection of all contained components.
     */
    default Collection<Component> getComponents() {
        // The cast assumes every implementor is also a Component; otherwise this throws
        // ClassCastException. Contents are whatever forward CONTAINS relations reach.
        return ((Component) this).getRelated(Relation.of(Relation.Type.CONTAINS, Relation.Direction.FORWARD));
    }
}
