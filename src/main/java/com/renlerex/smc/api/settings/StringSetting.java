package com.renlerex.smc.api.settings;

/**
 * A setting whose value is a text.
 */
public abstract class StringSetting extends Setting<String> {
}
