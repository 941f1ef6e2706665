package com.renlerex.smc.api.model;

import java.util.OptionalDouble;

/**
 * A building represents a physical object. Buildings have the property `Building Structure`, which 
 * is always set to the value `Element`.
 * A building can be contained by a {@link Site} element which can have the 
 * `Element`, `Complex` or `Land` property values.
 *
 * This corresponds to {@link ComponentType#BUILDING} types.
 */
public interface Building extends SpatialElement {
    
    /**
     * Returns the building common name.
     * @return the building common name.
     */
    @Override
    public String getName();

    /**
     * Returns the building elevation of the reference height.
     * @return the building elevation of the reference height.
     */
    public OptionalDouble getElevationRefHeight();

    /**
     * Returns the building elevation of terrain.
     * @return the building elevation of terrain.
     */
    public OptionalDouble getElevationOfTerrain();
}
