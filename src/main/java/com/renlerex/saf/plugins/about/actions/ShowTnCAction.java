/*
 * Shows the terms-and-conditions dialog through EULADialog. The action is offered for any license
 * and is disabled while the plugin is busy.
 */
package com.renlerex.saf.plugins.about.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.about.AboutPlugin;
import com.renlerex.saf.plugins.about.EULADialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public final class ShowTnCAction extends AbstractPluginAction<AboutPlugin>
{

    private static final long serialVersionUID = 1L;

    public ShowTnCAction()
    {
        // Takes no plugin argument and looks up the AboutPlugin registered with the application
        // instead, so that plugin must be registered before this action is built.
        super(
            (AboutPlugin) Application.getApplication().getPlugin(AboutPlugin.class),
            "ShowTnCAction.NAME",
            "ShowTnCAction.SHORT_DESCRIPTION",
            null,
            LicenseRequirement.FOR_ANY);
        setEnabled(true);
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent arg0)
    {
        setEnabled(!getPlugin().isBusy());
    }

    @Override
    public void performAction(ActionEvent arg0)
    {
        EULADialog.showEULADialogAction();
    }
}
