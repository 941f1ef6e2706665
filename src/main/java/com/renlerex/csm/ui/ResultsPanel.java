/*
 * Shows the result of a rule and rule-set search as a three-level tree table inside a set of
 * cards. The levels are one node per source view (a ConstraintGroup), one node per kind (rule
 * sets, rules) and then the entities themselves. setResults stores a RulesetSearchFilter and
 * updateRuleSets reruns it; the tree root is replaced only when the set of groups differs from the
 * previous run, and then the card is chosen. Selecting a rule or rule set fires a plugin state
 * event for the view that holds it, and double-clicking selects and scrolls to it in that view.
 * Rows can also be dragged out as ObjectTransferableWrapper objects.
 */
package com.renlerex.csm.ui;

import com.renlerex.csm.CSM;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPlugin;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginEventEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.CSETHandlingPluginStateChangedEvent;
import com.renlerex.csm.plugins.csethandlingplugin.actions.ObjectTransferableWrapper;
import com.renlerex.csm.plugins.csethandlingplugin.actions.ObjectTransferableWrapperStateEnumeration;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETTreeModel;
import com.renlerex.csm.plugins.csethandlingplugin.ui.HelpColumnSupport;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETEditingView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETLibraryView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSearchView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.csm.plugins.csethandlingplugin.views.RuleOrRuleSetSelectionInterface;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.ParameterChangedEvent;
import com.renlerex.sae.ui.ParameterChangedListener;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Panel for displaying the results of a ruleset search.
 *
 */
@ExtensionInterface
public final class ResultsPanel extends ViewPanel implements ParameterChangedListener<ConstraintParameter>
{
    private static final long serialVersionUID = 1L;

    /**
     * Created once; updateRuleSets swaps its root instead of building a new model, so the table
     * and its listeners stay attached.
     */
    private final CSETTreeModel treeModel;

    /** The current filter used to search and display matching rule sets. */
    private RulesetSearchFilter filter;

    /**
     * Groups applied by the last rebuild, compared as a set so that a change in order alone does
     * not rebuild the tree.
     */
    private HashSet<ConstraintGroup> previousResults = new HashSet<ConstraintGroup>();

