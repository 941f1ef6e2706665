package com.renlerex.smc.api.model.components;

/**
 * A flight or a landing of a stair.
 */
public interface StairElement {
}
