/*
 * Provides an action, usable under any license, that asks the session licensing to show the
 * license information.
 */
package com.renlerex.modelchecker.plugins.about.actions;

import com.renlerex.modelchecker.plugins.about.AboutPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public final class ShowLicenseKeyDialogAction
    extends AbstractPluginAction<AboutPlugin>
{
    private static final long serialVersionUID = 1L;

    public ShowLicenseKeyDialogAction( AboutPlugin plugin )
    {
        super( plugin,
            "ShowLicenseKeyDialogAction.LICENSE_KEY",
            "ShowLicenseKeyDialogAction.SHOW_LICENSE_KEY",
            "ShowLicenseKeyDialogAction.SMALL_ICON",
            LicenseRequirement.FOR_ANY );
        // The action starts enabled. Afterwards reactToPluginEvent, which the about plugin calls
        // on each state change, disables it while the plugin is busy.
        this.setEnabled( true );
    }

    @Override
    public void reactToPluginEvent( PluginStateChangedEvent event )
    {
        setEnabled( !getPlugin().isBusy() );
    }

    @Override
    public void performAction( ActionEvent e )
    {
        // The dialog comes from the licensing object; this action only triggers it.
        Session.getLicensing().showLicenseInfo();
    }
}
