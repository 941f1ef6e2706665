/*
 * Shows the loaded classifications in two switchable tree tables. One tree groups each
 * classification's reference names and their classified entities directly; the other nests them
 * under the buildings and storeys of the current model. Node classes build both trees from their
 * getChildren and create methods, reading the ClassificationPlugin and the current model, and
 * classifications that share a category are gathered under a CategoryGroup node. Selecting rows in
 * the active table feeds the component viewer, the 3D visualization and the add, remove and set
 * selection actions, and the popup menu reads the same selection. Each classification's
 * entity-to-reference map is cached weakly and cleared on every refresh, and RefreshTask rebuilds
 * both trees on the event thread.
 */
package com.renlerex.saf.plugins.classificationplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.ListMultimap;
import com.renlerex.icons.ComponentIcons;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.IObjectTreeTableSelectionListener;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.sae.ui.dnd.FileDropTarget;
import com.renlerex.sae.ui.dnd.MultiDropTarget;
import com.renlerex.sae.ui.dnd.PropertyDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.categorization.CategorizationActions;
import com.renlerex.saf.core.ui.categorization.CategorizationMenu;
import com.renlerex.saf.core.ui.categorization.CategorizationTree;
import com.renlerex.saf.core.ui.categorization.CategorizationUtils;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationEntityPair;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.classificationplugin.ClassificationVisualizationTask;
import com.renlerex.saf.plugins.classificationplugin.Classifies;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.ClassificationFilter;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.AbstractHyperlinkMenu;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkTableCellRenderer;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.WeakHashMap;

import javax.annotation.Nullable;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;

/**
 * Serves as the CategorizationTree for the shared categorization menu and actions. It also listens
 * to its own hierarchy events so that a refresh deferred while hidden runs once the panel is
 * showing.
 */
