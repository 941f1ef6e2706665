/*
 * Wraps the java.text.Format chosen for printing volumes.
 */
package com.renlerex.smc.api.settings.formats;

import java.text.Format;

/**
 * The format of volumes chosen in the unit settings.
 */
public interface VolumeFormat {

    Format getFormat();
}
