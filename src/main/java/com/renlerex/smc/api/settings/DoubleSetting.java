package com.renlerex.smc.api.settings;

/**
 * A setting whose value is a number.
 */
public abstract class DoubleSetting extends Setting<Double> {
}
