/*
 * Reverts a ruleset model, replacing the inherited confirmation prompt for ConstraintModel
 * instances with an OK/Cancel dialog whose message carries the ruleset's descriptive name. Models
 * of any other type still get the superclass prompt.
 */
package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.plugins.modelhandling.actions.RevertModelAction;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Action for reverting a model.
 */
@ExtensionInterface
public final class RevertCsetAction extends RevertModelAction<ConstraintModel>
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of this class.
     *
     * @param plugin the plugin that owns the action
     */
    public RevertCsetAction(CSETHandlingPlugin plugin)
    {
        super(plugin, "RevertCsetAction.NAME",
            "RevertCsetAction.SHORT_DESCRIPTION", "RevertCsetAction.SMALL_ICON",
            LicenseRequirement.FOR_ANY);
    }

    @Override
    public boolean askUserConfirmation(Component parent, IModel model)
    {
        if (model instanceof ConstraintModel)
        {
            ResourceBundle resources = getPlugin().getResources();
            String title = resources.getString("RevertCsetAction.WANNA_REVERT_CSET");
            String confirmationMessage = resources.getString("RevertCsetAction.DO_YOU_WANT_TO_REVERT_CHANGES");
            // The descriptive name is the pattern's first argument, so a placeholder in the
            // message shows which ruleset is about to lose its changes.
            confirmationMessage = MessageFormat.format(confirmationMessage,
                ((ConstraintModel)model).getDesciptiveName());
            // Only the OK button yields true; Cancel or closing the dialog returns a different
            // option and so gives false.
            return NoOptionPane.showConfirmDialog(parent, confirmationMessage,
                title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
        }

        return super.askUserConfirmation(parent, model);
    }
}
