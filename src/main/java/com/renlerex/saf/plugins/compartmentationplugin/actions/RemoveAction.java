/*
 * Removes whatever is currently selected in the compartmentation plugin's panel, leaving the panel
 * to decide what that covers. Plugin events are ignored.
 */
package com.renlerex.saf.plugins.compartmentationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public final class RemoveAction extends AbstractPluginAction<CompartmentationPlugin>
{
    private static final long serialVersionUID = 1L;

    public RemoveAction(CompartmentationPlugin plugin)
    {
        super(plugin, "RemoveAction", LicenseRequirement.COMPARTMENTATION);
    }

    // RemoveAction doesn't care.
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
    }

    @Override
    public void performAction(ActionEvent event)
    {
        // Runs directly on the calling thread, unlike the wall add and remove actions, which use a
        // SwingWorker.
        getPlugin().getPanel().removeSelected();
    }
}
