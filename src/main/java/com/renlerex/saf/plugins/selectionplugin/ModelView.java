/*
 * Lists the supported entities of the current product model in a component hierarchy panel, and
 * offers selection, model, grid, domain and material commands from a toolbar and a popup menu.
 * updateComponents rebuilds the shared component set under that set's lock and passes it to the
 * panel on the event queue. The popup menu is built once, but each show() call refreshes its
 * visibility, enablement and material items from the panel's current selection. The update actions
 * get their target models from collectSelectedModels. The domain, material and colour actions read
 * the panel's selected models, change them, and then ask the component viewer to show the first
 * one. The model location dialog is created on first request, and updateComponents clears it
 * whenever it exists.
 */
package com.renlerex.saf.plugins.selectionplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.ModelFileDropTarget;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultView;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.SafMenu;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.categorization.CategorizationActions;
import com.renlerex.saf.core.ui.categorization.CategorizationMenu;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcUpdateAction;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.DisciplineTrackingUtil;
import com.renlerex.saf.plugins.modelhandling.ModelEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.material.MaterialSchema;
import com.renlerex.saf.plugins.selectionplugin.ui.ComponentHierarchyPanel;
import com.renlerex.saf.plugins.selectionplugin.ui.GridSupport;
import com.renlerex.saf.plugins.selectionplugin.ui.ModelLocationDialog;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * A view that displays a tree table where the user can select the components in the
 * product model to add to the current selection.
 */
@ExtensionInterface
public class ModelView extends DefaultView
{
    /**
     * The one source of selection state for the toolbar, the popup menu, the grid actions and
     * every model action. The view panel shows it in its centre.
     */
    private final ComponentHierarchyPanel hierarchyPanel;

    /**
     * Sized up front for large models. Filled only inside updateComponents while holding this
     * set's lock, and getComponents hands out a live read-only view of it.
     */
    private final HashSet<SEntity> components = new HashSet<>(1001);

    /**
     * Opens the location dialog through showModelLocationDialog. It is enabled as soon as it is
     * constructed.
     */
    private final ModelLocationsAction modelLocationsAction = new ModelLocationsAction();

    /**
     * Built by IfcUpdateAction with collectSelectedModels as its model supplier. The popup menu
     * sets its enabled state each time it is shown, together with settingsUpdateAction.
     */
    private final AbstractPluginAction<?> updateAction;

    private final AbstractPluginAction<?> settingsUpdateAction;

    /**
     * Stays null until showModelLocationDialog first runs. updateComponents checks for null before
     * it touches the dialog.
     */
    private ModelLocationDialog modelLocationDialog;

    /**
     * Assigned by the ModelViewPopupMenu constructor rather than here, and shared with show(),
     * which recomputes its visibility on every display. The same holds for removeCategoryMenuItem.
     */
    private JMenuItem renameCategoryMenuItem;

    private JMenuItem removeCategoryMenuItem;

    /**
     * Enabled by updateGridMenu only when at least one selected grid is hidden. hideGridAction
     * mirrors this for shown grids.
     */
    private final Action showGridAction;

    private final Action hideGridAction;

    private final Action isolateGridAction;

    /**
     * Shared by the three grid actions and by updateGridMenu, which all ask it about the grids
     * selected in hierarchyPanel.
     */
    private final GridSupport gridSupport = new GridSupport();

