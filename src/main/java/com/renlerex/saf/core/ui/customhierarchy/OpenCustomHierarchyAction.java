/*
 * Lets the user pick one or several custom hierarchy resources in an open dialog, loads each one
 * and hands it to the consumer. The constructor's flag chooses both the action's resource key and
 * whether the dialog allows multiple selection. The dialog is parented on the component that the
 * supplier returns at click time, filtered to the custom hierarchy file type and opened in the
 * custom hierarchy folder.
 */
package com.renlerex.saf.core.ui.customhierarchy;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JFileChooser;

import org.jdom2.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OpenCustomHierarchyAction extends AbstractSafAction
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = 1L;

    /**
     * Transient fields are not serialized, so after deserialization both callbacks are null.
     */
    private final transient Consumer<CustomHierarchy> hierarchyConsumer;
    private final transient Supplier<Component> componentSupplier;
    private final boolean isMultiOpen;

    public OpenCustomHierarchyAction(final Consumer<CustomHierarchy> hierarchyConsumer,
                                     final Supplier<Component> componentSupplier,
                                     final boolean isMultiOpen)
    {
        // The flag selects which localized action texts the superclass loads.
        super(isMultiOpen ? "OpenMultipleHierarchiesAction" : "OpenCustomHierarchyAction",
              Application.getResources(),
              LicenseRequirement.FOR_ANY);
        this.hierarchyConsumer = hierarchyConsumer;
        this.componentSupplier = componentSupplier;
        this.isMultiOpen = isMultiOpen;
        setEnabled(true);
    }

    @Override
    public void performAction(final ActionEvent arg0)
    {
        String title = Application.getResources().getString("OpenCustomHierarchyAction.TITLE");
        // The supplier is queried on each action, so the dialog is parented on whatever component
        // is current then.
        SafOpenDialog dialog = new SafOpenDialog(componentSupplier.get(),
                                                 title,
                                                 ResourceType.CustomHierarchy.name(),
                                                 CustomHierarchy.FILE_FILTER);
        dialog.setMultiSelectionEnabled(isMultiOpen);
        dialog.setDefaultDirectory(CustomHierarchy.getCustomHierarchyFolder());
        int result = dialog.showOpenDialog();
        // Cancelling, or any other dialog result, opens nothing.
        if (result == JFileChooser.APPROVE_OPTION) {
            for (Resource resource : dialog.getSelectedResources()) {
                // Each resource is opened on its own; one that fails is logged and skipped while
                // the others still reach the consumer, one call per hierarchy that loaded.
                try {
                    hierarchyConsumer.accept(CustomHierarchy.open(resource));
                } catch (IOException | JDOMException e) {
                    logger.warn("Exception when opening the custom hierarchy resource.", e);
                }
            }
        }
    }
}
