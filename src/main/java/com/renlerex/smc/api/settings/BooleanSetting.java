package com.renlerex.smc.api.settings;

/**
 * A setting whose value is true or false.
 */
public abstract class BooleanSetting extends Setting<Boolean> {
}
