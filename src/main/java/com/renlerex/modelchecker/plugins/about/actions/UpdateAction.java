/*
 * Provides an action that opens an update page in the system browser. It passes the product name,
 * version, build number and the default locale's language as query parameters, and on failure it
 * shows the attempted URL in an error dialog.
 */
package com.renlerex.modelchecker.plugins.about.actions;

import com.renlerex.modelchecker.plugins.about.AboutPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.JOptionPane;

@ExtensionInterface
public final class UpdateAction
    extends AbstractPluginAction<AboutPlugin>
{
    private static final long serialVersionUID = 1L;

    public UpdateAction( AboutPlugin plugin )
    {
        super( plugin,
            "UpdateAction.NAME",
            "UpdateAction.SHORT_DESCRIPTION",
            null,
            LicenseRequirement.FOR_ANY );
        this.setEnabled( true );
    }

    /**
     * Left empty, so plugin state changes never disable this action.
     */
    @Override
    public void reactToPluginEvent( PluginStateChangedEvent event )
    {
    }

    @Override
    public void performAction( ActionEvent e )
    {
        launchBrowserWithUpdateURL();
    }

    /**
     * Opens the update page in the browser, with product, version, build number
     * and language as parameters. Shows the URL in an error dialog if that fails.
     */
    public void launchBrowserWithUpdateURL()
    {
        String url = "";
        try
        {
            // The variable versionNumber holds the encoded build number, and version holds the
            // encoded version number. Each is URL-encoded as UTF-8, so a value such as "5.1 beta"
            // is sent as "5.1+beta".
            String versionNumber = URLEncoder.encode( Application.getBuildNumber(), "UTF-8" );

            String version = URLEncoder.encode( Application.getVersionNumber(), "UTF-8" );

            url =
                "http://www.renlerex.com/update/update.php?product=" + URLEncoder.encode( Session.getLicense().getProductName(), "UTF-8" )
                    + "&version=" + version + "&buildnumber=" + versionNumber;
            url += "&lang=" + Locale.getDefault().getLanguage();
            BrowserLauncher.openURL( url );
        }
        catch( Exception ex )
        {
            // If the failure happens before the URL is assigned, url is still empty and the dialog
            // shows an empty message. If the browser launch itself fails, the dialog shows the
            // full URL.
            String error = getPlugin().getResources().getString( "UpdateAction.LAUNCHING_BROWSER_FAILED" );
            JOptionPane.showMessageDialog( Application.getApplication().getFrame(), url, error, JOptionPane.ERROR_MESSAGE );
        }
    }
}
