/*
 * Wraps an SBuilding as the API's Building, exposing its name and delegating equality to the
 * wrapped object, so two wrappers of the same building compare equal.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.smc.api.model.Building;

import java.util.Objects;

public final class BuildingImpl implements Building {

    private final SBuilding building;

    public BuildingImpl(SBuilding building) {
        this.building = building;
    }

    public String getName() {
        return building.getName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if ((o instanceof BuildingImpl impl)) {
            return building.equals(impl.building);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the wrapped building, which keeps hashCode consistent with equals.
        return Objects.hash(building);
    }
}
