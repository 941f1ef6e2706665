package com.renlerex.smc.api.model.components;

/**
 * A landing of a stair or a ramp.
 */
public interface Landing extends StairElement, RampElement {
}
