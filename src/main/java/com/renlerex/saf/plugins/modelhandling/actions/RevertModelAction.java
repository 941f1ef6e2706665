package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.sai.pmi.IModel;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Action for reverting model.
 */
@ExtensionInterface
public class RevertModelAction<T extends IModel>
    extends AbstractPluginAction<ModelHandlingPlugin<T>>
{
    private static final long serialVersionUID = 1L;

    /**
     * Constructor for RevertModelAction.
     *
     * @param plugin model handling plugin.
     */
    public RevertModelAction(ModelHandlingPlugin<T> plugin)
    {
        super(plugin,
                "RevertModelAction.NAME",
                "RevertModelAction.SHORT_DESCRIPTION",
                "RevertModelAction.SMALL_ICON",
                LicenseRequirement.FOR_ANY);
    }

    /**
     * Constructor with custom resource keys. Can be used by subclasses of action to point to
     * their own resources for name, description and icon.
     *
     * @param aPlugin model handling plugin.
     * @param aNameKey The key for searching the resources.
     * @param aShortDescKey The key for searching the resources.
     * @param anIconKey The key for searching the resources.
     * @param aLicenseRequirement The license requirements that are needed for action to be enabled.
     */
    protected RevertModelAction(
        ModelHandlingPlugin<T> aPlugin,
        String aNameKey,
        String aShortDescKey,
        String anIconKey,
        LicenseRequirement aLicenseRequirement)
    {
        super(aPlugin, aNameKey, aShortDescKey, anIconKey, aLicenseRequirement);
    }

    @Override
    public void performAction(ActionEvent anEvent)
    {
        Component aParentComponent;
        Object aSource = anEvent.getSource();
        // The source component, when there is one, becomes the dialog parent; otherwise the
        // application frame is used.
        if (aSource instanceof Component) {
            aParentComponent = (Component) aSource;
        } else {
            aParentComponent = Application.getApplication().getFrame();
        }

        revertModel(aParentComponent, plugin.getCurrentModel());
    }

    public boolean revertModel(Component aParentComponent, T aModel)
    {
        plugin.setBusy(
                true,
                plugin.getResources().getString("RevertModelAction.BUSY_TRUE_DESCRIPTION"));

        // Busy is set before the dialog is shown, and the finally block clears it whether the user
        // cancels or the revert throws.
        boolean aConfirmed = askUserConfirmation(aParentComponent, aModel);
        boolean aResult = false;
        try {
            if (aConfirmed) {
                revertModel(aModel);
                aResult = true;
            }
        } finally {
            plugin.setBusy(
                    false,
                    plugin.getResources().getString("RevertModelAction.BUSY_FALSE_DESCRIPTION"));
        }

        // True only when the user confirmed and the revert finished without throwing.
        return aResult;

    }

    public void revertModel(T aModel)
    {
        // Position, active state and file are read before closing, because the reopened model must
        // take the old model's place.
        int aModelIndex = plugin.getModels().indexOf(aModel);
        boolean aModelWasActive = plugin.getCurrentModel() == aModel;
        File aModelFile = plugin.getFile(aModel);

        // Close the model before reopening it from its file.
        plugin.getCloseAction().closeModel(null, aModel, true);

        // Open the reverted model
        T aReopenedModel = plugin.getOpenAction().openModel(aModelFile, aModelWasActive);
        // Removing and re-adding puts the reopened model at the original index rather than where
        // opening placed it.
        plugin.removeModel(aReopenedModel);
        plugin.addModel(aModelIndex, aReopenedModel);

        // set saved time so we know when it was reverted
        plugin.updateSavedTime(aReopenedModel);

        // The event carries the original, now closed, model instance, not the reopened one.
        plugin.firePlugInStateChangedEvent(
                new ModelHandlingPluginStateChangedEvent<>(this,
                plugin, aModel, ModelHandlingPluginStateEventTypes.MODEL_REVERTED));
    }

    public boolean askUserConfirmation(Component aParentComponent, IModel aModel)
    {
        int aValue =
            NoOptionPane.showConfirmDialog(
                aParentComponent,
                MessageFormat.format(
                        plugin.getResources().getString(
                                "RevertModelAction.DO_YOU_WANT_TO_REVERT_CHANGES"),
                        aModel.getDisplayName()),
                "",
                JOptionPane.OK_CANCEL_OPTION);
        // With OK_CANCEL_OPTION the OK button returns OK_OPTION, which equals YES_OPTION, so OK
        // counts as confirmation.
        return (aValue == JOptionPane.YES_OPTION);
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent anEvent)
    {
        IModel aActiveModel = plugin.getCurrentModel();
        // Enabled only for a modified, not new current model while the plugin is idle; the cast
        // requires the current model to be a Model.
        setEnabled(aActiveModel != null && aActiveModel.isModified(true)
                && !((Model) aActiveModel).getIsNew() && !plugin.isBusy());
    }
}
