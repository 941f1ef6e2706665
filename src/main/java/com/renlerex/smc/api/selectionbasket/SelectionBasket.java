/*
 * Shared selection of components: set replaces the whole content, and get returns a Set, so
 * components equal to each other appear only once.
 */
package com.renlerex.smc.api.selectionbasket;

import com.renlerex.smc.api.model.Component;

import java.util.Collection;
import java.util.Set;

/**
 * The selection basket of the application.
 */
public interface SelectionBasket {

    /**
     * Replaces the components in the basket.
     *
     * @param components the components to put in the basket
     */
    void set(Collection<Component> components);

    Set<Component> get();
}
