package com.renlerex.smc.api.buildingelement;

import com.renlerex.smc.api.model.Entity;

import java.util.Optional;

/**
 * The service that allows Model Checking to gather information related to different derived
 * building elements.
 */
public interface BuildingElementService {

    /**
     * Returns the related {@link RampInfo} for the given entity if it represents a ramp, otherwise
     * returns an empty {@link Optional}
     *
     * @param entity the ramp entity
     * @return an optional ramp related information
     */
    Optional<RampInfo> getRampInfo(Entity entity);

    /**
     * Returns the related {@link StairInfo} for the given entity if it represents a stair,
     * otherwise returns an empty {@link Optional}
     *
     * @param entity the stair entity
     * @return an optional stair related information
     */
    Optional<StairInfo> getStairInfo(Entity entity);

    /**
     * Returns the related {@link SpaceBoundaryInfo} for the given entity if it represents a space
     * boundary entity (physical or virtual), otherwise returns an empty {@link Optional}
     *
     * @param entity the space boundary entity
     * @return an optional space boundary related information
     */
    Optional<SpaceBoundaryInfo> getSpaceBoundaryInfo(Entity entity);

    /**
     * Returns the related {@link DoorInfo} for the given entity if it represents a door entity,
     * otherwise returns an empty {@link Optional}
     *
     * @param entity the door entity
     * @return an optional door-related information
     */
    Optional<DoorInfo> getDoorInfo(Entity entity);
}
