/*
 * Clears the plugin's current model when triggered. It also keeps its own enabled state in step
 * with whether a current model exists. Any plugin state change reaching it reruns that check, so
 * the action greys out once no current model remains.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Action that removes the current CSET to work with.
 */
@ExtensionInterface
public final class CloseCSETToWorkWithAction extends AbstractPluginAction<CSETHandlingPlugin>
{
    private static final long serialVersionUID = 1L;


    public CloseCSETToWorkWithAction(CSETHandlingPlugin plugin)
    {
        super(plugin, CloseCSETToWorkWithAction.class.getSimpleName(), LicenseRequirement.FOR_ANY);
    }


    @Override
    public void performAction(ActionEvent event)
    {
        // Passing null leaves no current model; the next plugin event that reaches this action
        // then disables it through refreshEnabledState.
        plugin.setCurrentModel(null);
    }


    /**
     * Enables the action if there is a currentSet.
     */
    public void refreshEnabledState()
    {
        if ((this.getPlugin()).getCurrentModel() != null) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }


    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        refreshEnabledState();
    }
}
