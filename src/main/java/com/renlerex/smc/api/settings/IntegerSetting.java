package com.renlerex.smc.api.settings;

/**
 * A setting whose value is an integer.
 */
public abstract class IntegerSetting extends Setting<Integer> {
}
