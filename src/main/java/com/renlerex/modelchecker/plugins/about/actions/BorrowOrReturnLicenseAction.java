/*
 * Provides an action that borrows the license when none is borrowed and returns it otherwise. Its
 * name and tooltip are switched to match the current state.
 */
package com.renlerex.modelchecker.plugins.about.actions;

import com.renlerex.modelchecker.plugins.about.AboutPlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.swing.Action;

@ExtensionInterface
public final class BorrowOrReturnLicenseAction
    extends AbstractPluginAction<AboutPlugin>
{
    private static final long serialVersionUID = 1L;

    public BorrowOrReturnLicenseAction( AboutPlugin plugin )
    {
        // The borrow keys given here are only a starting point; updateLabels below replaces them
        // from the live license state.
        super( plugin, "BorrowLicenseAction.NAME", "BorrowLicenseAction.TOOLTIP", null, LicenseRequirement.BORROW_LICENSE );
        setEnabled( true );
        updateLabels();
    }

    private void updateLabels()
    {
        // For example, with a borrowed license the action reads as the return action, and after a
        // successful return it reads as the borrow action again.
        boolean borrowed = Session.getLicensing().isLicenseBorrowed();
        String name = getPlugin().getString( borrowed ? "ReturnLicenseAction.NAME" : "BorrowLicenseAction.NAME" );
        String shortDescription =
            getPlugin().getString( borrowed ? "ReturnLicenseAction.TOOLTIP" : "BorrowLicenseAction.TOOLTIP" );
        putValue( Action.NAME, name );
        putValue( Action.SHORT_DESCRIPTION, shortDescription );
    }

    @Override
    public void reactToPluginEvent( PluginStateChangedEvent event )
    {
        setEnabled( !getPlugin().isBusy() );
    }

    @Override
    public void performAction( ActionEvent e )
    {
        // Both checks must pass, so a click that arrives while the action is disabled, or while
        // canBeEnabled refuses, does nothing.
        if( isEnabled() && canBeEnabled() )
        {
            setEnabled( false );
            final Licensing licensing = Session.getLicensing();
            if( licensing.isLicenseBorrowed() )
            {
                licensing.returnLicense();
            }
            else
            {
                licensing.borrowLicense();
            }
            updateLabels();
            setEnabled( true );
        }
    }
}
