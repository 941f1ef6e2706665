/*
 * Plugin that contributes one settings entry, which opens the proxy settings dialog. getInstance
 * creates the single instance lazily and exit clears it, so a later getInstance builds a fresh
 * plugin. The settings action is created on first request and, when performed, shows a
 * ProxySettingsDialog over the application frame in restart-needed save mode.
 */
package com.renlerex.saf.plugins.proxysettingsplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.smp.ui.ProxySettingsDialog;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.settings.SaveMode;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

@ExtensionInterface
public final class ProxySettingsPlugin extends DefaultPlugIn
{

    private static ProxySettingsPlugin instance = null;

    private ShowSettingsAction settingsAction = null;

    private ProxySettingsPlugin()
    {

    }

    @Override
    public void exit()
    {
        // Clearing the reference makes the next getInstance build a new plugin with no cached
        // action.
        instance = null;
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {

    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        // Loads the bundle under the plugin's res package for the given locale, with the standard
        // ResourceBundle fallback to less specific locales.
        return ResourceBundle.getBundle(
            "com.renlerex.saf.plugins.proxysettingsplugin.res.ProxySettingsPlugin", locale);
    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon("/icons/file/proxy_16x16.png");
    }

    @Override
    public boolean hasSettingsPanels()
    {
        return true;
    }

    @Override
    public ShowSettingsAction[] getShowSettingsActions()
    {
        return new ShowSettingsAction[] {getSettingsAction()};
    }

    private ShowSettingsAction getSettingsAction()
    {
        // Built once per plugin instance and reused, so each call returns an array with the same
        // action.
        if (settingsAction == null) {
            // "ShowSettingsAction" is the key prefix looked up in the plugin's bundle. FOR_ANY
            // sets the license requirement for this entry.
            settingsAction = new ShowSettingsAction(this, "ShowSettingsAction", getResources(),
                LicenseRequirement.FOR_ANY, null)
            {
                private static final long serialVersionUID = 1L;

                @Override
                public void performAction(ActionEvent e)
                {
                    // A new dialog is created on each invocation, with saves marked as needing a
                    // restart.
                    ProxySettingsDialog settingsDialog = new ProxySettingsDialog(
                        Application.getApplication().getFrame(), SaveMode.RESTART_NEEDED);
                    settingsDialog.setVisible(true);

                }
            };

        }
        return settingsAction;
    }

    public static ProxySettingsPlugin getInstance()
    {
        if (instance == null) {
            instance = new ProxySettingsPlugin();
        }
        return instance;
    }

}
