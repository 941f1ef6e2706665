package com.renlerex.bcf.live.action;

import com.renlerex.bcf.live.datamodel.data.Components;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.ui.ComponentsTable;
import com.renlerex.bcf.live.ui.ComponentsTableModel;
import com.renlerex.bcf.live.ui.IssuesTable;
import com.renlerex.bcf.live.ui.ViewpointUtils;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.selectionbasket.SelectionBasket;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

/**
 * A {@link ComponentsTableAction} for adding components from the Renlerex selection basket.
 */
public class AddFromSelectionBasketAction
    extends ComponentsTableAction
{
    private static final long serialVersionUID = 1L;

    /**
     * Supplies the active {@link Viewpoint} at the time the action is performed.
     */
    @SuppressFBWarnings("SE_BAD_FIELD")
    private final Supplier<Viewpoint> runtimeViewPointSupplier;


    public AddFromSelectionBasketAction(
            ComponentsTable componentsTable,
            Supplier<Viewpoint> runtimeViewPointSupplier)
    {
        super(componentsTable, "AddFromSelectionBasketAction");
        this.runtimeViewPointSupplier = runtimeViewPointSupplier;
    }


    @Override
    public void performBLCAction(ActionEvent event)
    {
        SelectionBasket selectionBasket = SMC.getSelectionBasket();
        Set<Component> selectedComponents = selectionBasket.get();

        // An empty basket changes nothing.
        if (selectedComponents.isEmpty())
        {
            return;
        }

        // The viewpoint is fetched when the action runs, not at construction; without one nothing
        // is added.
        Viewpoint viewpoint = runtimeViewPointSupplier.get();
        if (viewpoint == null)
        {
            return;
        }
        Components components = viewpoint.getComponents();
        if (components == null)
        {
            // A viewpoint without components gets a fresh Components attached before the selection
            // is filled.
            components = new Components();
            viewpoint.setComponents(components);
        }
        ComponentsTableModel tableModel = componentsTable.getModel();
        List<com.renlerex.bcf.live.datamodel.data.Component> topicComponents = components.getSelection();

        boolean isSelectionModified = false;
        // Copy the GUID, authoring tool id and originating system of each basket component.
        for (Component selecteSMCtComponent : selectedComponents)
        {
            com.renlerex.bcf.live.datamodel.data.Component topicComponent =
                new com.renlerex.bcf.live.datamodel.data.Component();
            topicComponent.setIfcGuid(selecteSMCtComponent.getGUID());
            // The authoring tool id and originating system are left unset when Renlerex has no
            // value for them.
            selecteSMCtComponent.getBATID().ifPresent(topicComponent::setAuthoringToolId);
            selecteSMCtComponent.getModel().getSourceApplication()
                .ifPresent(topicComponent::setOriginatingSystem);
            // Only components the table model accepts are added to the viewpoint selection,
            // keeping the table and viewpoint selection in step.
            if (tableModel.addComponent(topicComponent))
            {
                topicComponents.add(topicComponent);
                isSelectionModified = true;
            }
        }

        // Renlerex and the UI are updated only when something was actually added; forwarding also
        // requires a selected issue.
        if (isSelectionModified)
        {
            IssuesTable table = IssuesTable.getInstance();
            table.getSelectedIssue().ifPresent(selectedTopic -> {
                ViewpointUtils.forwardChangesToRenlerex(selectedTopic, 
                    new ViewpointUtils.ViewpointDiff(
                        ViewpointUtils.ViewpointStatus.SELECTED_COMPONENTS_CHANGED, viewpoint));
            });

            LiveIssueDetailsView.getInstance().getComponentsPanel().updateToolbar();
            table.updateSelectedTableRow();
        }
    }
}
