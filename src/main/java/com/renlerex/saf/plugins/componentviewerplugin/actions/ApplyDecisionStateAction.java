/*
 * Applies one fixed decision state to every selected row of the issues table. Column 0 of each row
 * holds a problem state. After its decision is set, a result that belongs to a constraint model
 * clears that model's cached property sets, marks the model as modified and fires a
 * decision-changed event from the checking plugin. Viewing in the component viewer is switched off
 * for the whole loop and back on afterwards, and then the table is repainted.
 */
package com.renlerex.saf.plugins.componentviewerplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateEventTypes;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.ComponentIssuesTable;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Action for applying a selected decision state(accept, reject, none) for selected constraint
 * results.
 */
@ExtensionInterface
public class ApplyDecisionStateAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /**
     * This decision is written to every selected result; the shown subclasses fix it to accepted,
     * rejected or undefined.
     */
    private final DecisionState state;
    private final ComponentIssuesTable table;

    public ApplyDecisionStateAction(String key, DecisionState state, ComponentIssuesTable table)
    {
        // Resource strings come from the checking plugin, and the action needs the license for
        // editing checking results.
        super(key, CheckingPlugin.getInstance().getResources(), LicenseRequirement.CHECKING_RESULTS_EDIT);
        this.state = state;
        this.table = table;
        // The icon comes from the decision state itself, so each state's action shows its own
        // icon.
        putValue(Action.SMALL_ICON, state.getIcon());
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent evt)
    {
        // Disable Viewing in the Viewer Plugin first.
        ComponentViewerPlugin.getInstance().setViewingEnabled(false);

        int[] selectedRows = table.getSelectedRows();
        for (int row : selectedRows) {
            // The cast assumes column 0 of the model always holds a ProblemStateInterface; any
            // other value throws ClassCastException.
            ProblemStateInterface problemState = (ProblemStateInterface)
                    (table.getModel().getValueAt(row, 0) /* first column has actual results */);

            problemState.setDecisionState(state);
            // Only results whose model is a ConstraintModel get the cache reset, the modified flag
            // and the event; other results only keep the new decision state.
            if (problemState.getModel() instanceof ConstraintModel constraintModel) {
                constraintModel.clearCachedPropertySets();

                constraintModel.setModified();
                CheckingPlugin.getInstance().firePlugInStateChangedEvent(
                        new CheckingPluginStateChangedEvent(this,
                                                            CheckingPlugin.getInstance(),
                                                            constraintModel,
                                                            CheckingPluginStateEventTypes.DECISION_CHANGED));
            }
        }
        // Re-enable Viewing after the update is done
        ComponentViewerPlugin.getInstance().setViewingEnabled(true);

        table.repaint();
    }
}
