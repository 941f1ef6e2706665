/*
 * Wraps an SBuilding storey as the API's BuildingStorey and answers its name and two component
 * sets by querying the storey's relations. Each set method follows one relation, keeps only the
 * related objects that are Components and collects them into a new set, so duplicates collapse and
 * other relatives are dropped. Equality and hashing delegate to the wrapped storey.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.components.BuildingStorey;

import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class BuildingStoreyImpl implements BuildingStorey {

    private final SBuildingStorey storey;

    public BuildingStoreyImpl(SBuildingStorey storey) {
        this.storey = storey;
    }

    public String getName() {
        return storey.getName();
    }

    public Set<Component> getFederatedComponents() {
        return storey.getRelated(UserDefinedRelations.FederatedFloors).stream()
                     .filter(Component.class::isInstance)
                     .map(Component.class::cast)
                     .collect(Collectors.toSet());
    }

    /**
     * Unlike the federated lookup, which passes a relation constant, this queries by the SContains
     * relation class with the flag set to true.
     */
    public Set<Component> getComponents() {
        return storey.getRelated(SContains.class, true).stream()
                     .filter(Component.class::isInstance)
                     .map(Component.class::cast)
                     .collect(Collectors.toSet());
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test and yields false.
        if (!(o instanceof BuildingStoreyImpl impl)) {
            return false;
        }
        return storey.equals(impl.storey);
    }

    @Override
    public int hashCode() {
        return Objects.hash(storey);
    }

}
