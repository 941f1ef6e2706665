/*
 * Exposes formats by asking UnitSettingProxy.get() on each call; nothing is cached here.
 */
package com.renlerex.smc.api.impl.settings;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.smc.api.settings.UnitSettings;
import com.renlerex.smc.api.settings.formats.AngleFormat;
import com.renlerex.smc.api.settings.formats.AreaFormat;
import com.renlerex.smc.api.settings.formats.LengthFormat;
import com.renlerex.smc.api.settings.formats.PercentageFormat;
import com.renlerex.smc.api.settings.formats.VolumeFormat;

import java.text.DateFormat;

public class UnitSettingsImpl implements UnitSettings
{
    @Override
    public DateFormat getDateFormat()
    {
        // The proxy's date-only format backs getDateFormat, while the proxy's getDateFormat backs
        // getDateTimeFormat below, so the names do not line up one to one.
        return UnitSettingProxy.get().getDateOnlyFormat();
    }

    /**
     * Time-only format from the proxy. Like getPercentageFormat and getAreaFormat, it is not
     * marked as an interface override.
     */
    public DateFormat getTimeFormat()
    {
        return UnitSettingProxy.get().getTimeOnlyFormat();
    }

    @Override
    public DateFormat getDateTimeFormat()
    {
        return UnitSettingProxy.get().getDateFormat();
    }

    public PercentageFormat getPercentageFormat()
    {
        return UnitSettingProxy.get().getPercentFormat();
    }

    @Override
    public AngleFormat getAngleFormat()
    {
        return UnitSettingProxy.get().getAngleFormat();
    }

    @Override
    public LengthFormat getLenghtFormat()
    {
        return UnitSettingProxy.get().getLengthFormat();
    }

    public AreaFormat getAreaFormat()
    {
        return UnitSettingProxy.get().getAreaFormat();
    }

    @Override
    public VolumeFormat getVolumeFormat()
    {
        return UnitSettingProxy.get().getVolumeFormat();
    }
}
