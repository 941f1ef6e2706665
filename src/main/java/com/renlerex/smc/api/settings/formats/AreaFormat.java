package com.renlerex.smc.api.settings.formats;

/**
 * The format of areas chosen in the unit settings.
 */
public interface AreaFormat {
}
