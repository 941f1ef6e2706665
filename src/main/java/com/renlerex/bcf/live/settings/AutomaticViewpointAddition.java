/*
 * A boolean setting stored under the fixed id BCF-LIVE-AUTO-VIEWPOINT-ADDITION that defaults to
 * true and takes its texts from the EnableAutoViewpointAddition keys; BLCSettingGroup lists it
 * only while Utils.isBCFEnabled() is true.
 */
package com.renlerex.bcf.live.settings;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.smc.api.settings.BooleanSetting;

public class AutomaticViewpointAddition extends BooleanSetting
{
    @Override
    public String getUniqueId() {
        return "BCF-LIVE-AUTO-VIEWPOINT-ADDITION";
    }

    @Override
    public Boolean getDefaultValue() {
        return Boolean.TRUE;
    }

    @Override
    public String getName() {
        return BLCRes.getString("EnableAutoViewpointAddition.NAME");
    }

    @Override
    public String getDescription() {
        return BLCRes.getString("EnableAutoViewpointAddition.DESCRIPTION");
    }
}
