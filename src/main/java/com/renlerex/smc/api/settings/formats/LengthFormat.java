/*
 * Wraps the java.text.Format chosen for printing lengths.
 */
package com.renlerex.smc.api.settings.formats;

import java.text.Format;

/**
 * The format of lengths chosen in the unit settings.
 */
public interface LengthFormat {

    Format getFormat();
}
