/*
 * Shows a collection of components in one of several hierarchy trees, stacked in a CardLayout with
 * two extra cards for the empty states. The constructor registers four trees (class, containment,
 * layer, logical floor), each under the card name of its switch action. update stores the
 * collection and either shows an empty card when no live current model exists or pushes the
 * collection into the tree of the last requested tree view. setView chooses the displayed card and
 * then refreshes card-action and action enabled states, so update must run before a switch can
 * show any content. The inner actions all take their targets from the current tree's selection
 * through collectSelection.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.categorization.CategorizationTree;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.AbstractHyperlinkMenu;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.MaterialSchemaEditorDialog;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudPlugin;
import com.renlerex.saf.plugins.pointcloudplugin.PointCloudUtils;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromModelAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetShortNameAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.TranslateModelAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel that shows the selected components in a tree view categorized according to a variety of
 * component hierarchies.
 */
@ExtensionInterface
public class ComponentHierarchyPanel extends JPanel implements CategorizationTree, ListSelectionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Card name that is shown in a selection view when no model is open.
     */
    public static final String SELECTION_EMPTY_VIEW = "SELECTION_EMPTY_VIEW";

    /**
     * Card name that should be used when the hierarchical view is active.
     */
    public static final String HIERARCHY_VIEW = "HIERARCHY_VIEW";

    /**
     * The last collection given to update; update replaces null with an empty list, so this is
     * never null, and setView pushes it into the current tree again on every switch.
     */
    private Collection<IComponent> components = Collections.emptyList();

    // The current trees and actions are registered here so that they can be manipulated as a group.
    private final Map<String, HierarchyTree> hierarchyTreeMap = new HashMap<>();

    /**
     * Keyed by card name; addHierarchyTree puts each action here together with its tree in
     * hierarchyTreeMap under the same key.
     */
    private final Map<String, CardAction> cardActions = new HashMap<>();

    private final ResourceBundle res = SelectionPlugin.getInstance().getResources();

    /**
     * These four actions override getIncrement so that they act on the tree selection returned by
     * getSelection.
     */
    private final AddToSelectionAction addToSelectionAction = new AddToSelectionFromPanelAction();

    private final RemoveFromSelectionAction removeFromSelectionAction = new RemoveFromSelectionFromPanelAction();

    /**
     * The panel is passed as the parent component of the removal action.
     */
    private final RemoveFromModelAction removeFromModelAction = new RemoveFromModelFromPanelAction(this);

    private final SetToSelectionAction setToSelectionAction = new SetToSelectionFromPanelAction();

    private final SetMaterialSchemaAction setMaterialSchemaAction = new SetMaterialSchemaAction();

    private final SwitchCardAction classCardAction = new SwitchCardAction("CLASS_VIEW");

    private final SwitchCardAction hierarchyCardAction = new SwitchCardAction(HIERARCHY_VIEW);

    private final SwitchCardAction layerCardAction = new SwitchCardAction("LAYER_VIEW");

    private final SwitchCardAction logicalFloorAction = new SwitchCardAction("LOGICAL_FLOOR");

    /**
     * Created in the constructor because it needs the panel itself; update calls updateActions
     * after each update.
     */
    private transient SelectionSetActions selectionSetActions = null;

    private final ZoomAction zoomAction = new ZoomAction();

    /**
     * This field and the next three stay null until the constructor creates them, because each
     * needs the containment tree.
     */
    private SetShortNameAction setShortNameAction = null;

    private TranslateModelFromPanelAction translateModelFromPanelAction = null;

    private DrawingAction drawingAction = null;

    private PointCloudSettingsAction pointCloudSettingsAction = null;

    /**
     * Supplied from outside through setDeleteAction; the delete key does nothing while it is null.
     */
    private Action deleteAction = null;

    private final CardLayout cardLayout = new CardLayout();

    // Contains the currently displayed card, either constant or a key in {@link #hierarchyTreeMap}
    private String currentView = HIERARCHY_VIEW;

    // The last requested card that has a hierarchy tree
    private String currentTreeView = HIERARCHY_VIEW;

    /**
     * Supplied through setPopupMenu; while it is null, right-clicks neither show a menu nor
     * refresh the popup-related action states.
     */
    private JPopupMenu popupMenu;

    private ComponentHierarchyPanelHyperlinkMenu componentHierarchyPanelHyperlinkMenu = null;

    /**
     * Decides which empty card is shown without a model (SELECTION_EMPTY_VIEW or
     * MODEL_EMPTY_VIEW), is passed to each tree, and is the sub-view flag for removal from the
     * model.
     */
    private boolean isSelectionView = false;
    /**
     * Recomputed each time the popup opens: true only when the selection holds non-PDF models or
     * PDF drawings.
     */
    private boolean isDomainMenuEnabled = true;

    /**
     * Null means the card actions are not gated by any license.
     */
    private LicenseRequirement hierarchyLicenseRequirement = null;

    private final TreeMouseListener treeMouseListener = new TreeMouseListener();

    private final TreeKeyAdapter treeKeyListener = new TreeKeyAdapter();

    /**
     * Creates the shared pieces first, then the trees, and then the containment-tree-based
     * actions. It adds the tree cards and the empty cards, and finally calls setView, which falls
     * back to an empty card when no model is open.
     */
    public ComponentHierarchyPanel(boolean isSelectionView) {
        componentHierarchyPanelHyperlinkMenu = new ComponentHierarchyPanelHyperlinkMenu();

        this.isSelectionView = isSelectionView;

        setName(getClass().getSimpleName());
        selectionSetActions = new SelectionSetActions(this);
        // This panel becomes the MODEL_EMPTY_VIEW card; it offers the open action for multiple
        // models when no model is loaded.
        JPanel panel = ActionLabel.createActionLabelPanel(ProductModelHandlingPlugin.getInstance().getMultiModelOpenAction());
        ClassTree classTree = new ClassTree(isSelectionView, this);
        ContainmentTree containmentTree = new ContainmentTree(isSelectionView, this);
        LayerTree layerTree = new LayerTree(isSelectionView, this);
        LogicalFloorTree logicalFloorTree = new LogicalFloorTree(isSelectionView, this);

        // These four actions are built around the containment tree, so that tree is also their
        // dialog parent.
        setShortNameAction = new SetShortNameFromPanelAction(containmentTree);
        translateModelFromPanelAction = new TranslateModelFromPanelAction(containmentTree);
        drawingAction = new DrawingAction(containmentTree);
        pointCloudSettingsAction = new PointCloudSettingsAction(containmentTree);

        // Selectable cards are added inside #addHierarchyTree.
        setLayout(cardLayout);
        // Each call adds a tree's card action, map entry, mouse and key listeners and scroll-pane
        // card; the card names must match the literals used by setView.
        addHierarchyTree(classCardAction, classTree);
        addHierarchyTree(hierarchyCardAction, containmentTree);
        addHierarchyTree(layerCardAction, layerTree);
        addHierarchyTree(logicalFloorAction, logicalFloorTree);
        // The remaining cards are not selectable.
        add(new JPanel(), SELECTION_EMPTY_VIEW);
        // The same literal is used in setView and update to pick the empty card for a panel that
        // is not a selection view.
        add(panel, "MODEL_EMPTY_VIEW");

        // currentView is still HIERARCHY_VIEW here, so with an open model the containment tree is
        // shown first.
        setView(currentView);
    }

    /**
     * Only the field initializers run: no trees or cards are registered, and the actions that
     * depend on the containment tree stay null.
     */
    @VisibleForTesting
    public ComponentHierarchyPanel(boolean isSelectionView, boolean test) {
    }

    /**
     * May name an empty card rather than a tree.
     */
    public String getCurrentView() {
        return currentView;
    }

    /**
     * Changes only when setView receives a key of hierarchyTreeMap, so it keeps pointing at a tree
     * while an empty card is shown.
     */
    public String getCurrentTreeView() {
        return currentTreeView;
    }

    /**
     * Null arguments are ignored. Registering a second tree under the same card name replaces both
     * map entries for that name.
     */
    public void addHierarchyTree(CardAction action, HierarchyTree tree) {
        if (action == null || tree == null) {
            return;
        }
        cardActions.put(action.getCard(), action);
        hierarchyTreeMap.put(action.getCard(), tree);
        tree.addMouseListener(treeMouseListener);
        tree.addKeyListener(treeKeyListener);
        // The scroll pane is added under the card name, so cardLayout.show with that name brings
        // this tree to the front.
        add(Ui.createScrollPane(tree, -1, false), action.getCard());
    }

    public void setRootNodeName(String rootNodeName) {
        // Applies the name to every registered tree, not only to the visible one.
        getHierachyTrees().forEach((tree) -> tree.setRootNodeName(rootNodeName));
    }

    public Collection<HierarchyTree> getHierachyTrees() {
        // The view is read-only for callers but still reflects trees added later.
        return Collections.unmodifiableCollection(hierarchyTreeMap.values());
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Re-evaluates the selection-dependent actions whenever the observed list selection
        // changes.
        updateActionStates();
    }

    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public void setDeleteAction(final Action action) {
        this.deleteAction = action;
    }

    /**
     * Enables the selection-dependent actions from the current tree's state, license checks and
     * the checking plugin.
     */
    void updateActionStates() {
        boolean hasSelection = false;
        IObjectTreeTable tree = getCurrentTree();

        if(tree != null){
            // A selection counts only when the root row is hidden and some row is selected. With
            // the root visible, every action in this method is disabled.
            hasSelection = tree.isRootVisible() == false
                && tree.getSelectedRow() >= 0;
        }

        // The basket actions also need the basket-edit license. Removal from the model ignores
        // that license but is disabled while the checking plugin is busy.
        boolean licenseOK = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();

        addToSelectionAction.setEnabled(hasSelection && licenseOK);
        removeFromSelectionAction.setEnabled(hasSelection && licenseOK);
        setToSelectionAction.setEnabled(hasSelection && licenseOK);
        removeFromModelAction.setEnabled(hasSelection && !CheckingPlugin.getInstance().isBusy());

        // The popup listener later recomputes this action's enabled state from models and drawings
        // when the menu opens.
        setShortNameAction.setEnabled(hasSelection);
        zoomAction.setEnabled(hasSelection);
    }

    /**
     * Enables all card actions together, and only while a tree card is displayed. For example,
     * with no model open currentView is an empty card that has no map entry, so every card action
     * is disabled.
     */
    private void updateCardActionsEnabled() {
        boolean enabled = hierarchyTreeMap.get(currentView) != null;
        // An unsatisfied hierarchy license disables the card actions even when a tree card is
        // showing.
        if (hierarchyLicenseRequirement != null && !hierarchyLicenseRequirement.isSatisfied()) {
            enabled = false;
        }
        final boolean enabledState = enabled;
        cardActions.values().forEach((action) -> action.setEnabled(enabledState));
    }

    public void setHierarchyLicenseRequirement(LicenseRequirement licenseRequirement) {
        this.hierarchyLicenseRequirement = licenseRequirement;
        // Reapplied at once so the new requirement takes effect without a view change.
        updateCardActionsEnabled();
    }

    /**
     * Resolved from currentTreeView, not currentView, so a tree is returned even while an empty
     * card is shown; it is null only if no tree has that name.
     */
    public HierarchyTree getCurrentTree() {
        return hierarchyTreeMap.get(currentTreeView);
    }

    public Collection<IComponent> getSelection(final boolean lookInSubViews) {
        // Always recurses into models; lookInSubViews decides whether selections in sub-views
        // count.
        return collectSelection(lookInSubViews, true);
    }

    /**
     * Collects into a HashSet, so a component found by more than one query is kept once; the
     * result is empty when there is no current tree.
     */
    Collection<IComponent> collectSelection(final boolean lookInSubViews, final boolean recurseModels) {
        Collection<IComponent> selection = new HashSet<>();

        HierarchyTree currentTree = getCurrentTree();
        if (currentTree != null) {
            selection.addAll(currentTree.getSelectedUserObjects(lookInSubViews, Entity.class, recurseModels));
            // Elements and spaces are collected separately only in the containment view
            if (HIERARCHY_VIEW.equals(getCurrentView())) {
                // Elements and spaces are gathered from the main view only, whatever
                // lookInSubViews says.
                selection.addAll(currentTree.getSelectedUserObjects(false, SElement.class, recurseModels));
                selection.addAll(currentTree.getSelectedUserObjects(false, SSpace.class, recurseModels));
            }
        }

        return selection;
    }

    private static boolean hasCurrentModel() {
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // A current model that has been deleted counts as no model.
        return currentModel != null && !currentModel.isDeleted();
    }

    /**
     * Picks the displayed card, then refreshes card actions, tree contents, the visible card and
     * action states, in that order.
     */
    public void setView(String view) {
        boolean hasCurrentModel = hasCurrentModel();
        if (!hasCurrentModel) {
            // Without a model the requested view is not shown, but it can still become
            // currentTreeView below. For example, asking for LAYER_VIEW with no model shows
            // MODEL_EMPTY_VIEW, and the next update after a model opens returns to LAYER_VIEW.
            currentView = isSelectionView ? SELECTION_EMPTY_VIEW : "MODEL_EMPTY_VIEW";
        } else {
            currentView = view;
        }
        if (hierarchyTreeMap.containsKey(view)) {
            currentTreeView = view;
        }

        // Must follow the assignment of currentView, which it reads.
        updateCardActionsEnabled();

        if (hasCurrentModel) {
            // Only the current tree receives the stored components; the other trees are filled
            // when they are switched to.
            showComponents(components);
        } else {
            // Every tree is emptied so none keeps components from a closed model.
            clearComponents();
        }
        // The card is shown only after its tree has been filled, and action states are computed
        // last so they see the new tree.
        this.cardLayout.show(this, currentView);
        updateActionStates();
    }

    private void clearComponents() {
        // Each tree gets its own new empty list.
        hierarchyTreeMap.values().forEach((tree) -> tree.setComponents(new ArrayList<>()));
    }

    private void showComponents(Collection<?> components) {
        // Assumes a tree is registered under currentTreeView.
        getCurrentTree().setComponents(components);
    }

    /**
     * Three cases. With no model, it switches to the empty card. If an empty card is showing and a
     * model now exists, it returns to the last tree view. Otherwise it only refills the current
     * tree.
     */
    public void update(Collection components) {
        this.components = components != null ? components : Collections.emptyList();
        String emptyView = isSelectionView ? SELECTION_EMPTY_VIEW : "MODEL_EMPTY_VIEW";

        if (!hasCurrentModel()) {
            // setView clears all trees in this case.
            setView(emptyView);
        } else if (emptyView.equals(getCurrentView())) {
            setView(currentTreeView);
        } else {
            showComponents(this.components);
        }

        selectionSetActions.updateActions();
    }

    /**
     * Returns the action for switching the view to the class view.
     *
     * @return the action for switching the view to the class view.
     */
    public AbstractToggleAction getSwitchToClassViewAction() {
        return classCardAction;
    }

    /**
     * Returns the action for switching the view to the containment view.
     *
     * @return the action for switching the view to the containment view.
     */
    public AbstractToggleAction getSwitchToContainmentViewAction() {
        return hierarchyCardAction;
    }

    /**
     * Returns the action for switching the view to the layer view.
     *
     * @return the action for switching the view to the layer view.
     */
    public AbstractToggleAction getSwitchToLayerViewAction() {
        return layerCardAction;
    }

    /**
     * Returns the action for switching the view to the logical floor view.
     *
     * @return the action for switching the view to the logical floor view.
     */
    public AbstractToggleAction getSwitchToLogicalFloorAction() {
        return logicalFloorAction;
    }

    /**
     * Reads only the main view and does not recurse into models. With both flags set, every
     * selected model is kept without a PDF check; otherwise PdfUtils decides. For example,
     * addNonPdf=true and addPdf=false keep only non-PDF models, and both false return an empty
     * array.
     */
    public SModel[] getSelectedModels(boolean addNonPdf, boolean addPdf) {
        Collection<IComponent> selection = collectSelection(false, false);
        ArrayList<SModel> selectedModels = new ArrayList<>();
        for (Object o : selection) {
            if (o instanceof SModel) {
                SModel model = (SModel) o;
                if (addPdf && addNonPdf) {
                    selectedModels.add(model);
                } else {
                    boolean isPdfModel = PdfUtils.isPdfModel(model);
                    if ((addPdf && isPdfModel) || (addNonPdf && !isPdfModel)) {
                        selectedModels.add(model);
                    }
                }
            }
        }
        SModel[] models = selectedModels.toArray(new SModel[selectedModels.size()]);
        // Sorted by display name so callers get a stable order.
        Arrays.sort(models, IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR);
        return models;
    }

    /**
     * Unlike getSelectedModels, this looks into sub-views and recurses models, keeps only entities
     * that PdfUtils calls PDF entities, and sorts them by display name.
     */
    public SEntity[] getSelectedDrawings() {
        Collection<IComponent> selection = collectSelection(true, true);
        ArrayList<SEntity> selectedDrawings = new ArrayList<>();
        for (IComponent object : selection) {
            if (PdfUtils.isPdfEntity(object)) {
                selectedDrawings.add((SEntity) object);
            }
        }
        SEntity[] drawings = selectedDrawings.toArray(new SEntity[selectedDrawings.size()]);
        Arrays.sort(drawings, IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR);
        return drawings;
    }

    public SModel[] getSelectedModels() {
        return getSelectedModels(true, true);
    }

    /**
     * Builds the full array just to test whether it is empty.
     */
    private boolean hasSelectedPointCloudEntities() {
        return getSelectedPointCloudEntities().length > 0;
    }

    public SEntity[] getSelectedPointCloudEntities() {
        // If a point cloud model is selected, include all its point cloud entities
        // Any other selected point cloud entity is included as such
        ArrayList<SEntity> pointCloudEntities = new ArrayList<>();
        // Reads only the main view without recursion; the entities of point cloud models are
        // expanded by hand in the loop below.
        Collection<IComponent> selection = collectSelection(false, false);
        for (IComponent selectedComponent : selection) {
            if (selectedComponent instanceof SModel && PointCloudUtils.isPointCloudModel((SModel) selectedComponent)) {
                SModel model = (SModel) selectedComponent;
                Enumeration<SEntity> entities = model.getEntities(SEntity.class);
                while (entities.hasMoreElements()) {
                    SEntity entity = entities.nextElement();
                    if (PointCloudUtils.isPointCloudEntity(entity)) {
                        pointCloudEntities.add(entity);
                    }
                }
            } else if (PointCloudUtils.isPointCloudEntity(selectedComponent)) {
                pointCloudEntities.add((SEntity) selectedComponent);
            }
        }
        return pointCloudEntities.toArray(new SEntity[0]);
    }

    /**
     * Scans every model found under the current model with findAll and stops at the first PDF
     * model. The result depends on the open model, not on the selection.
     */
    private boolean hasPdfModel() {
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        SModel[] models = currentModel.findAll(SModel.class);
        for (SModel model : models) {
            if (PdfUtils.isPdfModel(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the value computed when the popup last opened.
     */
    public boolean isDomainMenuEnabled() {
        return isDomainMenuEnabled;
    }

    public Action getAddToSelectionAction() {
        return addToSelectionAction;
    }

    public Action getRemoveFromSelectionAction() {
        return removeFromSelectionAction;
    }

    public Action getSetToSelectionFromPanelAction() {
        return setToSelectionAction;
    }

    public Action getRemoveFromModelAction() {
        return removeFromModelAction;
    }

    public SetShortNameAction getSetShortNameAction() {
        return setShortNameAction;
    }

    public TranslateModelFromPanelAction getTranslateModelFromPanelAction() {
        return translateModelFromPanelAction;
    }

    public DrawingAction getDrawingAction() {
        return drawingAction;
    }

    public PointCloudSettingsAction getPointCloudSettingsAction() {
        return pointCloudSettingsAction;
    }

    public Action getSetMaterialSchemaAction() {
        return setMaterialSchemaAction;
    }

    public Action getZoomAction() {
        return zoomAction;
    }

    public SelectionSetActions getSelectionSetActions() {
        return selectionSetActions;
    }

    public JMenu getHyperlinkMenu() {
        return componentHierarchyPanelHyperlinkMenu;
    }

    /**
     * Only the containment tree knows categories, so any other current tree yields false.
     */
    @Override
    public boolean isOnlyCategoryNodeSelected() {
        boolean isOnlyCategoryNodeSelected = false;
        HierarchyTree currentTree = getCurrentTree();
        if (currentTree instanceof ContainmentTree) {
            ContainmentTree containmentTree = (ContainmentTree) currentTree;
            return containmentTree.isOnlyCategorySelected();
        }
        return isOnlyCategoryNodeSelected;
    }

    /**
     * False for any node unless the containment tree is current.
     */
    public boolean isCategory(IObjectTreeTableNode node) {
        boolean isCategory = false;
        if (getCurrentTree() instanceof ContainmentTree) {
            ContainmentTree containmentTree = (ContainmentTree) getCurrentTree();
            isCategory = containmentTree.isCategory(node);
        }
        return isCategory;
    }

    /**
     * True when every selected node in the main view holds an SModel, which includes the case
     * where nothing is selected; it stops at the first node that does not.
     */
    public boolean isModel() {
        boolean isModel = true;
        Collection<IObjectTreeTableNode> nodes = getCurrentTree().getSelectedNodes(false, IObjectTreeTableNode.class, false);
        for (IObjectTreeTableNode node : nodes) {
            if (!(node.getUserObject() instanceof SModel)) {
                return false;
            }
        }
        return isModel;
    }

    @Override
    public Collection<IObjectTreeTableNode> getSelectedNodes() {
        // Main view only, without recursing into models.
        return getCurrentTree().getSelectedNodes(false, IObjectTreeTableNode.class, false);
    }

    @Override
    public boolean isAnyCategoryNodeSelected() {
        boolean isAnyCategoryNodeSelected = false;
        HierarchyTree currentTree = getCurrentTree();
        if (currentTree instanceof ContainmentTree) {
            ContainmentTree containmentTree = (ContainmentTree) currentTree;
            return containmentTree.isAnySelectedNodeACategory();
        }
        return isAnyCategoryNodeSelected;
    }

    @Override
    public boolean isRootNode(IObjectTreeTableNode node) {
        // Compares the node's parent with the current tree's root by identity and returns true
        // when they differ.
        return node.getParent() != getCurrentTree().getRoot();
    }

    /**
     * Merges, without duplicates, the categories of the models returned by the current model's
     * getEntities for SModel.
     */
    @Override
    public Set<String> getAllCategories() {
        SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        Set<String> categories = new HashSet<>();
        Enumeration<SModel> childModels = currentModel.getEntities(SModel.class);
        while (childModels.hasMoreElements()) {
            SModel childModel = childModels.nextElement();
            String[] modelCategories = childModel.getCategories();
            Collections.addAll(categories, modelCategories);
        }
        return categories;
    }

    /**
     * Ties a card name to a toggle-style action; the name is the key shared by cardActions,
     * hierarchyTreeMap and the CardLayout.
     */
    public interface CardAction {
        String getCard();

        boolean isSelected();

        void setEnabled(boolean b);
    }

    /**
     * Adds the selection of the main view and of its sub-views to the basket.
     */
    private class AddToSelectionFromPanelAction extends AddToSelectionAction {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection<IComponent> getIncrement() {
            return ComponentHierarchyPanel.this.getSelection(true);
        }

    }

    /**
     * Looks into sub-views only when this panel is a selection view.
     */
    private class RemoveFromModelFromPanelAction extends RemoveFromModelAction {
        private static final long serialVersionUID = 1L;

        private RemoveFromModelFromPanelAction(Component parent) {
            super(parent);
        }

        @Override
        public Collection<IComponent> getIncrement() {
            return ComponentHierarchyPanel.this.getSelection(isSelectionView);
        }

    }

    /**
     * Takes the selection of the main view and of its sub-views.
     */
    private class RemoveFromSelectionFromPanelAction extends RemoveFromSelectionAction {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection<IComponent> getIncrement() {
            return ComponentHierarchyPanel.this.getSelection(true);
        }

    }

    /**
     * Replaces the basket with the selection of the main view and its sub-views.
     */
    private class SetToSelectionFromPanelAction extends SetToSelectionAction {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection<IComponent> getIncrement() {
            return ComponentHierarchyPanel.this.getSelection(true);
        }

    }

    private class SetShortNameFromPanelAction extends SetShortNameAction {
        private static final long serialVersionUID = 1L;

        SetShortNameFromPanelAction(ContainmentTree containmentTree) {
            super(containmentTree);
        }
    }

    /**
     * Hands the selected drawings to the shared DrawingDialog instance, centres it over the
     * containment tree and shows it, or only focuses it if it is already open. The action requires
     * the PDF-open license.
     */
    public class DrawingAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        private final ContainmentTree parent;
        private DrawingDialog dialog = null;

        protected DrawingAction(ContainmentTree parent) {
            super("DrawingAction", SelectionPlugin.getInstance().getResources(), LicenseRequirement.MODEL_PDF_OPEN);
            this.parent = parent;
        }

        @Override
        public void performAction(ActionEvent ev) {
            // Focuses the dialog held in this field if it is open; the shared instance is checked
            // again below.
            if (dialog != null && dialog.isVisible()) {
                dialog.requestFocus();
                return;
            }
            SEntity[] drawings = getSelectedDrawings();
            DrawingDialog drawingDlg = DrawingDialog.getInstance();
            drawingDlg.setSelectedDrawings(drawings);

            if (!drawingDlg.isVisible()) {
                Ui.centerInContainer(drawingDlg, parent);
                drawingDlg.setVisible(true);
            } else {
                drawingDlg.requestFocus();
            }
        }

    }

    /**
     * Opens the point cloud settings for the selected point cloud entities, parented to the
     * containment tree; it needs the point-cloud-open license and returns early when the selection
     * has no such entities.
     */
    public class PointCloudSettingsAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        private final ContainmentTree parent;

        protected PointCloudSettingsAction(ContainmentTree parent) {
            super("PointCloudSettingsAction", PointCloudPlugin.getInstance().getResources(), LicenseRequirement.MODEL_POINT_CLOUD_OPEN);
            this.parent = parent;
        }

        @Override
        public void performAction(ActionEvent ev) {
            SEntity[] pointClouds = getSelectedPointCloudEntities();
            if (pointClouds.length == 0) {
                return;
            }

            PointCloudUtils.showSettingsDialog(pointClouds, parent);
        }

    }

    /**
     * Opens a new material schema editor for all selected models. isEnabled reports only the
     * license state, whatever setEnabled was given.
     */
    private class SetMaterialSchemaAction extends AbstractAction {
        private static final long serialVersionUID = 1L;

        SetMaterialSchemaAction() {
            putValue(Action.NAME, res.getString("SetMaterialSchemaAction.NAME"));
            putValue(Action.SMALL_ICON, Icons.getIcon(res.getString("SetMaterialSchemaAction.ICON")));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MaterialSchemaEditorDialog dlg = new MaterialSchemaEditorDialog();
            dlg.setModels(getSelectedModels());
            Ui.centerInContainer(dlg, ComponentHierarchyPanel.this);
            dlg.setVisible(true);
        }

        @Override
        public boolean isEnabled() {
            return LicenseRequirement.MATERIAL_SCHEMAS.isSatisfied();
        }
    }

    /**
     * Toggle action for one card. The icon and description come from resource keys built from the
     * card name, for example "ComponentHierarchyPanel.LAYER_VIEW.ICON" for LAYER_VIEW.
     */
    private class SwitchCardAction extends AbstractToggleAction implements CardAction {
        private static final long serialVersionUID = 1L;

        private final String card;

        public SwitchCardAction(String card) {
            super(
                Icons.getIcon(res.getString("ComponentHierarchyPanel." + card + ".ICON")),
                res.getString("ComponentHierarchyPanel." + card + ".DESCRIPTION")
            );
            ComponentHierarchyPanel.this.setName("ComponentHierarchyPanel." + card + ".NAME");
            this.card = card;
        }

        @Override
        public void buttonSelectedStateChanged(boolean isSelected) {
            // Only becoming selected switches the view; deselection is ignored because the next
            // selected toggle does the switch.
            if (isSelected) {
                setView(card);
            }
        }

        @Override
        public String getCard() {
            return card;
        }

    }

    /**
     * Points the 3D camera at the selection of the main view and its sub-views. A single PDF
     * drawing is zoomed as a drawing instead, and the camera is used if that zoom returns false.
     */
    private class ZoomAction extends AbstractSafAction {
        private static final long serialVersionUID = 1L;

        protected ZoomAction() {
            super(
                "ZoomAction.NAME",
                "ZoomAction.SHORT_DESCRIPTION",
                "ZoomAction.SMALL_ICON",
                ComponentHierarchyPanel.this.res,
                LicenseRequirement.FOR_ANY
            );
        }

        @Override
        public void performAction(ActionEvent evt) {
            Collection<IComponent> selection = ComponentHierarchyPanel.this.getSelection(true);
            if (selection.size() == 1) {
                IComponent singleSelection = selection.iterator().next();
                if (PdfUtils.isPdfEntity(singleSelection)) {
                    if (PdfUtils.zoomToDrawing((SEntity) singleSelection)) {
                        return;
                    }
                }
            }

            Java3dPlugin.getInstance().getCamera().lookAtComponents(selection, true);
        }

    }

    /**
     * Hyperlink menu that reads its items, filters and hyperlinks from whichever tree is current,
     * and falls back to empty results when there is none.
     */
    private class ComponentHierarchyPanelHyperlinkMenu extends AbstractHyperlinkMenu {
        private static final long serialVersionUID = 1L;

        ComponentHierarchyPanelHyperlinkMenu() {

        }

        @Override
        protected boolean isValidSelection() {
            // The selection is valid only when the current tree reports at least one filter.
            return !this.getSelectedFilters().isEmpty();
        }

        @Override
        protected Collection<Item> getSelectedItems() {
            HierarchyTree currentTree = getCurrentTree();
            if (currentTree != null) {
                return currentTree.getSelectedNodeValues();
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        protected Collection<HyperlinkFilter<Item>> getSelectedFilters() {
            HierarchyTree currentTree = getCurrentTree();
            if (currentTree != null) {
                return currentTree.getSelectedFilters();
            } else {
                return Collections.emptyList();
            }
        }

        @Override
        protected Hyperlink[] getHyperlinks() {
            HierarchyTree currentTree = getCurrentTree();
            if (currentTree != null) {
                // Hyperlinks are sorted before they reach the menu.
                return Hyperlink.getSortedHyperlinks(currentTree.getSelectedHyperlinks());
            } else {
                return new Hyperlink[0];
            }
        }

    }

    /**
     * Translates the selected models (PDF and non-PDF), sorted by display name.
     */
    private class TranslateModelFromPanelAction extends TranslateModelAction {
        private static final long serialVersionUID = 1L;

        private TranslateModelFromPanelAction(ContainmentTree containmentTree) {
            super(containmentTree);
        }

        @Override
        public SModel[] getModels() {
            return ComponentHierarchyPanel.this.getSelectedModels();
        }

    }

    /**
     * A double click zooms to the selection; a popup request first recomputes the enabled states
     * of the popup actions.
     */
    private class TreeMouseListener extends PopupMenuListener {

        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                // Passes a null event, so ZoomAction must not rely on the event.
                ComponentHierarchyPanel.this.getZoomAction().actionPerformed(null);
            }
        }

        @Override
        public void showPopup(MouseEvent e) {
            if (popupMenu != null) {
                // Counts only non-PDF models; hasDrawings below counts PDF entities, including
                // those in sub-views.
                boolean hasModels = getSelectedModels(true, false).length > 0;
                boolean hasDrawings = getSelectedDrawings().length > 0;
                // This overrides the selection-based state set in updateActionStates while the
                // menu is open.
                getSetShortNameAction().setEnabled(hasModels || hasDrawings);
                getTranslateModelFromPanelAction().setEnabled(hasModels);
                getSetMaterialSchemaAction().setEnabled(hasModels);
                isDomainMenuEnabled = hasModels || hasDrawings;
                // Enabled when the open model contains any PDF model, even if none is selected.
                getDrawingAction().setEnabled(hasPdfModel());
                getPointCloudSettingsAction().setEnabled(hasSelectedPointCloudEntities());
                popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Forwards the platform delete key to the configured delete action with a null event.
     */
    private class TreeKeyAdapter extends KeyAdapter {

        @Override
        public void keyPressed(KeyEvent e) {
            if (Shortcuts.isDeleteKeyEvent(e) && deleteAction != null) {
                deleteAction.actionPerformed(null);
            }
        }
    }

}
