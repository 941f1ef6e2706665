/*
 * Saves the SRE selected in the account extensions panel under a new name by passing it to the
 * plugin's saveSreAs. Its enabled state is recomputed from the plugin's SRE count on each SRE
 * event, and performAction checks the license requirement again before acting.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.actions;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public final class SaveAsExtensionAction
    extends AbstractPluginAction<ExtensionManagerPlugin>
{
    private static final long serialVersionUID = 1L;

    public SaveAsExtensionAction( ExtensionManagerPlugin plugin )
    {
        super( plugin, "SaveAsExtensionAction", LicenseRequirement.COMPANY_EXTENSIONS_CREATE );
    }

    @Override
    public void performAction( ActionEvent e )
    {
        if( isEnabledByLicense() )
        {
            // Takes the table selection rather than the plugin's current SRE and passes it on
            // unchecked.
            SRE sre = AccountExtensionsView.getInstance().getPanel().getCurrentSre();
            getPlugin().saveSreAs( sre );
        }
    }

    @Override
    public void reactToPluginEvent( PluginStateChangedEvent event )
    {
        if( event instanceof SREPluginStateChangedEvent )
        {
            setEnabled( plugin.getNumberOfSres() );
        }
    }
}
