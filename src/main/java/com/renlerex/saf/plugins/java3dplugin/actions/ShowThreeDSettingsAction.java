/*
 * Opens the 3D settings dialog by delegating to the plugin's own settings action, so both entry
 * points show the same dialog.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

/**
 * Opens the 3D settings dialog.
 */
@ExtensionInterface
final class ShowThreeDSettingsAction
    extends AbstractSafAction
{
    /**
     * {@link Serializable} uses this.
     */
    private static final long serialVersionUID = 1;
    
    ShowThreeDSettingsAction()
    {
        super("ShowThreeDSettingsAction", Java3dPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
        
        // Enabled right after construction; the action needs no view or model.
        setEnabled(true);
    }
    
    @Override
    public void performAction(ActionEvent action)
    {
        Java3dPlugin.getInstance().getShow3DSettingsAction().showSettingsDialog();
    }
}
