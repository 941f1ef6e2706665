/*
 * Adds to a spatial element its optional number text, its doors and openings, and its elevation
 * including the floor.
 */
package com.renlerex.smc.api.model.components;

import com.renlerex.smc.api.model.SpatialElement;

import java.util.Collection;
import java.util.Optional;

/**
 * A space.
 */
public interface Space extends SpatialElement {

    Optional<String> getNumberText();

    Collection<Door> getDoors();

    Collection<Opening> getOpenings();

    double getElevationWithFloor();
}
