/*
 * Action that asks the filter panel it was built with to add a new filter row. Its description key
 * comes from the filtering plugin's resources and it requires the FILTER license.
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

import javax.swing.Action;

@ExtensionInterface
public class AddFilterAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;
    /**
     * The bundle is fetched once when the class loads, so the plugin singleton must exist before
     * this class is first used.
     */
    private static ResourceBundle resourceBundle = FilteringPlugin.getInstance().getResources();
    private FilterPanelInterface viewPanel;

    public AddFilterAction(FilterPanelInterface viewPanel)
    {
        super(null, "FilteringViewPanel.AddsNewFilter", null,
            resourceBundle, LicenseRequirement.FILTER);
        this.viewPanel = viewPanel;
        putValue(Action.SMALL_ICON, Icons.getIcon("/icons/table_controls/row_insert_before_16x16.png"));
        // The action starts disabled and can only fire after other code enables it.
        setEnabled(false);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        viewPanel.addFilterRow();
    }
}
