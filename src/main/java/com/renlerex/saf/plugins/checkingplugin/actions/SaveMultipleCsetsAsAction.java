/*
 * Saves each rule set selected in the checking view under a new name, on a background worker. The
 * worker shows a wait cursor on the perspective panel, reads the current selection, and hands each
 * rule set in turn to the inherited save-as. It restores the default cursor afterwards. The loop
 * stops at the first rule set whose save-as returns false. The action is only enabled while the
 * view reports that only roots are selected.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.saf.plugins.modelhandling.actions.SaveAsModelAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Collection;

/**
 * Save rulesets as an external file.
 */
@ExtensionInterface
public class SaveMultipleCsetsAsAction extends SaveAsModelAction<ConstraintModel>
{

    private static final long serialVersionUID = 1L;

    public SaveMultipleCsetsAsAction(CheckingPlugin plugin)
    {
        super(plugin, LicenseRequirement.CHECKING_RULESET_SAVE);
    }

    /**
     * Saves the selected rulesets as new files in a background worker, stopping
     * at the first one that is not saved.
     */
    @Override
    public void performAction(ActionEvent event)
    {
        new SwingWorker("Save Models as")
        {
            @Override
            public Object construct()
            {
                PerspectivePanel perspectivePanel =
                    Application.getApplication().getPerspective().getPerspectivePanel();
                // The cursor is reset only after saveModelsAs returns, so it stays busy across
                // every save-as dialog in the loop.
                perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
                CheckingViewPanel viewPanel = (CheckingViewPanel) checkingPlugin.getCheckingView().getViewPanel();
                Collection<ConstraintModel> selectedRulesets = viewPanel.getSelectedRulesets();
                // The event captured from performAction supplies the parent window for each
                // save-as dialog.
                saveModelsAs(selectedRulesets, AbstractSafAction.getWindowComponentFromEvent(event));
                perspectivePanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return null;
            }
        }.start();
    }

    private void saveModelsAs(Collection<ConstraintModel> rulesets, Window componentWindow)
    {
        boolean saved = true;
        for (ConstraintModel ruleset : rulesets)
        {
            // Unlike the plain save action, every selected rule set is offered for save-as,
            // whether modified or not.
            saved = super.saveAsModel(ruleset, componentWindow);
            if (!saved) {
                break;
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
            // Narrows the inherited enablement: any selected non-root rule set disables the
            // action.
            setEnabled(viewPanel.isOnlyRootsSelected());
        }
    }

}
