/*
 * Makes the ruleset selected in the left tree the plugin's current model to work with. Opening
 * first tracks an analytics event, then accepts only a ConstraintModel whose parent is an SModel
 * or absent. refreshEnabledState repeats that parent test on the sites tree selection and also
 * requires that no model is open yet and that the right side was not the last one clicked; any
 * plugin event runs this check.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/** The action for opening a CSET to work with. */
@ExtensionInterface
public final class OpenCSETToWorkWithAction extends AbstractPluginAction<CSETHandlingPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of this class.
     * @param plugin the plugin that owns the action
     */
    public OpenCSETToWorkWithAction(CSETHandlingPlugin plugin)
    {
        super(plugin, "OpenCSETToWorkWithAction.NAME",
            "OpenCSETToWorkWithAction.SHORT_DESCRIPTION", "OpenCSETToWorkWithAction.SMALL_ICON",
            LicenseRequirement.RULESET_MANAGER);
    }
    
    public void openCSETToWorkWith()
    {
        // The tracking call runs on every invocation, even when the selection is rejected
        // afterwards.
        AnalyticsPlugin.getInstance().track("Import ruleset in workspace", "Ruleset Manager");
        CSETHandlingPlugin plugin = getPlugin();
        Object selection = plugin.getLeftSelection();
        if (selection != null && selection instanceof ConstraintModel)
        {
            // A nested ruleset, whose parent is some other kind of model, is left unopened and no
            // message is shown.
            if ((((ConstraintModel)selection).getParentModel() instanceof SModel) 
                    || (((ConstraintModel)selection).getParentModel() == null))
            {
                plugin.setCurrentModel(((ConstraintModel)selection));
            }
        }
    }

    @Override
    public void performAction(ActionEvent event)
    {
        openCSETToWorkWith();
    }

    public void refreshEnabledState()
    {
        CSETHandlingPlugin plugin = getPlugin();
        
        Object leftSelectedObject = plugin.getSitesTree().getSelection(); 
        // Example: with a ruleset already open, the action stays disabled even when a top-level
        // ruleset is selected on the left.
        if (plugin.getCurrentModel() == null && !plugin.isRightLastClicked()
                && leftSelectedObject instanceof ConstraintModel
                && (((ConstraintModel)leftSelectedObject).getParentModel() instanceof SModel
                || ((ConstraintModel)leftSelectedObject).getParentModel() == null))
        {
            setEnabled(true);
        }
        else
        {
            setEnabled(false);
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        refreshEnabledState();
    }
}
