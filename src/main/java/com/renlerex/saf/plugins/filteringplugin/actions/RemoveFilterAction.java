/*
 * Removes a filter row from the filter panel the action was built with. The action starts
 * disabled, so other code must enable it before the user can trigger it. Its tooltip text and its
 * filter license requirement go to the base action.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/** Action of removing filter row. */
@ExtensionInterface
public class RemoveFilterAction extends AbstractSafAction
{

    private static final long serialVersionUID = 1L;

    /**
     * Static, so it is read once when the class loads; the filtering plugin instance must exist
     * before this class is first used.
     */
    private static ResourceBundle resources = FilteringPlugin.getInstance().getResources();
    private FilterPanelInterface viewPanel;

    /** Creates a new action. */
    public RemoveFilterAction(FilterPanelInterface viewPanel)
    {
        super(null, "FilteringViewPanel.RemovesSelectedFilters", null, resources,
            LicenseRequirement.FILTER);
        this.viewPanel = viewPanel;
        putValue(SMALL_ICON, Icons.getIcon("/icons/table_controls/row_delete_16x16.png"));
        // Starts disabled, whatever the panel's state; enabling is left to the code that owns the
        // panel.
        setEnabled(false);
    }

    /** {@inheritDoc} */
    @Override
    public void performAction(ActionEvent event)
    {

        viewPanel.removeFilterRow();
    }

}
