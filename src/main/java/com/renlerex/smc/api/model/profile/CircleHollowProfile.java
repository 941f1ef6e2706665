/*
 * Adds a wall thickness to the circle profile's radius for a hollow section.
 */
package com.renlerex.smc.api.model.profile;

/**
 * The dimensions of a hollow circle profile.
 */
public interface CircleHollowProfile extends CircleProfile {

    Double getWallThickness();
}
