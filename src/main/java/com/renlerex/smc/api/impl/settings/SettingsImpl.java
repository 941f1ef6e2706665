/*
 * Entry point to the settings API. General, unit and proxy settings are single objects created
 * together with each SettingsImpl. Any other setting type is built by reflection on request and
 * kept per class in a concurrent map.
 */
package com.renlerex.smc.api.impl.settings;

import com.renlerex.proxy.GeneralSettingsImpl;
import com.renlerex.smc.api.impl.settings.proxy.ProxySettingsImpl;
import com.renlerex.smc.api.settings.GeneralSettings;
import com.renlerex.smc.api.settings.Setting;
import com.renlerex.smc.api.settings.Settings;
import com.renlerex.smc.api.settings.UnitSettings;
import com.renlerex.smc.api.settings.proxy.ProxySettings;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsImpl implements Settings
{

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private final GeneralSettings generalSettings = new GeneralSettingsImpl();
    private final UnitSettings unitSettings = new UnitSettingsImpl();
    private final ProxySettings proxySettings = new ProxySettingsImpl();
    /**
     * Keyed by setting class; holds the first instance stored for each class.
     */
    private final Map<Class<? extends Setting<?>>, Setting<?>> settingsCache = new ConcurrentHashMap<>();

    @Override
    public GeneralSettings getGeneralSettings()
    {
        return generalSettings;
    }

    @Override
    public UnitSettings getUnitSettings()
    {
        return unitSettings;
    }

    @Override
    public <T extends Setting<?>> T getSetting(Class<T> settingClass)
    {
        final Setting<?> setting;
        try {
            // Needs a public no-argument constructor; any reflection failure is logged and yields
            // null, and nothing is put in the cache.
            setting = (Setting<?>) settingClass.getConstructor().newInstance();
        } catch (InstantiationException
                | IllegalAccessException
                | IllegalArgumentException
                | InvocationTargetException
                | NoSuchMethodException
                | SecurityException e) {
            logger.error("Unable to create settings for class {}", settingClass);
            return null;
        }
        // A fresh instance is constructed on every call, but putIfAbsent keeps the first one
        // stored. Repeated or concurrent calls for the same class therefore all get that same
        // cached object, and the later instances are discarded.
        settingsCache.putIfAbsent(settingClass, setting);
        return (T) settingsCache.get(settingClass);
    }

    @Override
    public ProxySettings getProxySettings()
    {
        return proxySettings;
    }
}
