/*
 * Describes an extra settings dialog by id, name and icon; its content is given as SettingGroup
 * classes, not instances.
 */
package com.renlerex.smc.api.settings;

import java.util.List;

import javax.swing.Icon;

/**
 * A settings dialog of its own for the given setting groups.
 */
public interface SettingDialog {

    String getUniqueId();

    String getName();

    /**
     * @return the tooltip of the dialog's action, its name unless overridden
     */
    default String getDescription() {
        return getName();
    }

    List<Class<? extends SettingGroup>> getSettingGroups();

    Icon getIcon();
}
