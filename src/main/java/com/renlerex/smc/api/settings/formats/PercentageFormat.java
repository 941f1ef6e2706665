package com.renlerex.smc.api.settings.formats;

/**
 * The format of percentages chosen in the unit settings.
 */
public interface PercentageFormat {
}
