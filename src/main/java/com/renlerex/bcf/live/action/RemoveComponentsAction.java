package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.datamodel.data.Component;
import com.renlerex.bcf.live.datamodel.data.Components;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.bcf.live.ui.ComponentsTableModel;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.ViewpointUtils;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Supplier;

/**
 * The action to remove selected component rows.
 *
 */
public class RemoveComponentsAction extends ComponentsTableAction
{

    private static final long serialVersionUID = 1L;

    @SuppressFBWarnings(value = "SE_BAD_FIELD")
    private final Supplier<Viewpoint> supplier;

    /**
     *
     * @param componentsTable    the table that lists the components to be removed
     * @param viewpointSupplier the supplier that supplies the viewpoint that holds the
     *                           information
     */
    public RemoveComponentsAction(ComponentsTable componentsTable, Supplier<Viewpoint> viewpointSupplier)
    {
        super(componentsTable, "RemoveComponentsAction");
        this.supplier = viewpointSupplier;
    }

    /**
     * Removes the selected components from the list of components in the selected viewpoint and
     * correspondingly from the table data model as well.
     */
    @Override
    public void performBLCAction(ActionEvent ae)
    {
        Viewpoint viewpoint = supplier.get();
        // With no viewpoint or no components nothing is removed and the table is left untouched.
        if (viewpoint == null)
        {
            return;
        }
        Components components = viewpoint.getComponents();
        if (components == null)
        {
            return;
        }
        ComponentsTableModel model = componentsTable.getModel();
        int rowCount = model.getRowCount();
        // An empty table gives nothing to remove and nothing to forward.
        if (rowCount > 0)
        {
            int[] selectedRows = componentsTable.getSelectedRows();
            List<Component> selectionList = components.getSelection();
            // If no component rows are selected, last element in table is
            // removed as default.

            if (selectedRows.length == 0)
            {
                // With 5 rows and none selected, row 4 is removed.
                selectedRows = new int[]{ rowCount - 1 };
            }
            // Rows are removed from the highest index down, because JTable returns them in
            // ascending order. For rows {1, 3}, removing 1 first would shift the old row 3 to
            // index 2.
            for (int row = selectedRows.length - 1; row >= 0; --row)
            {
                int selectedRow = selectedRows[row];
                // The element is looked up before its row is removed, so the same component leaves
                // both the viewpoint selection and the table.
                selectionList.remove(model.getElementAt(selectedRow));
                model.removeElementAt(selectedRow);
            }

            IssuesTable issuesTable = IssuesTable.getInstance();
            // The change is forwarded only when an issue is selected; the local removals above
            // stay either way.
            issuesTable.getSelectedIssue().ifPresent(topic -> ViewpointUtils
                    .forwardChangesToRenlerex(topic, new ViewpointUtils.ViewpointDiff(ViewpointUtils.ViewpointStatus
                            .SELECTED_COMPONENTS_CHANGED, viewpoint)));
            LiveIssueDetailsView.getInstance().getComponentsPanel().updateToolbar();

            issuesTable.updateSelectedTableRow();
        }
    }
}
