/*
 * Rectangle extended by one rounding radius for its corners.
 */
package com.renlerex.smc.api.model.profile;

/**
 * The dimensions of a rectangle profile with rounded corners.
 */
public interface RoundedRectangleProfile extends RectangleProfile {

    Double getRoundingRadius();
}
