/*
 * Creates a new ITO from all supplied property values, shows the ITO view and then runs that
 * view's update-table-with-all action with the same action event. An empty list makes the action
 * do nothing.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Supplier;

/**
 * Action that adds the selected properties into a new ITO.
 */
final class AddPropertyToNewItoAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Marked transient so serialization skips it; the supplier is asked for the list on each run.
     */
    private final transient Supplier<List<ClassPropertyAndValue>> propertiesSupplier;

    AddPropertyToNewItoAction(Supplier<List<ClassPropertyAndValue>> propertiesSupplier)
    {
        super("AddPropertyToNewItoAction",
              ComponentViewerPlugin.getInstance().getResources(),
              LicenseRequirement.ITO_EDIT);
        this.propertiesSupplier = propertiesSupplier;
    }

    @Override
    public void performAction(ActionEvent evt)
    {
        List<ClassPropertyAndValue> propertyList = propertiesSupplier.get();
        if (!propertyList.isEmpty()) {
            ItoSettings.createIto(propertyList);
            Application.getApplication().getPerspective().showView(ItoPlugin.getInstance().getView());

            // The update action is called directly and reuses the incoming event, so the refresh
            // runs within this same action run.
            ItoPlugin.getInstance().getView().getUpdateTableWithAllAction().actionPerformed(evt);

        }
    }
}