    public ResultsPanel(CSETSearchView view)
    {
        super(view);

        // Starts from an empty root so the table has a model and columns to configure before any
        // search has run.
        List<ConstraintGroup> results = Collections.emptyList();
        RootNode root = new RootNode(results);
        treeModel = new CSETTreeModel(root, false);
        final DragSourceTreeTable treeTable = new DragSourceTreeTable(treeModel);
        
        //'?' column
        HelpColumnSupport helpColumnSupport = new HelpColumnSupport();
        // The same object renders cells of URL-typed columns and receives the table's mouse
        // events.
        treeTable.setDefaultRenderer(URL.class, helpColumnSupport);
        treeTable.addMouseListener(helpColumnSupport);
        
        // The tree column gets most of the width; the model must expose at least three columns, or
        // getColumn throws.
        TableColumnModel tableColumnModel = treeTable.getColumnModel();
        tableColumnModel.getColumn(0).setPreferredWidth(400);
        tableColumnModel.getColumn(1).setPreferredWidth(70);
        tableColumnModel.getColumn(2).setPreferredWidth(40);

        // Pairs each source view's icon with that view's class, the same view objects that
        // RulesetNode rows carry as user objects.
        final ItemTreeCellRenderer renderer = new ItemTreeCellRenderer();
        renderer.setAllIcons(CSETLibraryView.getInstance().getIcon(), CSETLibraryView.getInstance().getClass());
        renderer.setAllIcons(CSETSitesView.getInstance().getIcon(), CSETSitesView.getInstance().getClass());
        renderer.setAllIcons(CSETEditingView.getInstance().getIcon(), CSETEditingView.getInstance().getClass());
        treeTable.setTreeCellRenderer(renderer);

        final CSETHandlingPlugin plugin = CSETHandlingPlugin.getInstance();
        // Binds the plugin's search action to the table; the instruction card's label uses the
        // same action.
        Ui.mapAction(treeTable, plugin.getSearchRSMAction(), 0);

        treeTable.addMouseListener(new RowDoubleClickListener(treeTable));

        treeTable.addTreeSelectionListener(new TreeSelectionListener()
        {
            @Override
            public void valueChanged(TreeSelectionEvent e)
            {
                // A cleared selection gives -1, and nothing is fired for it.
                int selectedRow = treeTable.getSelectedRow();

                if (selectedRow >= 0)
                {
                    // The tree column returns the node itself, so its user object can be
                    // inspected.
                    IObjectTreeTableNode selectedTreeNode =
                            (IObjectTreeTableNode)treeTable.getValueAt(selectedRow, 0);

                    if (selectedTreeNode != null)
                    {
                        Object userObject = selectedTreeNode.getUserObject();

                        // Only rows holding a rule or rule set fire; group rows hold a view and
                        // kind rows hold a Class object, so both are ignored.
                        if ((userObject instanceof Constraint) || (userObject instanceof ConstraintModel))
                        {
                            // Climbs to the group row; the cast assumes that every view placed in
                            // a ConstraintGroup implements RuleOrRuleSetSelectionInterface.
                            TreeTableNode root = findTopLevelNode(selectedTreeNode);
                            Object userObj = root.getUserObject();

                            RuleOrRuleSetSelectionInterface ruleOrRuleSetSelectionInterface =
                                    (RuleOrRuleSetSelectionInterface)userObj;
                            CSETHandlingTree tree = ruleOrRuleSetSelectionInterface.getTree();

                            CSETHandlingPlugin csetPlugin = CSETHandlingPlugin.getInstance();
                            // The event carries the source view's tree, so listeners know which
                            // view the selected rule or rule set belongs to.
                            CSETHandlingPluginStateChangedEvent stateEvent =
                                new CSETHandlingPluginStateChangedEvent(tree,
                                    csetPlugin,
                                    userObject,
                                    CSETHandlingPluginEventEnumeration.SELECTED_CSET_OR_CONSTRAINT_CHANGED);

                            CSETHandlingPlugin.getInstance().firePlugInStateChangedEvent(stateEvent);
                        }
                    }
                }
            }
        });

        // Add instructions.
        JPanel infoPane = new JPanel(new BorderLayout());
        // The instruction card shows a label for the search action at the top.
        infoPane.add(ActionLabel.createActionLabelPanel(plugin.getSearchRSMAction()), BorderLayout.NORTH);

        // Card names must match the strings that updateCard passes to showCard.
        addCard(infoPane, "EMPTY_CARD_WITH_TEXT");
        addCard(createNoResultsPane(), "NO_RESULTS");
        addCard(Ui.createScrollPane(treeTable), "SEARCH");
    }

    /**
     * Builds a read-only text pane with the panel's background, inside a non-opaque scroll pane
     * padded by 10 pixels on each side.
     */
    private JScrollPane createNoResultsPane()
    {
        String noResults = CSETHandlingPlugin.getInstance().getString("ResultsPanel.No_Results");
        JTextPane noResultsTextPane = new JTextPane();
        noResultsTextPane.setEditable(false);
        noResultsTextPane.setBackground(getBackground());
        noResultsTextPane.setText(noResults);
        
        JScrollPane noResultsPane = new JScrollPane(noResultsTextPane);
        noResultsPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        noResultsPane.setOpaque(false);

        return noResultsPane;
    }

    /**
     * Returns the ancestor whose parent is the root, which is the group row. Trace: leaf → kind
     * node (its parent's parent is not null, so recurse) → group node (its parent is the root,
     * whose parent is null) → returns the group node. Callers must pass a node below the root,
     * because the root has no parent to climb from.
     */
    private TreeTableNode findTopLevelNode(TreeTableNode node)
    {
        TreeTableNode parentNode = node.getParent();

        if ((parentNode != null) && (parentNode.getParent() == null))
        {
            return node;
        }

        return findTopLevelNode(parentNode);
    }

    /**
     * Sets the filter to use to search for rule sets and displays the resulting matching rule sets found in the selected
     * sites, workspaces, and templates.
     */
    public void setResults(RulesetSearchFilter filter)
    {
        // Stores the filter first, because updateRuleSets reads the field.
        this.filter = filter;
        updateRuleSets();
    }

