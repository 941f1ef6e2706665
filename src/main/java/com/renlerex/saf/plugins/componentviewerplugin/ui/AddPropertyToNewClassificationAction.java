/*
 * Builds a new classification from the first supplied property value and then shows the
 * classification view. Any further entries in the list are ignored, and an empty list makes the
 * action do nothing.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Supplier;

/**
 * Action that adds the selected properties into a new classification. Only the first property is
 * used.
 */
final class AddPropertyToNewClassificationAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Marked transient so serialization skips it; the supplier is asked for the list on each run.
     */
    private final transient Supplier<List<ClassPropertyAndValue>> propertiesSupplier;

    AddPropertyToNewClassificationAction(Supplier<List<ClassPropertyAndValue>> propertiesSupplier)
    {
        super("AddPropertyToNewClassificationAction",
              ComponentViewerPlugin.getInstance().getResources(),
              LicenseRequirement.CLASSIFICATION_EDIT);
        this.propertiesSupplier = propertiesSupplier;
    }

    @Override
    public void performAction(ActionEvent evt)
    {
        List<ClassPropertyAndValue> propertyList = propertiesSupplier.get();
        if (!propertyList.isEmpty()) {
            // get(0) depends on the emptiness check above; without that check an empty list would
            // throw IndexOutOfBoundsException.
            ClassificationPlugin.createClassification(propertyList.get(0));
            Application.getApplication().getPerspective().showView(
                    ClassificationPlugin.getInstance().getView());
        }
    }
}
