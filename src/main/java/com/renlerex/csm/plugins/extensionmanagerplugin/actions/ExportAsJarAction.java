/*
 * Asks the plugin to export the current extension as a JAR, and on SRE events enables itself only
 * when the event's SRE has no missing files and has resources. For every type except
 * CurrentSREChanged, the plugin's getNumberOfSres result must also hold.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.actions;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public final class ExportAsJarAction extends AbstractPluginAction<ExtensionManagerPlugin>
{

    private static final long serialVersionUID = 1L;

    public ExportAsJarAction(final ExtensionManagerPlugin plugIn)
    {
        super(plugIn, "ExportAsJarAction", LicenseRequirement.COMPANY_EXTENSIONS_CREATE);
    }

    @Override
    public void performAction(final ActionEvent actionEvent)
    {
        getPlugin().exportAsJar();
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        if (event instanceof SREPluginStateChangedEvent) {
            SREPluginStateChangedEvent sreEvent = (SREPluginStateChangedEvent) event;
            SRE sre = sreEvent.getSre();
            SREPluginStateChangedEvent.Type type = sreEvent.getType();
            // Events without an SRE leave the enabled state as it was.
            if (sre == null) {
                return;
            }
            switch (type) {
                case CurrentSREChanged:
                    // On a change of the current SRE, only that SRE's files and resources decide,
                    // without the SRE-count check.
                    setEnabled(!sre.hasMissingFiles() && sre.isSreHasResources());
                    break;
                default:
                    setEnabled((getPlugin().getNumberOfSres()) && !sre.hasMissingFiles()
                            && sre.isSreHasResources());
                    break;
            }
        }

    }
}
