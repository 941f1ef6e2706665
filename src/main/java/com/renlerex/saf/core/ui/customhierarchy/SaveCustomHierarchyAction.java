/*
 * Saves the hierarchy returned by the supplier, either in place or through a save-as dialog, and
 * passes it to the saved-consumer only when the save reports success. Save-as is used when the
 * flag is set or when the hierarchy has no resource yet; otherwise it is written back to its
 * existing resource.
 */
package com.renlerex.saf.core.ui.customhierarchy;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class SaveCustomHierarchyAction extends AbstractSafAction
{
    private static final long serialVersionUID = 1L;

    private final boolean isSaveAs;
    /**
     * The supplier is queried at action time, so the action always saves whatever hierarchy is
     * current then.
     */
    private final transient Supplier<CustomHierarchy> hierarchySupplier;
    private final transient Supplier<Component> componentSupplier;
    private final transient Consumer<CustomHierarchy> savedConsumer;

    public SaveCustomHierarchyAction(final Supplier<CustomHierarchy> hierarchySupplier,
                                     final Consumer<CustomHierarchy> savedConsumer,
                                     final Supplier<Component> componentSupplier,
                                     final boolean isSaveAs)
    {
        super(isSaveAs ? "SaveAsCustomHierarchyAction" : "SaveCustomHierarchyAction",
              Application.getResources(),
              LicenseRequirement.FOR_ANY);
        this.hierarchySupplier = hierarchySupplier;
        this.componentSupplier = componentSupplier;
        this.isSaveAs = isSaveAs;
        this.savedConsumer = savedConsumer;
        setEnabled(true);
    }

    @Override
    public void performAction(ActionEvent arg0)
    {
        CustomHierarchy customHierarchy = hierarchySupplier.get();
        // A null hierarchy means there is nothing to save, and the action does nothing.
        if (customHierarchy != null) {
            // A hierarchy without a resource has no location to write to, so the user is asked for
            // one, just as with the save-as variant.
            if (isSaveAs || customHierarchy.getResource().isEmpty()) {
                saveHierarchyAs(customHierarchy);
            } else {
                saveHierarchy(customHierarchy);
            }
        }
    }

    private void saveHierarchy(final CustomHierarchy customHierarchy)
    {
        // The consumer runs only when save returns true; a failed save leaves the caller's state
        // as it was.
        if (customHierarchy.save()) {
            savedConsumer.accept(customHierarchy);
        }
    }

    private void saveHierarchyAs(final CustomHierarchy customHierarchy)
    {
        // The current component is passed so the save-as dialog has a parent.
        if (customHierarchy.saveAs(componentSupplier.get())) {
            savedConsumer.accept(customHierarchy);
        }
    }
}
