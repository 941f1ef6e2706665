/*
 * Edits the security settings of the current model of the ProductModelHandlingPlugin singleton.
 * When existing settings are not yet validated for save, a password dialog must be passed first.
 * Confirming the security dialog then stores the new settings, resets the plug-in's modified flag
 * and fires MODEL_SECURITY_SETTINGS_CHANGED with the new settings. The action is enabled only
 * while that plug-in has a current model and is not busy.
 */
package com.renlerex.saf.plugins.modelhandling.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.ModelSecuritySettings;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.ModelSecurityDialog;
import com.renlerex.saf.plugins.modelhandling.ui.SecuritySettingsPasswordDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public class SetModelSecurityAction extends AbstractPluginAction<ProductModelHandlingPlugin>
{
    private static final long serialVersionUID = 1L;

    public SetModelSecurityAction(ProductModelHandlingPlugin plugin)
    {
        // The requirement is FOR_ANY.
        super(plugin, "SetModelSecurityAction", LicenseRequirement.FOR_ANY);
    }

    @Override
    public void performAction(ActionEvent event)
    {
        ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
        SModel model = modelHandlingPlugin.getCurrentModel();

        // The model is used without a null check; the enabled state computed below requires a
        // current model.
        ModelSecuritySettings settings = model.getSecuritySettings();

        // Null settings skip the password step, and the security dialog is then opened with null.
        if (settings != null && !settings.isValidatedForSave())
        {
            SecuritySettingsPasswordDialog settingsDialog = new SecuritySettingsPasswordDialog(
                settings, true, SecuritySettingsPasswordDialog.SETTINGS_TEXT);

            Ui.centerInContainer(settingsDialog, settingsDialog.getParent());
            settingsDialog.setVisible(true);
            // Cancelling the password dialog aborts the whole action; any other button continues
            // to the security dialog.
            if (settingsDialog.getButton() == SecuritySettingsPasswordDialog.CANCEL_BUTTON)
            {
                return;
            }
        }

        ModelSecurityDialog dialog = new ModelSecurityDialog(settings);

        Ui.centerInContainer(dialog, dialog.getParent());
        dialog.setVisible(true);
        // Only OK applies the result; any other button leaves the model unchanged and fires no
        // event.
        if (dialog.getButton() == ModelSecurityDialog.OK_BUTTON)
        {
            ModelSecuritySettings newSettings = dialog.getSecuritySettings();
            model.setSecuritySettings(newSettings);
            // The plug-in's modified flag is set to false right after the new settings are stored.
            ProductModelHandlingPlugin.getInstance().setModelModified(false);

            ProductModelHandlingPlugin plugin = getPlugin();
            plugin.firePlugInStateChangedEvent(
                new ModelHandlingPluginStateChangedEvent<>(
                    this,
                    plugin,
                    model,
                    ModelHandlingPluginStateEventTypes.MODEL_SECURITY_SETTINGS_CHANGED,
                    newSettings));
        }
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
        ProductModelHandlingPlugin modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
        // Events from other plug-ins are ignored and leave the enabled state unchanged.
        if (event.getPlugin() == modelHandlingPlugin)
        {
            setEnabled(modelHandlingPlugin.getCurrentModel() != null && !modelHandlingPlugin.isBusy());
        }
    }
}
