package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.bcf.live.ui.ComponentsTableModel;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class for actions that affect components in viewpoints.
 */
public abstract class ComponentsTableAction
    extends BLCAction
{
    private static final long serialVersionUID = 1L;

    protected final ComponentsTable componentsTable;


    protected ComponentsTableAction(ComponentsTable componentsTable, String name)
    {
        // Resource keys derive from the name, e.g. "AddFromSelectionBasketAction" gives
        // "AddFromSelectionBasketAction.NAME", ".SHORT_DESCRIPTION" and ".ICON".
        super(name + ".NAME", name + ".SHORT_DESCRIPTION", name + ".ICON");
        this.componentsTable = componentsTable;
        // Starts disabled; enabling it is left to the owner of the table.
        this.setEnabled(false);
    }


    /**
     * Gets the model components matching the rows selected in {@link ComponentsTable}, or an empty set
     * if there is no model.
     *
     * @return a set of selected components. Can be of size 0 if there is no currently selected components.
     */
    protected Set<Component> getSelectedTableComponents()
    {
        Model md = SMC.getModel();

        if (md == null)
        {
            // Without a model, selected rows yield no components.
            return Collections.emptySet();
        }

        Set<Component> targetComponents = new HashSet<>();

        ComponentsTableModel tableModel = this.componentsTable.getModel();
        for (int row : this.componentsTable.getSelectedRows())
        {
            String guid = tableModel.get(row).getIfcGuid();
            // GUIDs with no matching component in the model are skipped.
            md.getComponentByGuid(guid).ifPresent(targetComponents::add);
        }
        return targetComponents;
    }
}
