/*
 * Opens the license information through the session's Licensing object. The action is offered for
 * any license type and is enabled only while the AboutPlugin is not busy.
 */
package com.renlerex.saf.plugins.about.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.about.AboutPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public final class ShowLicenseKeyDialogAction extends AbstractPluginAction<AboutPlugin>
{

    private static final long serialVersionUID = 1L;

    public ShowLicenseKeyDialogAction(AboutPlugin plugin)
    {
        // The three strings are resource keys for the name, the tooltip and the small icon;
        // FOR_ANY makes the action available whatever license is held.
        super(
            plugin,
            "ShowLicenseKeyDialogAction.LICENSE_KEY",
            "ShowLicenseKeyDialogAction.SHOW_LICENSE_KEY",
            "ShowLicenseKeyDialogAction.SMALL_ICON",
            LicenseRequirement.FOR_ANY);
        setEnabled(true);
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        setEnabled(!getPlugin().isBusy());
    }

    @Override
    public void performAction(final ActionEvent arg0)
    {
        Session.getLicensing().showLicenseInfo();
    }
}
