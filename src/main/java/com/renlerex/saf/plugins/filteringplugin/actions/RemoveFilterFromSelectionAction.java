/*
 * Reuses the selection plugin's remove-from-selection action but hands the work to the filter
 * panel's removeFromSelectionBasket. The action starts disabled until other code enables it.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Collection;

@ExtensionInterface
public class RemoveFilterFromSelectionAction extends RemoveFromSelectionAction
{
    private static final long serialVersionUID = 1L;
    private FilterPanelInterface viewPanel;

    public RemoveFilterFromSelectionAction(FilterPanelInterface viewPanel)
    {
        super();
        this.viewPanel = viewPanel;
        // Disabled on creation, like the other filter panel actions.
        setEnabled(false);
    }

    /** {@inheritDoc} */
    @Override
    public void performAction(ActionEvent event)
    {
        viewPanel.removeFromSelectionBasket();
    }

    /** {@inheritDoc} */
    @Override
    public Collection getIncrement()
    {
        // No collection is offered; the removal itself happens in performAction through the panel.
        return null;
    }
}
