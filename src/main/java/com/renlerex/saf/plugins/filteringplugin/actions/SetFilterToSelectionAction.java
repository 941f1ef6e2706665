/*
 * Reuses the selection plugin's set-to-selection action but hands the work to the filter panel's
 * setFiltersToSelectionBasket. The action starts disabled until other code enables it.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Collection;

@ExtensionInterface
public class SetFilterToSelectionAction extends SetToSelectionAction
{
    private static final long serialVersionUID = 1L;
    private FilterPanelInterface viewPanel;

    public SetFilterToSelectionAction(FilterPanelInterface viewPanel)
    {
        super();
        this.viewPanel = viewPanel;
        // Disabled on creation; the owner of the panel enables it.
        setEnabled(false);
    }

    /** {@inheritDoc} */
    @Override
    public void performAction(ActionEvent event)
    {
        viewPanel.setFiltersToSelectionBasket();
    }

    /** {@inheritDoc} */
    @Override
    public Collection getIncrement()
    {
        // No collection is offered; the panel sets the selection itself in performAction.
        return null;
    }

}
