/*
 * Profile whose shape is named by a ParametricProfileType value.
 */
package com.renlerex.smc.api.model.profile;

/**
 * A profile given by the dimensions of a standard shape.
 */
public interface ParametricProfile extends Profile {

    ParametricProfileType getParametricProfileType();
}
