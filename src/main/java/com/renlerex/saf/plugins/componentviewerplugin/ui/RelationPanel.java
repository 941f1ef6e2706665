/*
 * Shows the relations of one current item as a headerless tree table: the hidden root lists
 * relation kinds (relation classes and user-defined relation values), and each relation node lists
 * the related items, marked forward or backward when the relation is directed. setComponent only
 * stores the item and hides the table. hierarchyChanged rebuilds once the panel is showing and the
 * table is hidden, first computing nearest-space and federated-floor relations on a SwingWorker
 * when a product's nearest spaces are not yet populated. refreshTree installs the new model later
 * on the Swing event thread. Double-clicks, popups, selection changes and getSelection all read
 * rows back through column 0, which holds the tree node.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.icons.DoubleIcon;
import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SConnectedTo;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SRelatesToSpaces;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;

@ExtensionInterface
// Displays and handles relations of a product
public final class RelationPanel extends JPanel implements HierarchyListener, TreeSelectionListener
{
    private static final long serialVersionUID = 1L;

    private final IObjectTreeTable treeTable = new IObjectTreeTable();

    /**
     * Null until refreshTree installs a model, and cleared again on a double-click jump, so
     * mouseClicked ignores further clicks until a new model arrives.
     */
    private IObjectTreeTableModel treeTableModel = null;

    /**
     * The item whose relations are shown; refreshTree compares it by identity to drop stale
     * rebuilds.
     */
    private Item currentEntity;

    public IObjectTreeTable getTreeTable()
    {
        return treeTable;
    }

    // Constructor
    public RelationPanel()
    {
        super(new BorderLayout());

        treeTable.addMouseListener(new PopupMenuListener(){

            @Override
            public void showPopup(MouseEvent e)
            {
                int row = treeTable.rowAtPoint(e.getPoint());
                // Any row can open a menu; clicks outside any row give -1 and are
                // ignored.
                if (row >= 0) {
                    // Column 0 of the tree table holds the tree node itself, not a display string.
                    Object o = treeTable.getValueAt(row, 0);
                    UserDefinedRelations type = null;
                    if (o instanceof RelationNode) {
                        RelationNode node = (RelationNode)o;
                        // A relation node's user object is either a relation Class or a
                        // UserDefinedRelations value; the SRelatesToSpaces class maps to
                        // NearestSpaces so both nearest-space nodes open the same view.
                        Object relation = node.getUserObject();
                        if (relation instanceof UserDefinedRelations) {
                           type = (UserDefinedRelations)relation;
                        } else if (SRelatesToSpaces.class.equals(relation)) {
                            type = UserDefinedRelations.NearestSpaces;
                        }
                    }

                    if (type != null && currentEntity instanceof SEntity) {
                        SafPopupMenu popup = new SafPopupMenu();
                        // The popup action needs an SEntity, so the menu is offered only when the
                        // current item is one.
                        popup.add(new ShowUserDefinedRelationsView(type, (SEntity)currentEntity));
                        popup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                // The row comes from the current selection, not from the click position.
                int row = treeTable.getSelectedRow();
                if (treeTableModel != null && row >= 0) {
                    Object o = treeTable.getValueAt(row, 0);
                    if (o instanceof ItemNode && e.getClickCount() == 2) {
                        ItemNode node = (ItemNode)o;
                        Item item = (Item)node.getUserObject();
    
                        // Jump to component when double-clicked
                        treeTableModel = null;
                        ComponentViewerPlugin.getInstance().viewComponent(item);
                        // Center the 3D view on the selected entity
                        if (item instanceof SEntity) {
                            Java3dPlugin.getInstance().getCamera().lookAtComponent((SEntity)item, true);
                        }
                    }
                }
            }
        });

        treeTable.setTableHeader(null);
        treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        treeTable.addTreeSelectionListener(this);
        treeTable.setCellRenderer(new RelationTreeCellRenderer());
        // With the root hidden, the top-level rows are the relation nodes.
        treeTable.setRootVisible(false);

        add(Ui.createScrollPane(treeTable, -1, false), BorderLayout.CENTER);
        // The tree is built only from hierarchyChanged, when the panel becomes showing.
        addHierarchyListener(this);
    }

    // Sets the current entity of the view
    public void setComponent(Item entity)
    {
        // No rebuild happens here; hiding the table is what lets hierarchyChanged's isVisible
        // check trigger a rebuild the next time the panel is shown.
        currentEntity = entity;
        // Hidden until the tree is refreshed
        treeTable.setVisible(false);
    }

    /**
     * One relation of the given item; its user object is the relation key and its children are the
     * related items. Class keys are directed only when they extend DirectedRelation, and any
     * non-Class key counts as directed, so a UserDefinedRelations node always shows arrows.
     */
    private static class RelationNode extends IObjectTreeTableNode
    {
        private final boolean directed;
        private final Item item;

        public RelationNode(Item item, Object relation)
        {
            super(relation);
            this.item = item;
            if (relation instanceof Class) {
                this.directed = DirectedRelation.class.isAssignableFrom((Class)relation);
            } else {
                this.directed = true;
            }
        }

        public String toString()
        {
            Object value = getUserObject();
            if (value instanceof Class) {
                // Class keys are labelled by their localized class name, the same key
                // labelComparator sorts on.
                return SEntity.getLocalizedClassName((Class)value);
            }

            return value.toString();
        }

        /**
         * Must match getChildren: directed relations yield RelatedItem wrappers, which are
         * unwrapped here into ItemNodes that keep the direction; undirected relations yield the
         * related items themselves.
         */
        protected IObjectTreeTableNode create(Object value)
        {
            if (directed) {
                RelatedItem node = (RelatedItem)value;
                if (node.forward) {
                    return new ItemNode(node.item, true);
                }

                return new ItemNode(node.item, false);
            }

            return new ItemNode(value);
        }

        /**
         * Directed keys list forward items and then backward ones, so an item related both ways
         * appears twice. Undirected classes return the item's related collection as is. An Enum
         * key is cast to UserDefinedRelations, and any other key gets an empty list.
         */
        protected Collection getChildren()
        {
            Object relation = getUserObject();
            // Returns the related items
            ArrayList children = new ArrayList();
            if (relation instanceof Class) {
                Class relationClass = (Class)relation;

                // Undirected relations are fetched without direction
                if (directed) {
                    addRelated(children, item.getRelated(relationClass, true),
                               item.getRelated(relationClass, false));
                } else {
                    return item.getRelated(relationClass);
                }
            } else if (relation instanceof Enum) {
                UserDefinedRelations type = ((UserDefinedRelations)relation);
                addRelated(children, item.getRelated(type, true),
                           item.getRelated(type, false));
            }
            return children;
        }

        /**
         * Forward items come before backward items, each group in its sorted set's order.
         */
        private void addRelated(ArrayList children, SortedSet forward, SortedSet backward)
        {
            Iterator i = forward.iterator();
            while (i.hasNext()) {
                children.add(new RelatedItem((Item)i.next(), true));
            }

            i = backward.iterator();
            while (i.hasNext()) {
                children.add(new RelatedItem((Item)i.next(), false));
            }
        }

        /**
         * Carries the direction of one related item through the children collection until create
         * turns it into an ItemNode; name and deletion state are delegated to the wrapped item.
         */
        private static class RelatedItem implements IObject {
            private final IObject item;
            private final boolean forward;

            RelatedItem(IObject item, boolean forward)
            {
                this.item = item;
                this.forward = forward;
            }

            @Override
            public String getDisplayName()
            {
                return item.getDisplayName();
            }

            @Override
            public boolean isDeleted()
            {
                return item.isDeleted();
            }
        }
    }

    /**
     * Leaf row for one related item. The one-argument constructor marks the item undirected, and
     * the renderer then gives it the default look, ignoring forward.
     */
    private static class ItemNode extends IObjectTreeTableNode
    {
        private final boolean directed;
        private final boolean forward;

        public ItemNode(Object item)
        {
            super(item);
            forward = true;
            directed = false;
        }

        public ItemNode(Object item, boolean forward)
        {
            super(item);
            this.forward = forward;
            directed = true;
        }

        /**
         * Deleted items and values that are not Items fall back to the base node's text.
         */
        public String toString()
        {
            Object value = getUserObject();
            if (value instanceof Item) {
                Item item = (Item)value;
                if (!item.isDeleted()) {
                    return item.getDisplayName();
                }
            }

            return super.toString();
        }

        public boolean isForward()
        {
            return forward;
        }

        public boolean isDirected()
        {
            return directed;
        }

        protected IObjectTreeTableNode create(Object value)
        {
            return null;
        }

        /**
         * Item rows never expand: they report themselves as leaves with no children, so create has
         * nothing to build.
         */
        public boolean isLeaf()
        {
            return true;
        }

        protected Collection getChildren()
        {
            return Collections.EMPTY_LIST;
        }
    }

    // Compares strings describing entity relation
    private static final Comparator<Object> labelComparator = new Comparator<Object>()
    {
        // Orders the root's children. Nulls sort first; for example compare(null, x) returns -1.
        // Classes are compared by localized class name and other keys by toString, so relation
        // classes and user-defined relations interleave alphabetically.
        public int compare(Object o1, Object o2)
        {
            if (o1 == o2) {
                return 0;
            } else if (o1 == null) {
                return -1;
            } else if  (o2 == null) {
                return 1;
            }

            return sortKey(o1).compareTo(sortKey(o2));
        }

        private String sortKey(Object key)
        {

            if (key instanceof Class) {
                return SEntity.getLocalizedClassName((Class)key);
            }
            return key.toString();
        }
    };

    /**
     * Root of the tree; its children are the relation keys of the item.
     */
    private static class RelationRootNode extends IObjectTreeTableNode
    {
        public RelationRootNode(Item item)
        {
            super(item);
            if (!(item instanceof SProduct)) {
                return;
            }
            // For products the nearest-space relation is queried here and its result discarded, so
            // that query runs as the root is built, before getChildren is called.
            item.getRelated(SRelatesToSpaces.class);
        }

        protected Collection getChildren()
        {
            // Returns a list of relation classes
            Item item = (Item)getUserObject();
            Class[] relations = null;
            // In entity viewer mode every relation class is listed; otherwise entities list their
            // UI relation classes, types list only the defines-by-type relation, and other items
            // list none.
            if (ComponentViewerPlugin.getInstance().isEntityViewerMode()) {
                relations = item.getRelationClasses();
            } else if (item instanceof SEntity) {
                relations = ((SEntity)item).getUIRelationClasses();
            } else if (item instanceof SType) {
                relations = new Class[] { SType.DEFINES_BY_TYPE_RELATION };
            } else {
                relations = new Class[0];
            }

            boolean containsNearestSpaces = false;
            String[] definitions = item.getUserRelations();
            UserDefinedRelations[] userRelations = new UserDefinedRelations[definitions.length];
            for (int i = 0; i < definitions.length; ++i) {
                // Each stored name must match a UserDefinedRelations constant, since Enum.valueOf
                // throws IllegalArgumentException otherwise.
                userRelations[i] = UserDefinedRelations.valueOf(definitions[i]);
                if (UserDefinedRelations.NearestSpaces == userRelations[i]) {
                    containsNearestSpaces = true; // defined by separate node
                }
            }

            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
            // cannot take addAll or remove.
            final ArrayList l = new ArrayList(Arrays.asList(relations));
            l.addAll(Arrays.asList(userRelations));

            if (containsNearestSpaces) {
                // For example, with relations [SConnectedTo, SRelatesToSpaces] and user relations
                // [NearestSpaces], the result is [SConnectedTo, NearestSpaces]. ArrayList.remove
                // drops only the first match.
                l.remove(SRelatesToSpaces.class); // don't show duplicates
            }

            return l;
        }

        protected IObjectTreeTableNode create(Object value)
        {
            // Every relation node wraps the same item as the root.
            return new RelationNode((Item)getUserObject(), value);
        }

        protected Comparator getComparator()
        {
            return labelComparator;
        }
    }

    // Creates and fills in the tree
    private void refreshTree(boolean updateRelations)
    {
        if (updateRelations) {
            updateRelations();
        }
        final Item entity = currentEntity;

        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                if (entity == currentEntity) {
                    treeTableModel = new IObjectTreeTableModel(new RelationRootNode(entity));
                    treeTable.setTreeTableModel(treeTableModel);
                    treeTable.setVisible(true);
                }
            }
        });
    }

    private void updateRelations()
    {
        // Only products are queried. Spaces also need backward nearest spaces, and storeys also
        // need forward federated floors; each query runs between startProgress and endProgress
        // with the same message.
        if (currentEntity instanceof SProduct) {
            PerspectiveStatus status = Application.getApplication().getStatus();
            String message = ComponentViewerPlugin.getInstance()
                    .getString("RelationPanel.UpdatingRelations");
            status.startProgress(message, 0);

            // expensive computation done here in background
            currentEntity.getRelated(SRelatesToSpaces.class);
            if (currentEntity instanceof SSpace) {
                currentEntity.getRelated(SRelatesToSpaces.class, false);
            }
            currentEntity.getRelated(UserDefinedRelations.FederatedFloors, false);
            if (currentEntity instanceof SBuildingStorey) {
                currentEntity.getRelated(UserDefinedRelations.FederatedFloors, true);
            }
            status.endProgress(message);
        }
    }

    // implementation of the HierarchyListener interface
    public void hierarchyChanged(HierarchyEvent e)
    {
        // when the panel is shown, refresh the tree; nearest spaces that are
        // not yet populated are computed in the background first
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
            && isShowing() && !treeTable.isVisible()) {

            // Unpopulated nearest spaces are computed on a background worker, named with the item
            // and current time, so the event thread is not blocked. Otherwise the tree is rebuilt
            // at once.
            if (currentEntity instanceof SProduct
                && !((SProduct)currentEntity).isPopulatedNearestSpaces()) {
                new SwingWorker("Updating Relations " + currentEntity + " " +
                        System.currentTimeMillis() ) {

                    public Object construct()
                    {
                        refreshTree(true);
                        return null;
                    }
                }.start();
            } else {
                refreshTree(false);
            }
        }
    }

    // implementation of the TreeSelectionListener interface
    public void valueChanged(TreeSelectionEvent e)
    {
        // The view factory's panel must be a DefaultComponentViewerPanel, or the cast throws
        // ClassCastException.
        DefaultComponentViewerPanel panel =
            (DefaultComponentViewerPanel)ComponentViewerPlugin.getInstance()
                                        .getViewFactory().getPanel();
        panel.updateSelectionActions();
    }

    /**
     * Each selected row contributes its own user object and those of its descendant nodes, keeping
     * only SElement and SSpatialElement values. Selecting both a relation row and one of its items
     * adds that item twice, and an item listed under two relations can appear twice as well.
     */
    public Collection getSelection()
    {
        ArrayList elements = new ArrayList();
        int[] rows = treeTable.getSelectedRows();

        for (int i = 0; i < rows.length; i++) {
            Object value = treeTable.getValueAt(rows[i], 0);
            if (value instanceof IObjectTreeTableNode) {
                collectElements((IObjectTreeTableNode)value, elements);
            }
        }
        return elements;
    }

    private void collectElements(IObjectTreeTableNode node, ArrayList elements)
    {
        Object value = node.getUserObject();
        if (value != null && (value instanceof SElement || value instanceof SSpatialElement)) {
            elements.add(value);
        }
        for (Enumeration children = node.children(); children.hasMoreElements();) {
            Object child = children.nextElement();
            if (child instanceof IObjectTreeTableNode) {
                collectElements((IObjectTreeTableNode)child, elements);
            }
        }
    }

    /**
     * Icons and colors are looked up once, when the class is initialized.
     */
    private static class RelationTreeCellRenderer extends DefaultTreeCellRenderer
    {
        /** Default serialization version identifier */
        private static final long serialVersionUID = 1L;

        private static final ImageIcon forwardIcon =
            Icons.getIcon(ComponentViewerPlugin.getInstance().getString("RelationTreeRootNode.FORWARD_ICON"));

        private static final ImageIcon backwardIcon =
            Icons.getIcon(ComponentViewerPlugin.getInstance().getString("RelationTreeRootNode.BACKWARD_ICON"));

        private static final Color selectedTextColor =
            Colors.getColor("RelationTreeCellRenderer.SelectedTreeEntityNode.TextColor");

        private static final Color unselectedTextColor =
            Colors.getColor("RelationTreeCellRenderer.UnselectedTreeEntityNode.TextColor");

        private static final Color parentTextColor =
            Colors.getColor("RelationTreeCellRenderer.UnselectedParentNode.TextColor");

        private Font defaultFont = null;

        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus)
        {
            Component c = super.getTreeCellRendererComponent(
                                tree, value, sel, expanded, leaf, row, hasFocus);

            // The first font seen is kept and reapplied on every call, because styleItemNode
            // underlines the font of the renderer component, which is reused for every row.
            if (defaultFont == null) {
                defaultFont = getFont();
            }
            setFont(defaultFont);

            if (value instanceof ItemNode) {
                ItemNode itemNode = (ItemNode)value;
                styleItemNode(itemNode, sel);
            } else if (value instanceof RelationNode) {
                styleRelationNode((RelationNode)value, sel);
            } else if (leaf) {
                // Leaves that are neither item nor relation nodes get the default leaf icon.
                setIcon(getDefaultLeafIcon());
            }

            return c;
        }

        /**
         * User-defined relations, SConnectedTo and SRelatesToSpaces keep the default text color;
         * unselected rows of any other relation are drawn in the parent color.
         */
        private boolean isRelationValue(Object value)
        {
            return value instanceof UserDefinedRelations || value == SConnectedTo.class
                    || value == SRelatesToSpaces.class;
        }

        private void styleRelationNode(RelationNode relationNode, boolean selected)
        {
            Object relation = relationNode.getUserObject();
            // relations other than these are shown in the grouping parent color
            if (!isRelationValue(relation)) {
                if (!selected) {
                    setForeground(parentTextColor);
                }
            }
        }

        /**
         * Undirected items keep the default look. Directed ones get a forward or backward arrow,
         * combined with the entity's own icon when it has one, plus underlined text colored by
         * selection state.
         */
        private void styleItemNode(ItemNode itemNode, boolean selected)
        {
            if (!itemNode.isDirected()) {
                return;
            }

            Icon icon = null;
            if (itemNode.getUserObject() instanceof Entity) {
                icon = ((Entity)itemNode.getUserObject()).getIcon();
            }

            ImageIcon arrowIcon = itemNode.isForward() ? forwardIcon : backwardIcon;
            setIcon(icon != null ? new DoubleIcon(arrowIcon, icon) : arrowIcon);
            setFont(Ui.getUnderlinedFont(defaultFont));
            setForeground(selected ? selectedTextColor : unselectedTextColor);
        }
    }

    /**
     * Popup action that opens the user-defined relation view for one relation and entity; it is
     * created with the CUSTOM_RELATIONS license requirement.
     */
    private final class ShowUserDefinedRelationsView extends AbstractSafAction
    {
        /** Default serialization version identifier */
        private static final long serialVersionUID = 1L;
        private UserDefinedRelations relation;
        private SEntity entity;

        protected ShowUserDefinedRelationsView(UserDefinedRelations relation, SEntity entity)
        {
            super(
                    "ShowUserDefinedRelationsView",
                    ComponentViewerPlugin.getInstance().getResources(),
                    LicenseRequirement.CUSTOM_RELATIONS);
            this.relation = relation;
            this.entity = entity;
            setEnabled(true);
        }

        @Override
        public void performAction(ActionEvent e)
        {
            UserDefinedRelationsPlugin.getInstance()
                    .showRelationAndComponent(relation, entity);
        }
    }
}
