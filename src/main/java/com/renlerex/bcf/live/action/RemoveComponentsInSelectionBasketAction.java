/*
 * Removes, from a viewpoint's component list and from the components table, only those selected
 * rows whose IFC GUID matches a component currently in the selection basket. The basket is reduced
 * to a set of GUIDs, and each selected row of the table model is then checked against it. The
 * viewpoint comes from the supplier given at construction. The issues table is refreshed, and a
 * SELECTED_COMPONENTS_CHANGED viewpoint diff forwarded, only when at least one row was removed.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.datamodel.data.Components;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.bcf.live.ui.ComponentsTableModel;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.ViewpointUtils;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Removes table rows that are both selected in the table and present in the Renlerex selection
 * basket.
 */
public class RemoveComponentsInSelectionBasketAction extends ComponentsTableAction
{
    private static final long serialVersionUID = 1L;

    @SuppressFBWarnings(value = "SE_BAD_FIELD")
    private final Supplier<Viewpoint> supplier;

    public RemoveComponentsInSelectionBasketAction(ComponentsTable componentsTable, Supplier<Viewpoint> viewpointSupplier)
    {
        super(componentsTable, "RemoveComponentsInSelectionBasketAction");
        this.supplier = viewpointSupplier;
    }

    @Override
    public void performBLCAction(ActionEvent ae)
    {
        Set<Component> selectedComponents = SMC.getSelectionBasket().get();

        // An empty basket can match no row, so the method stops before reading the viewpoint or
        // the table.
        if (selectedComponents.isEmpty())
        {
            return;
        }

        Viewpoint viewpoint = supplier.get();
        if (viewpoint == null)
        {
            return;
        }

        Components components = viewpoint.getComponents();
        if (components == null)
        {
            return;
        }

        int[] selectedRows = componentsTable.getSelectedRows();
        // Rows are sorted ascending so the loop below can walk from the highest index down, and
        // removing a row never shifts a row still to be visited. For example, rows {5, 2} become
        // {2, 5}, and row 5 is handled before row 2.
        selectedRows = sortedIndices (selectedRows);

        ComponentsTableModel model = componentsTable.getModel();

        // Matching is by GUID string, because the basket and the table hold different Component
        // types.
        Collection<String> componentGuids =
            selectedComponents.stream().map(Component::getGUID).collect(Collectors.toSet());

        List<com.renlerex.bcf.live.datamodel.data.Component> viewpointComponents = components.getSelection();
        boolean removedComponents = false;

        for (int row = selectedRows.length - 1; row >= 0; --row)
        {
            int selectedRow = selectedRows[row];
            com.renlerex.bcf.live.datamodel.data.Component component = model.get(selectedRow);
            if (componentGuids.contains(component.getIfcGuid()))
            {
                viewpointComponents.remove(component);
                model.removeElementAt(selectedRow);
                removedComponents = true;
            }
        }

        if (removedComponents)
        {
            IssuesTable issuesTable = IssuesTable.getInstance();
            issuesTable.getSelectedIssue().ifPresent(topic -> ViewpointUtils
                .forwardChangesToRenlerex(topic, new ViewpointUtils.ViewpointDiff(ViewpointUtils.ViewpointStatus
                    .SELECTED_COMPONENTS_CHANGED, viewpoint)));
            issuesTable.updateSelectedTableRow();
        }
    }

    @SuppressFBWarnings(value = "UVA_USE_VAR_ARGS")
    private static int[] sortedIndices(int[] rows) {
        int [] cpy = Arrays.copyOf(rows, rows.length);
        Arrays.sort(cpy);
        return cpy;
    }
}
