package com.renlerex.smc.api.model.components;

/**
 * A flight of a stair.
 */
public interface StairFlight extends Flight, StairElement {
}
