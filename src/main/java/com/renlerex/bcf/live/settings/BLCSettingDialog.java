/*
 * A setting dialog entry with a fixed id and a literal, untranslated name that shows exactly one
 * group, BLCSettingGroup.
 */
package com.renlerex.bcf.live.settings;

import com.renlerex.icons.Icons;
import com.renlerex.smc.api.settings.SettingDialog;
import com.renlerex.smc.api.settings.SettingGroup;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class BLCSettingDialog implements SettingDialog
{
    @Override
    public String getUniqueId()
    {
        return "BLC-setting-dialog";
    }

    @Override
    public String getName()
    {
        return "BCF Live Connector...";
    }

    @Override
    public List<Class<? extends SettingGroup>> getSettingGroups()
    {
        return Collections.singletonList(BLCSettingGroup.class);
    }

    @Override
    public Icon getIcon() {
        // Resolves the same resource path that BLCIcons.getIcon("blc_16x16.png") would, but calls
        // Icons directly.
        return Icons.getIcon(BLCSettingDialog.class, "/com/renlerex/bcf/live/icons/blc_16x16.png");
    }
}