    private void updateCard(ArrayList<ConstraintGroup> allResults)
    {
        // With no filter, allResults stays null and the instruction card is shown.
        String card = "EMPTY_CARD_WITH_TEXT";

        if (allResults != null)
        {
            // An empty result list means a search ran and found nothing, which is a separate card
            // from the no-search state.
            card = allResults.isEmpty() ? "NO_RESULTS" : "SEARCH";
        }

        showCard(card);
    }

    /**
     * Updates rule sets to the currently selected sites, workspaces, and templates using the current search filter.
     */
    public void updateRuleSets()
    {
        ArrayList<ConstraintGroup> allResults = null;

        if (filter != null)
        {
            // Runs the full search again on every call, so results follow edits made in the source
            // views.
            allResults = filter.getMatchingResults();
            
            //update only if results changed
            if (!previousResults.equals(new HashSet<ConstraintGroup>(allResults)))
            {
                RootNode root = new RootNode(allResults);
                treeModel.setRoot(root);
                // Updated only after the new root is set, so the next call compares against what
                // is actually displayed.
                previousResults.clear();
                previousResults.addAll(allResults);
            }
        }

        // The card is refreshed even when the tree was not rebuilt, so the first search still
        // switches away from the instruction card.
        updateCard(allResults);
    }

    @Override
    public void parameterChanged(ParameterChangedEvent<ConstraintParameter> event)
    {
        // Any parameter change reruns the whole search rather than patching single rows.
        updateRuleSets();
    }

    /**
     * The invisible root, whose children are the ConstraintGroups; create wraps each one in a
     * RulesetNode.
     */
    public final class RootNode extends IObjectTreeTableNode
    {
        private final List<ConstraintGroup> results;

        public RootNode(List<ConstraintGroup> results)
        {
            super("Root");
            this.results = results;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new RulesetNode((ConstraintGroup)userObject);
        }

        @Override
        protected Collection getChildren()
        {
            // Returns a copy, so changes to the returned collection never reach the results list.
            return new ArrayList<ConstraintGroup>(results);
        }
    }

    /**
     * The node for one group, labelled by its view. Its children are the Class objects
     * ConstraintModel.class and Constraint.class, in that order, each included only when its list
     * is non-empty.
     */
    private final class RulesetNode extends IObjectTreeTableNode
    {
        private final ConstraintGroup result;

        public RulesetNode(ConstraintGroup result)
        {
            super(result.getView());
            this.result = result;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            // Constraint.class selects the group's rules; any other kind selects its rule sets.
            return new ConstraintTypeNode((Class<?>)userObject, userObject == Constraint.class ? result
                .getConstraints() : result.getConstraintModels());
        }

        @Override
        protected Collection getChildren()
        {
            // A capacity of two covers both kinds. This local shadows the field, so the field is
            // reached through this.result.
            ArrayList<Class<?>> result = new ArrayList<Class<?>>(2);

            if (!this.result.getConstraintModels().isEmpty())
            {
                result.add(ConstraintModel.class);
            }

            if (!this.result.getConstraints().isEmpty())
            {
                result.add(Constraint.class);
            }

            return result;
        }

        @Override
        public String toString()
        {
            return result.getView().getName();
        }
    }

    /**
     * The node for one kind of entity; its user object is the Class that decides its label, and
     * its children become leaf rows.
     */
    private final class ConstraintTypeNode extends IObjectTreeTableNode
    {
        private final ArrayList<?> items;

        public ConstraintTypeNode(Class<?> userObject, ArrayList<?> items)
        {
            super(userObject);
            this.items = items;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject)
        {
            return new IObjectTreeTableLeafNode(userObject);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Collection getChildren()
        {
            // The unchecked cast assumes every item is an Entity; any other element fails when
            // isDeleted is called on it.
            Iterator<Entity> it = (Iterator<Entity>)items.iterator();

            while (it.hasNext())
            {
                if (it.next().isDeleted())
                {
                    // Deleted entities are removed from the list this node was given each time its
                    // children are read, so they drop out when the tree refreshes.
                    it.remove();
                }
            }
            return items;
        }

        @Override
        public String toString()
        {
            // Constraint.class gets the "ResultsPanel.Rule" label, and any other kind gets the
            // rule-set label.
            return CSM.getResources().getString(
                (getUserObject() == Constraint.class) ? "ResultsPanel.Rule" : "ResultsPanel.Ruleset");
        }
    }

