/*
 * Base for actions that add a set of components, supplied by a subclass, to the plugin-wide
 * selection. When the action's own license requirement is not satisfied, the tooltip is replaced
 * by an upsell message. The no-argument constructor uses the requirement that any license meets.
 */
package com.renlerex.saf.plugins.selectionplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Collection;

@ExtensionInterface
public abstract class AddToSelectionAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    protected AddToSelectionAction( LicenseRequirement licenseRequirement )
    {
        super("AddToSelectionAction.NAME", //$NON-NLS-1$
                "AddToSelectionAction.DESCRIPTION", //$NON-NLS-1$
                "AddToSelectionAction.ICON", //$NON-NLS-1$
                SelectionPlugin.getInstance().getResources(), licenseRequirement );
        applyLicenseTooltip();
    }

    public AddToSelectionAction()
    {
        this( LicenseRequirement.FOR_ANY );
    }

    /**
     * Unlike the remove-from-selection and set-to-selection actions, this checks the requirement
     * given to the constructor and also runs without a display.
     */
    private void applyLicenseTooltip()
    {
        if( getLicenseRequirement().isSatisfied() )
        {
            return;
    		}

        putValue( SHORT_DESCRIPTION, SaeRes.getString( "Upsell.DisabledFeatureTooltip" ) );
    	}

    /**
     * Subclasses return the components to add. The collection goes unchanged to
     * SelectionPlugin.addToSelection.
     */
    public abstract Collection getIncrement();

    @Override
    public void performAction( ActionEvent event )
    {
        SelectionPlugin.getInstance().addToSelection(getIncrement());
    }
}
