/*
 * Hands out the formats chosen for dates, date-times, angles, lengths and volumes. The JDK's
 * DateFormat is not synchronized, so one instance used from several threads needs outside locking.
 */
package com.renlerex.smc.api.settings;

import com.renlerex.smc.api.settings.formats.AngleFormat;
import com.renlerex.smc.api.settings.formats.LengthFormat;
import com.renlerex.smc.api.settings.formats.VolumeFormat;

import java.text.DateFormat;

/**
 * The formats of the application's unit settings.
 */
public interface UnitSettings {

    DateFormat getDateFormat();

    DateFormat getDateTimeFormat();

    AngleFormat getAngleFormat();

    LengthFormat getLenghtFormat();

    VolumeFormat getVolumeFormat();
}