    /**
     * The order of steps matters. hierarchyPanel must exist before createToolBar reads its
     * actions. updateAction and settingsUpdateAction must be assigned before ModelViewPopupMenu is
     * built, because that menu wraps them in items and show() later calls setEnabled on them.
     * Otherwise it would read null fields.
     */
    public ModelView()
    {
        super(
            "MODEL_VIEW",
            SelectionPlugin.getInstance().getResources()
                .getString("ModelView.NAME"),
            LicenseRequirement.FOR_ANY);
        var panel = new ViewPanel(this);
        this.hierarchyPanel = new ComponentHierarchyPanel(false);
        showGridAction = new GridAction("Grid.ShowGridAction", () -> gridSupport
            .hideOrShowGridsAndUpdate3D(hierarchyPanel, true));
        hideGridAction = new GridAction("Grid.HideGridAction", () -> gridSupport
            .hideOrShowGridsAndUpdate3D(hierarchyPanel, false));
        isolateGridAction = new GridAction("Grid.IsolateGridAction",
            () -> gridSupport.isolateSelectedGrids(hierarchyPanel));
        panel.add(hierarchyPanel, BorderLayout.CENTER);
        setViewPanel(panel);
        setIcon(
            Icons.getIcon(
                SelectionPlugin.getInstance().getResources()
                    .getString("ModelView.ICON")));
        setToolBar(createToolBar());
        IfcPlugin ifcPlugin = IfcPlugin.getInstance();
        updateAction = IfcUpdateAction.createUpdateAction(ifcPlugin, this::collectSelectedModels);
        settingsUpdateAction = IfcUpdateAction
            .createSettingsUpdateAction(ifcPlugin, this::collectSelectedModels);
        var menu = new ModelViewPopupMenu();
        hierarchyPanel.setPopupMenu(menu);
        // Makes the panel's delete action remove nodes from the model, the same action the popup
        // menu offers.
        hierarchyPanel.setDeleteAction(hierarchyPanel.getRemoveFromModelAction());
        panel.setDropTarget(new ModelFileDropTarget(panel));
    }

    /**
     * @return an unmodifiable view of the collected model components
     */
    public Set<SEntity> getComponents()
    {
        // Wraps the live set rather than a snapshot, so callers see the contents change each time
        // updateComponents rebuilds it.
        return Collections.unmodifiableSet(this.components);
    }

    /**
     * Collect the supported components of the current model to the set of
     * <code>components</code>, and update the hierarchy panel with them.
     */
    void updateComponents()
    {
        // The clear and the refill both happen while this set's monitor is held. Two concurrent
        // calls therefore cannot interleave their adds.
        synchronized (this.components)
        {
            // Collect components into the components set
            this.components.clear();
            // With no current model the set stays empty. The panel is then updated with an empty
            // set, which leaves it with no components.
            Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null)
            {
                // Get all entities in the model
                for (Enumeration e = model.getEntities(SEntity.class); e.hasMoreElements(); )
                {
                    SEntity component = (SEntity)e.nextElement();

                    // Entities whose class the filtering plugin does not support are skipped, so
                    // the set holds only supported components.
                    if (FilteringPlugin.isSupportedClass(component.getClass()))
                    {
                        components.add(component);
                    }
                }
            }
            // The runnable receives the live set itself, not a copy, so the panel sees whatever
            // the set holds when the runnable executes.
            Ui.runInEventQueue(new Runnable()
            {
                public void run()
                {
                    hierarchyPanel.update(components);
                }
            });
        }

