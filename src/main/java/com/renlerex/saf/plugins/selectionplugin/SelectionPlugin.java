package com.renlerex.saf.plugins.selectionplugin;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.SelectionSet;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.SearchToSelectionAction;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.ui.View;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.lang.invoke.MethodHandles;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Selection Plug-in implements the selection basket for Components.
 */
@ExtensionInterface
public class SelectionPlugin extends DefaultPlugIn
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile SelectionPlugin instance = null;

    private static final Comparator<SelectionSet<IComponent>> selectionSetComparator =
        new Comparator<SelectionSet<IComponent>>() {
            @Override
            public int compare(SelectionSet<IComponent> o1, SelectionSet<IComponent> o2)
            {
                // Sets are ordered by their string form, which decides both the listing order and
                // which set becomes active after a removal.
                return o1.toString().compareTo(o2.toString());
            }
        };

    private static final Object lock = new Object();

    public enum SELECTION_SET_ACTIONS {
        ADD {
            @Override
            public boolean operate(SelectionSet<IComponent> set, Collection<IComponent> comps)
            {
                return set.addAll(comps);
            }
        },
        REMOVE {
            @Override
            public boolean operate(SelectionSet<IComponent> set, Collection<IComponent> comps)
            {
                return set.removeAll(comps);
            }
        },
        SET {
            @Override
            public boolean operate(SelectionSet<IComponent> set, Collection<IComponent> comps)
            {
                // The non-short-circuit | makes both calls always run; with || a change from
                // retainAll would skip addAll. The result is true if either call changed the set,
                // e.g. set {a,b} and comps [b,c] give {b,c} and true.
                return set.retainAll(comps) | set.addAll(comps);
            }
        };

        public abstract boolean operate(SelectionSet<IComponent> set, Collection<IComponent> comps);
    }

    /**
     * Stores the previous basket selection, to be used with
     * View.onBasketSelectionChanged.
     */
    private final SelectionSet<IComponent> previousSelection = new SelectionSet<IComponent>();

    /**
     * Stores the current basket selection.
     */
    private final SelectionSet<IComponent> selection = new SelectionSet<IComponent>();

    private SelectionView selectionView;

    private ModelView modelView;

    private AbstractToggleAction applyTo3DAction = null;

    private ClearSelectionAction clearSelectionAction = null;

    private SearchToSelectionAction searchToSelectionAction = null;

    private ComponentVisibilityTask visualizationTask = new ComponentVisibilityTask();

    private SelectionSet<IComponent> activeSelectionSet;

    /**
     * Protected constructor to force usage of the instance method.
     */
    protected SelectionPlugin()
    {
        // This name labels the basket itself; it is the set an ACTIVE_SET_CHANGED event carries
        // when no set is active.
        this.selection.setName("*** DEFAULT SELECTION ***");
    }

    /**
     * Stores a snapshot of the current selection.
     */
    private void snapshotSelection()
    {
        this.previousSelection.clear();
        this.previousSelection.addAll(this.selection);
    }

    /**
     * Returns an unmodifiable copy of the current selection.
     * 
     * @return an unmodifiable copy of the current selection
     */
    public Set<IComponent> getSelection()
    {
        return Collections.unmodifiableSet(this.selection);
    }

    /**
     * Marks the specified components as selected; then notifies the selection listeners and updates
     * the colorization in the model view.
     * 
     * @param components the Components that should be added to the selection
     */
    public void setSelection(Collection<? extends IComponent> components)
    {
        // Every mutator snapshots first so notifySelectionViews can report the old and new basket.
        snapshotSelection();
        boolean selectionModified = true;

        // The components could be the contents of this.selection as an unmodifiable Set (e.g.
        // Collections.unmodifiableSet(this.selection)). In that case, the clear
        // below could cause an exception. So, we check whether the given collection
        // contains the same contents as current selection set. If so, there is no need to
        // modify current selection.
        if (components.size() == this.selection.size())
        {
            // The default of true means a collection of a different size always rebuilds the
            // basket. With equal sizes, retainAll returning false means the contents already
            // match, so no events fire. If it returns true it has already changed the basket, but
            // the clear and addAll below rebuild it anyway. A list with duplicates, e.g. [a,a]
            // against {a,b}, still counts as modified.
            selectionModified = this.selection.retainAll(components);
        }

        if (selectionModified)
        {
            this.selection.clear();
            this.selection.addAll(components);
            fireSelectionChangedEvent(SelectionPluginStateEventTypes.COMPONENTS_ADDED);
            notifySelectionViews();
        }
        // This runs even when the basket did not change, and with hideOthers true everything
        // except the basket is hidden in the 3D view.
        visualizeComponents(this.selection, true, true);
    }

    /**
     * Clears the current selection; then notifies the selection listeners and 
     * updates the colorization in the model view.
     */
    public void clearSelection()
    {
        // The event fires even when the basket was already empty, and the 3D view is not touched.
        snapshotSelection();
        this.selection.clear();
        fireSelectionChangedEvent(SelectionPluginStateEventTypes.SELECTION_CLEARED);
        notifySelectionViews();
    }

    /**
     * Notifies custom views of the plugin that have been registered to listen to such events.
     * 
     * @see SMC
     * @see View
     */
    private void notifySelectionViews()
    {
        // The sets are copied into new HashSets so the asynchronous views see fixed contents that
        // later basket changes cannot alter.
        Set<Component> prev = new HashSet<Component>();
        prev.addAll(this.previousSelection);
        Set<Component> curr = new HashSet<Component>();
        curr.addAll(this.selection);
        List<View> views = (List<View>) (List) SMC.getCustomViews();
        for (View view : views)
        {
            // Each view runs on its own future in no set order. A failure is logged and swallowed,
            // so one view cannot stop the others or the caller.
            CompletableFuture.supplyAsync(() -> {
                    view.onBasketSelectionChanged(prev, curr);
                    return 0;
                })
                .exceptionally(e -> {
                    logger.error("Updating view {} failed.", view.getUniqueId(), e);
                    return 1;
                });
        }
    }

    /**
     * Marks the specified Component as selected; then notifies the selection listeners and updates
     * the colorization in the model view.
     * 
     * @param component the Components to be added to the selection
     * @param hideOthers if true, updates the visibility of 'component' in the model view
     */
    public void addToSelection(IComponent component, boolean hideOthers)
    {
        snapshotSelection();
        if (this.selection.add(component))
        {
            fireSelectionChangedEvent(SelectionPluginStateEventTypes.COMPONENTS_ADDED);
            notifySelectionViews();
            // Visualization happens only when the component was newly added and hideOthers is
            // true; the task itself runs with hideOthers false.
            if (hideOthers)
            {
                visualizeComponent(component, true, false);
            }
        }
    }

    /**
     * Marks the specified components as selected; then notifies the selection listeners and updates
     * the colorization in the model view.
     * 
     * @param components the Components to be added to the selection
     */
    public void addToSelection(Collection<IComponent> components)
    {
        snapshotSelection();
        if (this.selection.addAll(components))
        {
            fireSelectionChangedEvent(SelectionPluginStateEventTypes.COMPONENTS_ADDED);
            notifySelectionViews();
        }
        // Only the given components are made visible, even if none of them were new to the basket.
        visualizeComponents(components, true, false);
    }

    /**
     * Marks the specified components as not selected; then notifies the selection listeners and 
     * updates the colorization in the model view.
     * 
     * @param components the Components to be removed from the selection
     */
    public void removeFromSelection(Collection<IComponent> components)
    {
        snapshotSelection();
        if (this.selection.removeAll(components))
        {
            fireSelectionChangedEvent(SelectionPluginStateEventTypes.COMPONENTS_REMOVED);
            notifySelectionViews();
        }
        // The given components are hidden in the 3D view even when none were in the basket.
        visualizeComponents(components, false, false);
    }

    /**
     * Marks the specified component as not selected; then notifies the selection listeners and
     * updates the colorization in the model view.
     * @param component the Component to be removed from the selection
     * @param hideOthers if true, updates the visibility of 'component' in the model view
     */
    public void removeFromSelection(IComponent component, boolean hideOthers)
    {
        snapshotSelection();
        if (this.selection.remove(component))
        {
            fireSelectionChangedEvent(SelectionPluginStateEventTypes.COMPONENTS_REMOVED);
            notifySelectionViews();
            if (hideOthers)
            {
                visualizeComponent(component, false, false);
            }
        }
    }

    /**
     * Marks the specified components as not selected; then notifies the selection listeners and 
     * updates the colorization in the model view.
     * 
     * @param components the Components to be removed from the selection
     * @param hideOthers if true, updates the visibility of 'components' in the model view
     */
    public void removeFromSelection(Collection<IComponent> components, boolean hideOthers)
    {
        snapshotSelection();
        if (this.selection.removeAll(components))
        {
            fireSelectionChangedEvent(SelectionPluginStateEventTypes.COMPONENTS_REMOVED);
            notifySelectionViews();
            if (hideOthers)
            {
                visualizeComponents(components, false, false);
            }
        }
    }

    /**
     * Adds the given SelectionSet to the current model and fires
     * SelectionPluginStateEventTypes.SELECTION_SET_ADDED event.
     * 
     * @param selectionSet the SelectionSet
     */
    public void addSelectionSet(SelectionSet<IComponent> selectionSet)
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if ((model != null && selectionSet != null))
        {
            model.addSelectionSet(selectionSet);
            fireSelectionSetEvent(SelectionPluginStateEventTypes.SELECTION_SET_ADDED, selectionSet);
        }
    }

    /**
     * Returns the array of the selection sets in the current model 
     * that is sorted in the string representation order.
     * 
     * @return an array that contains the selection sets, or an empty
     *      array if the model is not opened.
     */
    public SelectionSet<IComponent>[] getSelectionSets()
    {
        if (ProductModelHandlingPlugin.getInstance() != null)
        {
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null)
            {
                // The array from the model is sorted in place by toString.
                SelectionSet<IComponent>[] result = model.getSelectionSets();
                Arrays.sort(result, selectionSetComparator);
                return result;
            }
        }
        // This is returned when there is no model-handling plugin or no open model.
        return new SelectionSet[0];
    }

    /**
     * Renames the given selection set and fires
     * SelectionPluginStateEventTypes.SELECTION_SET_RENAMED event.
     * If the given name equals the old one, nothing is done.
     * 
     * @param selectionSet the SelectionSet
     * @param name name to which the selection set is renamed
     */
    public void renameSelectionSet(SelectionSet<IComponent> selectionSet, String name)
    {
        // A set with no name is always renamed. An equal name causes no event.
        if ((selectionSet.getName() == null) || (selectionSet.getName() != null && !selectionSet.getName().equals(name)))
        {
            selectionSet.setName(name);
            fireSelectionSetEvent(SelectionPluginStateEventTypes.SELECTION_SET_RENAMED, selectionSet);
        }
    }

    /**
     * Removes the given SelectionSet from the current model and fires
     * SelectionPluginStateEventTypes.SELECTION_SET_REMOVED event.
     * 
     * @param selectionSet the SelectionSet
     */
    public void removeSelectionSet(SelectionSet<IComponent> selectionSet)
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if ((model != null && selectionSet != null) && (model.removeSelectionSet(selectionSet)))
        {
            fireSelectionSetEvent(SelectionPluginStateEventTypes.SELECTION_SET_REMOVED,
                                  selectionSet);
            // When the removed set was the active one, the first set in name order becomes active
            // and replaces the basket contents; with no sets left, the active set becomes null.
            if (selectionSet == activeSelectionSet)
            {
                SelectionSet<IComponent>[] sets = getSelectionSets();
                setActiveSelectionSet((sets.length > 0) ? sets[0] : null);
            }
        }
    }

    /**
     * Removes or adds components to the given selection set and fires
     * SelectionPluginStateEventTypes.SELECTION_SET_MODIFIED event.
     * 
     * @param selectionSet the SelectionSet
     * @param components components to add or remove
     * @param action whether to add, or remove components from the selection set
     * @return true if the selection set was indeed modified, otherwise false
     */
    public boolean modifySelectionSet(SelectionSet<IComponent> selectionSet,
                                      Collection<IComponent> components,
                                      SELECTION_SET_ACTIONS action)
    {
        boolean result = action.operate(selectionSet, components);
        if (result)
        {
            fireSelectionSetEvent(SelectionPluginStateEventTypes.SELECTION_SET_MODIFIED,
                                         selectionSet);

            // Marks the model modified without firing a model event (false is the fireEvent flag),
            // so the changed selection set is offered for saving.
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
        return result;
    }

    /**
     * Returns the selection set that stores the components that were passed with
     * the last model checking request.
     * 
     * @return Optional selection set for checking, or an empty Optional if one does not exist
     */
    public Optional<SelectionSet<IComponent>> getCheckingSelectionSet()
    {
        SelectionSet<IComponent> selectionSet =
            getSelectionSet("Checked Selection");
        // An existing but empty checked set is reported as absent.
        return selectionSet == null || selectionSet.isEmpty()
            ? Optional.empty() : Optional.of(selectionSet);
    }

    /**
     * Returns the selection set with the given name.
     * 
     * @param name name of the selection set that will be searched
     * @return the selection set if a selection set with the given name exists,
     *      otherwise null
     */
    public SelectionSet<IComponent> getSelectionSet(String name)
    {
        SelectionSet<IComponent>[] selectionSets = getSelectionSets();
        for (SelectionSet<IComponent> selectionSet : selectionSets)
        {
            // Lookup is by exact name. With duplicates, the first set in toString order wins.
            if (selectionSet.getName().equals(name))
            {
                return selectionSet;
            }
        }
        return null;
    }

    /**
     * Removes the deleted components from the current selection set.
     */
    private void removeDeletedComponents()
    {
        this.snapshotSelection();
        boolean selectionModified = false;
        // Deleted entities are pruned from the basket and from every selection set in the model.
        selectionModified = this.selection.removeDeletedEntities();
        SelectionSet<IComponent>[] selectionSets = getSelectionSets();

        for (SelectionSet<IComponent> selectionSet : selectionSets)
        {
            selectionSet.removeDeletedEntities();
        }
        if (selectionModified)
        {
            fireSelectionChangedEvent(SelectionPluginStateEventTypes.COMPONENTS_REMOVED);
            notifySelectionViews();
        }
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        ResourceBundle resources =
            ResourceBundle.getBundle("com.renlerex.saf.plugins.selectionplugin.res.SelectionPlugin",
                                     locale);

        // The localized name of the checked selection set is registered as soon as the resources
        // are loaded.
        SelectionSet.setCheckedSelectionSetLocalizedName(resources.getString("CheckedSelectionSet.NAME"));

        return resources;
    }

    @Override
    public void exit()
    {
        // After exit, the next getInstance call builds a fresh plugin.
        instance = null;
    }

    /**
     * Returns SelectionView or creates it if does not exist.
     * 
     * @return SelectionView
     */
    public SelectionView getSelectionView()
    {
        if (this.selectionView == null)
        {
            this.selectionView = new SelectionView();
        }

        return this.selectionView;
    }

    /**
     * Fires a new SelectionPluginStateChangedEvent with the given type to all the registered
     * PlugInObservers.
     */
    protected void fireSelectionChangedEvent(SelectionPluginStateEventTypes type)
    {
        // Besides notifying observers, every event updates the clear action's enabled state,
        // creating the action on first use.
        super.firePlugInStateChangedEvent(new SelectionPluginStateChangedEvent(this, this, type));
        ((ClearSelectionAction) this.getClearSelectionAction()).updateEnabledState(type);
    }

    /**
     * Fires a new SelectionPluginStateChangedEvent with the given type to all the registered
     * PlugInObservers.
     */
    private void fireSelectionSetEvent(SelectionPluginStateEventTypes type,
                                       SelectionSet<IComponent> selectionSet)
    {
        super.firePlugInStateChangedEvent(new SelectionPluginStateChangedEvent(selectionSet,
                                                                                       this, type));
        ((ClearSelectionAction) this.getClearSelectionAction()).updateEnabledState(type);
    }

    @Override
    public void update(PluginStateChangedEvent e)
    {
        if (e instanceof SelectionPluginStateChangedEvent)
        {
            this.getSelectionView().updateSelection(getSelection());
            this.getSelectionView().setUpdated(true);
        }
        else if ((e instanceof ModelHandlingPluginStateChangedEvent) &&
            e.getPlugin() == ProductModelHandlingPlugin.getInstance())
        {
            ModelHandlingPluginStateChangedEvent event = (ModelHandlingPluginStateChangedEvent) e;
            ModelHandlingPluginStateEventTypes eventType = event.getType();
            if (eventType == ModelHandlingPluginStateEventTypes.MODEL_CLOSED
                    || eventType == ModelHandlingPluginStateEventTypes.MODEL_OPENED
                    || eventType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED)
            {

                // Open, close and modify all prune entities that are no longer in the model.
                this.removeDeletedComponents();
                this.getApplyTo3DAction().setEnabled(ProductModelHandlingPlugin.getInstance().isModel());
                boolean isSModelRepresented = true;
                // For MODEL_MODIFIED, the views refresh only when the change touched SModel
                // instances.
                if (eventType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED)
                { 
                     isSModelRepresented = event.isClassRepresentedInModels(SModel.class);
                }
                if (isSModelRepresented)
                {
                    this.getModelView().updateComponents();
                    this.getSelectionView().updateSelection(this.getSelection());
                }
                if (eventType == ModelHandlingPluginStateEventTypes.MODEL_CLOSED)
                {
                    setActiveSelectionSet(null);
                }
            }
        }
        else if (e instanceof HyperlinkPluginStateChangedEvent)
        {
            if (this.getModelView().isVisible())
            {
                this.getModelView().getViewPanel().repaint();
            }
            if (this.getSelectionView().isVisible())
            {
                this.getSelectionView().getViewPanel().repaint();
            }
        }

        // The location dialog is considered after a model opens or a CAD import ends, and only
        // when modal popups are allowed.
        if ((e instanceof ModelHandlingPluginStateChangedEvent && e.getPlugin() == ProductModelHandlingPlugin.getInstance() && ((ModelHandlingPluginStateChangedEvent) e).getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED)
            || (e instanceof CadPluginStateChangedEvent && ((CadPluginStateChangedEvent) e).getType() == CadPluginStateEventTypes.IMPORT_ENDED))
        {
            if (Application.getApplication().showModalPopupDialogs())
            {
                this.showModelLocationDialogIfNeeded(new ActionEvent(e.getSource(), 0, null));
            }
        }
    }

    /**
     * Shows the model location dialog if the model consists of
     * more than one model location; i.e. model can be put to multiple locations in the site and 
     * locations have been defined.
     *
     */
    public void showModelLocationDialogIfNeeded(ActionEvent event)
    {
        if (ProductModelHandlingPlugin.getInstance().isModel())
        {
            ModelLocation[] locations =
                Java3dPlugin.getInstance().getSceneModel().getModelLocations();
            // A null array counts as no locations. A single location needs no dialog.
            if (locations != null && locations.length > 1)
            {
                this.getModelView().showModelLocationDialog(event);
            }
        }
    }

    /**
     * Returns the singleton instance of the SelectionPlugIn.
     * 
     * @return the singleton instance of the SelectionPlugIn
     */
    public static SelectionPlugin getInstance()
    {
        // Double-checked locking: the second null check under the lock stops two threads from both
        // creating an instance.
        if (instance == null)
        {
            synchronized (lock)
            {
                if (instance == null)
                {
                    instance = new SelectionPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Returns ModelView or creates it if does not exist.
     * 
     * @return ModelView
     */
    public ModelView getModelView()
    {
        if (this.modelView == null)
        {
            this.modelView = new ModelView();
        }

        return this.modelView;
    }

    /**
     * Updates the visibility of the specified components in the model view.
     * 
     * @param components collection of IComponents to be visualized
     * @param visible whether objects are set visible or invisible
     * @param hideOthers if true, then the others objects are set invisible
     */
    private void visualizeComponents(Collection<IComponent> components,
                                     boolean visible,
                                     boolean hideOthers)
    {
        // Nothing reaches the 3D view while the apply-to-3D toggle is off; the basket itself still
        // changes.
        if (this.getApplyTo3DAction().isSelected())
        {
            // The task object is shared and its fields are reused on every call, so they are
            // written and handed to the visualizer under its lock.
            synchronized (this.visualizationTask)
            {
                this.visualizationTask.components = components;
                this.visualizationTask.visible = visible;
                this.visualizationTask.hideOthers = hideOthers;
                VisualizationPlugin.getInstance().getVisualizer().visualize(this.visualizationTask);
            }
        }
    }

    /**
     * Updates the visibility of the specified component in the model view.
     * 
     * @param component IComponent to be visualized
     * @param visible whether the object is set visible or invisible
     * @param hideOthers if true, then the others objects are set invisible
     */
    private void visualizeComponent(IComponent component, boolean visible, boolean hideOthers)
    {
        if (this.getApplyTo3DAction().isSelected())
        {
            synchronized (this.visualizationTask)
            {
                this.visualizationTask.component = component;
                this.visualizationTask.visible = visible;
                this.visualizationTask.hideOthers = hideOthers;
                VisualizationPlugin.getInstance().getVisualizer().visualize(this.visualizationTask);
            }
        }
    }

    /**
     * Returns ApplyTo3DAction or creates it if does not exist.
     * 
     * @return ApplyTo3DAction
     */
    public AbstractToggleAction getApplyTo3DAction()
    {
        if (this.applyTo3DAction == null)
        {
            this.applyTo3DAction = new ApplyTo3DAction();
        }
        return this.applyTo3DAction;
    }

    /**
     * Returns ClearSelectionAction or creates it if does not exist.
     * 
     * @return ClearSelectionAction
     */
    public AbstractSafAction getClearSelectionAction()
    {
        if (this.clearSelectionAction == null)
        {
            this.clearSelectionAction = new ClearSelectionAction();
            // The initial enabled state follows whatever the basket holds when the action is first
            // created.
            this.clearSelectionAction.setEnabled(!this.selection.isEmpty());
        }
        return this.clearSelectionAction;
    }

    /**
     * Returns SearchToSelectionAction or creates it if does not exist.
     * 
     * @return SearchToSelectionAction
     */
    public SearchToSelectionAction getSearchToSelectionAction()
    {
        if (this.searchToSelectionAction == null)
        {
            this.searchToSelectionAction = new SearchToSelectionAction();
            this.searchToSelectionAction.setEnabled(true);
        }
        return this.searchToSelectionAction;
    }

    /**
     * Sets the given SelectionSet as active selection set. Null value is allowed,
     * and when done, the default selection set is used.
     * If the active set is already the given one, nothing is done.
     * 
     * @param selectionSet the SelectionSet that should be the active one
     */
    public void setActiveSelectionSet(SelectionSet<IComponent> selectionSet)
    {
        // setSelection takes its own snapshot, so views are told the basket as it was before it
        // was replaced by the set's contents.
        this.snapshotSelection();
        if (selectionSet != null)
        {
            // A null argument leaves the basket contents as they are.
            this.setSelection(selectionSet);
        }
        // ACTIVE_SET_CHANGED fires only when the identity changes. For null, the event carries the
        // default basket set instead.
        if (this.activeSelectionSet != selectionSet)
        {
            this.activeSelectionSet = selectionSet;
            if (selectionSet == null)
            {
                selectionSet = this.selection;
            }
            fireSelectionSetEvent(SelectionPluginStateEventTypes.ACTIVE_SET_CHANGED, selectionSet);
            notifySelectionViews();
        }
    }

    /**
     * Returns the current active selection set. If there is no active selection set,
     * null is returned.
     * 
     * @return the current active selection set, or null if none is selected currently
     */
    public SelectionSet<IComponent> getActiveSelectionSet()
    {
        return this.activeSelectionSet;
    }
    
    /**
     * Puts the current selection to the model as the checked selection set. If a checked
     * selection set already exists, its contents are replaced by the current selection;
     * otherwise a new one is added. The current selection can be empty.
     * @return true if the checked selection set was added or modified, false if nothing was done
     */
    public boolean setupCheckedSelectionSet()
    {
        boolean result = false;
        // This is an unmodifiable view of the live basket.
        Set<IComponent> componentsToAdd = this.getSelection();
        // This literal must match the one in getCheckingSelectionSet and
        // removeCheckedSelectionSet.
        SelectionSet<IComponent> checkedSelectionSet = this.getSelectionSet(
                                                                "Checked Selection");
        
        if (checkedSelectionSet != null)
        {
            // SET makes the existing set equal to the basket; the result is false when it already
            // was.
            result = this.modifySelectionSet(checkedSelectionSet, componentsToAdd, 
                                             SelectionPlugin.SELECTION_SET_ACTIONS.SET);
        }
        else
        {
            SelectionSet<IComponent> checkResultSelectionSet =
                        new SelectionSet<IComponent>(componentsToAdd);
            checkResultSelectionSet.setName("Checked Selection");
            this.addSelectionSet(checkResultSelectionSet);
            result = true;
        }

        return result;
    }
    
    /**
     * Removes the checked selection set if one exists.
     * @return true if the checked selectiton set was removed, false if nothing was done
     */
    public boolean removeCheckedSelectionSet()
    {
        boolean result = false;
        SelectionSet<IComponent> checkedSelectionSet = this.getSelectionSet(
                                                                "Checked Selection");
        if (checkedSelectionSet != null)
        {
            this.removeSelectionSet(checkedSelectionSet);
            result = true;
        }
        return result;
    }
    
    /**
     * Visualization task that updates the visibility of the given components in the 3D view.
     */
    private class ComponentVisibilityTask extends VisualizationTask
    {
        private Collection<IComponent> components = null;

        private IComponent component = null;

        private boolean visible = false;

        private boolean hideOthers = false;

        @Override
        public void visualize(VisualizationInterface vi)
        {
            // The order matters: everything is hidden first, then the requested components are set
            // visible or invisible.
            if (this.hideOthers)
            {
                vi.setVisible(false);
            }

            if (this.components != null)
            {
                vi.setVisible(this.components, this.visible);
            }

            if (this.component != null)
            {
                vi.setVisible(this.component, this.visible);
            }

            // The targets are reset after each run so one call's collection or component is not
            // applied again by a later call. visible and hideOthers are not reset; every caller
            // sets them.
            this.components = null;
            this.component = null;
        }
    }

    /**
     * The action that clears the current selection.
     */
    private class ClearSelectionAction extends AbstractSafAction
    {
        /**
         * An explicit UID to silence serialization warnings by a Java compiler.
         */
        private static final long serialVersionUID = 1L;

        private ClearSelectionAction()
        {
            // The resources come from the singleton, so the plugin instance must already exist.
            super("ClearSelectionAction", SelectionPlugin.getInstance()
                    .getResources(), LicenseRequirement.FOR_ANY);
            ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.EMPTY_SELECTION_BASKET);
        }

        @Override
        public void performAction(ActionEvent evt)
        {            
            SelectionPlugin.getInstance().clearSelection();
            // Clearing the basket also drops any highlight in the 3D scene.
            Java3dPlugin.getInstance().getSceneModel().resetHighlighted();
        }

        /**
         * Updates the action enabled state for the given selection plugin state event type.
         * 
         * @param pluginEventType   Type of a selection plugin state event
         */
        public void updateEnabledState(SelectionPluginStateEventTypes pluginEventType)
        {
            // Removing any selection set disables the action whatever the basket holds. Adds,
            // renames and active-set changes enable it unconditionally.
            if (pluginEventType == SelectionPluginStateEventTypes.SELECTION_CLEARED ||
                    pluginEventType == SelectionPluginStateEventTypes.SELECTION_SET_REMOVED)
            {
                setEnabled(false);
            }
            else if (pluginEventType == SelectionPluginStateEventTypes.ACTIVE_SET_CHANGED ||
                    pluginEventType == SelectionPluginStateEventTypes.COMPONENTS_ADDED ||
                    pluginEventType == SelectionPluginStateEventTypes.SELECTION_SET_ADDED ||
                    pluginEventType == SelectionPluginStateEventTypes.SELECTION_SET_RENAMED)
            {
                setEnabled(true);
            }
            else if (pluginEventType == SelectionPluginStateEventTypes.COMPONENTS_REMOVED ||
                    pluginEventType == SelectionPluginStateEventTypes.SELECTION_SET_MODIFIED)
            {
                // Partial removals enable the action only while the basket still holds something.
                setEnabled(!SelectionPlugin.this.selection.isEmpty());
            }
        }
    }

    /**
     * The toggle action that decides whether selection changes are applied to the 3D view.
     */
    private class ApplyTo3DAction extends AbstractToggleAction
    {
        /**
         * An explicit UID to silence serialization warnings by a Java compiler.
         */
        private static final long serialVersionUID = 1L;

        private ApplyTo3DAction()
        {
            super(Icons.getIcon(SelectionPlugin.this.getResources().getString("ApplyTo3DAction.SMALL_ICON")),
                  SelectionPlugin.this.getResources().getString("ApplyTo3DAction.ENABLED.SHORT_DESCRIPTION"),
                  SelectionPlugin.this.getResources().getString("ApplyTo3DAction.DISABLED.SHORT_DESCRIPTION"));
            // The toggle starts on, so selection changes reach the 3D view by default. Only its
            // selected state is read; both handlers do nothing.
            this.setSelected(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            // do nothing
        }

        @Override
        public void buttonSelectedStateChanged(boolean selectedValue)
        {
            // do nothing
        }
    }
}
