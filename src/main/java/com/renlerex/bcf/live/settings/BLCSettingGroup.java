/*
 * Supplies the setting classes of this group, in the order they are listed.
 */
package com.renlerex.bcf.live.settings;

import com.renlerex.bcf.live.ui.Utils;
import com.renlerex.smc.api.settings.Setting;
import com.renlerex.smc.api.settings.SettingGroup;

import java.util.ArrayList;
import java.util.List;

public class BLCSettingGroup implements SettingGroup
{
    @Override
    public String getUniqueId()
    {
        return "BLC-setting-group";
    }

    @Override
    public List<Class<? extends Setting<?>>> getSettings()
    {
        // Built anew on each call, so the viewpoint entry appears or disappears as
        // Utils.isBCFEnabled() changes; the list holds two or three classes, with automatic
        // synchronization first and ModelFileName last.
        List<Class<? extends Setting<?>>> settings = new ArrayList<>();
        settings.add(AutomaticSynchronization.class);
        if (Utils.isBCFEnabled())
        {
            settings.add(AutomaticViewpointAddition.class);
        }
        settings.add(ModelFileName.class);
        return settings;
    }
}
