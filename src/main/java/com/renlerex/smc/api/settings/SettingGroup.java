/*
 * Names a panel of settings and lists them as Setting classes; Settings.getSetting gives the one
 * instance behind each class.
 */
package com.renlerex.smc.api.settings;

import java.util.List;

/**
 * A group of settings shown in one panel.
 */
public interface SettingGroup {

    String getUniqueId();

    /**
     * @return the name of the group, its unique identifier unless overridden
     */
    default String getName() {
        return getUniqueId();
    }

    List<Class<? extends Setting<?>>> getSettings();
}
