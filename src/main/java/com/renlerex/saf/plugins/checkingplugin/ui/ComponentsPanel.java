/*
 * Shows the components of one or more problems in a two-column table and lets the user add or
 * remove a problem's associated components, either directly or through the selection basket.
 * ProblemComponentsTableModel keeps every row as a ComponentStateWrapper in insertion order and
 * tracks which of them are associated with the problem. Edits set its componentsEdited flag. The
 * panel's refreshState then writes the associated set back to the source problem and recomputes
 * which toolbar actions are enabled. Table selection, selection-basket events and every action
 * finish by calling refreshState, so that write-back and the action states always follow the
 * latest change.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.ModifiableTableModel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.presentationplugin.ComponentReportedIdentity;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPluginStateChangedEvent;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Panel for viewing and editing the components of a problem.
 */
@ExtensionInterface
public class ComponentsPanel
        extends JPanel
        implements PlugInStateChangedListener
{

    private static final long serialVersionUID = 1L;

    /**
     * Toolbar action that adds the basket contents to the table; it is enabled whenever the basket
     * is non-empty.
     */
    private final AddFromSelectionBasketAction addFromSelectionBasketAction;
    /**
     * Toolbar action that removes associated rows whose entity is in the basket; it needs both a
     * non-empty basket and at least one row.
     */
    private final RemoveComponentsPresentInSelectionBasketAction removeComponentsInSelectionBasketAction;

    private final ComponentsTable table;
    private final ProblemComponentsTableModel tableModel;
    /**
     * The three selection actions push the selected table rows into the selection basket;
     * refreshState enables them only when rows are selected and SELECTION_BASKET_EDIT is
     * satisfied.
     */
    private final AddComponentToSelectionAction addToSelectionAction;
    private final RemoveComponentFromSelectionAction removeFromSelectionAction;
    private final SetComponentToSelectionAction setToSelectionAction;

    /**
     * Problem that receives the edited associated components in refreshState and removals in
     * removeRow. The two-argument constructor stores the problem as given, while
     * setProblemStateInterface stores its source problem. While it is null, edits stay in the
     * table model only.
     */
    private ProblemStateInterface psi;

    /**
     * Creates a new panel for viewing and editing the components of the given problem(s).
     *
     * @param problem the problem whose components should be shown
     * @param relatedProblems problems whose components are shown; if null or empty, the given problem is used
     */
    public ComponentsPanel(ProblemStateInterface problem, Collection<ProblemStateInterface> relatedProblems)
    {
        // Defaults to direct mode, so only the components of the given problems themselves are
        // loaded, not those of their related problems.
        this(problem, relatedProblems, true);
    }


    /**
     * Creates a new panel for viewing and editing the components of the given problem(s).
     *
     * @param problem the problem whose components should be shown
     * @param relatedProblems problems whose components are shown; if null or empty, the given problem is used
     * @param direct if true, the components are taken from the given problems directly,
     *  if false, from all problems related to each of them
     */
    public ComponentsPanel(ProblemStateInterface problem, Collection<ProblemStateInterface> relatedProblems,
            boolean direct)
    {
        psi = problem;
        // With only a problem given, the panel shows that problem's own components. If both
        // problem and relatedProblems are null, the null collection reaches the model constructor,
        // which iterates it.
        if (psi != null && (relatedProblems == null || relatedProblems.isEmpty())) {
            relatedProblems = Collections.singletonList(problem);
        }

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout(5, 5));

        CheckingPlugin ch = CheckingPlugin.getInstance();

        setName(ch.getString("ComponentsPanel.NAME"));

        // The model loads all rows here, before the table and listeners exist, so no table events
        // are needed for the initial content.
        tableModel = new ProblemComponentsTableModel(relatedProblems, direct);
        table = new ComponentsTable();
        table.setModel(tableModel);
        // Column 0 reports ComponentStateWrapper as its class, so this renderer draws the icon,
        // the name and the italic style for that column.
        table.setDefaultRenderer(ComponentStateWrapper.class, new ComponentTableCellRenderer());
        table.createPanelWithToolBar(false, false, false, 4);
        // Add selection listener to table
        ListSelectionModel rowSM = table.getSelectionModel();
        // Reacts only to completed selection changes, so a drag across rows produces a single
        // viewer update and refresh.
        ListSelectionListener selectionListener = new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Ignore extra messages.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                // refreshState runs after the viewer update because the selection actions' enabled
                // state depends on the new selected row count.
                viewSelectedComponent();
                refreshState();
            }
        };
        rowSM.addListSelectionListener(selectionListener);

        ResourceBundle resources = ch.getResources();

        addToSelectionAction = new AddComponentToSelectionAction();
        removeFromSelectionAction = new RemoveComponentFromSelectionAction();

        // Both basket actions here require CHECKING_RESULTS_EDIT, while the empty constructor
        // builds them with FOR_ANY.
        addFromSelectionBasketAction = new AddFromSelectionBasketAction("ComponentsPanel.AddFromSBAction", resources,
                LicenseRequirement.CHECKING_RESULTS_EDIT);
        removeComponentsInSelectionBasketAction = new RemoveComponentsPresentInSelectionBasketAction(
                "ComponentsPanel.RemoveCommanWithSBAction", resources, LicenseRequirement.CHECKING_RESULTS_EDIT);

        setToSelectionAction = new SetComponentToSelectionAction();

        DefaultViewToolBar toolBar = table.getToolBar();
        // This enabling is provisional; the refreshState call at the end of the constructor sets
        // it again from the row count.
        table.getRemoveComponentsAction().setEnabled(true);
        toolBar.add(table.getRemoveComponentsAction());
        toolBar.addSeparator();

        toolBar.add(addFromSelectionBasketAction);
        toolBar.add(removeComponentsInSelectionBasketAction);

        toolBar.addSeparator();

        toolBar.add(addToSelectionAction);
        toolBar.add(removeFromSelectionAction);
        toolBar.add(setToSelectionAction);

        add(toolBar, BorderLayout.NORTH);

        add(Ui.createScrollPane(table), BorderLayout.CENTER);

        // Sets the initial enabled states. componentsEdited is still false at this point, so
        // nothing is written to the problem.
        refreshState();
    }


    /**
     * Creates an empty component panel.
     */
    public ComponentsPanel()
    {
        // Builds the same layout without any problem. psi stays null and the model stays empty
        // until setProblemStateInterface is called.
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout(5, 5));

        setName(CheckingPlugin.getInstance().getString("ComponentsPanel.NAME"));

        tableModel = new ProblemComponentsTableModel();
        table = new ComponentsTable();
        table.setModel(tableModel);
        table.setDefaultRenderer(ComponentStateWrapper.class, new ComponentTableCellRenderer());
        table.createPanelWithToolBar(false, false, false, 4);
        // Add selection listener to table
        ListSelectionModel rowSM = table.getSelectionModel();
        ListSelectionListener selectionListener = new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Ignore extra messages.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                viewSelectedComponent();
                refreshState();
            }
        };
        rowSM.addListSelectionListener(selectionListener);

        ResourceBundle resources = CheckingPlugin.getInstance().getResources();

        addToSelectionAction = new AddComponentToSelectionAction();
        removeFromSelectionAction = new RemoveComponentFromSelectionAction();

        // Unlike the problem-based constructor, the basket actions here use
        // LicenseRequirement.FOR_ANY.
        addFromSelectionBasketAction = new AddFromSelectionBasketAction(
                "ComponentsPanel.AddFromSBAction", resources, LicenseRequirement.FOR_ANY);
        removeComponentsInSelectionBasketAction = new RemoveComponentsPresentInSelectionBasketAction(
                "ComponentsPanel.RemoveCommanWithSBAction", resources, LicenseRequirement.FOR_ANY);

        setToSelectionAction = new SetComponentToSelectionAction();

        DefaultViewToolBar toolBar = table.getToolBar();
        table.getRemoveComponentsAction().setEnabled(true);
        toolBar.add(table.getRemoveComponentsAction());
        toolBar.addSeparator();

        toolBar.add(addFromSelectionBasketAction);
        toolBar.add(removeComponentsInSelectionBasketAction);

        toolBar.addSeparator();

        toolBar.add(addToSelectionAction);
        toolBar.add(removeFromSelectionAction);
        toolBar.add(setToSelectionAction);

        add(toolBar, BorderLayout.NORTH);

        add(Ui.createScrollPane(table), BorderLayout.CENTER);

        // Only this constructor registers the panel with the selection plugin, so only panels
        // built this way refresh their basket action states through plugInChanged when the basket
        // changes.
        refreshState();

        // Add listener for plugin state changes.
        SelectionPlugin.getInstance().addPlugInStateChangedListener(this);
    }


    /**
     * @return the entities of the selected rows of the given table.
     */
    public ArrayList<Entity> getSelectedObjects(SafTable table)
    {
        // Selected view row indices are used directly as indices into the model's ordered
        // component list. For example, with rows 0 and 2 selected it returns the entities of the
        // first and third inserted components.
        int[] selectedRows = table.getSelectedRows();
        ProblemComponentsTableModel tableModel = (ProblemComponentsTableModel) table.getModel();
        ArrayList<Entity> selectedObjects = new ArrayList<Entity>();
        for (int i = 0; i < selectedRows.length; i++) {
            ComponentStateWrapper csw = tableModel.components.get(selectedRows[i]);
            selectedObjects.add(csw.ent);
        }
        return selectedObjects;
    }


    // Show the selected component in the component viewer.
    private void viewSelectedComponent()
    {
        // do nothing if the selection contains anything but one component
        if (table.getSelectedRowCount() == 1) {
            // Column 0 returns the wrapper itself, which gives access to the entity to view;
            // column 1 is only a formatted identity string.
            ComponentsPanel.ComponentStateWrapper csw = (ComponentStateWrapper) table.getValueAt(
                    table.getSelectedRow(), 0);
            ComponentViewerPlugin.getInstance().viewComponent(csw.ent);
        }
    }


    // Store edited components to the problem and update action states.
    private void refreshState()
    {
        // Write-back happens only when an edit has set componentsEdited and a problem is attached.
        // Only associated rows are written; rows that came from getProblemComponents are never
        // written as associated.
        if (psi != null && tableModel.componentsEdited) {
            // The TreeSet orders the entities by their natural ordering, and entities that compare
            // equal collapse into one.
            SortedSet<Entity> comps = new TreeSet<>();
            for (ComponentStateWrapper csw : tableModel.associatedComponents) {
                comps.add(csw.ent);
            }

            // The new set replaces the source problem's associated components completely. The
            // problem is then marked modified and propagateComponents is called on it.
            ProblemStateInterface sourcePsi = Problem.getSourceProblem(psi);
            sourcePsi.setAssociatedComponents(comps);
            Problem.markProblemModified(sourcePsi);
            Problem.propagateComponents(sourcePsi);
            // Cleared after the write so that later refreshes triggered by selection changes do
            // not write the same set again.
            tableModel.componentsEdited = false;
        }

        // ADD COMPONENTS TO SELECTION
        boolean isSelection = table.getSelectedRowCount() > 0;
        // The three selection actions use SELECTION_BASKET_EDIT, independently of the license
        // given to the basket actions at construction.
        boolean hasCheckingLicense = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();
        addToSelectionAction.setEnabled(isSelection && hasCheckingLicense);
        removeFromSelectionAction.setEnabled(isSelection && hasCheckingLicense);
        setToSelectionAction.setEnabled(isSelection && hasCheckingLicense);

        Set<?> selection = SelectionPlugin.getInstance().getSelection();
        boolean problemContainsComponents = table.getRowCount() > 0;
        boolean selectionContainsComponents = !selection.isEmpty();
        // Example: with two items in the basket and an empty table, add is enabled but the basket
        // removal is not, because it needs both a non-empty basket and at least one row.
        addFromSelectionBasketAction.setEnabled(selectionContainsComponents);
        removeComponentsInSelectionBasketAction.setEnabled(selectionContainsComponents && problemContainsComponents);

        table.getRemoveComponentsAction().setEnabled(problemContainsComponents);
    }


    /**
     * Replaces the table content with the components of the given problem's source problem and all
     * problems related to it. A null argument leaves the table empty.
     */
    public void setProblemStateInterface(ProblemStateInterface ps)
    {
        psi = Problem.getSourceProblem(ps);
        // Rows are cleared before reloading so that no row from the previous problem survives. The
        // componentsEdited flag is not touched here.
        tableModel.clearComponents();
        if (psi != null) {
            // Components of every related problem are merged. An entity already present from an
            // earlier problem keeps its first row and its associated flag.
            List<ProblemStateInterface> psiList = Issue.getAllRelatedProblems(psi);
            for (ProblemStateInterface psi : psiList) {
                tableModel.addProblemComponents(psi);
            }
        }
        // A single data-changed event covers both the clear and the reload, so the table redraws
        // all rows once.
        tableModel.fireTableDataChanged();
        refreshState();
    }


    @Override
    public void plugInChanged(PluginStateChangedEvent event)
    {
        // Other plugin events are ignored; only basket changes affect the basket action states.
        if (event instanceof SelectionPluginStateChangedEvent) {
            refreshState();
        }
    }


    /**
     * @return the table.
     */
    public ComponentsTable getTable()
    {
        return table;
    }


    /**
     * @return the action for adding components from the selection basket.
     */
    public AddFromSelectionBasketAction getAddFromSelectionBasketAction()
    {
        return addFromSelectionBasketAction;
    }

    /**
     * Associates an {@link Entity} with a flag whether it is directly
     * associated to a problem or not.
     */
    @VisibleForTesting
    public static final class ComponentStateWrapper
            implements Comparable<ComponentStateWrapper> // Note: Sort order should sync with equals/hashcode!
    {
        private final Entity ent;

        /**
         * True when the entity came from the problem's associated components or was added in this
         * panel. Only such rows can be removed, and non-associated rows render in italics.
         */
        final private boolean associated;

        private ComponentStateWrapper(Entity ent, boolean associated)
        {
            this.ent = ent;
            this.associated = associated;
        }


        /**
         * Hash and equality use the entity only, ignoring the associated flag. As a result,
         * contains finds an entity's row whichever flag the probe wrapper carries, and each entity
         * appears at most once in the table.
         */
        @Override
        public int hashCode()
        {
            return ent.hashCode();
        }


        @Override
        public boolean equals(Object other)
        {
            if (other instanceof ComponentStateWrapper) {
                ComponentStateWrapper otherWrapper = (ComponentStateWrapper) other;
                return ent.equals(otherWrapper.ent);
            }
            return false;
        }


        /**
         * Associated wrappers sort before non-associated ones, and wrappers with the same flag
         * sort by display name. For example, associated "B" comes before non-associated "A", and
         * associated "A" comes before associated "B".
         */
        @Override
        public int compareTo(ComponentsPanel.ComponentStateWrapper other)
        {
            // Split elements in two based on easy to notice features
            if (other.associated == associated) {
                // if element has same type, sort by name
                return getDisplayName().compareTo(other.getDisplayName());
            } else if (associated) {
                // if element has different types, sort associated higher
                return -1;
            } else {
                return 1;
            }
        }


        private String getDisplayName()
        {
            return ent.getDisplayName();
        }

    }

    // Simple OrderedSet to hide the specific logic
    private static final class OrderedSet<T>
    {
        /**
         * The hash set gives fast membership tests, while the list keeps insertion order for row
         * indexing. Both always hold the same elements.
         */
        final private Set<T> members = new HashSet<>();
        final private List<T> order = new ArrayList<>();


        public boolean contains(Object object)
        {
            return members.contains(object);
        }


        public void clear()
        {
            members.clear();
            order.clear();
        }


        public boolean add(T object)
        {
            // An element is appended to the order list only when the hash set accepted it, so the
            // list never holds duplicates and its size matches the set.
            boolean added = members.add(object);
            if (added) {
                order.add(object);
            }
            return added;
        }


        public boolean remove(Object object)
        {
            // The list removal finds the element by equals with a linear scan, so later elements
            // shift down by one index.
            boolean removed = members.remove(object);
            if (removed) {
                order.remove(object);
            }
            return removed;
        }


        public int size()
        {
            // Size and get come from the list, so row numbers follow insertion order and not any
            // sort order.
            return order.size();
        }


        public T get(int i)
        {
            return order.get(i);
        }
    }

    /**
     * Backs the table. It holds all rows in components and the associated subset in
     * associatedComponents, and sets componentsEdited when the user changes that subset.
     */
    private final class ProblemComponentsTableModel
            extends AbstractTableModel
            implements ModifiableTableModel
    {
        private static final long serialVersionUID = 1L;

        // all rows in insertion order; the associated ones are also kept in associatedComponents
        private final OrderedSet<ComponentStateWrapper> components = new OrderedSet<ComponentStateWrapper>();
        /**
         * This subset is what refreshState writes back to the problem. Each member is also in
         * components.
         */
        private final Set<ComponentStateWrapper> associatedComponents = new HashSet<ComponentStateWrapper>();
        /**
         * Set by addRow, removeRow and addComponents, and cleared by refreshState after the
         * write-back.
         */
        private boolean componentsEdited = false;

        /**
         * In direct mode each given problem contributes its own components. Otherwise, each given
         * problem is expanded to all problems related to it, and their components are merged, with
         * duplicates dropped.
         */
        private ProblemComponentsTableModel(Collection<ProblemStateInterface> relatedProblems, boolean direct)
        {
            if (direct) {
                for (Iterator<ProblemStateInterface> it = relatedProblems.iterator(); it.hasNext();) {
                    ProblemStateInterface p = it.next();
                    addProblemComponents(p);
                }
            } else {
                for (Iterator<ProblemStateInterface> il = relatedProblems.iterator(); il.hasNext();) {
                    ProblemStateInterface problem = il.next();
                    List<ProblemStateInterface> p = Issue.getAllRelatedProblems(problem);
                    for (Iterator<ProblemStateInterface> it = p.iterator(); it.hasNext();) {
                        addProblemComponents(it.next());
                    }
                }
            }
        }


        public ProblemComponentsTableModel()
        {
        }


        public void clearComponents()
        {
            components.clear();
            associatedComponents.clear();
        }


        /**
         * Problem components are added first, as non-associated rows, and associated components
         * are added afterwards only if their entity is absent. So an entity listed by both methods
         * appears once, in italics, and is not in associatedComponents; it therefore cannot be
         * removed and is not written back as associated.
         */
        private void addProblemComponents(ProblemStateInterface p)
        {
            for (Entity ent : p.getProblemComponents()) {
                ComponentsPanel.ComponentStateWrapper wrap = new ComponentsPanel.ComponentStateWrapper(ent, false);
                if (!components.contains(wrap)) {
                    components.add(wrap);
                }
            }
            for (Entity ent : p.getAssociatedComponents()) {
                ComponentsPanel.ComponentStateWrapper wrap = new ComponentsPanel.ComponentStateWrapper(ent, true);
                if (!components.contains(wrap)) {
                    components.add(wrap);
                    associatedComponents.add(wrap);
                }
            }
        }


        @Override
        public int getRowCount()
        {
            return components.size();
        }


        @Override
        public int getColumnCount()
        {
            // Column 0 holds the wrapper (icon and name) and column 1 the formatted reported
            // identity of the same entity.
            return 2;
        }


        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            // Returning the wrapper class for column 0 is what makes the table pick
            // ComponentTableCellRenderer for it.
            switch (columnIndex) {
                case 0:
                    return ComponentStateWrapper.class;
                case 1:
                    return String.class;
                default:
                    return super.getColumnClass(columnIndex);
            }
        }


        @Override
        public String getColumnName(int columnIndex)
        {
            CheckingPlugin ch = CheckingPlugin.getInstance();

            switch (columnIndex) {
                case 0:
                    return ch.getString("ComponentsPanel.Table.COL1");
                case 1:
                    return ch.getString("ComponentsPanel.Table.COL2");
                default:
                    return null;
            }
        }


        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            switch (columnIndex) {
                case 0:
                    return components.get(rowIndex);
                case 1:
                    // The identity text is computed on each call from the entity, not cached in
                    // the model.
                    return ComponentReportedIdentity.getInstance().getFormattedIdentity(components.get(rowIndex).ent);
                default:
                    return null;
            }
        }


        @Override
        public void addRow(int index, Vector<Object> addables)
        {
            for (Object addable : addables) {
                Entity ent = (Entity) addable;
                ComponentsPanel.ComponentStateWrapper wrap = new ComponentsPanel.ComponentStateWrapper(ent, true);
                if (!components.contains(wrap)) {
                    components.add(wrap);
                    associatedComponents.add(wrap);
                    componentsEdited = true;
                    fireTableRowsInserted(index, index);
                }
            }
        }


        @Override
        public void removeRow(int index)
        {
            // Only associated rows are removed; a request for a non-associated row changes nothing
            // and fires no event.
            ComponentsPanel.ComponentStateWrapper comp = components.get(index);
            if (comp.associated) {
                components.remove(comp);
                associatedComponents.remove(comp);
                componentsEdited = true;
                fireTableRowsDeleted(index, index);

                // The components need to be immediately removed from the model object
                if (psi != null) {
                    // Builds a new set from the problem's current associated components without
                    // this entity and sets it back. The problem then loses the component at once,
                    // before refreshState writes the full set.
                    Set<Entity> associatedComponents = new HashSet<>(psi.getAssociatedComponents());
                    associatedComponents.remove(comp.ent);
                    psi.setAssociatedComponents(associatedComponents);
                    // The slide handler is told about this single removed entity right away, for
                    // each removed row.
                    SlideModifiedHandler.componentsRemoved(ComponentsPanel.this.psi, List.of(comp.ent));
                }
            }
        }


        /**
         * Rows cannot be reordered; they keep insertion order.
         */
        @Override
        public void moveRows(int[] indices, int toIndex)
        {
            //Do nothing
        }


        /**
         * Removes the associated components of the table that are contained
         * in the given set.
         *
         * @param components the {@link IComponent components} to be removed.
         * @return the components that were removed.
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        private Collection<Component> removeComponents(Set<IComponent> components)
        {
            // Rows are first collected in a single pass, because removing inside that loop would
            // shift the indices being scanned.
            ArrayList<Integer> rowsToRemove = new ArrayList<Integer>();
            Collection removedComps = new ArrayList<>();

            for (int rowInd = 0; rowInd < getRowCount(); rowInd++) {
                ComponentsPanel.ComponentStateWrapper wrapper = (ComponentsPanel.ComponentStateWrapper) getValueAt(rowInd, 0);
                // Only associated rows whose entity is in the given set qualify. Non-associated
                // rows stay even when the basket contains them.
                if (wrapper.associated && components.contains(wrapper.ent)) {
                    rowsToRemove.add(rowInd);
                    removedComps.add(wrapper.ent);
                }
            }

            // Start removing from the end of the list, so that the row indices of
            // components added after the removed component remain the same at every step.
            for (int rowToRem = rowsToRemove.size() - 1; rowToRem >= 0; rowToRem--) {
                // Example: if rows 1 and 3 match, row 3 is removed first and row 1 second.
                // Removing row 1 first would move the old row 3 to index 2.
                removeRow(rowsToRemove.get(rowToRem));
            }

            // The returned entities are what the caller passes on to the slide handler as a group.
            return removedComps;
        }


        /**
         * Adds a given set of components to the current set
         * of components in the ProblemStateInterface.
         *
         * @param components the {@link IComponent components} to be added.
         * @return the components added
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        private Collection<Component> addComponents(Set<IComponent> components)
        {
            boolean addedNew = false;

            Collection addedComps = new ArrayList<>();
            for (IComponent component : components) {
                ComponentsPanel.ComponentStateWrapper wrapper = new ComponentsPanel.ComponentStateWrapper((Entity) component, true);
                // The null check comes first, so no lookup is done for a null element. An entity
                // already present in either state is skipped, so a non-associated row stays
                // non-associated.
                if (component == null || this.components.contains(wrapper)) {
                    continue;
                }
                addedComps.add(component);
                this.components.add(wrapper);
                associatedComponents.add(wrapper);
                addedNew = true;
            }

            if (addedNew) {
                // One data-changed event covers the whole batch. The edited flag makes the
                // caller's next refreshState write the new set to the problem.
                fireTableDataChanged();
                componentsEdited = true;
            }
            return addedComps;
        }

    }

    /**
     * The increment is the entities of the selected table rows. refreshState afterwards updates
     * the basket action states, since the basket contents may have changed.
     */
    private class AddComponentToSelectionAction
            extends AddToSelectionAction
    {
        private static final long serialVersionUID = 1L;


        @Override
        public void performAction(ActionEvent e)
        {
            super.performAction(e);
            refreshState();
        }


        @Override
        public Collection<Entity> getIncrement()
        {
            return getSelectedObjects(table);
        }
    }

    private class RemoveComponentFromSelectionAction
            extends RemoveFromSelectionAction
    {
        private static final long serialVersionUID = 1L;


        @Override
        public void performAction(ActionEvent e)
        {
            super.performAction(e);
            refreshState();
        }


        @Override
        public Collection<Entity> getIncrement()
        {
            return getSelectedObjects(table);
        }
    }

    private class SetComponentToSelectionAction
            extends SetToSelectionAction
    {
        private static final long serialVersionUID = 1L;


        @Override
        public void performAction(ActionEvent e)
        {
            super.performAction(e);
            refreshState();
        }


        @Override
        public Collection<Entity> getIncrement()
        {
            return getSelectedObjects(table);
        }
    }

    /**
     * Action for adding components to the problem
     */
    public class AddFromSelectionBasketAction
            extends AbstractSafAction
    {

        private static final long serialVersionUID = 1L;


        /**
         * Starts disabled; refreshState enables it once the basket holds something.
         */
        protected AddFromSelectionBasketAction(String s, ResourceBundle r, LicenseRequirement license)
        {
            super(s, r, license);

            // Disable the actions by default
            setEnabled(false);
        }


        @Override
        public void performAction(ActionEvent event)
        {
            // The whole basket set is offered, and addComponents skips nulls and entities already
            // in the table.
            Collection<Component> addedComps = tableModel.addComponents(SelectionPlugin.getInstance().getSelection());
            if (!addedComps.isEmpty()) {
                // refreshState runs first, so the source problem already holds the new associated
                // set when the slide handler is told what was added. Nothing happens when every
                // basket item was already present.
                refreshState();
                SlideModifiedHandler.componentsAdded(psi, addedComps);
            }
        }
    }

    /**
     * Removes from the table, and from the problem, every associated component that is currently
     * in the selection basket.
     */
    private class RemoveComponentsPresentInSelectionBasketAction
            extends AbstractSafAction
    {

        private static final long serialVersionUID = 1L;


        protected RemoveComponentsPresentInSelectionBasketAction(String key, ResourceBundle res,
                LicenseRequirement license)
        {
            super(key, res, license);
            // Enabled here, but the refreshState call at the end of the panel constructor sets its
            // real state from the basket and the row count.
            setEnabled(true);
        }


        @Override
        public void performAction(ActionEvent event)
        {
            // removeRow has already notified the slide handler per entity; this call then passes
            // all removed entities together after the write-back.
            Collection<Component> removedComps = tableModel.removeComponents(SelectionPlugin.getInstance().getSelection());
            if (!removedComps.isEmpty()) {
                refreshState();
                SlideModifiedHandler.componentsRemoved(psi, removedComps);
            }
        }
    }

    @VisibleForTesting
    public class ComponentsTable extends SafTable
    {

        private static final long serialVersionUID = 1L;

        /**
         * Created once per table and exposed so the panel can place it on the toolbar and toggle
         * it in refreshState.
         */
        private final RemoveComponentsAction removeComponentsAction;

        public ComponentsTable()
        {
            this.removeComponentsAction = new RemoveComponentsAction();
        }


        public RemoveComponentsAction getRemoveComponentsAction()
        {
            return removeComponentsAction;
        }

        /**
         * Row removal that also tells the user which selected rows could not be removed because
         * they are not associated with the problem.
         */
        private class RemoveComponentsAction
                extends RemoveRowAction
        {

            private static final long serialVersionUID = 1L;


            private RemoveComponentsAction()
            {
            }


            /** {@inheritDoc} */
            @Override
            public void performAction(ActionEvent e)
            {
                StringBuilder notDeletedComps = new StringBuilder();
                if (ComponentsTable.this.getModel().getRowCount() > 0) {
                    for (int row : ComponentsTable.this.getSelectedRows()) {
                        ComponentStateWrapper comp = (ComponentStateWrapper) ComponentsPanel.this.tableModel.getValueAt(row, 0);
                        // Names are collected before the removal runs, while the selected indices
                        // still refer to the original rows.
                        if (!comp.associated) {
                            notDeletedComps.append(comp.getDisplayName()).append("\n");
                        }
                    }
                }
                // The inherited removal runs next, followed by refreshState, which writes the
                // remaining associated set to the problem and updates the action states.
                super.performAction(e);
                refreshState();
                // The message lists each non-removable component on its own line and is shown only
                // if at least one selected row was non-associated.
                if (notDeletedComps.length() > 0) {
                    NoOptionPane.showMessageDialog(ComponentsPanel.this.table, CheckingPlugin.getInstance()
                            .getString("ComponentsTable.notdeleted.MSG", notDeletedComps.toString()));
                }
            }

        }
    }

    /**
     * Draws column 0: the entity's leaf icon and display name, using italics for components that
     * are not associated.
     */
    @VisibleForTesting
    public static final class ComponentTableCellRenderer
            extends DefaultTableCellRenderer
    {

        private static final long serialVersionUID = 1L;

        @Override
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column)
        {
            if (value instanceof ComponentStateWrapper) {
                ComponentStateWrapper wrapper = ((ComponentStateWrapper) value);
                Item item = wrapper.ent;
                // One renderer instance serves every cell, so the icon is set for each wrapper
                // cell and cleared for other values to avoid carrying over an earlier icon.
                setIcon(new ItemTreeCellRenderer().getObjectLeafIcon(item));
                // The display name is passed as the cell value, so the text shown is the entity's
                // name.
                java.awt.Component comp = super.getTableCellRendererComponent(table, item.getDisplayName(), isSelected,
                        hasFocus, row, column);
                // The italic font is applied after the superclass call, because
                // DefaultTableCellRenderer resets the font from the table on each call; associated
                // rows therefore get the plain table font back.
                if (!wrapper.associated) {
                    Font font = getFont();
                    font = font.deriveFont(Font.ITALIC);
                    comp.setFont(font);
                }
                return comp;
            } else {
                setIcon(null);
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        }

    }
}
