/*
 * Shows a short summary of checking results in a view registered for any license and keeps it
 * current from plugin events. The constructor builds the panel and its toolbar and disables their
 * interactive components when the result summary license is not satisfied. update then passes a
 * collection of results into the panel, choosing which collection according to the event's source
 * and type.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.ui.ResultSummaryViewPanel;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;

import javax.swing.JToolBar;

/**
 * Result summary view that shows a short summary of the results.
 */
@ExtensionInterface
public final class ResultSummaryView
    extends DefaultView
{

    public ResultSummaryView()
    {
        super("RESULT_SUMMARY_VIEW", CheckingPlugin.getInstance().getString("ResultSummaryView.NAME"),
            LicenseRequirement.FOR_ANY);
        setIcon(Icons.getIcon(CheckingPlugin.getInstance().getString("ResultSummaryView.SMALL_ICON")));
        setViewPanel(new ResultSummaryViewPanel(this));
        // The cast relies on the ResultSummaryViewPanel set just above, and the toolbar comes from
        // that same panel.
        JToolBar toolBar = ((ResultSummaryViewPanel) getViewPanel()).createToolBar();
        setToolBar(toolBar);

        // if license not available, disable components
        if (!LicenseRequirement.CHECKING_RESULT_SUMMARY_VIEW.isSatisfied()) {
            // The view stays registered because it requires only FOR_ANY; only its controls are
            // disabled.
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(getViewPanel());
            UpsellComponentDisabler.disableInteractiveComponentsRecursively(toolBar);
        }
    }

    /**
     * Decision changes and the end of checking reload the current results from CheckingPlugin,
     * while a selection change shows the event's own changed object. Other checking event types
     * are ignored.
     */
    public void update(final PluginStateChangedEvent pse)
    {
        if (pse instanceof CheckingPluginStateChangedEvent) {
            Collection changedObject;
            CheckingPluginStateEventTypes pseType =
                ((CheckingPluginStateChangedEvent) pse).getType();
            if (pseType == CheckingPluginStateEventTypes.DECISION_CHANGED
                || pseType == CheckingPluginStateEventTypes.CHECKING_ENDED) {
                changedObject = CheckingPlugin.getInstance().getCurrentConstraintResult();
                ((ResultSummaryViewPanel) getViewPanel()).set(changedObject);
            }
            else if (pseType == CheckingPluginStateEventTypes.SELECTED_RESULT_CHANGED) {
                changedObject = ((CheckingPluginStateChangedEvent) pse).getChangedObject();
                ((ResultSummaryViewPanel) getViewPanel()).set(changedObject);
            }
        }
        else if (pse instanceof ModelHandlingPluginStateChangedEvent
            && pse.getPlugin() == ProductModelHandlingPlugin.getInstance()) {
            ModelHandlingPluginStateChangedEvent event = (ModelHandlingPluginStateChangedEvent) pse;
            if (event.getPlugin() == ProductModelHandlingPlugin.getInstance()) {
                if (event.getType() == ModelHandlingPluginStateEventTypes.MODEL_CLOSED
                    || event.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED
                    || event.getType() == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED) {
                    ((ResultSummaryViewPanel) getViewPanel())
                        .set(CheckingPlugin.getInstance().getCurrentConstraintResult());
                }
            }
        }
    }
}
