/*
 * Shows a ComponentViewTableModel2 as a tree table whose top-level categories are expanded on
 * creation unless the user collapsed them earlier. Collapsed categories are kept in a static set
 * shared by all instances and updated by an expansion listener, so a newly built table comes up
 * with the same categories folded. Rows whose first column holds an IdentificationType get a drag
 * icon and are dragged as identification property references. Leaf rows render with a grab icon
 * and normal font, and inner rows render in bold with no icon.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.ui.ExcelAdapter;
import com.renlerex.sae.ui.dnd.DragAndDropIconSupport;
import com.renlerex.saf.core.ui.SafTreeTable;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyCategory;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * A tree table of property categories that remembers which categories were collapsed.
 */
public class InfoTreeTable extends SafTreeTable
{
    private static final long serialVersionUID = 1L;
    /**
     * Static so the collapsed state outlives a single table. It is written only by the expansion
     * listener and read only in expandTopLevelNodes.
     */
    private static final Set<PropertyCategory> collapsedCategories = new HashSet<>();
    /**
     * Kept to reach the root when expanding the top-level nodes.
     */
    private final transient ComponentViewTableModel2 treeModel;

    public InfoTreeTable(ComponentViewTableModel2 model)
    {
        treeModel = model;
        setTreeTableModel(model);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setCellRenderer(new InfoTreeCellRenderer());
        setDefaultRenderer(Object.class, new ValueCellRenderer());

        // Registered before the initial expansion; that expansion only opens categories absent
        // from the set, so the listener's removals are no-ops there.
        addTreeExpansionListener(new CategoryExpansionListener());
        expandTopLevelNodes();

        // The selection is read when a drag starts, through getSelectedPropertyReferences.
        TableDragHandler.install(model, this, this::getSelectedPropertyReferences);

        // Uses the same test as getSelectedPropertyReferences, so the icon shows exactly on rows
        // that can produce a reference.
        DragAndDropIconSupport dndIconSupport =
            new DragAndDropIconSupport((row) -> this.getValueAt(row, 0) instanceof IdentificationType);
        addMouseListener(dndIconSupport);
        addMouseMotionListener(dndIconSupport);

        // Created for its effect on this table; the instance is not kept.
        new ExcelAdapter(this, true, false);
    }

    /**
     * Scans the selected rows and skips any whose first column is not an IdentificationType. For
     * example, selecting one category row and two type rows yields two references, and an empty
     * selection yields an empty list.
     */
    List<PropertyReference> getSelectedPropertyReferences()
    {
        List<PropertyReference> selectedProperties = new ArrayList<>();
        for (int row : getSelectedRows()) {
            Object elementAtRow = getValueAt(row, 0);
            if (elementAtRow instanceof IdentificationType) {
                IdentificationType type = (IdentificationType) elementAtRow;
                selectedProperties.add(new IdentificationPropertyReference(type));
            }
        }

        return selectedProperties;
    }

    private void expandTopLevelNodes()
    {
        TreeTableNode root = treeModel.getRoot();

        // Only direct children of the root are handled, each through a two-element path from the
        // root; deeper levels are not expanded here.
        for (int i = 0, childCount = root.getChildCount(); i < childCount; ++i) {
            TreeTableNode node = root.getChildAt(i);
            // Only user objects stored by the listener as PropertyCategory can match, so any other
            // child is always expanded.
            if (!collapsedCategories.contains(node.getUserObject())) {
                expandPath(new TreePath(new Object[] { root, node }));
            }
        }
    }

    private static final class CategoryExpansionListener implements TreeExpansionListener
    {
        private Optional<PropertyCategory> findCategory(TreeExpansionEvent event)
        {
            // Events whose last node is not a DefaultMutableTreeTableNode holding a
            // PropertyCategory yield empty and leave the set unchanged.
            if (event.getPath().getLastPathComponent() instanceof DefaultMutableTreeTableNode) {
                DefaultMutableTreeTableNode node =
                    (DefaultMutableTreeTableNode) event.getPath().getLastPathComponent();
                if (node.getUserObject() instanceof PropertyCategory) {
                    return Optional.of((PropertyCategory) node.getUserObject());
                }
            }
            return Optional.empty();
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event)
        {
            // Expanding removes the category, so the next table opens it again.
            findCategory(event).ifPresent(collapsedCategories::remove);
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event)
        {
            // Collapsing records the category, and because it is a set, repeated collapses store
            // it once.
            findCategory(event).ifPresent(collapsedCategories::add);
        }
    }

    private static class InfoTreeCellRenderer extends DefaultTreeCellRenderer
    {
        private static final long serialVersionUID = 1L;
        private final Font normalFont;
        private final Font boldFont;

        /**
         * Both fonts are taken once from the renderer's initial font, so later font changes made
         * by rendering do not feed back into them.
         */
        InfoTreeCellRenderer()
        {
            normalFont = getFont();
            boldFont = getFont().deriveFont(Font.BOLD);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus)
        {
            Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // Leaves are property rows and get the grab icon; non-leaf category rows are bold
            // without an icon.
            if (leaf) {
                setFont(normalFont);
                setIcon(Icons.getIcon("/icons/toolbar/grab_16x16.png"));
            } else {
                setFont(boldFont);
                setIcon(null);
            }

            // The tooltip repeats the value's full string, and a null value clears it.
            setToolTipText(value != null ? value.toString() : null);
            return comp;
        }

    }
}
