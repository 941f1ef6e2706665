/*
 * A boolean setting stored under the fixed id BCF-LIVE-AUTO-SYNC that defaults to true, with its
 * display name and description read from the EnableAutoSync resource keys.
 */
package com.renlerex.bcf.live.settings;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.smc.api.settings.BooleanSetting;

public class AutomaticSynchronization extends BooleanSetting
{
    @Override
    public String getUniqueId() {
        return "BCF-LIVE-AUTO-SYNC";
    }

    @Override
    public Boolean getDefaultValue() {
        return Boolean.TRUE;
    }

    @Override
    public String getName() {
        return BLCRes.getString("EnableAutoSync.NAME");
    }

    @Override
    public String getDescription() {
        return BLCRes.getString("EnableAutoSync.DESCRIPTION");
    }
}
