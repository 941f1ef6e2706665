/*
 * Builds a multi-selection tree table over a ComponentViewTableModel2 and wraps it in a scroll
 * pane, which callers fetch with getScrollPane. The constructor installs a renderer that bolds
 * branch rows, a value renderer and an expansion listener, then expands the root's children. The
 * listener records collapsed PropertyCategory nodes in a static set that every instance shares,
 * and expandRootChildren reads that set. A category collapsed in one view therefore starts
 * collapsed in the next view built in the same JVM.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.ui.ExcelAdapter;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.SafTreeTable;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyCategory;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.awt.Font;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Shows the given property tree model in a {@link JScrollPane}.
 */
@SuppressFBWarnings(
    value = {"MC_OVERRIDABLE_METHOD_CALL_IN_CONSTRUCTOR", "SEC_SIDE_EFFECT_CONSTRUCTOR"})
final class TreeTableInScrollPane {

    // Holds categories rather than nodes, so it matches across different models through the
    // categories' equals and hashCode.
    private static final Set<PropertyCategory> collapsedCategories = new HashSet<>();

    private final SafTreeTable treeTable;
    private final ComponentViewTableModel2 model;
    private final JScrollPane scrollPane;

    TreeTableInScrollPane(ComponentViewTableModel2 model) {
        this.model = model;

        treeTable = new SafTreeTable();
        treeTable.setTreeTableModel(model);
        treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        treeTable.setCellRenderer(new InfoTreeCellRenderer());
        treeTable.setDefaultRenderer(Object.class, new ValueCellRenderer());
        // The listener is added before expandRootChildren runs, so the programmatic expansions
        // reach it too. Each of them removes its category, which does nothing, because only
        // categories absent from the set get expanded.
        treeTable.addTreeExpansionListener(new ExpansionListener());

        scrollPane = Ui.createScrollPane(treeTable, -1, false);
        expandRootChildren();
        new ExcelAdapter(treeTable, true, false);
    }

    /**
     * Expand all the child rows which are not marked as collapsed in
     * {@link #collapsedCategories}.
     */
    private void expandRootChildren() {
        TreeTableNode root = model.getRoot();
        int childCount = root.getChildCount();
        // Only the first level under the root is expanded here; deeper nodes are left alone.
        for (int i = 0; i < childCount; i++) {
            TreeTableNode child = root.getChildAt(i);
            if (!collapsedCategories.contains(child.getUserObject())) {
                TreePath path = new TreePath(new Object[] { root, child });
                treeTable.expandPath(path);
            }
        }
    }

    JScrollPane getScrollPane() {
        return scrollPane;
    }

    private static class InfoTreeCellRenderer extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = 1L;

        private final Font normalFont;
        private final Font boldFont;

        InfoTreeCellRenderer() {
            // The font is read once, so every row renders with one of these two fonts.
            normalFont = getFont();
            boldFont = normalFont.deriveFont(Font.BOLD);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
            Component comp =
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            // Branch rows are bold and leaves use the normal font.
            setFont(leaf ? normalFont : boldFont);
            setIcon(null);
            // The tooltip shows the node's full string, and a null value clears it.
            setToolTipText(value != null ? value.toString() : null);
            return comp;
        }

    };

    private static final class ExpansionListener implements TreeExpansionListener {

        private Optional<PropertyCategory> categoryOf(TreeExpansionEvent event) {
            // Only nodes whose user object is a PropertyCategory are tracked. Expanding or
            // collapsing any other node leaves the set unchanged.
            if (event.getPath().getLastPathComponent() instanceof DefaultMutableTreeTableNode node
                && node.getUserObject() instanceof PropertyCategory category) {
                return Optional.of(category);
            }
            return Optional.empty();
        }

        @Override
        public void treeExpanded(TreeExpansionEvent event) {
            categoryOf(event).ifPresent(collapsedCategories::remove);
        }

        @Override
        public void treeCollapsed(TreeExpansionEvent event) {
            categoryOf(event).ifPresent(collapsedCategories::add);
        }
    }
}
