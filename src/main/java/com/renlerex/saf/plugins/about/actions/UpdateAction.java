/*
 * Opens the browser on an update page whose query string carries the product name, version, build
 * number and the default locale's language. Any exception while encoding or opening the page is
 * caught and shown in an error dialog over the application frame, with the URL built so far as its
 * message. Plugin state changes leave the action enabled.
 */
package com.renlerex.saf.plugins.about.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.about.AboutPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.JOptionPane;

@ExtensionInterface
public final class UpdateAction extends AbstractPluginAction<AboutPlugin>
{
    private static final long serialVersionUID = 1L;

    public UpdateAction(AboutPlugin plugin)
    {
        super(
            plugin,
            "UpdateAction.NAME",
            "UpdateAction.SHORT_DESCRIPTION",
            null,
            LicenseRequirement.FOR_ANY);
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        launchBrowserWithUpdateURL();
    }

    public void launchBrowserWithUpdateURL()
    {
        // Declared outside the try so that the error dialog can show whatever part of the URL was
        // built before the failure.
        String url = "";
        try {
            // UTF-8 encoding keeps spaces and symbols from breaking the query; for example, "1.0
            // beta" becomes "1.0+beta".
            String buildNumber = URLEncoder.encode(Application.getBuildNumber(), "UTF-8");
            String versionNumber = URLEncoder.encode(Application.getVersionNumber(), "UTF-8");
            url = "http://www.update-server.example/update/update.php?product="
                + URLEncoder.encode(Application.getResourceProvider().getProductName(), "UTF-8")
                + "&version=" + versionNumber
                + "&buildnumber=" + buildNumber;
            // Only the language code is added, for example "en" for an en_US default locale, and
            // it is added without encoding.
            url = url + "&lang=" + Locale.getDefault().getLanguage();

            BrowserLauncher.openURL(url);
        }
        catch (Exception e) {
            String title = getPlugin().getResources().getString("UpdateAction.LAUNCHING_BROWSER_FAILED");
            JOptionPane.showMessageDialog(Application.getApplication().getFrame(), url, title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Leaves the enabled state untouched, so the action stays usable even while the plugin is
     * busy.
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent arg0)
    {
        // No reaction necessary
    }
}
