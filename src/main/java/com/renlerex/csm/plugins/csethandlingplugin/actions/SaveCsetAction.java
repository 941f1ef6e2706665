package com.renlerex.csm.plugins.csethandlingplugin.actions;

import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.plugins.modelhandling.actions.SaveModelAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

/** Action for saving a model. */
@ExtensionInterface
public final class SaveCsetAction extends SaveModelAction<ConstraintModel>
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance of this class.
     *
     * @param plugin the plugin that owns the action
     */
    public SaveCsetAction(CSETHandlingPlugin plugin)
    {
        super(plugin, "SaveCsetAction.NAME", "SaveCsetAction.SHORT_DESCRIPTION",
            "SaveModelAction.SMALL_ICON", LicenseRequirement.FOR_ANY);
    }

    @Override
    public boolean saveModel(ConstraintModel model, Component parent)
    {
        // The parameters-modified flag is cleared only after a successful save.
        boolean result = super.saveModel(model, parent);
        if (result)
        {
            model.setParametersModified(false);
        }
        // Success disables the action until something changes again, and failure leaves it enabled
        // for a retry.
        setEnabled(!result);
        return result;
    }

    /**
     * Besides the inherited condition, changed parameters alone are enough to enable saving.
     */
    @Override
    protected boolean isModelEnabled()
    {
        ConstraintModel model = this.plugin.getCurrentModel();
        return super.isModelEnabled()
                // The model should also be saved when its parameters have been modified.
                || (model != null && model.isParametersModified(true));
    }
}
