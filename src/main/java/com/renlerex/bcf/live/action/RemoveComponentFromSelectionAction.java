/*
 * Subtracts the components selected in the components table from the selection basket. It reads
 * the basket's set, removes them and writes the set back.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.selectionbasket.SelectionBasket;

import java.awt.event.ActionEvent;
import java.util.Set;

/**
 * Removes the components selected in the table from the Renlerex selection basket.
 */
public class RemoveComponentFromSelectionAction extends ComponentsTableAction
{
    private static final long serialVersionUID = 1L;

    public RemoveComponentFromSelectionAction(ComponentsTable componentsTable)
    {
        super(componentsTable, "RemoveComponentFromSelectionAction");
        // Starts disabled, so it does nothing until enabled.
        setEnabled(false);
    }

    @Override
    public void performBLCAction(ActionEvent ae)
    {
        SelectionBasket selectionBasket = SMC.getSelectionBasket();
        Set<Component> selectedComponents = selectionBasket.get();
        selectedComponents.removeAll(getSelectedTableComponents());
        // Writing the set back applies the result. Table components that were not in the basket
        // change nothing, since removeAll ignores absent elements.
        selectionBasket.set(selectedComponents);
    }
}
