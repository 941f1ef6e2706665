/*
 * Opens the custom integrations dialog, backed by a CustomIntegrationsService stored in
 * integrations/custom_integrations under the licensing parent folder. The action needs the custom
 * CDE license, and while the CDE state is an OnState it is disabled.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.core.AbstractSafAction;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

public class ConfigureCustomCdeServerAction extends AbstractSafAction implements CdeStateListener
{
    /**
     * The folder is created when the action is constructed, and the same service is reused each
     * time the dialog opens.
     */
    private final transient CustomIntegrationsService integrationsService =
        new CustomIntegrationsService(getConfigDirectory());

    ConfigureCustomCdeServerAction()
    {
        super("ConfigureCustomCdeServerAction",
            Messages.getBundle(),
            LicenseRequirement.BCF_AND_OPEN_CDE_API_CUSTOM);
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // The event source must be a Component, since it is cast to find the parent window.
        Window parent = SwingUtilities.getWindowAncestor((Component) e.getSource());
        ConfigureCustomIntegrationsDialog dialog =
            new ConfigureCustomIntegrationsDialog(parent, integrationsService);
        dialog.setVisible(true);
    }

    private static File getConfigDirectory()
    {
        File file = Paths.get(Licensing.getLicensingParentFolder().getAbsolutePath(), "integrations",
            "custom_integrations").toFile();
        // mkdirs also creates any missing parent folders.
        if (!file.exists())
        {
            file.mkdirs();
        }
        return file;
    }

    @Override
    public void stateChanged(CdeState cdeState)
    {
        // The state is read from the singleton rather than from the argument; both are the same
        // object because setState assigns before notifying.
        CdeState state = CdeIntegration.getInstance().getState();
        setEnabled(!(state instanceof OnState));
    }
}
