/*
 * Supplies the toolbar with data gathered from the plugin. The selected viewpoint comes from the
 * viewpoint selection panel singleton, and the selection basket and opened model come from the
 * static SMC API. The components table is given to the constructor and held for the object's
 * lifetime. Selected components are not stored: they are rebuilt from the table's current row
 * selection on every call.
 */
package com.renlerex.bcf.live.ui.componentspanelhelper;

import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.bcf.live.ui.ViewpointSelectionControlPanel;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implementation of {@link ToolbarEnvironment} for the plugin.
 *
 */
public class RenlerexToolbarEnvironment implements ToolbarEnvironment
{

    private final ComponentsTable componentsTable;

    @Override
    public Viewpoint getSelectedViewpoint()
    {
        return ViewpointSelectionControlPanel.getInstance().getSelectedViewpoint();
    }

    @Override
    public ComponentsTable getComponentsTable()
    {
        return componentsTable;
    }

    @Override
    public Set<Component> getSelectionBasket()
    {
        return SMC.getSelectionBasket().get();
    }

    @Override
    public Model getOpenedModel()
    {
        return SMC.getModel();
    }

    @Override
    public List<Component> getSelectedComponents()
    {
        List<Component> components = new ArrayList<>();
        // Each selected row index is used directly to read column 0 of the table model. Rows whose
        // value there is not a Component are skipped, so the list can be shorter than the
        // selection, and it is empty when nothing is selected.
        int[] selectedRows = componentsTable.getSelectedRows();
        for (int rowIndex : selectedRows) {
            Object value = componentsTable.getModel().getValueAt(rowIndex, 0);
            if (value instanceof Component)
                components.add((Component) value);
        }
        return components;
    }

    public RenlerexToolbarEnvironment(ComponentsTable componentsTable)
    {
        this.componentsTable = componentsTable;
    }

}
