/*
 * Saves each modified rule set selected in the checking view, working off the event thread. The
 * selection is read inside the worker, and each modified rule set is passed in collection order to
 * the inherited single-model save. The loop stops at the first save that reports failure.
 * Enablement combines the inherited check, which uses isModelEnabled, with a requirement that only
 * root rule sets are selected.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.modelhandling.actions.SaveModelAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collection;

/**
 * Constraint set save action. One or more rulesets can be selected.
 *
 */
@ExtensionInterface
public class SaveMultipleCsetsAction
    extends SaveModelAction<ConstraintModel>
{

    private static final long serialVersionUID = 1L;

    public SaveMultipleCsetsAction(CheckingPlugin plugin)
    {
        super(plugin, LicenseRequirement.CHECKING_RULESET_SAVE);
    }

    /**
     * Saves the modified selected rulesets in a background worker.
     */
    @Override
    public void performAction(ActionEvent event)
    {
        // The window is resolved before the worker starts and then parents the save dialogs.
        final Window window = getWindowComponentFromEvent(event);
        new SwingWorker("Close models")
        {
            @Override
            public Object construct()
            {
                CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
                CheckingViewPanel viewPanel = (CheckingViewPanel) checkingPlugin.getCheckingView().getViewPanel();
                Collection<ConstraintModel> selectedRulesets = viewPanel.getSelectedRulesets();
                saveModels(window, selectedRulesets);
                return null;
            }
        }.start();

    }

    private void saveModels(Component componentWindow, Collection<ConstraintModel> rulesets)
    {
        for (ConstraintModel ruleset : rulesets)
        {
            // Unmodified rule sets are skipped without calling save. For example, if three are
            // selected and only the second is modified, only one save runs.
            if (ruleset.isModified(true)) {
                // A false result ends the loop, so the remaining rule sets in the collection are
                // left unsaved.
                if (!super.saveModel(ruleset, componentWindow)) {
                    return;
                }
            }
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        super.reactToPluginEvent(event);
        if (isEnabled())
        {
            CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
            CheckingViewPanel viewPanel = (CheckingViewPanel) checkingPlugin.getCheckingView().getViewPanel();
            // Any selected non-root rule set disables the action.
            setEnabled(viewPanel.isOnlyRootsSelected());
        }
    }

    @Override
    protected boolean isModelEnabled()
    {
        // Requires a savable current model whose parameters are modified and a plugin that is not
        // busy.
        ConstraintModel currentModel = plugin.getCurrentModel();
        return (currentModel != null
            && currentModel.isSavable()
            && currentModel.isParametersModified(true)
            && !plugin.isBusy());
    }
}