@ExtensionInterface
public class ClassificationPluginPanel
    extends ViewPanel
    implements CategorizationTree, HierarchyListener
{
    private static final long serialVersionUID = 1L;

    private static final Icon ifcClassificationIcon = Icons.getIcon("/icons/file/classification_ifc_16x16.png");
    private static final Icon colorClassificationIcon = Icons.getIcon("/icons/file/classification_color_16x16.png");
    private static final Icon undefinedIcon = Icons.getIcon("/icons/presentation/undefined_icon_16x16.png");
    /**
     * Shared circle for reference names whose classification has no material for that name. The
     * color is null, so paintIcon skips the fill and draws only the border.
     */
    private static final Icon defaultCircleIcon = new ColorCircleIcon(null, 1.0f);

    /**
     * Created on first use by getPopupMenu, and shared by both tables.
     */
    private SafPopupMenu popupMenu = null;

    private JScrollPane hierarchyScrollPane = null;

    /**
     * Created on first use by getHierarchyTable and configured the same way as the classification
     * table.
     */
    private IObjectTreeTable hierarchyTable = null;

    private JScrollPane classificationScrollPane = null;

    private IObjectTreeTable classificationTable = null;

    /**
     * The model only wraps a root node and adds a second column. The rows come from the root's
     * getChildren, which reads the plugin's current classifications.
     */
    private final IObjectTreeTableModel classificationTreeTableModel =
        new NodeTreeTableModel(new ClassificationRootNode());

    private final IObjectTreeTableModel hierarchyTreeTableModel =
        new NodeTreeTableModel(new HierarchyRootNode());

    /**
     * getActiveTable reads only this toggle's state: the hierarchy table is active while it is
     * selected, otherwise the classification table is.
     */
    private final ShowModelHierarchyToggleAction showModelHierarchyToggleAction =
        new ShowModelHierarchyToggleAction();

    private final ShowClassificationHierarchyToggleAction showClassificationHierarchyToggleAction =
        new ShowClassificationHierarchyToggleAction();

    /**
     * Created on first use by getVisualizationToggleAction.
     */
    private VisualizationToggleAction visualizationToggleAction;

    /**
     * These three actions are created disabled by the constructor and enabled or disabled by
     * TableSelectionListener as rows get selected.
     */
    private final AddToSelectionAction addToSelectionAction = new AddToSelectionTreeAction();

    private final RemoveFromSelectionAction removeFromSelectionAction = new RemoveFromSelectionTreeAction();

    private final SetToSelectionAction setToSelectionAction = new SetToSelectionTreeAction();

    /**
     * Caches, per classification, the map from classified entity to its preferred reference. Both
     * the key and the cached map are held weakly, so either can be collected between calls.
     * getEntityReferenceMap rebuilds a missing map, and RefreshTask clears the whole cache before
     * rebuilding the trees.
     */
    private final WeakHashMap<Classification, WeakReference<HashMap<Entity, ClassificationReference>>> classificationToEntityReferenceMap =
        new WeakHashMap<>();

    /**
     * Orders the children of hierarchy entity nodes (storeys and reference-name pairs).
     */
    private static final Comparator<Object> nodeComparator = new Comparator<>() {
        /**
         * @see Comparator
         */
        @Override
        public int compare(Object object1, Object object2) {
            int compare;
            // A specialized ordering applies only when both operands are of the same kind; a mixed
            // pair, such as a storey against a reference-name pair, falls through to display-name
            // order.
            if (object1 instanceof SBuildingStorey && object2 instanceof SBuildingStorey) {
                compare = SBuildingStorey.STOREY_COMPARATOR.compare((SBuildingStorey) object1, (SBuildingStorey) object2);
            } else if (object1 instanceof ClassificationReference && object2 instanceof ClassificationReference) {
                compare = ClassificationReference.COMPARATOR.compare((ClassificationReference) object1,
                    (ClassificationReference) object2);
            } else if (object1 instanceof ReferenceAndName && object2 instanceof ReferenceAndName) {
                // Reference-name pairs are ordered by their reference alone; the name part is not
                // consulted here.
                compare = ClassificationReference.COMPARATOR.compare(
                    ((ReferenceAndName) object1).reference,
                    ((ReferenceAndName) object2).reference);
            } else {
                compare = IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR.compare(object1, object2);
            }
            return compare;
        }
    };
    /**
     * Orders the reference-name children of a ClassificationNode. Unlike nodeComparator, it
     * compares the names and keeps the unclassified entry last.
     */
    public static final Comparator<ReferenceAndName> CLASSIFICATION_COMPARATOR = new Comparator<ReferenceAndName>() {
        /**
         * Compare two ReferenceAndNames. Unclassified ones are sorted last, the others by their names using a
         * number-aware string comparison.
         */
        public int compareReferenceAndNames(ReferenceAndName referenceName1, ReferenceAndName referenceName2) {
            int compare = 0;
            // The identity check comes first, so an entry compared with itself gives 0 even when
            // it is the unclassified one.
            if (referenceName1 == referenceName2) {
                compare = 0;
            } else if (referenceName1.reference == ClassificationReference.UNCLASSIFIED) {
                compare = 1;
            } else if (referenceName2.reference == ClassificationReference.UNCLASSIFIED) {
                compare = -1;
            } else {
                compare = StringUtils.compareNumberStrings(referenceName1.name, referenceName2.name);
            }
            return compare;
        }

        /**
         * @see Comparator
         */
        @Override
        public int compare(ReferenceAndName object1, ReferenceAndName object2) {
            return compareReferenceAndNames(object1, object2);
        }
    };

    /**
     * Refresh deferred by updateData while the panel is hidden. hierarchyChanged runs it once and
     * clears it. Only one is kept, so repeated updates while hidden replace each other.
     */
    private RefreshTask updateRunnable = null;

    /**
     * The selection actions stay disabled until a row is selected. Each scroll pane is registered
     * as a card under its component name, which the toggle actions later pass to showCard. The
     * drop target combines a file drop target with a property drop target.
     */
    public ClassificationPluginPanel() {
        super(ClassificationPlugin.getInstance().getView());
        addToSelectionAction.setEnabled(false);
        removeFromSelectionAction.setEnabled(false);
        setToSelectionAction.setEnabled(false);
        addCard(getHierarchyScrollPane(), getHierarchyScrollPane().getName());
        addCard(getClassificationScrollPane(), getClassificationScrollPane().getName());
        this.addHierarchyListener(this);
        setDropTarget(new MultiDropTarget(
            this,
            new ClassificationFileDropTarget(this),
            new PropertiesToClassificationDropTarget(this)));
    }

    public void updateData() {
        // With a model loaded and the panel hidden, the refresh is stored for hierarchyChanged.
        // Otherwise it runs now; with no model this happens even when the panel is hidden.
        if (!isShowing() && ProductModelHandlingPlugin.getInstance().isModel()) {
            updateRunnable = new RefreshTask();
        } else {
            new RefreshTask().run();
        }
    }

    public AbstractToggleAction getShowModelHierarchyToggleAction() {
        return showModelHierarchyToggleAction;
    }

    public AbstractToggleAction getShowClassificationHierarchyToggleAction() {
        return showClassificationHierarchyToggleAction;
    }

    public AbstractToggleAction getVisualizationToggleAction() {
        // Created on first request and selected at creation, so visualization starts switched on.
        if (visualizationToggleAction == null) {
            visualizationToggleAction = new VisualizationToggleAction();
            visualizationToggleAction.setSelected(true);
        }
        return visualizationToggleAction;
    }

    public Action getAddToSelectionAction() {
        return addToSelectionAction;
    }

    public Action getRemoveFromSelectionAction() {
        return removeFromSelectionAction;
    }

    public Action getSetToSelectionAction() {
        return setToSelectionAction;
    }

    /**
     * Chooses purely by toggle state. getSelectedRows, getSelectedNodes, isRootNode, the selection
     * queries and the hyperlink menu all read from the table returned here.
     */
    private IObjectTreeTable getActiveTable() {
        if (showModelHierarchyToggleAction.isSelected()) {
            return getHierarchyTable();
        }
        return getClassificationTable();
    }

    public int[] getSelectedRows() {
        return getActiveTable().getSelectedRows();
    }

    /**
     * Get the currently selected classification.
     * 
     * @param choose if {@code true}, the user will be given the possibility to choose a classification if none is
     *            selected.
     * @param includeLocked if {@code true}, also locked classifications will be considered.
     * @return the selected classification or {@code null} if none was selected.
     */
    @Nullable
    public Classification getSelectedClassification(boolean choose, boolean includeLocked) {
        // Each selected row resolves to the classification of its nearest classification ancestor.
        // The result is non-null only when every eligible row resolves to the same one: rows under
        // A and A give A, rows under A and B give null, and null may then lead to the dialog.
        Classification selected = null;
        int[] rows = getActiveTable().getSelectedRows();
        if (rows.length > 0) {
            // Without the edit license every classification is treated as locked, so with
            // includeLocked false all rows are skipped.
            boolean noProLicense = !LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied();
            for (int i = 0; i < rows.length; i++) {
                IObjectTreeTableNode node = (IObjectTreeTableNode) getActiveTable().getValueAt(rows[i], 0);
                Classification classification = getClassificationOf(node);
                // No classification: disregard this row.
                if (classification == null) {
                    continue;
                }
                // Disregard locked classification (if not including locked classifications).
                if (!includeLocked && (noProLicense || classification.isLocked())) {
                    continue;
                }
                // First found classification is always selected.
                if (selected == null) {
                    selected = classification;
                } else {
                    // Second found classification: always leave without any classification selected.
                    if (selected != classification) {
                        selected = null;
                        break;
                    }
                }
            }
        } else {
            // No selection, return any classification if only one is available, null if none or several.
            ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();
            // With no row selected, locking is judged by the plugin's non-locked list rather than
            // the license check used for rows.
            Collection<Classification> classifications = includeLocked
                ? classificationPlugin.getClassifications()
                : classificationPlugin.getNonLockedClassifications();
            if (classifications.size() == 1) {
                selected = classifications.iterator().next();
            }
        }
        // The dialog's button and combo box are read as soon as setVisible returns. Any button
        // other than OK leaves the result null.
        if (choose && selected == null) {
            ChooseClassificationDialog dialog = new ChooseClassificationDialog(includeLocked);
            Ui.centerInContainer(dialog, this);
            dialog.setVisible(true);
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                selected = (Classification) dialog.getComboBox().getSelectedItem();
            }
        }
        return selected;
    }

    /**
     * Get the currently selected classifications.
     * 
     * @param choose if {@code true}, the user will be given the possibility to choose a classification if none are
     *            selected.
     * @param includeLocked if {@code true}, also locked classifications will be considered.
     * @return the selected classifications, empty if none were selected.
     */
    public Classification[] getSelectedClassifications(boolean choose, boolean includeLocked) {
        // A set, so several rows under one classification yield it once. The returned array has no
        // defined order.
        Set<Classification> classifications = new HashSet<>();
        int[] rows = getActiveTable().getSelectedRows();
        if (rows.length > 0) {
            // Without the edit license, and with includeLocked false, every row is skipped, just
            // as in getSelectedClassification.
            boolean noProLicense = !LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied();
            for (int i: rows) {
                IObjectTreeTableNode node = (IObjectTreeTableNode) getActiveTable().getValueAt(i, 0);
                Classification classification = getClassificationOf(node);
                // No classification => disregard this row.
                if (classification == null) {
                    continue;
                }
                // Disregard locked classification (if not including locked classifications).
                if (!includeLocked && (noProLicense || classification.isLocked())) {
                    continue;
                }
                // All valid row classifications are added to the set
                classifications.add(classification);
            }
        } else {
            // No selection, return any classification if only one is available, none if none or several.
            ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();
            Collection<Classification> pluginClassifications = includeLocked
                ? classificationPlugin.getClassifications()
                : classificationPlugin.getNonLockedClassifications();
            if (pluginClassifications.size() == 1) {
                classifications.add(pluginClassifications.iterator().next());
            }
        }
        // The dialog is offered only when nothing qualified. A null combo selection adds nothing,
        // so the result can still be empty.
        if (choose && classifications.isEmpty()) {
            ChooseClassificationDialog dialog = new ChooseClassificationDialog(includeLocked);
            Ui.centerInContainer(dialog, this);
            dialog.setVisible(true);
            if (dialog.getButton() == OkCancelDialog.OK_BUTTON) {
                Classification selected = (Classification) dialog.getComboBox().getSelectedItem();
                if (selected != null) {
                    classifications.add(selected);
                }
            }
        }
        return classifications.toArray(new Classification[classifications.size()]);
    }

    /**
     * Recurses upward until a node holds a Classification. A category row returns null because its
     * only ancestor is the root, whose user object is a plain string.
     */
    private Classification getClassificationOf(IObjectTreeTableNode node) {
        if (node.getUserObject() instanceof Classification) {
            return (Classification) node.getUserObject();
        }
        IObjectTreeTableNode parent = (IObjectTreeTableNode) node.getParent();
        if (parent != null) {
            return getClassificationOf(parent);
        }
        return null;
    }

    /**
     * Iterative search that starts at the node itself. It returns null for rows with no
     * reference-name pair at or above them, such as building, storey or classification rows.
     */
    private ReferenceAndName getReferenceAndNameOf(IObjectTreeTableNode node) {
        ReferenceAndName value = null;
        while (node != null) {
            Object userObject = node.getUserObject();
            if (userObject instanceof ReferenceAndName) {
                value = (ReferenceAndName) userObject;
                break;
            }
            node = (IObjectTreeTableNode) node.getParent();
        }
        return value;
    }

    /**
     * Builds the classification's map from each classified entity to one of the references
     * classifying it. When several references classify the same entity, the one whose source has
     * the lowest ordinal wins; on equal ordinals the first one seen stays. For example, references
     * with source ordinals 2 then 0 for the same entity leave the ordinal-0 reference.
     */
    private HashMap<Entity, ClassificationReference> getEntityReferenceMap(Classification classification) {
        WeakReference<HashMap<Entity, ClassificationReference>> valueReference =
            classificationToEntityReferenceMap.get(classification);
        // The weak reference may already be cleared; in that case the map is rebuilt just as for a
        // classification never seen before.
        HashMap<Entity, ClassificationReference> value = valueReference == null ? null : valueReference.get();
        if (value == null) {
            Collection<ClassificationReference> classificationReferences = classification.getClassificationReferences();
            value = new HashMap<>();
            valueReference = new WeakReference<>(value);
            // The map is cached before it is filled, and it is filled in place, so the cached
            // entry ends up complete. The returned strong reference keeps it alive while callers
            // use it.
            classificationToEntityReferenceMap.put(classification, valueReference);
            Set<Entity> entities = new HashSet<>();
            for (ClassificationReference reference: classificationReferences) {
                // One set is reused for all references, so it is cleared before each reference's
                // related entities are gathered into it.
                entities.clear();
                reference.getRelated(Classifies.class, true, Entity.class, 1, entities);
                for (Entity key: entities) {
                    ClassificationReference old = value.get(key);
                    if (old == null || reference.getSource().ordinal() < old.getSource().ordinal()) {
                        value.put(key, reference);
                    }
                }
            }
        }
        return value;
    }

    /**
     * Returns a map from {@link MaterialInfo} to pairs of classifications and selected entities classified according to
     * the visualization
     * of the classification.
     * 
     * @return a map from {@link MaterialInfo} to {@link ClassificationEntityPair} collections.
     */
    private Map<MaterialInfo, Collection<ClassificationEntityPair>> getSelectedMaterialInfoMap() {
        // Starts as the immutable empty map, which is what callers get when nothing is selected or
        // no model is loaded. A mutable map is created only when there is something to collect.
        Map<MaterialInfo, Collection<ClassificationEntityPair>> map = Collections.<MaterialInfo, Collection<ClassificationEntityPair>>emptyMap();
        IObjectTreeTable table = getActiveTable();
        int[] rows = table.getSelectedRows();
        if (rows.length > 0 && ProductModelHandlingPlugin.getInstance().getCurrentModel() != null) {
            // Material lookups are cached per reference-name pair for this one call, since every
            // leaf under the same pair needs the same material.
            HashMap<ReferenceAndName, MaterialInfo> materialInfoCache = new HashMap<>();
            map = new HashMap<>();
            for (int row: rows) {
                IObjectTreeTableNode node = (IObjectTreeTableNode) table.getValueAt(row, 0);
                Object userObject = node.getUserObject();
                // Container rows (classification, building, storey, category group) are expanded
                // to all reference-name pairs below them. Any other row is charged to its nearest
                // enclosing pair, so a single leaf row adds just that one entity.
                if (userObject instanceof Classification || userObject instanceof SBuilding
                    || userObject instanceof SBuildingStorey
                    || userObject instanceof CategoryGroup) {
                    collectChildNodes(node, map, materialInfoCache);
                } else {
                    collectReferenceNode(map, materialInfoCache, node);
                }
            }
        }
        return map;
    }

    private void collectReferenceNode(
        Map<MaterialInfo, Collection<ClassificationEntityPair>> map,
        HashMap<ReferenceAndName, MaterialInfo> materialInfoCache,
        IObjectTreeTableNode node) {

        // Rows with no reference-name pair at or above them contribute nothing.
        ReferenceAndName referenceAndName = getReferenceAndNameOf(node);
        if (referenceAndName != null) {
            collectEntityPairs(node, getMaterialEntityPairs(referenceAndName, map, materialInfoCache), true);
        }
    }

    private void collectChildNodes(
        IObjectTreeTableNode node,
        Map<MaterialInfo, Collection<ClassificationEntityPair>> map,
        HashMap<ReferenceAndName, MaterialInfo> materialInfoCache) {

        // Follows only reference-name pairs and the container kinds. A category group row reaches
        // its classifications through this branch because their nodes hold a Classification.
        for (int i = 0; i < node.getChildCount(); i++) {
            IObjectTreeTableNode child = (IObjectTreeTableNode) node.getChildAt(i);

            Object userObject = child.getUserObject();

            if (userObject instanceof ReferenceAndName) {
                collectReferenceNode(map, materialInfoCache, child);
            } else if (userObject instanceof SBuildingStorey ||
                userObject instanceof SBuilding ||
                userObject instanceof Classification) {
                collectChildNodes(child, map, materialInfoCache);
            }
        }
    }

    private Collection<ClassificationEntityPair> getMaterialEntityPairs(
        ReferenceAndName referenceAndName,
        Map<MaterialInfo, Collection<ClassificationEntityPair>> map,
        HashMap<ReferenceAndName, MaterialInfo> materialInfoCache) {

        // ReferenceAndName equality uses only the name and the classification's name, so the cache
        // key matches exactly what getMaterialInfo receives.
        MaterialInfo materialInfo = materialInfoCache.get(referenceAndName);
        // A reference without a classification leaves the material null, and its entities are
        // grouped under the null key that HashMap permits.
        if (materialInfo == null && referenceAndName.reference.getClassification() != null) {
            materialInfo = referenceAndName.reference.getClassification().getMaterialInfo(referenceAndName.name);
            materialInfoCache.put(referenceAndName, materialInfo);
        }

        // Creates the bucket for a material on first use. Pairs that share a material, for example
        // two names mapped to one color, collect into the same list.
        Collection<ClassificationEntityPair> entityPairs = map.get(materialInfo);
        if (entityPairs == null) {
            entityPairs = new ArrayList<>();
            map.put(materialInfo, entityPairs);
        }
        return entityPairs;
    }

    /**
     * Get the currently selected entities, i.e. leaf nodes.
     * 
     * @return the collection of currently selected entities.
     */
    private List<SEntity> getSelectedEntities() {
        // The order follows a HashSet, so it is unspecified. The list returned by Stream.toList
        // cannot be modified.
        return getSelectedEntityPairs()
            .stream()
            .map(ClassificationEntityPair::entity)
            .toList();
    }

    private Collection<ClassificationEntityPair> getSelectedEntityPairs() {
        // Each row adds its own leaf or every leaf below it. The set keeps equal pairs from
        // overlapping rows, such as a reference row and one of its leaves, only once.
        Set<ClassificationEntityPair> entities = new HashSet<>();
        int[] rows = getActiveTable().getSelectedRows();
        // With no current model the result is empty even when rows are selected.
        if (rows.length > 0 && ProductModelHandlingPlugin.getInstance().getCurrentModel() != null) {
            for (int i: rows) {
                IObjectTreeTableNode node = (IObjectTreeTableNode) getActiveTable().getValueAt(i, 0);
                collectEntityPairs(node, entities, true);
            }
        }
        return entities;
    }

    private void collectEntityPairs(
        IObjectTreeTableNode node,
        Collection<ClassificationEntityPair> entities,
        boolean includeChildren) {
        // Recursive descent down to EntityLeafNode instances; each leaf's stored classification is
        // paired with its SEntity. With includeChildren false a non-leaf adds nothing, but every
        // caller shown passes true.
        if (node instanceof EntityLeafNode) {
            EntityLeafNode leafNode = (EntityLeafNode) node;
            if (node.getUserObject() instanceof SEntity) {
                entities.add(new ClassificationEntityPair(
                    leafNode.classification,
                    (SEntity) node.getUserObject()));
            }
        } else if (includeChildren) {
            for (int i = 0; i < node.getChildCount(); i++) {
                IObjectTreeTableNode child = (IObjectTreeTableNode) node.getChildAt(i);
                collectEntityPairs(child, entities, includeChildren);
            }
        }
    }

    private JScrollPane getHierarchyScrollPane() {
        if (hierarchyScrollPane == null) {
            // The scroll pane's name doubles as its card key in the constructor and in the toggle
            // actions.
            hierarchyScrollPane = Ui.createScrollPane(getHierarchyTable(), -1, false);
            hierarchyScrollPane.setName("hierarchyScrollPane");
        }
        return hierarchyScrollPane;
    }

    private IObjectTreeTable getHierarchyTable() {
        if (hierarchyTable == null) {
            // Both tables are set up by configureTable, so they render, select and react to the
            // mouse identically.
            hierarchyTable = new IObjectTreeTable(hierarchyTreeTableModel);
            configureTable(hierarchyTable);
        }
        return hierarchyTable;
    }

    private JScrollPane getClassificationScrollPane() {
        if (classificationScrollPane == null) {
            classificationScrollPane = Ui.createScrollPane(this.getClassificationTable(), -1, false);
            classificationScrollPane.setName("classificationScrollPane");
        }
        return classificationScrollPane;
    }

    public IObjectTreeTable getClassificationTable() {
        if (classificationTable == null) {
            classificationTable = new IObjectTreeTable(classificationTreeTableModel);
            configureTable(classificationTable);
        }
        return classificationTable;
    }

    private void configureTable(IObjectTreeTable table) {
        // The value 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so several separate row
        // ranges can be selected.
        table.setSelectionMode(2);
        // NodeTreeTableModel reports Hyperlink as the class of column 1, so this renderer draws
        // that column. The column is capped at 16 pixels, the size of an icon.
        table.setDefaultRenderer(Hyperlink.class, new HyperlinkTableCellRenderer());
        table.setObjectTreeCellRenderer(new ClassificationTreeRenderer());
        table.setTableHeader(null);
        table.getColumn(1).setMaxWidth(16);
        table.setShowVerticalLines(false);
        table.setColumnMargin(0);
        // Each table gets a listener bound to itself, so selection changes are read from the table
        // that fired them.
        table.getTreeSelectionModel().addTreeSelectionListener(new TableSelectionListener(table));
        table.addMouseListener(new PopupMenuListener() {
            /**
             * If double click is clicked, then zoom to selection.
             */
            @Override
            public void mouseClicked(MouseEvent event) {
                // Only entities below the selected rows are used. Rows with no entity leaves below
                // them, or a missing camera, leave the view unchanged.
                if (event.getClickCount() == 2) {
                    Collection<SEntity> selected = getSelectedEntities();
                    if (selected == null || selected.isEmpty()) {
                        return;
                    }
                    Camera camera = Java3dPlugin.getInstance().getCamera();
                    if (camera != null) {
                        camera.lookAtComponents(selected, true);
                    }
                }
            }

            @Override
            public void showPopup(MouseEvent event) {
                // The same popup menu instance is shown for both tables.
                getPopupMenu().show(event.getComponent(), event.getX(), event.getY());
            }
        });
    }

    private SafPopupMenu getPopupMenu() {
        if (popupMenu == null) {
            popupMenu = new ClassificationPopupMenu();
        }
        return popupMenu;
    }

    /**
     * Highlights the classification.
     */
    public void visualizeSelected() {
        // Nothing is sent while the visualization toggle is off. Otherwise the selection grouped
        // by material is sent, even when it is the empty map.
        if (getVisualizationToggleAction().isSelected()) {
            Map<MaterialInfo, Collection<ClassificationEntityPair>> entityMap = getSelectedMaterialInfoMap();
            VisualizationPlugin.getInstance().getVisualizer()
                .visualize(new ClassificationVisualizationTask(entityMap, true));
        }
    }

    public void setSelectedClassification(Classification classification) {
        if (classification != null) {
            // Row selection is posted with invokeLater, so it runs after events already queued on
            // the event thread. A null classification is ignored.
            SwingUtilities.invokeLater(() -> selectClassificationRow(classification, getActiveTable()));
        }
    }

    /**
     * Scans the table's rows for the first node whose user object is this very classification. It
     * selects that row alone and scrolls to it; if no row matches, the selection is unchanged.
     */
    private static void selectClassificationRow(Classification classification, IObjectTreeTable table) {
        for (int row = 0; row < table.getRowCount(); ++row) {
            if (table.getValueAt(row, 0) instanceof IObjectTreeTableNode node && node.getUserObject() == classification) {
                table.scrollRowToVisible(row);
                table.getSelectionModel().setSelectionInterval(row, row);
                return;
            }
        }
    }

    @Override
    public void hierarchyChanged(HierarchyEvent event) {
        // Runs the deferred refresh only on a SHOWING_CHANGED event that leaves the panel showing.
        // The field is then cleared, so each deferred refresh runs once.
        if (updateRunnable != null && (event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0L && isShowing()) {
            updateRunnable.run();
            updateRunnable = null;
        }
    }

    @Override
    public Collection<IObjectTreeTableNode> getSelectedNodes() {
        return getActiveTable().getSelectedNodes(false, IObjectTreeTableNode.class, false);
    }

    @Override
    public boolean isOnlyCategoryNodeSelected() {
        Collection<IObjectTreeTableNode> selectedNodes = getSelectedNodes();
        // allMatch is true for an empty stream, so this returns true when nothing is selected.
        return selectedNodes.stream()
            .allMatch(CategoryNode.class::isInstance);
    }

    @Override
    public boolean isAnyCategoryNodeSelected() {
        Collection<IObjectTreeTableNode> selectedNodes = getSelectedNodes();
        // anyMatch is false for an empty stream, so this returns false when nothing is selected.
        return selectedNodes.stream()
            .anyMatch(CategoryNode.class::isInstance);
    }

    @Override
    public boolean isRootNode(IObjectTreeTableNode selectedNode) {
        // True for rows directly under the active root, which are the top-level classification and
        // category rows.
        return selectedNode.getParent() == getActiveTable().getRoot();
    }

    @Override
    public Set<String> getAllCategories() {
        // Union of the category names of all loaded classifications; a name used by several
        // classifications appears once.
        Set<String> categories = new HashSet<>();
        ClassificationPlugin plugin = ClassificationPlugin.getInstance();
        for (Classification classification: plugin.getClassifications()) {
            for (String category: classification.getCategories()) {
                categories.add(category);
            }
        }
        return categories;
    }

    /**
     * Accepts several classification files in one drop, and only while the plugin's open action is
     * enabled.
     */
    private final class ClassificationFileDropTarget
        extends FileDropTarget {

        private static final long serialVersionUID = 1L;

        private ClassificationFileDropTarget(JComponent component) {
            super(component);
        }

        @Override
        protected boolean isMultipleDropSupport() {
            return true;
        }

        @Override
        protected boolean isEnabled() {
            return ClassificationPlugin.getInstance().getOpenAction().isEnabled();
        }

        @Override
        protected FileTypeFilter getFileFilter() {
            return ClassificationPlugin.CLASSIFICATION_FILTER;
        }

        @Override
        protected void filesDropped(List<File> files) {
            // The list is copied to an array for openClassifications. Opening runs on a
            // SwingWorker background thread so the drop handler returns at once.
            final File[] fileArray = files.toArray(new File[files.size()]);
            SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
                @Override
                protected Void doInBackground() {
                    ClassificationPlugin.getInstance().openClassifications(ClassificationPluginPanel.this, fileArray);
                    return null;
                }
            };
            worker.execute();
        }
    }

    /**
     * Creates a new classification from a dragged property, with the same enabling rule as the
     * file drop.
     */
    private static class PropertiesToClassificationDropTarget
        extends PropertyDropTarget {

        private PropertiesToClassificationDropTarget(JComponent component) {
            super(component);
        }

        /**
         * @see PropertyDropTarget
         */
        @Override
        protected boolean isEnabled() {
            return ClassificationPlugin.getInstance().getOpenAction().isEnabled();
        }

        /**
         * @see PropertyDropTarget
         */
        @Override
        protected boolean isMultipleDropSupport() {
            return false;
        }

        /**
         * @see PropertyDropTarget
         */
        @Override
        protected void propertiesDropped(List<ClassPropertyAndValue> properties, DropTargetDropEvent event) {
            // Multiple drop is turned off, and only the first dropped property is used.
            ClassPropertyAndValue classPropertyAndValue = properties.get(0);
            ClassificationPlugin.createClassification(classPropertyAndValue);
        }
    }

    /**
     * Rebuilds both trees and keeps the expanded branches of both tables. When run from another
     * thread it re-posts itself to the event thread, so updateData and hierarchyChanged may call
     * run from anywhere.
     */
    private final class RefreshTask
        implements Runnable {

        @Override
        public void run() {
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(this);
                return;
            }

            // Clear old references to classified entities
            classificationToEntityReferenceMap.clear();

            // Expanded paths are captured before the roots are re-filtered and restored
            // afterwards, so branches the user had open are reopened after the rebuild.
            IObjectTreeTableNode hierarchyRoot = (IObjectTreeTableNode) hierarchyTreeTableModel.getRoot();
            List hierarchyExpandedPaths = getHierarchyTable().getExpandedPaths();
            List classificationExpandedPaths = getClassificationTable().getExpandedPaths();
            // Applying a null filter to a root is how both trees are rebuilt, here and in the two
            // view toggles.
            hierarchyRoot.applyFilter(null, hierarchyTreeTableModel);
            getHierarchyTable().expandRow(0);

            IObjectTreeTableNode classificationRoot = (IObjectTreeTableNode) classificationTreeTableModel.getRoot();
            classificationRoot.applyFilter(null, classificationTreeTableModel);

            getHierarchyTable().expandPaths(hierarchyExpandedPaths);
            getClassificationTable().expandPaths(classificationExpandedPaths);

            repaint();
        }
    }

    /**
     * Gives every row two columns. Column 0 comes from the base model, while column 1 returns the
     * node itself and is typed as Hyperlink so the hyperlink renderer draws it.
     */
    private static class NodeTreeTableModel
        extends IObjectTreeTableModel {

        private NodeTreeTableModel(IObjectTreeTableNode node) {
            super(node);
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(Object node, int col) {
            switch (col) {
            case 0:
                return super.getValueAt(node, col);
            default:
                return node;
            }
        }

        @Override
        public Class<?> getColumnClass(int col) {
            switch (col) {
            case 1:
                return Hyperlink.class;
            default:
                return super.getColumnClass(col);
            }
        }
    }

    /**
     * Hyperlink submenu whose targets and filters come from the active table's selection.
     */
    private class ClassificationHyperlinkMenu
        extends AbstractHyperlinkMenu {

        private static final long serialVersionUID = 1L;

        /**
         * @see AbstractHyperlinkMenu
         */
        @Override
        protected boolean isValidSelection() {
            Collection<Item> items = getSelectedItems();
            return !items.isEmpty();
        }

        @Override
        protected Collection<Item> getSelectedItems() {
            // A reference-name row adds every entity leaf below it. A row holding an SEntity adds
            // itself, which covers leaves and, in the hierarchy view, building and storey rows.
            // Classification rows add nothing, and because this is a list, a reference row
            // selected together with its leaf yields that entity twice.
            ArrayList<Item> items = new ArrayList<>();
            IObjectTreeTable table = getActiveTable();
            int[] rows = table.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                IObjectTreeTableNode treeNode = (IObjectTreeTableNode) table.getValueAt(rows[i], 0);
                Object nodeObject = treeNode.getUserObject();
                if (nodeObject instanceof ReferenceAndName) {
                    ArrayList<ClassificationEntityPair> referenceEntityPairs = new ArrayList<>();
                    collectEntityPairs(treeNode, referenceEntityPairs, true);
                    for (ClassificationEntityPair pair: referenceEntityPairs) {
                        items.add(pair.entity());
                    }
                } else if (nodeObject instanceof SEntity) {
                    items.add((SEntity) nodeObject);
                }
            }
            return items;
        }

        /**
         * Returns the entities of the selected rows.
         */
        public Collection<Item> getSelectedEntityItems() {
            IObjectTreeTable table = getActiveTable();
            int[] rows = table.getSelectedRows();
            // Keeps only rows whose user object is an Entity; reference-name rows hold a
            // ReferenceAndName and are skipped.
            ArrayList<Item> items = new ArrayList<>(rows.length);
            for (int i = 0; i < rows.length; i++) {
                IObjectTreeTableNode treeNode = (IObjectTreeTableNode) table.getValueAt(rows[i], 0);
                Object nodeObject = treeNode.getUserObject();
                if (nodeObject instanceof Entity) {
                    items.add((Entity) nodeObject);
                }
            }
            return items;
        }

        /**
         * @see AbstractHyperlinkMenu
         */
        @Override
        protected Collection<HyperlinkFilter<Item>> getSelectedFilters() {
            // Items come from getSelectedEntityItems, so a filter is built only for selected rows
            // whose Entity is also a ClassificationReference. The set merges filters only as far
            // as ClassificationFilter equality allows.
            HashSet<HyperlinkFilter<Item>> filters = new HashSet<>();
            Collection<Item> items = getSelectedEntityItems();
            for (Item item: items) {
                // Only classification references give filters
                if (item instanceof ClassificationReference) {
                    ClassificationReference reference = (ClassificationReference) item;
                    String classificationName = reference.getClassification().getName();
                    String name = reference.getName();
                    filters.add(new ClassificationFilter(classificationName, name));
                }
            }
            return filters;
        }
    }

    /**
     * A 16 by 16 icon with an antialiased circle inset by 3 pixels. The fill is blended with a
     * SrcOver composite derived from the opacity, and the border uses a fixed theme color.
     */
    private static final class ColorCircleIcon
        implements Icon {
        private static final Color borderColor = Colors.getColor("ClassificationPluginPanel.ColorCircleIcon.borderColor");

        private final Color color;

        private final Composite composite;

        private ColorCircleIcon(Color color, float opacity) {
            this.color = color;
            // At full opacity the plain SrcOver instance is used; for example, opacity 0.4 derives
            // SrcOver with alpha 0.4.
            this.composite = opacity < 1.0f ? AlphaComposite.SrcOver.derive(opacity) : AlphaComposite.SrcOver;
        }

        /**
         * Draws the circle filled with the color, if any, and its border.
         * 
         * @see Icon
         */
        @Override
        public void paintIcon(Component component, Graphics graphics, int x, int y) {
            // Only Graphics2D is painted on; any other Graphics leaves the icon blank.
            if (graphics instanceof Graphics2D) {
                Graphics2D g2d = (Graphics2D) graphics;
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (color != null) {
                    g2d.setColor(color);
                    // The composite is restored after the fill, so the border and later painting
                    // are not blended.
                    Composite origCompsite = g2d.getComposite();
                    g2d.setComposite(this.composite);
                    g2d.fillOval(x + 3, y + 3, 11, 11);
                    g2d.setComposite(origCompsite);
                }
                g2d.setColor(borderColor);
                // drawOval covers width plus one pixels, so this 10-wide outline and the 11-wide
                // fill span the same pixels, from x + 3 to x + 13.
                g2d.drawOval(x + 3, y + 3, 10, 10);
            }
        }

        /**
         * @see Icon
         */
        @Override
        public int getIconWidth() {
            return 16;
        }

        /**
         * @see Icon
         */
        @Override
        public int getIconHeight() {
            return 16;
        }
    }

    private class ClassificationTreeRenderer
        extends ItemTreeCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        protected Icon getObjectIcon(Object userObject) {
            // Checks run in order: color classification first, then imported, then the default
            // icon. A classification that is both color and imported gets the color icon.
            if (userObject instanceof Classification) {
                Classification classification = (Classification) userObject;
                if (classification.isColorClassification()) {
                    return colorClassificationIcon;
                } else if (classification.isImported()) {
                    return ifcClassificationIcon;
                } else {
                    return ComponentIcons.CLASSIFICATION_ICON;
                }
            } else if (userObject instanceof ReferenceAndName) {
                ReferenceAndName referenceName = (ReferenceAndName) userObject;

                // A reference-name row shows a circle in the material color registered for its
                // name in its classification.
                Classification classification = referenceName.reference.getClassification();
                if (classification != null) {
                    MaterialInfo materialInfo = classification.getMaterialInfo(referenceName.name);
                    if (materialInfo != null) {
                        // Material found for this classification and reference name => show it's color.
                        float opacity = 1.0f - materialInfo.transparency;
                        return new ColorCircleIcon(materialInfo.getColor(), opacity);
                    } else {
                        // No material found => show 'undefined color circle'.
                        return defaultCircleIcon;
                    }
                } else {
                    // No classification found => show the undefined icon.
                    return undefinedIcon;
                }
            }
            return super.getObjectIcon(userObject);
        }

        /**
         * Gets the tool tip text as the classification file path of the object under the mouse cursor (if it's a
         * Classification).
         */
        @Override
        public String getToolTipText() {
            // Reads the object under the mouse in the active table rather than a row passed to the
            // renderer. There is no tooltip unless that object is a classification whose file
            // exists on disk.
            String text = null;
            Object userObject = getActiveTable().getUserObjectAtMouseCursor();
            if (userObject instanceof Classification) {
                Classification classification = (Classification) userObject;
                File file = classification.getFile();
                if (file != null && file.exists()) {
                    text = file.getAbsolutePath();
                }
            }
            return text;
        }
    }

    private final class ClassificationPopupMenu
        extends SafPopupMenu {

        private static final long serialVersionUID = 1L;

        /**
         * The category submenu, together with the rename and remove items, acts on this panel
         * through the CategorizationTree methods.
         */
        private final CategorizationMenu categoryMenu = new CategorizationMenu();

        private final JMenuItem renameCategoryItem;

        private final JMenuItem removeCategoryItem;

        /**
         * Entries are built once. show adjusts the category items for each opening, while the
         * three selection actions follow their own enabled state.
         */
        private ClassificationPopupMenu() {
            categoryMenu.setIcon(Icons.getIcon("/icons/file/open_16x16.png"));
            renameCategoryItem = new JMenuItem(new CategorizationActions.RenameCategoryAction(ClassificationPluginPanel.this));
            removeCategoryItem =
                new JMenuItem(new CategorizationActions.RemoveCategoryAction(ClassificationPluginPanel.this));

            ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();
            add(getAddToSelectionAction());
            add(getRemoveFromSelectionAction());
            add(getSetToSelectionAction());
            addSeparator();
            add(classificationPlugin.getShowSettingsDialogAction());
            addSeparator();
            add(classificationPlugin.getCopyAction());
            addSeparator();
            add(classificationPlugin.getCloseAction());
            addSeparator();
            add(categoryMenu);
            add(renameCategoryItem);
            add(removeCategoryItem);
            addSeparator();
            add(new ClassificationHyperlinkMenu());
        }

        @Override
        public void show(Component component, int x, int y) {
            // Rename appears when at least one category row is selected; remove appears only when
            // every selected row is a category.
            renameCategoryItem.setVisible(isAnyCategoryNodeSelected());
            removeCategoryItem.setVisible(isOnlyCategoryNodeSelected());
            // Accepts classification nodes from either tree. An empty selection also passes,
            // because allMatch of nothing is true.
            boolean classificationsSelected = getSelectedNodes().stream()
                .allMatch(node -> (node instanceof ClassificationNode) || (node instanceof HierarchyClassificationNode));
            // The submenu is updated from the panel's current categories before it is enabled and
            // shown.
            categoryMenu.updateCategoryMenu(ClassificationPluginPanel.this);
            categoryMenu.setEnabled(classificationsSelected);
            super.show(component, x, y);
        }
    }

    /**
     * Value held by a category node: its name for display and the classifications in that
     * category. Equality is identity, so every getChildren call produces new group objects.
     */
    private static final class CategoryGroup {

        private final String name;

        private final Collection<Classification> classifications;

        private CategoryGroup(String name, Collection<Classification> classifications) {
            this.name = name;
            this.classifications = classifications;
        }

        @Override
        public String toString() {
            return name;
        }

        @SuppressFBWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD", justification = "Method is called")
        private Collection<Classification> getClassifications() {
            return classifications;
        }
    }

    private abstract static class AbstractRootNode
        extends IObjectTreeTableNode {

        @SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING", justification = "Cannot be avoided")
        private AbstractRootNode(Object userObject) {
            super(userObject);
            // Category groups sort before classifications. Pairs of the same kind, and any other
            // pair, fall back to display name.
            this.setComparator((o1, o2) -> {
                if (o1 instanceof CategoryGroup && o2 instanceof Classification) {
                    return -1;
                }
                if (o2 instanceof CategoryGroup && o1 instanceof Classification) {
                    return 1;
                }
                return DISPLAY_NAME_COMPARATOR.compare(o1, o2);
            });
        }

        @Override
        protected Collection<?> getChildren() {
            // The children are all classifications plus one CategoryGroup per category key, with
            // classifications listed under any category removed from the top level. For example,
            // A, B and C with A and B in category X give the children C and group X holding A and
            // B.
            Collection<Classification> classifications = ClassificationPlugin.getInstance().getClassifications();
            ListMultimap<String, Classification> categoryMultimap = CategorizationUtils.getCategoryMultimap(classifications);

            Set<Object> children = new HashSet<>(classifications);
            for (String key: categoryMultimap.keySet()) {
                List<Classification> classificationsInCategory = categoryMultimap.get(key);
                children.add(new CategoryGroup(key, classificationsInCategory));
            }
            // Removal works on the set, so it takes out every classification that appears anywhere
            // in the category multimap.
            children.removeAll(categoryMultimap.values());
            return children;
        }
    }

    private final class TableSelectionListener
        extends IObjectTreeTableSelectionListener {

        private final IObjectTreeTable table;

        private TableSelectionListener(IObjectTreeTable table) {
            this.table = table;
        }

        @Override
        public void valueChanged(TreeSelectionEvent treeEvent) {
            int[] selectedRows = table.getSelectedRows();
            // When the base listener reports no change in rows, actions and visualization are left
            // alone, but the toolbar is still updated.
            if (selectionChanged(selectedRows)) {
                boolean selectionExists = selectedRows != null && selectedRows.length > 0;
                addToSelectionAction.setEnabled(selectionExists);
                removeFromSelectionAction.setEnabled(selectionExists);
                setToSelectionAction.setEnabled(selectionExists);

                if (selectionExists) {
                    // Only the first selected row is sent to the component viewer.
                    int row = table.getSelectedRow();
                    if (row >= 0) {
                        IObjectTreeTableNode node = (IObjectTreeTableNode) table.getValueAt(row, 0);
                        if (node != null) {
                            Object userObject = node.getUserObject();
                            // A reference-name row is unwrapped to its reference, which is then
                            // offered to the viewer when it is an IObject.
                            if (userObject instanceof ReferenceAndName) {
                                userObject = ((ReferenceAndName) userObject).reference;
                            }
                            if (userObject instanceof IObject) {
                                ComponentViewerPlugin.getInstance().viewComponent((IObject) userObject, false);
                            }
                        }
                    }

                    // Runs only while rows are selected; clearing the selection does not call
                    // visualizeSelected.
                    visualizeSelected();
                }
            }
            ClassificationPlugin.getInstance().updateToolbar();
        }
    }

    private final class HierarchyRootNode
        extends AbstractRootNode {

        private HierarchyRootNode() {
            super("HierarchySuperRootNode");
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject) {
            // Any non-classification top-level child is a CategoryGroup, which gets a category
            // node flagged for the hierarchy tree.
            if (userObject instanceof Classification) {
                return new HierarchyClassificationNode((Classification) userObject);
            }
            return new CategoryNode((CategoryGroup) userObject, true);
        }
    }

    private final class HierarchyClassificationNode
        extends IObjectTreeTableNode {

        private HierarchyClassificationNode(Classification classification) {
            super(classification);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject) {
            // Each building becomes an entity node carrying this classification, which is handed
            // down to its storeys and reference-name rows.
            return new HierarchyEntityNode((Classification) this.userObject, (SEntity) userObject);
        }

        @Override
        protected Collection<?> getChildren() {
            // Every building of the current model, copied into a list; the list is empty when no
            // model is loaded.
            List<SBuilding> buildingList = Collections.emptyList();
            Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null) {
                buildingList = new ArrayList<>(Arrays.asList(model.findAll(SBuilding.class)));
            }
            return buildingList;
        }

        @Override
        public String toString() {
            Classification classification = (Classification) this.userObject;
            String name = classification.getLocalizedName();
            ClassificationPlugin classificationPlugin = ClassificationPlugin.getInstance();
            // Without the edit license every classification shows the locked marker; a modified
            // one also shows the unsynced marker.
            if (classification.isLocked()
                || !LicenseRequirement.CLASSIFICATION_EDIT.isSatisfied()) {
                name += classificationPlugin.getString("Classification.LOCKED");
            }
            if (classification.isModified()) {
                name += classificationPlugin.getString("Classification.UNSYNCED");
            }
            return name;
        }
    }

    private final class HierarchyEntityNode
        extends IObjectTreeTableNode {

        /**
         * The classification under which this building or storey is listed; its filter and
         * references decide the storey's children.
         */
        private final Classification classification;

        private HierarchyEntityNode(Classification classification, SEntity entity) {
            super(entity);
            this.classification = classification;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject) {
            // Storeys become entity nodes. Anything else, which is the reference-name pairs below
            // a storey, becomes a reference node tied to this storey.
            if (userObject instanceof SBuildingStorey) {
                return new HierarchyEntityNode(classification, (SEntity) userObject);
            }
            return new HierarchyReferenceNode(classification, (SEntity) this.userObject, (ReferenceAndName) userObject);
        }

        @Override
        protected Collection<?> getChildren() {
            SEntity entity = (SEntity) getUserObject();
            if (entity instanceof SBuilding) {
                // A building's children are the storeys it contains directly.
                return entity.getRelated(SContains.class, true, SBuildingStorey.class, 1);
            } else if (entity instanceof SBuildingStorey) {
                Set<ReferenceAndName> referenceNames = new HashSet<>();
                SortedSet<SEntity> entities = entity.getRelated(SContains.class, true, SEntity.class, 1);
                boolean unclassifiedAdded = false;
                for (SEntity referencedEntity: entities) {
                    // Only entities accepted by the classification's filter are considered.
                    if (!classification.getFilter().accept(referencedEntity)) {
                        continue;
                    }
                    // An entity with no reference adds no pair of its own. It only marks that an
                    // unclassified entry is needed, and only when the classification shows
                    // unclassified entities.
                    ClassificationReference reference = classification.getClassificationReference(referencedEntity);
                    if (reference == null) {
                        if (!unclassifiedAdded && classification.isShowUnclassified()) {
                            unclassifiedAdded = true;
                        }
                        continue;
                    }
                    // A multi-name reference gives one pair per name. Pairs with the same name in
                    // the same classification collapse in the set, so two walls both classified
                    // "Wall" give one child.
                    if (classification.isMultiName()) {
                        for (String name: reference.getNames()) {
                            referenceNames.add(new ReferenceAndName(reference, name));
                        }
                    } else {
                        referenceNames.add(new ReferenceAndName(reference, reference.getName()));
                    }
                }
                if (unclassifiedAdded) {
                    referenceNames.add(
                        new ReferenceAndName(
                            ClassificationReference.UNCLASSIFIED,
                            ClassificationReference.UNCLASSIFIED.getName()));
                }
                return referenceNames;
            }
            // Other entity kinds have no children in this tree.
            return Collections.emptySet();
        }

        @Override
        protected Comparator getComparator() {
            // Storeys keep storey order, and reference-name pairs are ordered by their reference.
            return nodeComparator;
        }
    }

    private final class HierarchyReferenceNode
        extends IObjectTreeTableNode {

        /**
         * The storey this pair was listed under; only entities directly contained in it can become
         * children.
         */
        private final SEntity entity;

        private final Classification classification;

        private HierarchyReferenceNode(Classification classification, SEntity entity, ReferenceAndName userObject) {
            super(userObject);
            this.classification = classification;
            this.entity = entity;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject) {
            return new EntityLeafNode(classification, userObject);
        }

        @Override
        protected Collection<?> getChildren() {
            ReferenceAndName referenceAndName = (ReferenceAndName) this.userObject;
            // For each classification class, the storey's directly contained entities of that
            // class are gathered, then only those matching this pair are kept.
            Class[] classes = classification.getClassificationClasses();
            HashSet<Object> matchingEntities = new HashSet<>();
            HashSet<Entity> children = new HashSet<>();
            HashMap<Entity, ClassificationReference> entityReferenceMap = getEntityReferenceMap(classification);
            for (int i = 0; i < classes.length; i++) {
                entity.getRelated(SContains.class, true, classes[i], 1, children);
                if (referenceAndName.reference == ClassificationReference.UNCLASSIFIED) {
                    // For the unclassified pair, a match is a contained entity accepted by the
                    // filter that has no reference.
                    if (classification.isShowUnclassified()) {
                        for (Entity entity: children) {
                            if (classification.getFilter().accept(entity)) {
                                ClassificationReference reference = classification.getClassificationReference(entity);
                                if (reference == null) {
                                    matchingEntities.add(entity);
                                }
                            }
                        }
                    }
                } else {
                    // For a named pair, an entity matches when a reference returned for that name
                    // classifies it, it is contained in this storey, and its preferred reference
                    // in the cached map also carries the name. For example, an entity classified
                    // under "Wall" from two sources counts only if the lowest-ordinal source
                    // includes "Wall".
                    String referenceName = referenceAndName.name;
                    Iterator<ClassificationReference> referenceIterator =
                        classification.getClassificationReferences(referenceName).iterator();
                    while (referenceIterator.hasNext()) {
                        for (Entity classifiedEntity: referenceIterator.next().getClassifiedEntities()) {
                            if (children.contains(classifiedEntity)) {
                                ClassificationReference reference = entityReferenceMap.get(classifiedEntity);
                                if (reference != null && reference.hasName(referenceName)) {
                                    matchingEntities.add(classifiedEntity);
                                }
                            }
                        }
                    }
                }
                // The gathering set is emptied after each class, so matches accumulate only in
                // matchingEntities.
                children.clear();
            }
            return matchingEntities;
        }
    }

    private final class ClassificationRootNode
        extends AbstractRootNode {

        private ClassificationRootNode() {
            super("ClassificationSuperRootNode");
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject) {
            // Non-classification children are category groups, whose category nodes create plain
            // classification nodes.
            if (userObject instanceof Classification) {
                return new ClassificationNode((Classification) userObject);
            }
            return new CategoryNode((CategoryGroup) userObject, false);
        }
    }

    private final class CategoryNode
        extends IObjectTreeTableNode {

        /**
         * Decides which kind of classification node this category creates, so the same group type
         * serves both trees.
         */
        private final boolean hierarchy;

        private CategoryNode(CategoryGroup category, boolean hierarchy) {
            super(category);
            this.hierarchy = hierarchy;
        }

        @Override
        protected IObjectTreeTableNode create(Object object) {
            Classification classification = (Classification) object;
            if (hierarchy) {
                return new HierarchyClassificationNode(classification);
            }
            return new ClassificationNode(classification);
        }

        @Override
        protected Collection<?> getChildren() {
            return ((CategoryGroup) getUserObject()).getClassifications();
        }
    }

    /**
     * Pairs a classification reference with one of its names; in multi-name classifications
     * several pairs share one reference. Equality and hash use only the name and the
     * classification's name, so pairs from different references with the same name in one
     * classification are equal and merge in sets.
     */
    @VisibleForTesting
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public static class ReferenceAndName {

        private final ClassificationReference reference;

        private final String name;

        public ReferenceAndName(ClassificationReference reference, String name) {
            this.reference = reference;
            this.name = name;
        }

        @Override
        public String toString() {
            // Shows the name alone when the description is missing, blank or the same as the name;
            // for example, name "A1" with description "Walls" shows "A1 (Walls)".
            String description = reference.getDescription();
            if (description == null || description.isBlank() || description.equals(name)) {
                return name;
            } else {
                return name + " (" + description + ")";
            }
        }

        @Override
        public int hashCode() {
            // Combines the name and the classification's name with the usual multiplier of 31, the
            // same two values that equals compares.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            try {
                result =
                    prime * result + ((reference.getClassification() != null
                        && reference.getClassification().getName() != null) ? reference.getClassification().getName()
                            .hashCode() : 0);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            // Names are compared first, then classification names; a null classification is equal
            // only to another null one.
            ReferenceAndName other = (ReferenceAndName) obj;
            if (name == null) {
                if (other.name != null) {
                    return false;
                }
            } else if (!name.equals(other.name)) {
                return false;
            }
            if (reference.getClassification() == null) {
                if (other.reference.getClassification() != null) {
                    return false;
                }
            } else if (reference.getClassification().getName() == null) {
                if (other.reference.getClassification().getName() != null) {
                    return false;
                }
            } else if (!reference.getClassification().getName().equals(other.reference.getClassification().getName())) {
                return false;
            }
            return true;
        }
    }

    private final class ClassificationNode
        extends IObjectTreeTableNode {

        private ClassificationNode(Classification classification) {
            super(classification);
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject) {
            // Each reference-name child becomes a reference node tied to this classification.
            return new ClassificationReferenceNode(getClassification(), (ReferenceAndName) userObject);
        }

        private Classification getClassification() {
            return (Classification) this.userObject;
        }

        @Override
        protected Collection<?> getChildren() {
            // Empty when no model is loaded.
            Collection<?> children = Collections.emptyList();
            Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null) {
                Classification classification = getClassification();
                // The pairs come only from references that won in the entity map, so a reference
                // that classifies no entity produces no child.
                HashMap<Entity, ClassificationReference> entityReferenceMap = getEntityReferenceMap(classification);
                HashSet<ReferenceAndName> referenceNameSet = new HashSet<>();
                for (ClassificationReference reference: entityReferenceMap.values()) {
                    if (classification.isMultiName()) {
                        for (String name: reference.getNames()) {
                            referenceNameSet.add(new ReferenceAndName(reference, name));
                        }
                    } else {
                        referenceNameSet.add(new ReferenceAndName(reference, reference.getName()));
                    }
                }
                // One unclassified entry is added as soon as a filtered entity missing from the
                // map is found, and the scan stops there.
                if (classification.isShowUnclassified()) {
                    Enumeration<SEntity> entities = model.getEntities(SEntity.class, classification.getFilter());
                    while (entities.hasMoreElements()) {
                        SEntity entity = entities.nextElement();
                        if (!entityReferenceMap.keySet().contains(entity)) {
                            referenceNameSet.add(
                                new ReferenceAndName(
                                    ClassificationReference.UNCLASSIFIED,
                                    ClassificationReference.UNCLASSIFIED.getName()));
                            break;
                        }
                    }
                }
                children = referenceNameSet;
            }
            return children;
        }

        @Override
        @SuppressWarnings("rawtypes")
        public void applyFilter(ItemFilter filter, IObjectTreeTableModel model) {
            super.applyFilter(filter, model);
        }

        @Override
        public String toString() {
            // Unlike the hierarchy node, no locked or unsynced markers are added to the name.
            return getUserObject().toString();
        }

        @Override
        protected Comparator getComparator() {
            // Named entries sort by their names, with the unclassified entry last.
            return CLASSIFICATION_COMPARATOR;
        }
    }

    /**
     * Leaf that records which classification it was listed under; collectEntityPairs pairs that
     * classification with the leaf's entity.
     */
    private static final class EntityLeafNode
        extends IObjectTreeTableLeafNode {

        private final Classification classification;

        private EntityLeafNode(Classification classification, Object userObject) {
            super(userObject);
            this.classification = classification;
        }
    }

    private final class ClassificationReferenceNode
        extends IObjectTreeTableNode {

        private final Classification classification;

        private ClassificationReferenceNode(Classification classification, ReferenceAndName userObject) {
            super(userObject);
            this.classification = classification;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject) {
            // Each matching entity becomes a leaf carrying this node's classification.
            return new EntityLeafNode(classification, userObject);
        }

        @Override
        protected Collection<?> getChildren() {
            // Empty when no model is loaded.
            Collection<?> children = Collections.emptyList();
            Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null) {
                HashMap<Entity, ClassificationReference> entityReferenceMap = getEntityReferenceMap(classification);
                ReferenceAndName referenceAndName = (ReferenceAndName) this.userObject;
                HashSet<Object> matchingEntities = new HashSet<>();
                // The result points to the set before it is filled, so the filled set is what is
                // returned.
                children = matchingEntities;
                // For the unclassified pair, every filtered model entity missing from the entity
                // map is listed, and only when the classification shows unclassified entities.
                if (referenceAndName.reference == ClassificationReference.UNCLASSIFIED) {
                    if (classification.isShowUnclassified()) {
                        Enumeration<SEntity> entities = model.getEntities(SEntity.class, classification.getFilter());
                        while (entities.hasMoreElements()) {
                            SEntity entity = entities.nextElement();
                            if (!entityReferenceMap.keySet().contains(entity)) {
                                matchingEntities.add(entity);
                            }
                        }
                    }
                } else {
                    // For a named pair, an entity classified by a reference returned for that name
                    // is kept only if its preferred reference in the cached map also carries the
                    // name.
                    String referenceName = referenceAndName.name;
                    Iterator<ClassificationReference> referenceIterator =
                        classification.getClassificationReferences(referenceName).iterator();
                    while (referenceIterator.hasNext()) {
                        for (Entity classifiedEntity: referenceIterator.next().getClassifiedEntities()) {
                            ClassificationReference reference = entityReferenceMap.get(classifiedEntity);
                            if (reference != null && reference.hasName(referenceName)) {
                                matchingEntities.add(classifiedEntity);
                            }
                        }
                    }
                }
            }
            return children;
        }
    }

    private final class ShowModelHierarchyToggleAction
        extends AbstractToggleAction {

        private static final long serialVersionUID = 1L;

        private ShowModelHierarchyToggleAction() {
            super(
                "ShowModelHierarchyToggleAction",
                ClassificationPlugin.getInstance().getResources(),
                LicenseRequirement.CLASSIFICATION_VIEW);
        }

        /**
         * Only selection acts: it shows the hierarchy card and rebuilds that tree. getActiveTable
         * follows this toggle's state.
         */
        @Override
        public void buttonSelectedStateChanged(boolean selected) {
            if (selected) {
                showCard(getHierarchyScrollPane().getName());

                ((IObjectTreeTableNode) hierarchyTreeTableModel.getRoot()).applyFilter(null, hierarchyTreeTableModel);
            }
        }
    }

    private final class ShowClassificationHierarchyToggleAction
        extends AbstractToggleAction {

        private static final long serialVersionUID = 1L;

        private ShowClassificationHierarchyToggleAction() {
            super(
                "ShowClassificationHierarchyToggleAction",
                ClassificationPlugin.getInstance().getResources(),
                LicenseRequirement.CLASSIFICATION_VIEW);
        }

        /**
         * Only selection acts: it shows the classification card and rebuilds that tree.
         */
        @Override
        public void buttonSelectedStateChanged(boolean selected) {
            if (selected) {
                showCard(getClassificationScrollPane().getName());

                ((IObjectTreeTableNode) classificationTreeTableModel.getRoot())
                    .applyFilter(null, classificationTreeTableModel);
            }
        }
    }

    private final class VisualizationToggleAction
        extends AbstractToggleAction {

        private static final long serialVersionUID = 1L;

        private VisualizationToggleAction() {
            super(
                "VisualizationToggleAction",
                ClassificationPlugin.getInstance().getResources(),
                LicenseRequirement.CLASSIFICATION_VIEW);
        }

        @Override
        public void buttonSelectedStateChanged(boolean selected) {
            // Re-runs visualization on every change while a model is loaded. When turned off,
            // visualizeSelected sends nothing.
            if (ProductModelHandlingPlugin.getInstance().isModel()) {
                visualizeSelected();
            }
        }
    }

    private final class AddToSelectionTreeAction
        extends AddToSelectionAction {

        private static final long serialVersionUID = 1L;

        private AddToSelectionTreeAction() {
            super(LicenseRequirement.SELECTION_BASKET_EDIT);
        }

        /**
         * @see AddToSelectionAction
         */
        @Override
        public Collection getIncrement() {
            // The entities below the selected rows of the active table.
            return getSelectedEntities();
        }
    }

    private final class RemoveFromSelectionTreeAction
        extends RemoveFromSelectionAction {

        private static final long serialVersionUID = 1L;

        private RemoveFromSelectionTreeAction() {
            super(LicenseRequirement.SELECTION_BASKET_EDIT);
        }

        /**
         * @see RemoveFromSelectionAction
         */
        @Override
        public Collection getIncrement() {
            // Removes the entities below the selected rows of the active table.
            return getSelectedEntities();
        }
    }

    private final class SetToSelectionTreeAction
        extends SetToSelectionAction {

        private static final long serialVersionUID = 1L;

        private SetToSelectionTreeAction() {
            super(LicenseRequirement.SELECTION_BASKET_EDIT);
        }

        /**
         * @see SetToSelectionAction
         */
        @Override
        public Collection getIncrement() {
            // Replaces the selection with the entities below the selected rows of the active
            // table.
            return getSelectedEntities();
        }
    }

}
