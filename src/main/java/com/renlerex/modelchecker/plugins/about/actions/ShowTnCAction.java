/*
 * Provides an action that shows the license terms in the read-only EULA dialog. That dialog has no
 * accept or exit buttons and does not change the stored acceptance.
 */
package com.renlerex.modelchecker.plugins.about.actions;

import com.renlerex.modelchecker.plugins.about.AboutPlugin;
import com.renlerex.modelchecker.plugins.about.EULADialog;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public final class ShowTnCAction
    extends AbstractPluginAction<AboutPlugin>
{
    private static final long serialVersionUID = 1L;

    public ShowTnCAction()
    {
        // The about plugin is looked up from the running application, so this no-argument
        // constructor needs that plugin to be registered first.
        super( (AboutPlugin) Application.getApplication().getPlugin( AboutPlugin.class ),
            "ShowTnCAction.NAME",
            "ShowTnCAction.SHORT_DESCRIPTION",
            null,
            LicenseRequirement.FOR_ANY );
        this.setEnabled( true );
    }

    @Override
    public void reactToPluginEvent( PluginStateChangedEvent event )
    {
        // The action is disabled while the plugin reports that it is busy.
        setEnabled( !getPlugin().isBusy() );
    }

    @Override
    public void performAction( ActionEvent e )
    {
        EULADialog.showEULADialogAction();
    }
}
