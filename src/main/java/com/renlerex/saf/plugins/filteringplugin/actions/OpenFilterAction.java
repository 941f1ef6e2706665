/*
 * Action that asks its filter panel to open a filter file. The description and icon keys come from
 * the plugin resources, and it requires the FILTER license.
 */
package com.renlerex.saf.plugins.filteringplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.ui.FilterPanelInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

@ExtensionInterface
public class OpenFilterAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /**
     * The bundle is read once when the class loads from the plugin singleton, which must therefore
     * already exist.
     */
    private static ResourceBundle resourceBundle = FilteringPlugin.getInstance().getResources();

    private FilterPanelInterface viewPanel;

    public OpenFilterAction(FilterPanelInterface viewPanel)
    {
        super(null, "FilteringViewPanel.OpenFilter.DESCRIPTION", "FilteringViewPanel.OpenFilter.ICON",
            resourceBundle, LicenseRequirement.FILTER);

        this.viewPanel = viewPanel;
        // The action starts disabled until other code enables it.
        setEnabled(false);
    }

    @Override
    public void performAction(ActionEvent e)
    {
        viewPanel.openFilterFile();
    }
}
