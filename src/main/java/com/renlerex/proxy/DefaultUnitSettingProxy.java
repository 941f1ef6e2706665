/*
 * Hands out the application's unit and date formats by forwarding each getter to the
 * UnitSettingPlugin singleton. Callers can then depend on the UnitSettingProxy interface rather
 * than on the static plugin accessor.
 */
package com.renlerex.proxy;

import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;

import java.text.DateFormat;
import java.text.DecimalFormat;

/**
 * A proxy to call the UnitSettingPlugin API.
 */
public class DefaultUnitSettingProxy implements UnitSettingProxy {

    @Override
    public LengthFormat getLengthFormat() {
        // The plugin instance is looked up again on every call instead of being kept in a field.
        // The proxy holds no state, and no format is cached, so each call returns whatever the
        // plugin gives at that moment.
        return UnitSettingPlugin.getInstance().getLengthFormat();
    }

    @Override
    public AreaFormat getAreaFormat() {
        return UnitSettingPlugin.getInstance().getAreaFormat();
    }

    @Override
    public DecimalFormat getDecimalFormat() {
        return UnitSettingPlugin.getInstance().getDecimalFormat();
    }

    @Override
    public PercentFormat getPercentFormat() {
        return UnitSettingPlugin.getInstance().getPercentFormat();
    }

    @Override
    public DateFormat getDateOnlyFormat() {
        return UnitSettingPlugin.getInstance().getDateOnlyFormat();
    }

    @Override
    public VolumeFormat getVolumeFormat() {
        return UnitSettingPlugin.getInstance().getVolumeFormat();
    }

    @Override
    public DateFormat getDateFormat() {
        return UnitSettingPlugin.getInstance().getDateFormat();
    }
}