    /**
     * On a double click, asks the row's source view to select the clicked rule or rule set and
     * scroll to it.
     */
    private final class RowDoubleClickListener extends MouseAdapter
    {
        private final IObjectTreeTable table;

        public RowDoubleClickListener(IObjectTreeTable table)
        {
            this.table = table;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Single clicks are left to the selection listener.
            if (e.getClickCount() == 2)
            {
                int row = table.rowAtPoint(e.getPoint());
                IObjectTreeTableNode node = (IObjectTreeTableNode)table.getValueAt(row, 0);

                // Only rows whose user object is a ConstraintControlInterface are sent to a view;
                // group and kind rows are skipped.
                if (node != null && node.getUserObject() instanceof ConstraintControlInterface)
                {
                    TreeTableNode root = findTopLevelNode(node);
                    RuleOrRuleSetSelectionInterface ruleOrRuleSet =
                        (RuleOrRuleSetSelectionInterface)root.getUserObject();
                    ruleOrRuleSet.selectAndScrollTo((ConstraintControlInterface)node.getUserObject());
                }
            }
        }
    }

    /**
     * A tree table that is its own drag gesture listener and drag source listener, so every drag
     * it starts reports back to itself.
     */
    private static class DragSourceTreeTable extends IObjectTreeTable implements DragGestureListener, DragSourceListener
    {
        private static final long serialVersionUID = 1L;

        DragSource dragSource = null;

        /**
         * Decides the state stamped on dragged wrappers; nothing in this class assigns it after
         * initialisation.
         */
        private boolean isModifiable = false;

       
        /**
         * @param inModel
         */
        public DragSourceTreeTable(IObjectTreeTableModel inModel)
        {
            super(inModel);
            dragSource = new DragSource();
            // Dragging a row starts with either a copy or a move action.
            dragSource.createDefaultDragGestureRecognizer(this,
                    DnDConstants.ACTION_COPY_OR_MOVE, this );
        }

        /*
         * Drag Gesture Handler
         */
        
        @Override
        public void dragGestureRecognized(DragGestureEvent dge)
        {
            Object cset = null;
            
            Point dragOrigin = dge.getDragOrigin();
            // rowAtPoint gives -1 outside any row, and in that case no drag starts.
            int row = rowAtPoint(dragOrigin);
            if ( row >= 0 )
                cset = getValueAt(row, 0 );
            
            if ( cset == null )
                return;
            
            // With isModifiable false, the wrapper is marked CUT_BUT_NOT_PASTED.
            ObjectTransferableWrapperStateEnumeration stateEnum = (isModifiable())? 
                    ObjectTransferableWrapperStateEnumeration.CUT_AND_PASTED_ONCE_OR_COPIED : 
                    ObjectTransferableWrapperStateEnumeration.CUT_BUT_NOT_PASTED;
            
            ObjectTransferableWrapper transferable = 
                new ObjectTransferableWrapper(cset, stateEnum);
            // A null cursor leaves the choice of drag cursor to DragSource.
            dragSource.startDrag(dge, null, transferable, this );
        }

        /* Drag Under Support Code */
        public void dragEnter(DragSourceDragEvent dsde)
        {
        }

        /**
         * The drag source interface requires these callbacks; dragging needs no feedback or
         * clean-up here, so they are empty.
         */
        public void dragOver(DragSourceDragEvent dsde)
        {
        }

        public void dropActionChanged(DragSourceDragEvent dsde)
        {
        }

        public void dragExit(DragSourceEvent dse)
        {
        }

        /* Drag Complete Support Code */
        public void dragDropEnd(DragSourceDropEvent dsde)
        {
        }
        
        /* Drag Properties Support */
        public boolean isModifiable() {
            // Read by dragGestureRecognized to choose the wrapper state.
            return isModifiable;
        }
    }
}
