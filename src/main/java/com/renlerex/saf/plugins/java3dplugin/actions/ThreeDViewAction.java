/*
 * Base for actions tied to one 3D view. Every perform hands keyboard focus back to the view's
 * canvas panel and fires an "ACTION_SELECTED" property change from false to true. Subclasses call
 * super.performAction first and then do their own work. One constructor takes name texts from the
 * plugin resources; the other takes an explicit description and icon.
 */
package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.views.ThreeDView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

@ExtensionInterface
abstract class ThreeDViewAction
    extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Subclasses use this view to report undoable edits and to reach the camera.
     */
    protected final ThreeDView view;

    protected ThreeDViewAction(ThreeDView view, String name,
        LicenseRequirement requiredLicense)
    {
        super(name, Java3dPlugin.getInstance().getResources(), requiredLicense);
        this.view = view;
    }

    protected ThreeDViewAction(ThreeDView view, String name, String desc, Icon icon,
        LicenseRequirement requiredLicense)
    {
        super(name, desc, icon, requiredLicense);
        this.view = view;
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // Give focus back to the 3D canvas and notify listeners that this action was selected.
        view.getCanvasPanel().requestFocus();
        firePropertyChange("ACTION_SELECTED", Boolean.FALSE, Boolean.TRUE);
    }
}
