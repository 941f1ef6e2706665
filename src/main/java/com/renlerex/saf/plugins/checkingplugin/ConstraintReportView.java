/*
 * Shows the report for one constraint result in a ConstraintReportPanel and offers an Excel export
 * action on a lazily created toolbar. update loads the event's first control when the selection
 * changes, and loads the plugin's first constraint result when checking ends or the product model
 * is modified. Without the CHECKING_REPORT_VIEW license, the interactive components are disabled
 * at construction and again after each of these reloads, with UpsellBanner passed to the disabler.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.actions.ExportReportToExcelAction;
import com.renlerex.saf.plugins.checkingplugin.ui.ConstraintReportPanel;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ConstraintReportView extends DefaultView
{
    private final ConstraintReportPanel reportPanel;
    /**
     * One export action serves the whole life of the view; it is placed on the toolbar and told
     * about selection changes.
     */
    private final ExportReportToExcelAction exportAction = new ExportReportToExcelAction();
    private DefaultViewToolBar reportToolBar = null;

    public ConstraintReportView()
    {
        // FOR_ANY gates the view itself; the report license is checked separately below to disable
        // its components.
        super("CONSTRAINT_REPORT_VIEW", CheckingPlugin.getInstance().
                getString("ConstraintReportView.NAME"), LicenseRequirement.FOR_ANY);
        setIcon(Icons.getIcon(CheckingPlugin.getInstance().getString("ConstraintReportView.ICON")));

        reportPanel = new ConstraintReportPanel(this);
        setViewPanel(reportPanel);

        if (!LicenseRequirement.CHECKING_REPORT_VIEW.isSatisfied()) {
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(reportPanel, UpsellBanner.class);
        }
    }

    /**
     * Built on the first call with the export action; later calls return the same toolbar.
     */
    public DefaultViewToolBar getReportToolBar()
    {
        if (reportToolBar == null) {
            reportToolBar = new DefaultViewToolBar();
            reportToolBar.add(exportAction);
        }
        return reportToolBar;
    }

    public void update(PluginStateChangedEvent e)
    {
        boolean updatedState = false;

        if (e instanceof CheckingPluginStateChangedEvent) {
            CheckingPluginStateEventTypes cpt = ((CheckingPluginStateChangedEvent) e).getType();

            if (cpt == CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED) {
                ConstraintControlInterface cci = ((CheckingPluginStateChangedEvent) e).first();
                reportPanel.set(cci);
                // Only selection changes reach the export action; checking ends and model
                // modifications update the panel without telling it.
                exportAction.reactToPluginEvent(e);
                updatedState = true;
            } else if (cpt == CheckingPluginStateEventTypes.CHECKING_ENDED) {
                ConstraintControlInterface cci = CheckingPlugin.getInstance().getFirstConstraintResult();
                reportPanel.set(cci);
                updatedState = true;
            }
        } else if (e instanceof ModelHandlingPluginStateChangedEvent) {
            ModelHandlingPluginStateChangedEvent mphe = (ModelHandlingPluginStateChangedEvent) e;
            // Model-handling events from other plugins, or of types other than MODEL_MODIFIED,
            // change nothing.
            if (mphe.getPlugin() == ProductModelHandlingPlugin.getInstance() &&
                    mphe.getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
                ConstraintControlInterface cci = CheckingPlugin.getInstance().getFirstConstraintResult();
                reportPanel.set(cci);
                updatedState = true;
            }

        }

        // disable components only when the panel content was updated
        if (updatedState && !LicenseRequirement.CHECKING_REPORT_VIEW.isSatisfied()) {
            // Reached only after one of the set calls above, so events that change nothing leave
            // the components as they are.
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(reportPanel, UpsellBanner.class);
        }
    }
}
