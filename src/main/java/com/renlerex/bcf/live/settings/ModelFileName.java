/*
 * A boolean setting stored under the id BCF-LIVE-MODEL-MAPPING that defaults to true, with its
 * name and description taken from the ModelFileName resource keys.
 */
package com.renlerex.bcf.live.settings;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.smc.api.settings.BooleanSetting;

public class ModelFileName extends BooleanSetting
{
    @Override
    public String getUniqueId() {
        return "BCF-LIVE-MODEL-MAPPING";
    }

    @Override
    public Boolean getDefaultValue() {
        return Boolean.TRUE;
    }

    @Override
    public String getName() {
        return BLCRes.getString("ModelFileName.NAME");
    }

    @Override
    public String getDescription() {
        return BLCRes.getString("ModelFileName.DESCRIPTION");
    }
}
