/*
 * Shows the components of the viewpoint picked in ViewpointSelectionControlPanel as a one-column
 * table, with a toolbar of six action buttons above it. updatePanel rebuilds the table from that
 * viewpoint's component selection, sorted by IFC GUID. When the table selection settles, the panel
 * recomputes which buttons are enabled through ToolbarActiveConditions. If exactly one row is
 * selected and a model is open, it also shows that row's model component through the SMC info
 * displayer. ToolbarActiveConditions reads all of its inputs through a ToolbarEnvironment built on
 * the same table the buttons act on.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.action.AddComponentToSelectionAction;
import com.renlerex.bcf.live.action.AddFromSelectionBasketAction;
import com.renlerex.bcf.live.action.RemoveComponentFromSelectionAction;
import com.renlerex.bcf.live.action.RemoveComponentsAction;
import com.renlerex.bcf.live.action.RemoveComponentsInSelectionBasketAction;
import com.renlerex.bcf.live.action.SetToSelectionAction;
import com.renlerex.bcf.live.datamodel.data.Component;
import com.renlerex.bcf.live.datamodel.data.Components;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.mapper.ComponentMapper;
import com.renlerex.bcf.live.ui.componentspanelhelper.RenlerexToolbarEnvironment;
import com.renlerex.bcf.live.ui.componentspanelhelper.ToolbarEnvironment;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ComponentsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;
    private static final Border paddingBorder = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    private static final BorderLayout borderLayout = new BorderLayout(5, 5);
    /**
     * Lets the GUID comparison below accept null GUIDs and sort them before all non-null GUIDs.
     */
    private static Comparator<String> nullSafeStringOrder = Comparator.nullsFirst(String::compareTo);
    /**
     * Sorts components by IFC GUID in plain String order, so GUIDs "b2", null, "a1" come out as
     * null, "a1", "b2".
     */
    private static Comparator<Component> componentGuidOrder =
        Comparator.comparing(Component::getIfcGuid, nullSafeStringOrder);
    /**
     * The supplier reads the selected viewpoint at each call, so the actions always act on the
     * viewpoint selected when they run, not the one selected when the panel was built.
     */
    private static final Supplier<Viewpoint> selectedViewpointSupplier = () -> ViewpointSelectionControlPanel
        .getInstance().getSelectedViewpoint();
    private final ComponentsTable componentsTable = new ComponentsTable();
    private transient ToolbarActiveConditions toolbarActiveConditions =
        new ToolbarActiveConditions(new RenlerexToolbarEnvironment(componentsTable));

    /**
     * The remove and selection-basket actions also get the viewpoint supplier, while the three
     * selection actions further down are given only the table.
     */
    private final ToolBarButton removeComponentButton =
        new ToolBarButton(new RemoveComponentsAction(componentsTable, selectedViewpointSupplier));
    private final ToolBarButton addFromSelectionBasketButton =
        new ToolBarButton(new AddFromSelectionBasketAction(componentsTable, selectedViewpointSupplier));
    private final ToolBarButton removeComponentsInSelectionBasketButton = new ToolBarButton(
        new RemoveComponentsInSelectionBasketAction(componentsTable, selectedViewpointSupplier));
    private final ToolBarButton addComponentToSelectionButton =
        new ToolBarButton(new AddComponentToSelectionAction(componentsTable));
    private final ToolBarButton removeComponentFromSelectionButton =
        new ToolBarButton(new RemoveComponentFromSelectionAction(componentsTable));
    private final ToolBarButton setToSelectionButton =
        new ToolBarButton(new SetToSelectionAction(componentsTable));

    public ComponentsPanel()
    {
        setBorder(paddingBorder);
        setLayout(borderLayout);
        // The buttons are grouped by separators: row removal, then the two selection-basket
        // actions, then the three selection actions.
        JToolBar toolBar = new JToolBar("", SwingConstants.HORIZONTAL);
        toolBar.setRollover(false);
        toolBar.setFloatable(false);
        toolBar.setOpaque(false);
        toolBar.add(removeComponentButton);
        toolBar.add(new CustomSeparator());
        toolBar.add(getAddFromSelectionBasketButton());
        toolBar.add(getRemoveComponentsInSelectionBasketButton());
        toolBar.add(new CustomSeparator());
        toolBar.add(getAddComponentToSelectionButton());
        toolBar.add(getRemoveComponentFromSelectionButton());
        toolBar.add(getSetToSelectionButton());
        add(toolBar, BorderLayout.NORTH);
        JScrollPane tablePane = new JScrollPane();
        tablePane.setBorder(BorderFactory.createEmptyBorder());
        tablePane.setViewport(new AlternateRowViewPort(componentsTable));
        Utils.addConditionalMouseWheelForwarding(componentsTable);
        componentsTable.getSelectionModel().addListSelectionListener(event -> {
            // Skips the intermediate events fired while a selection is still being dragged, so the
            // toolbar and info display refresh once per settled selection.
            if (!event.getValueIsAdjusting())
            {
                updateToolbar();
                applyToSelectedComponent(ComponentsPanel::showComponentInfo);
            }
        });
        tablePane.setPreferredSize(Theme.TABLE_SCROLL_PANE_PREFERRED_SIZE);
        add(tablePane);
    }

    private static void showComponentInfo(Component component)
    {
        Model model = SMC.getModel();
        // With no open model there is nothing to look the component up in, so nothing is shown.
        if (model != null)
        {
            showComponentInModel(component, model);
        }
    }

    private static void showComponentInModel(Component component, Model model)
    {
        // When the mapper finds no matching Renlerex component, the Optional is empty and nothing
        // is shown.
        ComponentMapper.toRenlerexComponent(model, component).ifPresent(SMC.getInfoDisplayer()::showInfo);
    }

    private void applyToSelectedComponent(Consumer<Component> consumer)
    {
        // The guard excludes both no selection, where getSelectedRow returns -1, and
        // multi-selection, where it would return only the first selected row.
        if (hasSingleSelectedRow())
        {
            consumer.accept(getSelectedComponent());
        }
    }

    private boolean hasSingleSelectedRow()
    {
        return componentsTable.getSelectedRowCount() == 1;
    }

    private Component getSelectedComponent()
    {
        // The view row is used directly as a model index, which holds because ComponentsTable
        // turns sorting off.
        return componentsTable.getModel().get(componentsTable.getSelectedRow());
    }

    public final ToolBarButton getAddFromSelectionBasketButton()
    {
        return addFromSelectionBasketButton;
    }

    public final ToolBarButton getRemoveComponentsInSelectionBasketButton()
    {
        return removeComponentsInSelectionBasketButton;
    }

    public final ToolBarButton getAddComponentToSelectionButton()
    {
        return addComponentToSelectionButton;
    }

    public final ToolBarButton getRemoveComponentFromSelectionButton()
    {
        return removeComponentFromSelectionButton;
    }

    public final ToolBarButton getSetToSelectionButton()
    {
        return setToSelectionButton;
    }

    public void updatePanel()
    {
        ComponentsTableModel componentsTableModel = componentsTable.getModel();
        // clear fires only list events, which no table listener receives, so every path below ends
        // with notifyTableDataChanged to repaint the table and refresh the toolbar.
        componentsTableModel.clear();
        Viewpoint viewpoint = ViewpointSelectionControlPanel.getInstance().getSelectedViewpoint();
        if (viewpoint == null)
        {
            componentsTableModel.notifyTableDataChanged();
            return;
        }
        Components components = viewpoint.getComponents();
        if (components == null)
        {
            componentsTableModel.notifyTableDataChanged();
            return;
        }

        List<Component> componentList = components.getSelection();
        if (componentList != null)
        {
            // The copy keeps the sort from reordering the viewpoint's own list. addComponent drops
            // duplicates, so a component listed twice in the selection appears once.
            List<Component> sortedComponents = new ArrayList<>(componentList);
            sortedComponents.sort(componentGuidOrder);
            sortedComponents.forEach(componentsTableModel::addComponent);
        }
        componentsTableModel.notifyTableDataChanged();
    }

    public static boolean compare(String string1, String string2)
    {
        // Null-safe equality: (null, null) gives true, (null, "a") gives false, and otherwise
        // String.equals decides.
        return string1 == null ? string2 == null : string1.equals(string2);
    }

    public void updateToolbar()
    {
        // The three selection buttons share one condition. Each of the other buttons has its own
        // condition.
        setComponentsEnabled(
            toolbarActiveConditions.canEditSelectionBasket(),
            addComponentToSelectionButton,
            removeComponentFromSelectionButton,
            setToSelectionButton);
        addFromSelectionBasketButton.setEnabled(toolbarActiveConditions.canAddRow());
        removeComponentButton.setEnabled(toolbarActiveConditions.canRemoveRow());
        removeComponentsInSelectionBasketButton
            .setEnabled(toolbarActiveConditions.canRemoveRowBasedOnSelectionBasket());
    }

    private void setComponentsEnabled(boolean status, JComponent... components)
    {
        for (JComponent component : components)
        {
            component.setEnabled(status);
        }
    }

    public ComponentsTable getComponentsTable()
    {
        return componentsTable;
    }

    public ToolBarButton getRemoveComponentButton()
    {
        return removeComponentButton;
    }

    /**
     * Holds the rules for enabling the toolbar buttons. Each answer is read fresh from the
     * environment when it is asked for, so nothing is cached between calls.
     */
    public static class ToolbarActiveConditions
    {
        private final ToolbarEnvironment environment;

        public ToolbarActiveConditions(ToolbarEnvironment environment)
        {
            this.environment = environment;
        }

        public boolean canRemoveRow()
        {
            Viewpoint viewpoint = environment.getSelectedViewpoint();
            // Needs a selected viewpoint that is not synced and at least one table row. It does
            // not check whether any row is selected.
            return viewpoint != null && !viewpoint.isSynced() && environment.getComponentsTable().getRowCount() > 0;
        }

        public boolean canAddRow()
        {
            return canModifySelectionBasket();
        }

        public boolean canRemoveRowBasedOnSelectionBasket()
        {
            // True when the basket and the selected components share at least one element by
            // equals. For example, basket [A, B] and selection [B, C] share B and give true, while
            // selection [C] gives false.
            return canModifySelectionBasket() && !Collections.disjoint(environment.getSelectionBasket(),
                                                                       environment.getSelectedComponents());
        }

        private boolean canModifySelectionBasket()
        {
            Viewpoint viewpoint = environment.getSelectedViewpoint();
            // The model must be open, the viewpoint must be present and not synced, and the
            // selection basket must be non-empty.
            return environment.getOpenedModel() != null && viewpoint != null && !viewpoint.isSynced()
                   && !environment.getSelectionBasket().isEmpty();
        }

        public boolean canEditSelectionBasket()
        {
            // Unlike the basket rules, this rule does not check isSynced, so the selection buttons
            // stay enabled on a synced viewpoint whenever some components are selected.
            return environment.getOpenedModel() != null && environment.getSelectedViewpoint() != null &&
                   !environment.getSelectedComponents().isEmpty();
        }
    }
}
