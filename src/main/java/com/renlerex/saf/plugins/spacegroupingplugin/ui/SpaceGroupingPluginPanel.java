/*
 * Shows the space groups of the current model as a tree table: buildings, their storeys, each
 * storey's top-level space groups, and below each group the spaces it groups, nested again for
 * groups inside groups. Buildings and storeys appear only if they contain at least one space
 * group. Selecting a row enables the selection-basket actions when licensed and opens the object
 * in the component viewer. A double click aims the 3D camera at the selected spaces, and a popup
 * menu offers recursive and non-recursive add, remove and set actions. updateData refreshes the
 * tree from the root on the Swing event thread.
 */
package com.renlerex.saf.plugins.spacegroupingplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.EntityCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.saf.plugins.spacegroupingplugin.SpaceGroupingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.DoublePropertyTableCellRenderer;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.SortedSet;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

@ExtensionInterface
public final class SpaceGroupingPluginPanel
    extends ViewPanel
{
    private static final long serialVersionUID = 1L;

    private JPopupMenu popupMenu = null;

    private final IObjectTreeTableModel groupingTreeTableModel;

    /**
     * Card name for the message pane telling the user the classification is not loaded; it is
     * public so the card can be named from outside the panel.
     */
    public static final String CLASSIFICATION_NOT_LOADED = "CLASSIFICATION_NOT_LOADED";

    private IObjectTreeTable groupingTreeTable;

    /**
     * The first three actions are recursive: they collect spaces from each selected row and every
     * node below it. They are returned by the public getters and also head the popup menu.
     */
    private final AddGroupingToSelectionAction addGroupingToSelectionAction =
        new AddGroupingToSelectionAction(true);

    private final RemoveGroupingFromSelectionAction removeGroupingFromSelectionAction =
        new RemoveGroupingFromSelectionAction(true);

    private final SetGroupingToSelectionAction setGroupingToSelectionAction =
        new SetGroupingToSelectionAction(true);

    // Actions for popupmenu
    private final AddGroupingToSelectionAction addGroupingToSelectionAction2 =
        new AddGroupingToSelectionAction(false);

    /**
     * These non-recursive copies take only the spaces on the selected rows themselves, and they
     * get their own localized names.
     */
    private final RemoveGroupingFromSelectionAction removeGroupingFromSelectionAction2 =
        new RemoveGroupingFromSelectionAction(false);

    private final SetGroupingToSelectionAction setGroupingToSelectionAction2 =
        new SetGroupingToSelectionAction(false);

    /**
     * The override only delegates to ItemTreeCellRenderer, so tree cells render exactly as the
     * superclass draws them.
     */
    private ItemTreeCellRenderer renderer = new ItemTreeCellRenderer() {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus) {
            return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,
                hasFocus);
        }
    };

    /**
     * Invisible root with no user object; its children are the current model's buildings that
     * contain at least one space group.
     */
    private class RootNode
        extends IObjectTreeTableNode
    {
        public RootNode() {
            super(null);
        }

        @Override
        protected IObjectTreeTableNode create(Object o) {
            return new BuildingNode((SBuilding) o);
        }

        @Override
        protected Collection getChildren() {
            // With no current model the root gets an empty list, so the tree shows nothing.
            Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

            ArrayList<SBuilding> newBuildings = new ArrayList<SBuilding>();
            if (model != null) {
                final Enumeration e = model.getEntities(SBuilding.class);
                while (e.hasMoreElements()) {
                    SBuilding b = (SBuilding) e.nextElement();
                    if (hasSpaceGroup(b)) {
                        newBuildings.add(b);
                    }
                }
            }
            return newBuildings;
        }
    }

    /**
     * Building level; its storeys are ordered by the storey comparator.
     */
    private static class BuildingNode
        extends IObjectTreeTableNode
    {
        public BuildingNode(SBuilding building) {
            super(building);
        }

        @Override
        protected IObjectTreeTableNode create(Object o) {
            return new StoreyNode((SBuildingStorey) o);
        }

        @Override
        protected Comparator getComparator() {
            return SBuildingStorey.STOREY_COMPARATOR;
        }

        @Override
        protected Collection getChildren() {
            SBuilding b = (SBuilding) getUserObject();
            // The related storeys are pruned through the iterator, dropping every storey that
            // contains no space group.
            SortedSet newStoreys = b.getRelated(SContains.class, true, SBuildingStorey.class,
                Integer.MAX_VALUE);
            for (final Iterator i = newStoreys.iterator(); i.hasNext();) {
                SBuildingStorey s = (SBuildingStorey) i.next();
                if (!hasSpaceGroup(s)) {
                    i.remove();
                }
            }
            return newStoreys;
        }
    }

    /**
     * Node for a space group or a grouped space; its children are the spaces it groups, each again
     * a GroupingNode, so nested groups nest in the tree to any depth.
     */
    private static class GroupingNode
        extends IObjectTreeTableNode
    {
        public GroupingNode(SEntity entity) {
            super(entity);
        }

        @Override
        protected Comparator getComparator() {
            return spaceComparator;
        }

        @Override
        protected IObjectTreeTableNode create(Object o) {
            return new GroupingNode((SEntity) o);
        }

        @Override
        protected Collection getChildren() {
            return ((Entity) getUserObject()).getRelated(Groups.class, true, SSpace.class);
        }
    }

    /**
     * Storey level; its children are the space groups that no other space groups.
     */
    private static class StoreyNode
        extends IObjectTreeTableNode
    {
        public StoreyNode(SBuildingStorey entity) {
            super(entity);
        }

        @Override
        protected IObjectTreeTableNode create(Object o) {
            return new GroupingNode((SEntity) o);
        }

        @Override
        protected Collection getChildren() {
            SBuildingStorey s = (SBuildingStorey) getUserObject();
            final SortedSet newSpaces =
                s.getRelated(SContains.class, true, SSpace.class, Integer.MAX_VALUE);
            // keep only top-level space groups, i.e. groups not grouped by another space
            for (final Iterator i = newSpaces.iterator(); i.hasNext();) {
                final SSpace sp = (SSpace) i.next();
                // Plain spaces are dropped here; they show up only as children of the groups that
                // contain them.
                if (!sp.isSpaceGroup()) {
                    i.remove();
                } else if (!sp.getRelated(Groups.class, false, SSpace.class).isEmpty()) {
                    i.remove();
                }
            }
            return newSpaces;
        }

        @Override
        protected Comparator getComparator() {
            return spaceComparator;
        }
    }

    /**
     * Orders siblings: spaces before anything else, space groups before plain spaces, groups that
     * group more spaces first, and display name for every remaining tie. For example, if group A
     * groups 5 spaces and group B groups 2, rc is 3, so -3 is returned and A comes first.
     */
    private static final Comparator spaceComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            if ((o1 instanceof SSpace) && (o2 instanceof SSpace)) {
                SSpace s1 = (SSpace) o1;
                SSpace s2 = (SSpace) o2;
                if (s1.isSpaceGroup() && !s2.isSpaceGroup()) {
                    return -1;
                } else if (!s1.isSpaceGroup() && s2.isSpaceGroup()) {
                    return 1;
                } else if (s1.isSpaceGroup() && s2.isSpaceGroup()) {
                    int rc =
                        s1.getRelated(Groups.class, true, SSpace.class).size()
                            - s2.getRelated(Groups.class, true, SSpace.class).size();
                    if (rc != 0) {
                        return -rc;
                    }
                }
            } else if (o1 instanceof SSpace) {
                return -1;
            } else if (o2 instanceof SSpace) {
                return 1;
            }
            return IObjectTreeTableNode.DISPLAY_NAME_COMPARATOR.compare(o1, o2);
        }
    };

    /**
     * The model is built over a fresh root node, then three cards are registered: an empty panel,
     * the not-loaded message and the scrollable table.
     */
    public SpaceGroupingPluginPanel(IView view, SpaceGroupingPlugin plugin) {
        super(view);
        groupingTreeTableModel = new SpaceGroupingModel(plugin, new RootNode());

        addCard(this.getEmptyPanel(), "NO_MODEL");
        addCard(createNotLoadedPane(plugin), CLASSIFICATION_NOT_LOADED);

        addCard(Ui.createScrollPane(getGroupingTreeTable(), -1, false), "MODEL");
    }

    /**
     * Read-only text pane on the panel's background with 10-pixel padding.
     */
    private JTextPane createNotLoadedPane(SpaceGroupingPlugin plugin) {
        JTextPane notLoadedPane = new JTextPane();
        notLoadedPane.setEditable(false);
        notLoadedPane.setBackground(this.getBackground());
        notLoadedPane.setText(plugin.getString("SpaceGroupingPluginPanel.ClassificationNotLoaded"));
        notLoadedPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        return notLoadedPane;
    }

    /**
     * This method initializes popupMenu
     * 
     * @return javax.swing.JPopupMenu
     */
    private JPopupMenu getPopupMenu() {
        // Built on first use: the recursive trio, a separator, then the non-recursive trio.
        if (popupMenu == null) {
            popupMenu = new JPopupMenu();
            popupMenu.add(getAddToSelectionAction());
            popupMenu.add(getRemoveFromSelectionAction());
            popupMenu.add(getSetToSelectionAction());
            popupMenu.addSeparator();
            popupMenu.add(addGroupingToSelectionAction2);
            popupMenu.add(removeGroupingFromSelectionAction2);
            popupMenu.add(setGroupingToSelectionAction2);
        }
        return popupMenu;
    }

    private IObjectTreeTable getGroupingTreeTable() {
        // Created once; the constructor triggers the first call, so every later call returns the
        // same table and listeners are added only once.
        if (groupingTreeTable == null) {
            groupingTreeTable = new IObjectTreeTable(groupingTreeTableModel);
            groupingTreeTable.getColumnModel().getColumn(0).setPreferredWidth(300);

            // The field renderer draws the tree column; the local variable declared next shadows
            // it and serves only the area cells.
            groupingTreeTable.setObjectTreeCellRenderer(renderer);

            DoublePropertyTableCellRenderer renderer = new DoublePropertyTableCellRenderer();
            groupingTreeTable.setDefaultRenderer(AreaFormat.class, renderer);
            groupingTreeTable.setDefaultRenderer(IComponent.class, new EntityCellRenderer());

            groupingTreeTable.getTreeSelectionModel().addTreeSelectionListener(
                new SelectionListener());

            // Multiple intervals let several groups be gathered into one selection action.
            groupingTreeTable.getSelectionModel().setSelectionMode(
                ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            groupingTreeTable.addMouseListener(new PopupMenuListener() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only a left double click zooms; popup handling is left to PopupMenuListener,
                    // which calls showPopup.
                    if (SwingUtilities.isLeftMouseButton(e) && (e.getClickCount() == 2)) {
                        zoomToSelection();
                    }
                }

                @Override
                public void showPopup(MouseEvent e) {
                    getPopupMenu().show(e.getComponent(), e.getX(), e.getY());
                }
            });
        }
        return groupingTreeTable;
    }

    /**
     * Collects the selected rows' SSpace user objects and points the 3D camera at them.
     */
    private void zoomToSelection() {
        final Collection selectedSpaces = getGroupingTreeTable().getSelectedUserObjects(false,
            SSpace.class);
        Java3dPlugin.getInstance().getCamera().lookAtComponents(selectedSpaces, true);
    }

    public void updateData() {
        // Posting through invokeLater keeps the tree refresh and repaint on the event thread even
        // when updateData is called from another thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getGroupingTreeTable().getRoot().applyFilter(null, groupingTreeTableModel);
                getGroupingTreeTable().repaint();
            }
        });
    }

    /**
     * Returns true at the first contained space that is a space group, and false when none is.
     */
    private static boolean hasSpaceGroup(Entity e) {
        final Collection spaces =
            e.getRelated(SContains.class, true, SSpace.class, Integer.MAX_VALUE);
        for (final Iterator i = spaces.iterator(); i.hasNext();) {
            final SSpace s = (SSpace) i.next();
            if (s.isSpaceGroup()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers the spaces behind the selected rows. With no rows the shared empty set is returned;
     * otherwise a HashSet keeps each space once, even when, with addChildren true, both a group
     * row and one of its child rows are selected and the child is reached twice.
     */
    private Collection getSelectedSpaces(boolean addChildren) {
        final int[] rows = getGroupingTreeTable().getSelectedRows();
        final Collection selected =
            (rows.length == 0) ? Collections.EMPTY_SET : new HashSet<SSpace>();

        for (int i = 0; i < rows.length; ++i) {
            final IObjectTreeTableNode node =
                (IObjectTreeTableNode) getGroupingTreeTable().getValueAt(rows[i], 0);
            if (addChildren) {
                addSpacesFromNode(node, selected, true);
            } else {
                final Object obj = node.getUserObject();
                if (obj instanceof SSpace) {
                    selected.add(obj);
                }
            }
        }

        return selected;
    }

    /**
     * Depth-first walk that adds the node's own space, then recurses into every child with the
     * same flag.
     */
    private void addSpacesFromNode(IObjectTreeTableNode node, Collection sspaces, boolean addChildren) {
        final Object obj = node.getUserObject();
        if (obj instanceof SSpace) {
            sspaces.add(obj);
        }

        if (addChildren) {
            for (int i = 0; i < node.getChildCount(); ++i) {
                addSpacesFromNode((IObjectTreeTableNode) node.getChildAt(i), sspaces, addChildren);
            }
        }
    }

    public Action getAddToSelectionAction() {
        return addGroupingToSelectionAction;
    }

    public Action getRemoveFromSelectionAction() {
        return removeGroupingFromSelectionAction;
    }

    public Action getSetToSelectionAction() {
        return setGroupingToSelectionAction;
    }

    /**
     * The recursive flag decides whether getIncrement includes descendant spaces; only the
     * non-recursive variant sets its own localized name and tooltip, and the recursive one keeps
     * what AddToSelectionAction sets.
     */
    private class AddGroupingToSelectionAction
        extends AddToSelectionAction
    {
        private static final long serialVersionUID = 1L;

        private final boolean recursive;

        public AddGroupingToSelectionAction(boolean recursive) {
            this.recursive = recursive;
            if (recursive == false) {
                String name = SpaceGroupingPlugin.getInstance().getResources()
                    .getString("AddGroupingToSelectionAction.NAME");
                putValue(Action.NAME, name);
                putValue(Action.SHORT_DESCRIPTION, name);
            }
        }

        @Override
        public Collection getIncrement() {
            return getSelectedSpaces(recursive);
        }
    }

    /**
     * Same scheme as the add action, but the spaces are removed from the selection.
     */
    private class RemoveGroupingFromSelectionAction
        extends RemoveFromSelectionAction
    {
        private static final long serialVersionUID = 1L;

        private final boolean recursive;

        private RemoveGroupingFromSelectionAction(boolean recursive) {
            this.recursive = recursive;
            if (recursive == false) {
                String name = SpaceGroupingPlugin.getInstance().getResources()
                    .getString("RemoveGroupingFromSelectionAction.NAME");
                putValue(Action.NAME, name);
                putValue(Action.SHORT_DESCRIPTION, name);
            }
        }

        @Override
        public Collection getIncrement() {
            return getSelectedSpaces(recursive);
        }
    }

    /**
     * Same scheme as the add action, but the spaces replace the current selection.
     */
    private class SetGroupingToSelectionAction
        extends SetToSelectionAction
    {
        private static final long serialVersionUID = 1L;

        private final boolean recursive;

        public SetGroupingToSelectionAction(boolean recursive) {
            this.recursive = recursive;
            if (recursive == false) {
                String name = SpaceGroupingPlugin.getInstance().getResources()
                    .getString("SetGroupingToSelectionAction.NAME");
                putValue(Action.NAME, name);
                putValue(Action.SHORT_DESCRIPTION, name);
            }
        }

        @Override
        public Collection getIncrement() {
            return getSelectedSpaces(recursive);
        }
    }

    private class SelectionListener
        implements TreeSelectionListener
    {
        /**
         * The last lead user object, compared by identity so that the work below runs only when
         * the lead object changes.
         */
        private Object lastSelected = null;

        @Override
        public void valueChanged(TreeSelectionEvent e) {
            final TreePath path = e.getNewLeadSelectionPath();

            final Object newObject =
                (path != null) ? ((IObjectTreeTableNode) path.getLastPathComponent()).getUserObject()
                              : null;
            if (newObject != lastSelected) {
                // A lead path counts as a selection whatever its object is, a building or storey
                // included.
                final boolean objectSelected = path != null;

                // The license is checked on each change, so all six actions are enabled only with
                // both a lead path and the license.
                boolean licensed = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();

                addGroupingToSelectionAction.setEnabled(objectSelected && licensed);
                removeGroupingFromSelectionAction.setEnabled(objectSelected && licensed);
                setGroupingToSelectionAction.setEnabled(objectSelected && licensed);
                addGroupingToSelectionAction2.setEnabled(objectSelected && licensed);
                removeGroupingFromSelectionAction2.setEnabled(objectSelected && licensed);
                setGroupingToSelectionAction2.setEnabled(objectSelected && licensed);

                lastSelected = newObject;

                // Only model objects are sent to the component viewer; a cleared selection leaves
                // it unchanged.
                if (newObject instanceof IObject) {
                    ComponentViewerPlugin.getInstance().viewComponent((IObject) newObject);
                }
            }
        }
    }
}
