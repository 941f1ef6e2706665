/*
 * Turns the property values returned by the supplier into class-and-property filters, hands them
 * to the filtering plugin's panel and brings the filtering view to the front. The supplier is
 * asked only when the action runs, so each run uses whatever the supplier returns at that moment.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringView;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Supplier;

/**
 * Action that adds the selected properties as filters into the filtering plugin.
 */
final class AddPropertyToFilteringAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Marked transient, so the field is left out when the action is serialized.
     */
    private final transient Supplier<List<ClassPropertyAndValue>> propertiesSupplier;

    AddPropertyToFilteringAction(Supplier<List<ClassPropertyAndValue>> propertiesSupplier)
    {
        super("AddPropertyToFilteringAction",
              ComponentViewerPlugin.getInstance().getResources(),
              LicenseRequirement.FILTER);
        this.propertiesSupplier = propertiesSupplier;
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent evt)
    {
        addFilters();
    }

    private void addFilters()
    {
        List filters = ClassAndPropertyFilter.createFilters(propertiesSupplier.get());

        // When no filters can be built from the properties, nothing is added and the view is not
        // shown.
        if (!filters.isEmpty()) {
            FilteringView filteringView = FilteringPlugin.getInstance().getView();
            filteringView.getPanel().addFilters(filters, -1);
            Application.getApplication().getPerspective().showView(filteringView);
        }
    }
}
