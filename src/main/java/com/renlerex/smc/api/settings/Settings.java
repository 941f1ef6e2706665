/*
 * Entry to all settings: general, unit and proxy sections each have a getter, and extension
 * settings are looked up by their class through getSetting.
 */
package com.renlerex.smc.api.settings;

import com.renlerex.smc.api.settings.proxy.ProxySettings;

/**
 * The settings of the application.
 */
public interface Settings {

    GeneralSettings getGeneralSettings();

    UnitSettings getUnitSettings();

    /**
     * @return the one instance of the given setting class, holding the value set in the application
     */
    <T extends Setting<?>> T getSetting(Class<T> settingClass);

    ProxySettings getProxySettings();
}
