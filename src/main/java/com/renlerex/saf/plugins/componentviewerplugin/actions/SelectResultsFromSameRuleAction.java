/*
 * Grows the issues table selection to every row whose result comes from the same constraint as the
 * first selected row. It also reports whether a multi-row selection covers only one constraint.
 * Both methods look up the constraint through CheckingPluginUI from the problem state in column 0.
 */
package com.renlerex.saf.plugins.componentviewerplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingPluginUI;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.ComponentIssuesTable;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;

/**
 * Action that adds selection of all the constraint results of the rule that is included in the
 * current row selection of the issues table.
 */
@ExtensionInterface
public class SelectResultsFromSameRuleAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final ComponentIssuesTable table;

    public SelectResultsFromSameRuleAction(ComponentIssuesTable table)
    {
        super("SelectResultsFromSameRuleAction",
              ComponentViewerPlugin.getInstance().getResources(),
              LicenseRequirement.CHECKING_RESULTS_VIEW);
        this.table = table;
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent evt)
    {
        // getSelectedRow returns the first selected view row, which is converted to a model index
        // before the model is read.
        int viewRow = table.getSelectedRow();
        ProblemStateInterface problemState = (ProblemStateInterface) table.getModel().getValueAt(
                table.convertRowIndexToModel(viewRow), 0);
        Constraint constraint = CheckingPluginUI.getConstraint(problemState);

        ListSelectionModel selectionModel = table.getSelectionModel();
        // The adjusting flag lets listeners treat all added rows as one change once it is cleared
        // at the end.
        selectionModel.setValueIsAdjusting(true);
        for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
            // Rows that are already selected are skipped, so the selection only grows and never
            // shrinks.
            if (!selectionModel.isSelectedIndex(rowIndex)) {
                // Here the view index is read through the table, which maps it to the model row
                // itself.
                problemState = (ProblemStateInterface) table.getValueAt(rowIndex, 0);
                // Constraints are compared by identity, so rows match only when they refer to the
                // same constraint object.
                if (constraint == CheckingPluginUI.getConstraint(problemState)) {
                    selectionModel.addSelectionInterval(rowIndex, rowIndex);
                }
            }
        }
        selectionModel.setValueIsAdjusting(false);
    }

    /**
     * Determines whether all the selected constraint results originate from the same rule.
     *
     * @return true, if all the selected constraint results originate from the same rule; otherwise
     *         false
     */
    public boolean isOneRuleInSelection()
    {
        int[] viewRows = table.getSelectedRows();
        // A selection of zero or one row counts as a single rule and returns true.
        if (viewRows.length > 1) {
            ArrayList<Constraint> constraints = new ArrayList<>(2);
            for (int viewRow : viewRows) {
                ProblemStateInterface problemState = (ProblemStateInterface)
                        table.getModel().getValueAt(table.convertRowIndexToModel(viewRow), 0);
                Constraint constraint = CheckingPluginUI.getConstraint(problemState);

                // Example: for rows from constraints A, A, B, the first A is added, the second A
                // is found in the list and added, and B is not found, so the method returns false.
                // This check uses contains, and so equals, unlike the identity check in
                // performAction.
                if (!constraints.isEmpty() && !constraints.contains(constraint)) {
                    return false;
                }
                constraints.add(constraint);
            }
        }
        return true;
    }
}
