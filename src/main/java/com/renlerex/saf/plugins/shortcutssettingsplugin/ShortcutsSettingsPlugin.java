package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.icons.Icons;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * An entry point for the settings plugin.
 */
public class ShortcutsSettingsPlugin extends DefaultPlugIn
{
    /**
     * Set through getInstance during class initialization. An instance made with the constructor
     * elsewhere is a different object from this one.
     */
    private static ShortcutsSettingsPlugin instance = getInstance();

    /**
     * Appended to the settings file name, as in "Renlerex.shortcuts".
     */
    public static final String SHORTCUTS_EXTENSION = ".shortcuts";

    @Override
    public void exit()
    {

    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon("/icons/shortcuts/shortcuts_16x16.svg");
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {

    }

    @Override
    public ResourceBundle initResources(Locale defaultLocale)
    {
        // ResourceBundle falls back to less specific locales, then to the base bundle, when no
        // exact match exists.
        return ResourceBundle.getBundle(
            "com.renlerex.saf.plugins.shortcutssettingsplugin.res.ShortcutsSettingsPlugin",
            defaultLocale);
    }

    @Override
    public boolean hasSettingsPanels()
    {
        return true;
    }

    @Override
    public PluginSettingsPanel[] getSettingsPanels()
    {
        return new PluginSettingsPanel[] {new ShortcutsSettingsPanel()};
    }

    /**
     * Obtains the instance.
     * Note that it is not synchronized, hence thread safety should be handled by the caller.
     *
     * @return the current instance.
     */
    public static ShortcutsSettingsPlugin getInstance()
    {
        if (instance == null) {
            instance = new ShortcutsSettingsPlugin();
        }
        return instance;
    }
}
