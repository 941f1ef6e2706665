/*
 * Base for actions that replace the plugin-wide selection with a set of components supplied by a
 * subclass. Both the tooltip and the enabled state follow the selection-basket edit license, not
 * the requirement given to the constructor. The check is skipped when there is no display.
 */
package com.renlerex.saf.plugins.selectionplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.Proxies;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.ResourceBundle;

@ExtensionInterface
public abstract class SetToSelectionAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    protected SetToSelectionAction( LicenseRequirement licenseRequirement )
    {
        super(
            "SetToSelectionAction.NAME", //$NON-NLS-1$
            "SetToSelectionAction.DESCRIPTION", //$NON-NLS-1$
            "SetToSelectionAction.ICON", //$NON-NLS-1$
            SelectionPlugin.getInstance().getResources(), licenseRequirement );

        applyLicenseTooltip();
    }

    public SetToSelectionAction()
    {
        this( LicenseRequirement.FOR_ANY );
    }

    private void applyLicenseTooltip()
    {
        // With no display, or in headless proxy mode, the default tooltip from the resources is
        // kept.
        if( GraphicsEnvironment.isHeadless() || Proxies.isHeadless() )
        {
            return;
        }

        if( !LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied() )
        {
            ResourceBundle resources = ResourceBundle.getBundle( "com.renlerex.sae.res.SAE" );
            putValue( SHORT_DESCRIPTION, resources.getString( "Upsell.DisabledFeatureTooltip" ) );
        }
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        // Disabling always passes through. A request to enable becomes a disable when a display
        // exists and the basket license is missing. Only the graphics environment is checked here,
        // not the proxy mode.
        if( !GraphicsEnvironment.isHeadless() && enabled && !LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied() )
        {
            super.setEnabled( false );
        }
        else
        {
            super.setEnabled( enabled );
        }
    }

    /**
     * Subclasses return the new selection; it goes unchanged to SelectionPlugin.setSelection.
     */
    public abstract Collection getIncrement();

    @Override
    public void performAction( ActionEvent event )
    {
        SelectionPlugin.getInstance().setSelection(getIncrement());
    }
}
