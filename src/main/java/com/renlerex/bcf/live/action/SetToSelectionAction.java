package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.smc.api.SMC;

import java.awt.event.ActionEvent;

/**
 * The action to set components in items to be in SMC selection.
 *
 */
public class SetToSelectionAction extends ComponentsTableAction
{
    private static final long serialVersionUID = 1L;

    public SetToSelectionAction(ComponentsTable componentsTable)
    {
        super(componentsTable, "SetToSelectionAction");
    }

    /**
     * Makes the selected visible components from the issue component list be in selection.
     */
    @Override
    public void performBLCAction(ActionEvent ae)
    {
        // This replaces the whole basket, so components selected elsewhere are dropped rather than
        // kept.
        SMC.getSelectionBasket().set(getSelectedTableComponents());
    }
}
