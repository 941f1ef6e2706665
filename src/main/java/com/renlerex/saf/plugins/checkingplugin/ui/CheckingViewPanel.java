/*
 * Shows the open rule sets as a two-column tree table (the rule tree and each rule's checking
 * result) and reports the selection to the checking plugin. The list constraintModels is the only
 * source of the top-level rows. Adding or removing a rule set rebuilds the tree from it through
 * RootNode, while each RuleNode asks CSETHandler for its children. Rebuilds keep the expanded
 * paths and the selection, plugin state changes trigger repaints, and the tasks of all open rule
 * sets can be pushed to the perspective's task window.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.CSETHandler;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.Perspective;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPluginStateChangedEvent;
import com.renlerex.saf.plugins.checkingplugin.CheckingView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The rule tree of the checking view: the open rule sets with their rules and sub-rules, each with
 * its checking result. The selected rules are the plugin's current results.
 */
@ExtensionInterface
public class CheckingViewPanel extends ViewPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Column 0 holds the tree itself; the result renderer is set only on this column.
     */
    private static final int RESULT_COLUMN = 1;

    private final CheckingView view;
    private final ResourceBundle resource;
    private final List<ConstraintModel> constraintModels = new ArrayList<>();
    /**
     * The model is created as a field initializer, so it already exists when the constructor
     * builds the tree. Its nodes read constraintModels and resource from this panel.
     */
    private final RuleTreeModel model = new RuleTreeModel();
    private final IObjectTreeTable tree;

    public CheckingViewPanel(CheckingView view, ConstraintResultTableCellRenderer resultRenderer,
            ResourceBundle resource, Icon hyperlinkIcon, Icon toolsIcon, Icon reportIcon, Icon selectIcon,
            LicenseRequirement licenceRequirement)
    {
        super(view);
        this.view = view;
        this.resource = resource;
        this.tree = new IObjectTreeTable(model);
        setName(getClass().getSimpleName());

        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getColumnModel().getColumn(RESULT_COLUMN).setCellRenderer(resultRenderer);
        tree.getColumnModel().getColumn(0).setPreferredWidth(300);
        tree.getColumnModel().getColumn(RESULT_COLUMN).setPreferredWidth(120);
        tree.getSelectionModel().addListSelectionListener(event -> {
            // Only the final event of a selection gesture is passed on, so the plugin is not
            // updated for every intermediate change, such as during a drag.
            if (!event.getValueIsAdjusting()) {
                selectionChanged();
            }
        });
        // Without the licence the rules are listed but can't be chosen for checking.
        tree.setEnabled(licenceRequirement == null || licenceRequirement.isSatisfied());
        setPanel(new JScrollPane(tree));
    }

    public void addConstraintModel(ConstraintModel constraintModel)
    {
        // A rule set already shown is ignored, so each one appears only once as a top-level row.
        if (!constraintModels.contains(constraintModel)) {
            constraintModels.add(constraintModel);
            updateTree();
        }
    }

    public void removeConstraintModel(ConstraintModel constraintModel)
    {
        // The tree is rebuilt only when the rule set was actually shown.
        if (constraintModels.remove(constraintModel)) {
            updateTree();
        }
    }

    /**
     * Rebuilds the tree from the rule sets, keeping what was expanded and selected.
     */
    public void updateTree()
    {
        // Expansion and selection are captured before applyFilter rebuilds the nodes from
        // constraintModels, and restored afterwards.
        List<TreePath> expanded = tree.getExpandedPaths();
        Collection<ConstraintControlInterface> selected = getSelected();
        ((IObjectTreeTableNode) model.getRoot()).applyFilter(IObjectTreeTableNode.ACCEPT_ALL_FILTER, model);
        // Paths are expanded before selecting, because select only matches rows the table
        // currently shows. A rule inside a collapsed set would not be found.
        tree.expandPaths(expanded);
        select(selected);
    }

    public void refreshRuleTable()
    {
        updateTree();
    }

    public void refreshSyncState()
    {
        tree.repaint();
    }

    public void issueDecisionChanged()
    {
        tree.repaint();
    }

    /**
     * A check that starts or ends changes the results shown in the tree.
     */
    public void plugInChanged(PluginStateChangedEvent event)
    {
        if (event instanceof CheckingPluginStateChangedEvent) {
            // The repaint is queued on the event thread, so this is valid whichever thread fires
            // the event. Other kinds of event are ignored.
            SwingUtilities.invokeLater(tree::repaint);
        }
    }

    /**
     * Hands the tasks of the open rule sets to the perspective's task window, showing it when
     * asked to and some task is not done.
     */
    public void updateTaskPanel(final boolean showWindow)
    {
        // Tasks are collected on the calling thread, in the order the rule sets were added; only
        // the handover to the perspective runs on the event thread.
        final ArrayList<PluginTask> tasks = new ArrayList<>();
        for (ConstraintModel constraintModel : constraintModels) {
            tasks.addAll(constraintModel.getPluginTasks());
        }
        SwingUtilities.invokeLater(() -> {
            Perspective perspective = Application.getApplication().getPerspective();
            // Without a perspective, the collected tasks are dropped.
            if (perspective != null) {
                if (showWindow) {
                    perspective.showPluginTaskWindowIfIncompleteTasks(CheckingPlugin.getInstance(), tasks, view);
                } else {
                    perspective.setPluginTasks(CheckingPlugin.getInstance(), tasks);
                }
            }
        });
    }

    /**
     * The selected rule sets and rules, in tree order.
     */
    @SuppressWarnings("unchecked")
    public Collection<ConstraintControlInterface> getSelected()
    {
        return tree.getSelectedUserObjects(false, ConstraintControlInterface.class);
    }

    /**
     * The selected rule sets, not their rules.
     */
    public Collection<ConstraintModel> getSelectedRulesets()
    {
        return getSelected().stream()
                .filter(ConstraintModel.class::isInstance)
                .map(ConstraintModel.class::cast)
                .toList();
    }

    /**
     * Whether something is selected and all of it are open rule sets, not rules or nested sets.
     */
    public boolean isOnlyRootsSelected()
    {
        Collection<ConstraintControlInterface> selected = getSelected();
        // A nested rule set is not in constraintModels, so selecting one makes this false. An
        // empty selection is false as well.
        return !selected.isEmpty() && constraintModels.containsAll(selected);
    }

    public void clearSelection()
    {
        tree.clearSelection();
    }

    public void select(ConstraintControlInterface control)
    {
        tree.selectAndScrollToUserObject(control);
    }

    /**
     * Replaces the selection with the given rule sets and rules.
     */
    public void select(Collection<? extends ConstraintControlInterface> controls)
    {
        tree.clearSelection();
        // Rows are read through column 0, whose cell is the tree node, and the node's user object
        // is compared with the given controls.
        for (int row = 0; row < tree.getRowCount(); row++) {
            Object node = tree.getValueAt(row, 0);
            if (node instanceof IObjectTreeTableNode treeNode && controls.contains(treeNode.getUserObject())) {
                tree.getSelectionModel().addSelectionInterval(row, row);
            }
        }
    }

    private void selectionChanged()
    {
        List<ConstraintControlInterface> selected = new ArrayList<>(getSelected());
        // The plugin receives a list copied from the current selection.
        CheckingPlugin.getInstance().setCurrentConstraintResult(selected);
    }

    /**
     * Two columns: the rule tree and the checking result. Every cell holds its node, which the
     * result renderer reads.
     */
    private final class RuleTreeModel extends IObjectTreeTableModel
    {
        private RuleTreeModel()
        {
            super(new RootNode());
        }

        @Override
        public int getColumnCount()
        {
            return 2;
        }

        @Override
        public String getColumnName(int column)
        {
            // The header texts come from the resource bundle, with one key per column.
            return resource.getString(column == 0 ? "CheckingViewPanel.RuleColumn" : "CheckingViewPanel.ResultColumn");
        }

        @Override
        public Class<?> getColumnClass(int column)
        {
            return column == 0 ? TREE_COLUMN_CLASS : Object.class;
        }
    }

    /**
     * The hidden root: one child per open rule set.
     */
    private final class RootNode extends IObjectTreeTableNode
    {
        private RootNode()
        {
            super("root");
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new RuleNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            // A copy of the open rule sets, in the order they were opened, becomes the root's
            // children.
            return new ArrayList<>(constraintModels);
        }

        @Override
        protected Object[] sortChildren(Collection children)
        {
            // Rule sets stay in the order they were opened.
            return children.toArray();
        }
    }

    /**
     * A rule set or rule, with its rules and sub-rules in their order.
     */
    private static final class RuleNode extends IObjectTreeTableNode
    {
        private RuleNode(Object userObject)
        {
            super(userObject);
            // Sets the comparator for this node's children to INDEX_COMPARATOR.
            comparator = INDEX_COMPARATOR;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // The children of a rule node are rule nodes too, so rule sets and rules can nest to
            // any depth.
            return new RuleNode(userObject);
        }

        @Override
        protected Collection getChildren()
        {
            // Every non-root node holds a rule set or a rule; the cast fails for any other user
            // object.
            return CSETHandler.getChildren((ConstraintControlInterface) getUserObject());
        }
    }
}
