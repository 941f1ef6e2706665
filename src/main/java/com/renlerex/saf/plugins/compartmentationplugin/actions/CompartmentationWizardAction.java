/*
 * Opens the compartmentation wizard with no type preselected. It creates the dialog on first use
 * and keeps that one instance, and getDialog also hands it to the compartmentation tasks.
 */
package com.renlerex.saf.plugins.compartmentationplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.compartmentationplugin.CompartmentationPlugin;
import com.renlerex.saf.plugins.compartmentationplugin.ui.CompartmentationWizardDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

@ExtensionInterface
public final class CompartmentationWizardAction extends AbstractPluginAction<CompartmentationPlugin>
{
    private static final long serialVersionUID = 1L;

    /**
     * Created on first call to getDialog and kept for the action's lifetime, so dialog state
     * carries over between openings.
     */
    private CompartmentationWizardDialog dialog = null;

    public CompartmentationWizardAction(CompartmentationPlugin plugin)
    {
        super(plugin, "CompartmentationWizardAction", LicenseRequirement.COMPARTMENTATION);
    }

    // CompartmentationWizardAction doesn't care.
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
    }

    @Override
    public void performAction(ActionEvent e)
    {
        CompartmentationWizardDialog d = getDialog();
        Ui.centerInContainer(d, getWindowComponentFromEvent(e));
        // Null clears any type preselection a task may have left in the shared dialog; the true
        // flag is the opposite of what tasks pass.
        d.forceRadioButtonSelection(null, true);
        d.setVisible(true);
    }

    public CompartmentationWizardDialog getDialog()
    {
        if (dialog == null) {
            dialog = new CompartmentationWizardDialog();
        }

        return dialog;
    }
}
