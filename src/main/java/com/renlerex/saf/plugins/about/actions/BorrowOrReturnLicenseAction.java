/*
 * Toggles the license between borrowed and returned through the session's Licensing object, and
 * relabels itself to match the current state. The constructor sets the name and tooltip from the
 * current borrow state. performAction disables the action, calls borrowLicense or returnLicense,
 * refreshes the label and enables the action again. Plugin state changes enable it only while the
 * plugin is not busy.
 */
package com.renlerex.saf.plugins.about.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.about.AboutPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * An action that handles the borrowing and returning of a license.
 *
 */
@ExtensionInterface
public final class BorrowOrReturnLicenseAction extends AbstractPluginAction<AboutPlugin>
{

    private static final long serialVersionUID = 1L;

    public BorrowOrReturnLicenseAction(final AboutPlugin plugin)
    {
        // These borrow keys are only the starting label; updateNameAndTooltip below replaces them
        // right away with text that matches the real borrow state.
        super(plugin, "BorrowLicenseAction.NAME", "BorrowLicenseAction.TOOLTIP", null,
            LicenseRequirement.OFFICE_OR_SITE);
        setEnabled(true);
        updateNameAndTooltip();
    }

    private void updateNameAndTooltip()
    {
        // Name and tooltip both follow this one check, so while a license is borrowed the action
        // offers to return it, and otherwise it offers to borrow.
        boolean borrowed = Session.getLicensing().isLicenseBorrowed();
        String name = getPlugin().getString(
            borrowed ? "ReturnLicenseAction.NAME" : "BorrowLicenseAction.NAME");
        String toolTip = getPlugin().getString(
            borrowed ? "ReturnLicenseAction.TOOLTIP" : "BorrowLicenseAction.TOOLTIP");
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, toolTip);
    }

    @Override
    public void reactToPluginEvent(PluginStateChangedEvent arg0)
    {
        setEnabled(!getPlugin().isBusy());
    }

    @Override
    public void performAction(ActionEvent e)
    {
        // A click does nothing unless the enabled flag and the base class's canBeEnabled are both
        // true.
        if (isEnabled() && canBeEnabled()) {
            setEnabled(false);

            Licensing licensing = Session.getLicensing();
            if (licensing.isLicenseBorrowed()) {
                licensing.returnLicense();
            }
            else {
                licensing.borrowLicense();
            }
            // Reads the borrow state again after the call, so the label shows the state the
            // licensing call actually left behind.
            updateNameAndTooltip();
            setEnabled(true);
        }
    }
}
