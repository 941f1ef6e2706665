/*
 * Wraps the NumberFormat chosen for printing angles.
 */
package com.renlerex.smc.api.settings.formats;

import java.text.NumberFormat;

/**
 * The format of angles chosen in the unit settings.
 */
public interface AngleFormat {

    NumberFormat getFormat();
}
