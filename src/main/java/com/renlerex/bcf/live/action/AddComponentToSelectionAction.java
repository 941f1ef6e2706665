/*
 * Merges the Renlerex components matching the selected rows of the components table into the
 * selection basket, keeping what the basket already holds.
 */
package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.selectionbasket.SelectionBasket;

import java.awt.event.ActionEvent;
import java.util.Set;

/**
 * A component table action which adds the selected components to Renlerex's selection basket.
 */
public class AddComponentToSelectionAction
    extends ComponentsTableAction
{
    private static final long serialVersionUID = 1L;


    public AddComponentToSelectionAction(ComponentsTable componentsTable)
    {
        super(componentsTable, "AddComponentToSelectionAction");
    }


    @Override
    public void performBLCAction(ActionEvent event)
    {
        SelectionBasket selectionBasket = SMC.getSelectionBasket();
        // The basket's current set is extended and written back with set; being a set, components
        // already present are not duplicated, and rows without a model component are dropped by
        // getSelectedTableComponents.
        Set<Component> basketContent = selectionBasket.get();

        Set<Component> newRenlerexComps = getSelectedTableComponents();
        basketContent.addAll(newRenlerexComps);

        selectionBasket.set(basketContent);
    }
}
