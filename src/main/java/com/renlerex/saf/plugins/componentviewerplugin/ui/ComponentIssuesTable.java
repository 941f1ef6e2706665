/*
 * Shows a list of checking problems in a table, with a renderer, keyboard actions and mouse
 * handling tied to those problems. Each issue cell is drawn with its name and with either its
 * decision icon or its severity icon. Its tooltip is an HTML list running from the enclosing
 * constraint models and constraint down through the chain of referred items to the problem itself.
 * Accept, reject and unmark are available both as key bindings and in a right-click menu that also
 * offers selecting results from the same rule. Clicks move the 3D camera or select the problem,
 * and then redraw the 3D view so that it shows only the entities of all selected issues.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingPluginUI;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.actions.MarkAcceptedAction;
import com.renlerex.saf.plugins.componentviewerplugin.actions.MarkRejectedAction;
import com.renlerex.saf.plugins.componentviewerplugin.actions.SelectResultsFromSameRuleAction;
import com.renlerex.saf.plugins.componentviewerplugin.actions.UnmarkAction;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public final class ComponentIssuesTable extends SafTable
{
    private static final long serialVersionUID = 1L;

    /**
     * A single popup instance is reused for every right-click; only the enabled state of its
     * select-results action is refreshed before each showing.
     */
    private final IssuePopup issuesPopup = new IssuePopup();

    /**
     * Creates a new issues table with the given issues.
     *
     * @param pIssues the issues displayed in the table
     */
    public ComponentIssuesTable(List<Problem> pIssues)
    {
        setModel(new ComponentIssuesTableModel(pIssues));
        // Applies only to columns whose class is reported as Problem; other cells keep the default
        // rendering.
        setDefaultRenderer(Problem.class, new ComponentIssuesTableCellRenderer());
        addMouseListener(new IssueTableMouseListener());

        MarkAcceptedAction acceptAction = new MarkAcceptedAction(this);
        MarkRejectedAction rejectAction = new MarkRejectedAction(this);
        UnmarkAction unmarkAction = new UnmarkAction(this);

        // Bindings fire while the table or any component inside it has focus. These action
        // instances are separate from the ones in the popup.
        int condition = WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
        Ui.mapAction(this, acceptAction, condition);
        Ui.mapAction(this, rejectAction, condition);
        Ui.mapAction(this, unmarkAction, condition);
    }

    /**
     * Renders an issue table cell.
     */
    public static final class ComponentIssuesTableCellRenderer extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(
            JTable pTable, Object pValue, boolean pIsSelected, boolean pHasFocus, int pRow, int pColumn)
        {
            super.getTableCellRendererComponent(pTable, pValue, pIsSelected, pHasFocus, pRow, pColumn);

            Object value = pValue;

            if (value instanceof Problem)
            {
                Problem problem = (Problem) value;
                setText(problem.getName());

                DecisionState decisionState = problem.getDecisionState();
                // A decided problem, accepted or rejected, shows its decision icon; every other
                // state falls back to the severity icon.
                if (decisionState == DecisionState.ACCEPTED
                    || decisionState == DecisionState.REJECTED)
                {
                    setIcon(decisionState.getIcon());
                }
                else
                {
                    setIcon(problem.getSeverity().getIcon());
                }

                // The tooltip is built bottom-up: each insert at index 0 places an ancestor above
                // the lines added so far.
                StringBuilder hierarchy = new StringBuilder(formatListItem(problem.getDisplayName()));
                SortedSet<?> sortedRels = problem.getRelated(Refers.class, false);
                // Follows the first Refers relation at each level until an item has none; the
                // elements of each set are cast to Item. For example, problem P referring to B,
                // and B referring to A, gives the lines A, B, P.
                while (!sortedRels.isEmpty())
                {
                    Item item = (Item) sortedRels.first();
                    hierarchy.insert(0, formatListItem(item.getDisplayName()));
                    sortedRels = item.getRelated(Refers.class, false);
                }
                Constraint constraint = CheckingPluginUI.getConstraint(problem);
                // The constraint and its chain of ConstraintModel parents go above the item chain,
                // outermost model first. Continuing the example, constraint C in model M yields M,
                // C, A, B, P.
                if (constraint != null)
                {
                    Model parentModel = constraint.getParentModel();
                    hierarchy.insert(0, formatListItem(constraint.getDisplayName()));
                    while (parentModel instanceof ConstraintModel)
                    {
                        hierarchy.insert(0, formatListItem(parentModel.getDisplayName()));
                        parentModel = parentModel.getParentModel();
                    }
                }
                setToolTipText("<html><body>" + hierarchy.toString() + "</body></html>");
            }
            else
            {
                // Empty row
                setIcon(null);
                setText("");
                setToolTipText(null);
            }

            return this;
        }

        /**
         * Prefixes a dash and ends with an HTML line break, so each entry becomes one line of the
         * tooltip.
         */
        private static String formatListItem(String pString)
        {
            return "- " + pString + "<br/>";
        }
    }

    private final class IssuePopup extends SafPopupMenu
    {
        private static final long serialVersionUID = 1L;
        private SelectResultsFromSameRuleAction selectResultsAction =
            new SelectResultsFromSameRuleAction(ComponentIssuesTable.this);
        private IssuePopup()
        {
            add(new MarkAcceptedAction(ComponentIssuesTable.this));
            add(new MarkRejectedAction(ComponentIssuesTable.this));
            add(new UnmarkAction(ComponentIssuesTable.this));
            addSeparator();
            add(selectResultsAction);
        }

        private SelectResultsFromSameRuleAction getSelectResultsAction()
        {
            return selectResultsAction;
        }
    }


    private final class IssueTableMouseListener extends PopupMenuListener
    {
        @Override
        public void showPopup(MouseEvent e)
        {
            final SelectResultsFromSameRuleAction action = issuesPopup.getSelectResultsAction();
            // The select-results action is enabled only while the selection comes from exactly one
            // rule, and this is checked anew for each popup.
            action.setEnabled(action.isOneRuleInSelection());
            issuesPopup.show(e.getComponent(), e.getX(), e.getY());
        }

        @Override
        public void mouseClicked(MouseEvent pEvent)
        {
            // Popup-trigger clicks are left to showPopup, so a right-click does not also move the
            // camera or change the visualization.
            if (pEvent.isPopupTrigger())
            {
                return;
            }

            int selectedRow = getSelectedRow();
            // Stops when nothing is selected or when column 0 of the lead row is not a Problem.
            // Otherwise the pattern binds that problem.
            if (selectedRow < 0 || !(getValueAt(selectedRow, 0) instanceof Problem problem))
            {
                return;
            }
            // A single click frames the problem's involved entities in the 3D camera, and a double
            // click selects it in the checking plugin. Any other click count skips both, but the
            // visualization below still runs.
            if (pEvent.getClickCount() == 1)
            {
                Java3dPlugin.getInstance().getCamera().lookAtComponents(problem.getInvolvedEntities(), true);
            }
            else if (pEvent.getClickCount() == 2)
            {
                CheckingPluginUI.select(problem);
            }
            // Handle visualization
            VisualizationPlugin.getInstance().visualize(new SelectedIssuesVisualization());
        }

        /**
         * Shows and highlights the entities of the selected issues in 3D.
         */
        private final class SelectedIssuesVisualization extends VisualizationTask
        {
            /**
             * Collected when the task is created, so it captures the selection at the time of the
             * click, even if visualize runs later. It uses getAllInvolvedEntities across every
             * selected row, not only the lead row.
             */
            private final Collection<Entity> entities = collectInvolvedEntities();

            private HashSet<Entity> collectInvolvedEntities()
            {
                int[] selectedRows = getSelectedRows();
                HashSet<Entity> entitiesOfIssuesToVisualize = new HashSet<>();
                for (int row : selectedRows)
                {
                    // Assumes every selected row holds a Problem in column 0; the HashSet removes
                    // entities shared by several issues.
                    Problem problem = (Problem)getValueAt(row, 0);
                    entitiesOfIssuesToVisualize.addAll(problem.getAllInvolvedEntities());
                }
                return entitiesOfIssuesToVisualize;
            }

            @Override
            public void visualize(VisualizationInterface pPlugin)
            {
                // With no entities the current visualization is left untouched.
                if (!entities.isEmpty())
                {
                    // Hides everything and clears earlier visualizations first, so that afterwards
                    // only the issues' entities are visible.
                    pPlugin.setVisible(false);
                    pPlugin.clearVisualizations();

                    pPlugin.setVisible(entities, true);

                    // Highlights the object currently shown in the component viewer's toolbar in
                    // the toolbar's selection colour; the cast requires the view's toolbar to be
                    // an ObjectBrowserToolBar.
                    ObjectBrowserToolBar toolBar = (ObjectBrowserToolBar)ComponentViewerPlugin.getInstance().getView()
                        .getToolBar();
                    Vector<Object> highlights = new Vector<>(1);
                    highlights.add(toolBar.getObject());
                    pPlugin.setHighlighted(highlights, ObjectBrowserToolBar.SELECTION_COLOR);
                }
            }
        }
    }
}
