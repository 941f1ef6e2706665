/*
 * Gives a storey's name, its own components, and separately those it gets through a federated
 * floor; it does not extend Component.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.Component;

import java.util.Set;

/**
 * A storey of a building.
 */
public interface BuildingStorey {

    String getName();

    Set<Component> getComponents();

    /**
     * @return the components that belong to the storey through a federated floor
     */
    Set<Component> getFederatedComponents();
}