        // After each rebuild, an existing dialog has its data cleared, and it is hidden when the
        // model plugin reports that no model is loaded.
        if (modelLocationDialog != null)
        {
            modelLocationDialog.clearData();

            if (!ProductModelHandlingPlugin.getInstance().isModel())
            {
                modelLocationDialog.setVisible(false);
            }
        }
    }

    /**
     * Puts the four hierarchy view toggles first, then a separator, then the same three selection
     * actions that the popup menu lists.
     */
    private JToolBar createToolBar()
    {
        var toolBar = new DefaultViewToolBar(getName());
        toolBar.addToggles(
            new AbstractToggleAction[] {
                this.hierarchyPanel.getSwitchToContainmentViewAction(),
                this.hierarchyPanel.getSwitchToClassViewAction(),
                this.hierarchyPanel.getSwitchToLayerViewAction(),
                this.hierarchyPanel.getSwitchToLogicalFloorAction()}, 0);
        toolBar.addSeparator();
        toolBar.add(this.hierarchyPanel.getAddToSelectionAction());
        toolBar.add(this.hierarchyPanel.getRemoveFromSelectionAction());
        toolBar.add(this.hierarchyPanel.getSetToSelectionFromPanelAction());
        return toolBar;
    }

    /**
     * Creates the dialog once and reuses it afterwards. Every call re-centres it over the window
     * of the component that fired the event before making it visible.
     */
    public void showModelLocationDialog(ActionEvent e)
    {
        if (modelLocationDialog == null)
        {
            modelLocationDialog = new ModelLocationDialog();
        }

        Ui.centerInContainer(modelLocationDialog, AbstractSafAction.getWindowComponentFromEvent(e));
        modelLocationDialog.setVisible(true);
    }

    /**
     * A category node adds only its direct children that hold an SModel, so models nested in
     * deeper categories are not reached. Any other node adds itself only if it holds an SModel.
     * The HashSet removes duplicates. Example: if a category with models A and B and a plain
     * component, plus model A on its own, are selected, the result is {A, B}.
     */
    private Set<SModel> collectSelectedModels()
    {
        var selectedModels = new HashSet<SModel>();
        for (IObjectTreeTableNode node : hierarchyPanel.getSelectedNodes())
        {
            if (hierarchyPanel.isCategory(node))
            {
                for (int i = 0; i < node.getChildCount(); ++i)
                {
                    IObjectTreeTableNode child = (IObjectTreeTableNode) node.getChildAt(i);
                    if (child.getUserObject() instanceof SModel model)
                    {
                        selectedModels.add(model);
                    }
                }
            }
            else if (node.getUserObject() instanceof SModel model)
            {
                selectedModels.add(model);
            }
        }
        return selectedModels;
    }

    /**
     * Built once in the ModelView constructor. The fixed item order is set here, and show()
     * adjusts state and the material submenu before each display.
     */
    private class ModelViewPopupMenu extends SafPopupMenu
    {
        private static final long serialVersionUID = 1L;
        private final SafMenu materialMenu = new SafMenu(SelectionPlugin.getInstance()
            .getResources().getString("SetMaterialSchemaMenu.NAME"));
        private final SafMenu domainMenu = new SafMenu(SelectionPlugin.getInstance()
            .getResources().getString("SetDomainMenu.NAME"));
        private final CategorizationMenu categoryMenu;

        private final SafMenu gridSubMenu = new SafMenu(SelectionPlugin.getInstance().getResources()
            .getString("GridMenu.NAME"));

        /**
         * Adds a ready-made JMenuItem straight through the superclass add.
         */
        private void addMenuItem(JMenuItem item)
        {
            super.add(item);
        }

        private ModelViewPopupMenu()
        {
            gridSubMenu.add(showGridAction);
            gridSubMenu.add(hideGridAction);
            gridSubMenu.add(isolateGridAction);

            // The rename and remove items are stored in outer-class fields so that show() can
            // toggle their visibility.
            this.categoryMenu = new CategorizationMenu();
            renameCategoryMenuItem =
                new JMenuItem(new CategorizationActions.RenameCategoryAction(hierarchyPanel));
            removeCategoryMenuItem =
                new JMenuItem(new CategorizationActions.RemoveCategoryAction(hierarchyPanel));

            // Adds one SetDomainAction per domain that BuildingIndustryDomains reports. show()
            // then enables or disables the whole submenu at once.
            for (BuildingIndustryDomains domain : BuildingIndustryDomains.getAllDomains())
            {
                domainMenu.add(new SetDomainAction(domain));
            }

            add(hierarchyPanel.getZoomAction());

            addSeparator();

            add(hierarchyPanel.getAddToSelectionAction());
            add(hierarchyPanel.getRemoveFromSelectionAction());
            add(hierarchyPanel.getSetToSelectionFromPanelAction());

            addSeparator();

            add(ProductModelHandlingPlugin.getInstance().getMultiModelAddAction());
            addMenuItem(new JMenuItem(updateAction));
            addMenuItem(new JMenuItem(settingsUpdateAction));
            add(hierarchyPanel.getRemoveFromModelAction());

            addSeparator();

            add(hierarchyPanel.getSetShortNameAction());
            addMenuItem(new JMenuItem(hierarchyPanel.getTranslateModelFromPanelAction()));
            addMenuItem(new JMenuItem(modelLocationsAction));
            add(hierarchyPanel.getDrawingAction());
            add(hierarchyPanel.getPointCloudSettingsAction());
            add(gridSubMenu);
            add(domainMenu);
            add(materialMenu);
            // Runs once when the menu is constructed. Without the material schema licence, the
            // submenu starts disabled with the shared upsell tooltip from the SAE resource bundle.
            if (!LicenseRequirement.MATERIAL_SCHEMAS.isSatisfied())
            {
                materialMenu.setEnabled(false);

                ResourceBundle sae =
                    ResourceBundle.getBundle("com.renlerex.sae.res.SAE");
                String disabledFeatureTooltip = sae.getString("Upsell.DisabledFeatureTooltip");
                materialMenu.setToolTipText(disabledFeatureTooltip);
            }
            addSeparator();
            add(this.categoryMenu);
            add(renameCategoryMenuItem);
            add(removeCategoryMenuItem);
            addSeparator();
            add(hierarchyPanel.getHyperlinkMenu());
        }

        /**
         * Everything is refreshed before super.show, so the menu that appears reflects the current
         * selection. This covers category item visibility, the rebuilt material submenu, the
         * domain and category enablement, the update actions and the grid submenu.
         */
        @Override
        public void show(Component invoker, int x, int y)
        {
            renameCategoryMenuItem.setVisible(hierarchyPanel.isOnlyCategoryNodeSelected());
            removeCategoryMenuItem.setVisible(hierarchyPanel.isOnlyCategoryNodeSelected());

            // The material submenu is emptied on every show and refilled only in the enabled
            // branch. This stops items from piling up across displays and leaves a disabled
            // submenu empty.
            materialMenu.removeAll();
            categoryMenu.updateCategoryMenu(hierarchyPanel);

            if (hierarchyPanel.getSetMaterialSchemaAction().isEnabled())
            {
                materialMenu.setEnabled(true);

                // A fresh action is made on each show. The checkbox is ticked only when every
                // selected model already uses IFC colours.
                SetUseIfcColorsAction setUseIfcColorsAction = new SetUseIfcColorsAction();
                JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(setUseIfcColorsAction);
                menuItem.setSelected(setUseIfcColorsAction.allModelsUseIfcColors());
                materialMenu.add(menuItem);
                materialMenu.addSeparator();

                // One item is added per known material schema, followed by the panel's own
                // material schema action as the last entry.
                for (MaterialSchema materialSchema : MaterialSchema.getMaterialSchemas())
                {
                    materialMenu.add(new SetMaterialSchemaAction(materialSchema));
                }

                materialMenu.add(hierarchyPanel.getSetMaterialSchemaAction());
            }
            else
            {
                materialMenu.setEnabled(false);
            }

            boolean isDomainAndEnabled = hierarchyPanel.isDomainMenuEnabled();
            domainMenu.setEnabled(isDomainAndEnabled);
            // The category menu needs both the domain menu condition and the panel's isModel check
            // to be true.
            categoryMenu.setEnabled(isDomainAndEnabled && hierarchyPanel.isModel());

            boolean updateIsRegistered = ProductModelHandlingPlugin.getInstance()
                .canModelActionsBeEnabled();
            // Both update actions are enabled only when collectSelectedModels finds at least one
            // model and the plugin allows model actions. Selecting only ordinary components leaves
            // them disabled.
            boolean updateEnabled = !collectSelectedModels().isEmpty() && updateIsRegistered;

            updateAction.setEnabled(updateEnabled);
            settingsUpdateAction.setEnabled(updateEnabled);

            updateGridMenu();

            super.show(invoker, x, y);
        }

        /**
         * With no selected grids, only the submenu is disabled, and the three actions keep their
         * previous state. Otherwise, show needs a hidden grid, hide needs a shown grid, and
         * isolate needs either. Example: for one shown and one hidden grid all three are enabled.
         * If every grid is shown, show is disabled.
         */
        private void updateGridMenu()
        {
            Collection entities = gridSupport.getSelectedGrids(hierarchyPanel);
            boolean enabled = !entities.isEmpty();
            gridSubMenu.setEnabled(enabled);
            if (enabled)
            {
                boolean anyShown = gridSupport.isAnyGridShownOrHidden(entities, true);
                boolean anyHidden = gridSupport.isAnyGridShownOrHidden(entities, false);
                showGridAction.setEnabled(anyHidden);
                hideGridAction.setEnabled(anyShown);
                isolateGridAction.setEnabled(anyHidden || anyShown);
            }
        }
    }

    /**
     * The menu item that leads to showModelLocationDialog. It passes along its event, so the
     * dialog is centred on the window where the item was clicked.
     */
    private class ModelLocationsAction extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;

        protected ModelLocationsAction()
        {
            super(
                "ModelLocationsAction",
                SelectionPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY);
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            showModelLocationDialog(e);
        }
    }

    private class SetDomainAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;
        private BuildingIndustryDomains domain;

        private SetDomainAction(BuildingIndustryDomains domain)
        {
            this.domain = domain;
            this.putValue(NAME, domain.toString());
            this.putValue(SMALL_ICON, domain.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            List modifiedModels = new ArrayList<>();

            SModel[] models = hierarchyPanel.getSelectedModels();
            if (models.length > 0)
            {
                for (SModel model : models)
                {
                    model.setDomain(domain);
                    modifiedModels.add(model);

                    DisciplineTrackingUtil.trackDisciplineAssignedToModel(model, domain, true);
                }

                ComponentViewerPlugin cp = ComponentViewerPlugin.getInstance();
                cp.viewComponent(models[0], false);

                ProductModelHandlingPlugin modelPlugin = ProductModelHandlingPlugin.getInstance();
                modelPlugin.setModelModified(false);

                ModelHandlingPluginStateChangedEvent event =
                    new ModelHandlingPluginStateChangedEvent<>(
                        this,
                        modelPlugin,
                        modifiedModels,
                        ModelHandlingPluginStateEventTypes.MODEL_MODIFIED);
                event.setInfo(ModelEvent.DISCIPLINE_CHANGED);
                modelPlugin.firePlugInStateChangedEvent(event);
            }
        }
    }

    private class SetMaterialSchemaAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;
        private final MaterialSchema materialSchema;

        private SetMaterialSchemaAction(MaterialSchema materialSchema)
        {
            this.materialSchema = materialSchema;
            this.putValue(NAME, materialSchema.toString());
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            SModel[] models = hierarchyPanel.getSelectedModels(true, false);
            if (models.length > 0)
            {
                for (SModel model : models)
                {
                    model.setMaterialSchema(materialSchema);
                    model.setUseIfcColors(false);
                }

                ComponentViewerPlugin cp = ComponentViewerPlugin.getInstance();
                cp.viewComponent(models[0], false);

                ProductModelHandlingPlugin modelPlugin = ProductModelHandlingPlugin.getInstance();
                modelPlugin.setModelModified(false);
            }
        }
    }

    private class SetUseIfcColorsAction extends AbstractAction
    {
        private static final long serialVersionUID = 1L;

        private SetUseIfcColorsAction()
        {
            this.putValue(
                NAME,
                SelectionPlugin.getInstance().getResources()
                    .getString("UseIfcColors.NAME"));
            this.setEnabled(this.enabled);
        }

        /**
         * Returns false for an empty selection. Otherwise it returns true only if every model uses
         * IFC colours, and the loop stops at the first one that does not. Example: the values
         * true, false, true stop at index 1 and return false.
         */
        private boolean allModelsUseIfcColors()
        {
            boolean allModelUseIfcColors = true;
            SModel[] models = hierarchyPanel.getSelectedModels();

            if (models.length == 0)
            {
                allModelUseIfcColors = false;
            }
            else
            {
                for (int i = 0; allModelUseIfcColors && i < models.length; i++)
                {
                    allModelUseIfcColors &= models[i].isUseIfcColors();
                }
            }
            return allModelUseIfcColors;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            SModel[] models = hierarchyPanel.getSelectedModels(true, false);
            if (models.length > 0)
            {
                boolean allUseIfcColors = allModelsUseIfcColors();

                for (SModel model : models)
                {
                    model.setUseIfcColors(!allUseIfcColors);
                }

                ComponentViewerPlugin cp = ComponentViewerPlugin.getInstance();
                cp.viewComponent(models[0], false);

                ProductModelHandlingPlugin modelPlugin = ProductModelHandlingPlugin.getInstance();
                modelPlugin.setModelModified(false);
            }
        }
    }

    /**
     * A generic menu action that runs the Runnable it was given. The show, hide and isolate grid
     * actions differ only in their resource name and their Runnable.
     */
    private static class GridAction extends AbstractSafAction
    {
        private final Runnable runnable;

        protected GridAction(String name, Runnable runnable)
        {
            super(name, SelectionPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);
            this.runnable = runnable;
        }

        @Override
        public void performAction(ActionEvent e)
        {
            runnable.run();
        }
    }

}
