/*
 * Reuses the selection plugin's add-to-selection action but routes it to the filter panel.
 * Performing it asks the panel to fill the selection basket, and getIncrement returns null instead
 * of a collection.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.Collection;

@ExtensionInterface
public class AddFilterToSelectionAction extends AddToSelectionAction
{
    private static final long serialVersionUID = 1L;
    private FilterPanelInterface viewPanel;

    public AddFilterToSelectionAction(FilterPanelInterface viewPanel)
    {
        super();
        this.viewPanel = viewPanel;
        // The action starts disabled until something holding it enables it.
        setEnabled(false);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        viewPanel.addToSelectionBasket();
    }

    @Override
    public Collection getIncrement()
    {
        return null;
    }
}
