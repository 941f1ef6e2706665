/*
 * Hosts a constraint tool panel and keeps it pointed at the current constraint result. The
 * constructor builds the panel once; when the tools-view license is not satisfied it places the
 * panel under an upsell banner in a BorderLayout wrapper and disables its controls, otherwise the
 * panel itself becomes the view panel. update sends a selected-result change, the end of a check,
 * or a product model modification to toolPanel.set, and in the unlicensed case disables the
 * panel's controls again afterwards.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintToolPanel;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

/**
 * View displaying constraint tools.
 */
@ExtensionInterface
public class ConstraintToolsView extends DefaultView
{
    /**
     * The same panel instance is used whether or not it is wrapped, so update can reach it
     * directly in both license cases.
     */
    private ConstraintToolPanel toolPanel;

    /**
     * Default constructor.
     */
    public ConstraintToolsView()
    {
        super( "CONSTRAINT_TOOLS_VIEW",
               CheckingPlugin.getInstance().getString( "ConstraintToolsView.NAME" ),
               LicenseRequirement.FOR_ANY );
        // Set small icon.
        setIcon( Icons.getIcon( CheckingPlugin.getInstance().getResources().getString(
                "ConstraintToolsView.ICON" ) ) );

        toolPanel = new ConstraintToolPanel( this );
        // Without the license, show an upsell banner and disable the tool components.
        if ( !LicenseRequirement.CHECKING_TOOLS_VIEW.isSatisfied() )
        {
            ViewPanel viewPanel = new ViewPanel( this );
            viewPanel.setLayout( new BorderLayout() );
            viewPanel.add( new UpsellBanner(), BorderLayout.NORTH );

            // CENTER gives the tool panel all the space left below the banner in the NORTH slot.
            viewPanel.add( toolPanel, BorderLayout.CENTER );
            setViewPanel( viewPanel );

            UpsellComponentDisabler.disableInteractiveComponentsRecursively( toolPanel );
        }
        else
        {
            // With the license, no wrapper or banner is used.
            setViewPanel( toolPanel );
        }
    }

    public void update( PluginStateChangedEvent evt )
    {
        // Check on upsell condition only for a freshly built or updated ToolPanel.
        boolean updated = false;
        // Flags whether toolPanel.set ran; any other event leaves the panel untouched and skips
        // the re-disable step at the end.
        if ( evt instanceof CheckingPluginStateChangedEvent )
        {
            CheckingPluginStateEventTypes type = ( (CheckingPluginStateChangedEvent)evt ).getType();
            if ( type == CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED )
            {
                // The selected result comes from the event's first payload, not from the plugin.
                ConstraintControlInterface constraintControlInterface =
                        ( (CheckingPluginStateChangedEvent)evt ).first();
                toolPanel.set( constraintControlInterface );
                updated = true;
            }
            else if ( type == CheckingPluginStateEventTypes.CHECKING_ENDED )
            {
                // After a check finishes, the plugin's first constraint result is shown.
                ConstraintControlInterface constraintControlInterface = CheckingPlugin.getInstance()
                                                                                      .getFirstConstraintResult();
                toolPanel.set( constraintControlInterface );
                updated = true;
            }
        }
        else if ( evt instanceof ModelHandlingPluginStateChangedEvent )
        {
            ModelHandlingPluginStateChangedEvent modelHandlingEvent = (ModelHandlingPluginStateChangedEvent)evt;
            // Only modifications reported by the product model plugin are handled; model events
            // from any other plugin are ignored here.
            if ( modelHandlingEvent.getPlugin() == ProductModelHandlingPlugin.getInstance() )
            {
                if ( modelHandlingEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED )
                {
                    ConstraintControlInterface constraintControlInterface = CheckingPlugin.getInstance()
                                                                                          .getFirstConstraintResult();
                    toolPanel.set( constraintControlInterface );
                    updated = true;
                }
            }
        }

        // Requires both a panel update in this call and an unsatisfied license.
        if ( updated && !LicenseRequirement.CHECKING_TOOLS_VIEW.isSatisfied() )
        {
            // The panel update may add or remove components, so they are disabled again later.
            SwingUtilities.invokeLater( () -> UpsellComponentDisabler.disableInteractiveComponentsRecursively( toolPanel ) );
        }
    }
}
