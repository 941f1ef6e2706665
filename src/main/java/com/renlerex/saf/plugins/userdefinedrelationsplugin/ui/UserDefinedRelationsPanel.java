/*
 * Shows either an empty card or, when a model is loaded, a split view with a component hierarchy
 * tree on the left and a table of related components on the right. When the filter check boxes
 * change or refreshRelationPanel runs, showRelationsFor takes the entities selected in the tree
 * and queries each one, in both directions, for each enabled relation type. It sorts the results
 * by display name, fills the table, and sends the first entity plus the table rows to the
 * visualizer. Selecting table rows enables the selection-basket actions, sets plugin flags, shows
 * each component in the viewer and 3D camera, and fires a state-changed event. Build order
 * matters: getRootPanel creates the check boxes and tree actions before it builds the left and
 * right panels, which read them.
 */
package com.renlerex.saf.plugins.userdefinedrelationsplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.DisplayNameComparator;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.AbstractToggleAction;
import com.renlerex.sae.ui.ComboButtonBar;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.ui.HierarchyTree;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.SMCRelationsView;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedPluginStateChangedEvent;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelationsPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.actions.AutomaticFilterAction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.actions.RelatedByUserFilterAction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.actions.UnrelatedFilterAction;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.ui.RelationTable.RelationType;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.table.DefaultTableModel;

/**
 * Panel that shows the model hierarchy and the table of components related to the selected components.
 */
@ExtensionInterface
public final class UserDefinedRelationsPanel extends ViewPanel implements ActionListener, ListSelectionListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Resource bundle for the check box tooltips, taken from the plugin singleton when each panel
     * is constructed.
     */
    private final ResourceBundle res = UserDefinedRelationsPlugin.getInstance().getResources();

    /**
     * Plugin singleton shared by all instances. It supplies actions, the relation combo box,
     * selection flags and event firing.
     */
    private static final UserDefinedRelationsPlugin plugin = UserDefinedRelationsPlugin.getInstance();

    /**
     * Created lazily by getRootPanel. The constructor calls getRootPanel, so in practice it is
     * built during construction.
     */
    private JPanel rootPanel = null;

    /**
     * Created eagerly, not lazily, because initFilterCheckBoxes reads its toggle actions before
     * getLeftPanel adds it to the layout.
     */
    private final CustomRelationsComponentHierarchyPanel customRelationsComponentHierarchyPanel =
        new CustomRelationsComponentHierarchyPanel();

    private JPanel leftPanel = null;

    private JPanel rightTablePanel = null;

    /**
     * CardLayout holder that switches between the relation table panel and an empty placeholder.
     */
    private JPanel cardPanel = null;

    /**
     * The three filter check boxes below start selected. Their selection state decides which
     * RelationType values getEnabledRelationTypes returns.
     */
    private JCheckBox automaticCheckBox = null;

    private JCheckBox relatedByUserCheckBox = null;

    private JCheckBox unrelatedCheckBox = null;

    /**
     * Holds the two restore actions set in initFilterCheckBoxes. It sits in the left toolbar and
     * is also exposed through getUpdateButtonBar.
     */
    private final ComboButtonBar updateButtonBar = new ComboButtonBar(ComboButtonBar.ICON_TEXT);

    /**
     * The three basket actions below act on the rows selected in the relation table.
     * setActionsEnabled updates their enabled state on every table selection change.
     */
    private final AddToSelectionFromPanelAction addToSelectionFromPanelAction =
        new AddToSelectionFromPanelAction();

    private final RemoveRelationComponentsFromSelectionBasketAction removeComponentsFromSelectionBasketAction =
        new RemoveRelationComponentsFromSelectionBasketAction();

    private final SetRelationFromSelectionBasketAction setRelationFromSelectionBasketAction =
        new SetRelationFromSelectionBasketAction();

    /**
     * Filled by initFilterCheckBoxes. getLeftPanel passes it to addToggles, so it must be set
     * before the left panel is built.
     */
    private AbstractToggleAction[] treeActions;

    /**
     * Popup for the relation table. RelationTableMouseListener opens it at the mouse position.
     */
    private final RelationTablePopup relationTablePopup = new RelationTablePopup();

    public ComboButtonBar getUpdateButtonBar()
    {
        return updateButtonBar;
    }

    /**
     * Creates the relations panel for the given view.
     */
    public UserDefinedRelationsPanel(SMCRelationsView parentView)
    {
        // Sets the license requirement on the hierarchy panel before the cards are built. The card
        // names "NO_MODEL" and "MODEL" must match the strings used in update().
        super(parentView);
        customRelationsComponentHierarchyPanel.setHierarchyLicenseRequirement(LicenseRequirement.CUSTOM_RELATIONS);
        addCard(getEmptyPanel(), "NO_MODEL");
        // getRootPanel builds the whole model view here, so the check boxes and table exist as
        // soon as the panel is constructed.
        addCard(getRootPanel(), "MODEL");
    }

    /**
     * Get the selected component in the relation table.
     *
     * @return The selected components.
     */
    private ArrayList<SEntity> getSelectedEntities()
    {
        // Drops the direction and relation type from each selected row and keeps only the
        // component. A component in several selected rows appears once per row, because the list
        // does no de-duplication.
        ArrayList<SEntity> components = new ArrayList<SEntity>();
        RelatedComponentAndDirection[] comAndDirs = getSelectedComponentInRelationsTable();
        for (int i = 0; i < comAndDirs.length; i++)
        {
            components.add(comAndDirs[i].getComponent());
        }
        return components;
    }

    /**
     * One column and zero rows to start. Every cell is read-only, so the table is for display and
     * selection only.
     */
    private final DefaultTableModel model = new DefaultTableModel(0, 1)
    {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(final int row, final int column)
        {
            return false;
        }
    };

    private RelationTable relationTable = null;

    /**
     * Get the relation table.
     * 
     * @return The relation table.
     */
    public RelationTable getRelationTable()
    {
        // Lazy creation means the selection listener and mouse listener are registered exactly
        // once, whichever caller asks for the table first.
        if (relationTable == null)
        {
            relationTable = new RelationTable(model);
            relationTable.getSelectionModel().addListSelectionListener(this);
            relationTable.addMouseListener(new RelationTableMouseListener());
        }
        return relationTable;
    }

    /**
     * Returns the root panel.
     * 
     * @return The root panel.
     */
    private JPanel getRootPanel()
    {
        if (rootPanel == null)
        {
            rootPanel = new JPanel(new BorderLayout());
            // Must run before the split pane is built: getLeftPanel reads treeActions and
            // getRightTablePanel reads the check boxes, and both would otherwise see null.
            initFilterCheckBoxes();
            JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getLeftPanel(), getCardPanel());

            // Replaces the divider with one whose setBorder ignores every call, so the
            // look-and-feel cannot give the divider a border.
            splitPane.setUI(new BasicSplitPaneUI()
            {
                @Override
                public BasicSplitPaneDivider createDefaultDivider()
                {
                    return new BasicSplitPaneDivider(this)
                    {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void setBorder(Border b)
                        {
                            // Blank to hide default border
                        }
                    };
                }
            });

            // Gives the left side 30% of any extra width. For example, if the pane grows by 100
            // pixels, the tree gains 30 and the table gains 70.
            splitPane.setResizeWeight(0.3);
            splitPane.setBorder(null);
            splitPane.setOpaque(false);
            splitPane.setDividerSize(10);

            rootPanel.add(splitPane, BorderLayout.CENTER);
        }
        return rootPanel;
    }

    /**
     * Builds the card holder once. Every call, not only the first, then switches it to the empty
     * placeholder, so calling this getter later hides the table card.
     */
    JPanel getCardPanel()
    {
        if (cardPanel == null)
        {
            cardPanel = new JPanel(new CardLayout());
            cardPanel.add(getRightTablePanel(), "RIGHT_TABLE_PANEL");
            JPanel emptyPlaceholderPanel = new JPanel();
            cardPanel.add(emptyPlaceholderPanel, "EMPTY_PANEL");
        }
        CardLayout cl = (CardLayout)cardPanel.getLayout();
        cl.show(cardPanel, "EMPTY_PANEL");
        return cardPanel;
    }

    private void initFilterCheckBoxes()
    {
        // Each check box wraps a plugin filter action and also registers this panel as a listener.
        // Toggling any box therefore runs actionPerformed, which recomputes the table from the
        // current tree selection.
        automaticCheckBox = new JCheckBox(new AutomaticFilterAction(plugin));
        automaticCheckBox.setSelected(true);
        automaticCheckBox.setToolTipText(res.getString("AutomaticFilterAction.TOOLTIP"));
        automaticCheckBox.addActionListener(this);
        relatedByUserCheckBox = new JCheckBox(new RelatedByUserFilterAction(plugin));
        relatedByUserCheckBox.setSelected(true);
        relatedByUserCheckBox.setToolTipText(res.getString("RelatedByUserFilterAction.TOOLTIP"));
        relatedByUserCheckBox.addActionListener(this);
        unrelatedCheckBox = new JCheckBox(new UnrelatedFilterAction(plugin));
        unrelatedCheckBox.setSelected(true);
        unrelatedCheckBox.setToolTipText(res.getString("UnrelatedFilterAction.TOOLTIP"));
        unrelatedCheckBox.addActionListener(this);

        // The two restore actions shown in the update button bar come from the plugin.
        updateButtonBar.setActions(new Action[] {
                plugin.getRestoreComponentsInSelectionBasketAction(),
                plugin.getRestoreSelectedInTreeAction() });

        // Four view-switch toggles from the hierarchy panel. getLeftPanel places them, starting at
        // index 0, in the tree toolbar.
        treeActions = new AbstractToggleAction[] {
                getCustomRelationsComponentHierarchyPanel().getSwitchToContainmentViewAction(),
                getCustomRelationsComponentHierarchyPanel().getSwitchToClassViewAction(),
                getCustomRelationsComponentHierarchyPanel().getSwitchToLayerViewAction(),
                getCustomRelationsComponentHierarchyPanel().getSwitchToLogicalFloorAction() };
    }

    /**
     * Returns the left panel with the model hierarchy.
     */
    private JPanel getLeftPanel()
    {
        if (leftPanel == null)
        {
            // Row 0 holds the action toolbar in column 0 and the tree toolbar in column 1. Row 1
            // holds the hierarchy panel spanning both columns.
            leftPanel = new JPanel(new GridBagLayout());
            DefaultViewToolBar buttonPanel = new DefaultViewToolBar();
            buttonPanel.add(plugin.getRelateToAction());
            buttonPanel.add(updateButtonBar);

            DefaultViewToolBar treesToolBar = new DefaultViewToolBar();
            treesToolBar.addToggles(treeActions, 0);
            treesToolBar.addSeparator();
            treesToolBar.add(getCustomRelationsComponentHierarchyPanel().getAddToSelectionAction());
            treesToolBar.add(getCustomRelationsComponentHierarchyPanel().getRemoveFromSelectionAction());
            treesToolBar.add(getCustomRelationsComponentHierarchyPanel().getSetToSelectionFromPanelAction());

            // One constraints object is mutated between adds. GridBagLayout keeps a copy at each
            // add, so later changes do not affect components already added.
            GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0);

            leftPanel.add(buttonPanel, constraints);
            constraints.anchor = GridBagConstraints.NORTHEAST;
            // weightx 1 lets column 1 absorb the extra width, so the tree toolbar is pushed to the
            // right edge by the NORTHEAST anchor.
            constraints.weightx = 1;
            constraints.gridx = 1;
            leftPanel.add(treesToolBar, constraints);
            constraints.insets = new Insets(0, 0, 5, 0);
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.gridx = 0;
            constraints.gridy = 1;
            // Spanning two columns with BOTH fill and weighty 1 makes the hierarchy take all
            // remaining width and height.
            constraints.gridwidth = 2;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weighty = 1;

            leftPanel.add(customRelationsComponentHierarchyPanel, constraints);
        }
        return leftPanel;
    }

    /**
     * Returns the right table panel.
     * 
     * @return The right table panel.
     */
    private JPanel getRightTablePanel()
    {
        if (rightTablePanel == null)
        {
            // Adds the check boxes built in initFilterCheckBoxes, so that method must have run
            // first.
            rightTablePanel = new JPanel(new GridBagLayout());
            GridBagConstraints cnts = new GridBagConstraints(0,
                    0,
                    1,
                    1,
                    0.0,
                    0.0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0),
                    0,
                    0);

            rightTablePanel.add(automaticCheckBox, cnts);
            // The check boxes fill columns 0 to 2 and the basket toolbar goes in column 3. That is
            // why the table row below spans four columns.
            cnts.gridx++;
            rightTablePanel.add(relatedByUserCheckBox, cnts);
            cnts.gridx++;
            rightTablePanel.add(unrelatedCheckBox, cnts);
            cnts.gridx++;

            DefaultViewToolBar buttonBar = new DefaultViewToolBar();
            buttonBar.add(addToSelectionFromPanelAction);
            buttonBar.add(removeComponentsFromSelectionBasketAction);
            buttonBar.add(setRelationFromSelectionBasketAction);
            cnts.anchor = GridBagConstraints.NORTHEAST;
            // weightx 1 on the last column keeps the check boxes packed at the left and pushes the
            // toolbar to the right.
            cnts.weightx = 1.0;
            rightTablePanel.add(buttonBar, cnts);
            cnts.gridx = 0;
            cnts.gridy++;
            cnts.weighty = 1;
            cnts.gridwidth = 4;
            cnts.fill = GridBagConstraints.BOTH;
            // Changes only the inset copy held by this constraints object. The check boxes and
            // toolbar above keep a zero top inset, because their constraints were copied when they
            // were added.
            cnts.insets.top = 2;

            rightTablePanel.add(Ui.createScrollPane(getRelationTable(), -1,
                    false), cnts);

        }
        return rightTablePanel;
    }

    public CustomRelationsComponentHierarchyPanel getCustomRelationsComponentHierarchyPanel()
    {
        return customRelationsComponentHierarchyPanel;
    }

    /**
     * Get the selected component in the in the relation table.
     * 
     * @return The selected component.
     */
    public RelatedComponentAndDirection[] getSelectedComponentInRelationsTable()
    {
        // Delegates to the table. getSelectedEntities and valueChanged rely on this returning an
        // array, which they only test by its length.
        return getRelationTable().getselectedComponents();
    }

    /**
     * Shows the model card when a model is loaded, otherwise shows the empty card and clears the
     * relations table.
     */
    public void update()
    {
        // With no model loaded, the table is cleared so stale rows do not reappear when a model is
        // loaded later.
        if (ProductModelHandlingPlugin.getInstance().isModel())
        {
            showCard("MODEL");
        }
        else
        {
            showCard("NO_MODEL");
            getRelationTable().clear();
        }
    }

    /**
     * Set components to the panel.
     */
    public void setComponents(Set<SEntity> components)
    {
        // Passes the set to the hierarchy panel, which updates the tree shown on the left.
        customRelationsComponentHierarchyPanel.update(components);
    }

    @Override
    public void valueChanged(ListSelectionEvent event)
    {

        // Enable/disable actions
        RelatedComponentAndDirection[] relatedComponents = getSelectedComponentInRelationsTable();
        // Basket actions are usable only while at least one table row is selected, and also depend
        // on the license check in setActionsEnabled.
        setActionsEnabled(relatedComponents.length > 0);

        // Selecting rows sets both plugin flags to true. Clearing the selection resets only the
        // relation-table flag and leaves the model-tree flag unchanged.
        if (relatedComponents.length > 0)
        {
            plugin.setCompSelectedInRelationTable(true);
            plugin.setCompSelectedInModelTree(true);
        }
        else
        {
            plugin.setCompSelectedInRelationTable(false);
        }

        if (relatedComponents.length > 0)
        {
            // Runs the viewer and camera once per selected row, in row order, so a multi-row
            // selection repeats this work for each row.
            for (int i = 0; i < relatedComponents.length; i++)
            {
                SEntity component = relatedComponents[i].getComponent();
                ComponentViewerPlugin.getInstance().viewComponent(component);
                Java3dPlugin.getInstance().getCamera().lookAtComponent(component, true);
            }
            // The event fires only when at least one row is selected. Clearing the selection fires
            // nothing.
            plugin.firePlugInStateChangedEvent(new UserDefinedPluginStateChangedEvent(this, null, plugin,
                    UserDefinedPluginStateChangedEvent.Type.SelectionChangedInRelationTable));
        }
    }

    private void setActionsEnabled(boolean enabled)
    {
        // The license is re-checked on every call. If rows are selected but the license check
        // fails, all three actions stay disabled.
        boolean modifyingLicenseIsValid = LicenseRequirement.SELECTION_BASKET_EDIT.isSatisfied();

        addToSelectionFromPanelAction.setEnabled(enabled && modifyingLicenseIsValid);
        removeComponentsFromSelectionBasketAction.setEnabled(enabled && modifyingLicenseIsValid);
        setRelationFromSelectionBasketAction.setEnabled(enabled && modifyingLicenseIsValid);
    }

    /**
     * Shows in the table the components related to the given components, limited to the relation
     * types enabled by the check boxes, and visualizes them.
     */
    void showRelationsFor(SEntity[] components)
    {
        // The table is cleared first, so a null or empty argument leaves an empty table and skips
        // visualization.
        getRelationTable().clear();

        if (components != null && components.length > 0)
        {
            ArrayList<RelatedComponentAndDirection> comAndDirArray = new ArrayList<RelatedComponentAndDirection>();
            Iterator<RelationType> typesIterator = getEnabledRelationTypes().iterator();
            RelationType relationType;
            SortedSet<SEntity> relatedComps;
            // Types form the outer loop, entities the middle one, and direction true then false
            // the inner one. For example, two entities with two enabled types make eight
            // getRelatedEntities calls.
            while (typesIterator.hasNext())
            {
                relationType = typesIterator.next();
                for (int i = 0; i < components.length; i++)
                {
                    relatedComps = getRelatedEntities(components[i], true, relationType);
                    addRelatedComponents(comAndDirArray, relationType, relatedComps, true);
                    relatedComps = getRelatedEntities(components[i], false, relationType);
                    addRelatedComponents(comAndDirArray, relationType, relatedComps, false);
                }
            }

            // Collections.sort is stable, so rows with equal display names keep the order of the
            // loops above.
            sortRelations(comAndDirArray);
            getRelationTable().addComponentsAndDirections(comAndDirArray);
            // Visualization reads the table rows just added, so it must run after
            // addComponentsAndDirections.
            visualizeRelatedComponents((Item[])components);
        }
    }

    /**
     * Sorts the given list of relations according to the display name of the component.
     */
    private void sortRelations(ArrayList<RelatedComponentAndDirection> relations)
    {
        // Orders rows by their component's display name only, delegating to DisplayNameComparator.
        // Direction and relation type play no part in the order.
        Collections.sort(relations, new Comparator<RelatedComponentAndDirection>()
        {
            public int compareByDisplayName(RelatedComponentAndDirection object1, RelatedComponentAndDirection object2)
            {
                return DisplayNameComparator.INSTANCE.compare(object1.getComponent(), object2.getComponent());
            }

            @Override
            public int compare(RelatedComponentAndDirection object1, RelatedComponentAndDirection object2)
            {
                return compareByDisplayName(object1, object2);
            }
        });
    }

    /**
     * Add given related components and the relation type to be added into the list of related
     * components and directions.
     * 
     * @param relatedComponents The list of related components and directions where the new related
     * components are added.
     * @param relationType The relation type of the related components to add.
     * @param comps The set of the related components to be added.
     * @param related The direction of the given set components to the selected component.
     */
    private void addRelatedComponents(ArrayList<RelatedComponentAndDirection> relatedComponents,
                                      RelationType relationType,
                                      SortedSet<SEntity> comps,
                                      boolean related)
    {
        // Each member of the set becomes one row carrying the given direction flag and relation
        // type. An empty set adds nothing.
        Iterator<SEntity> compsIterator = comps.iterator();
        SEntity component;
        while (compsIterator.hasNext())
        {
            component = compsIterator.next();
            relatedComponents.add(new RelatedComponentAndDirection(component, related, relationType));
        }
    }

    /**
     * Visualizes the first given component together with the components in the relation table.
     */
    private void visualizeRelatedComponents(Item[] components)
    {
        // Only the first given entity is used as the selected component, and it must be an
        // IComponent or this cast fails.
        IComponent selectedComponent = (IComponent)components[0];
        // Reads the rows back from the table of the panel returned by plugin.getPanel(), not from
        // the list built in showRelationsFor.
        ArrayList<RelatedComponentAndDirection> relatedComps = plugin.getPanel()
                .getRelationTable()
                .getRelatedCompAndDirFromRelationTable();
        ArrayList<IComponent> componentsToBeVisualized = new ArrayList<IComponent>();
        componentsToBeVisualized.add(selectedComponent);

        for (RelatedComponentAndDirection iterComp : relatedComps)
        {
            componentsToBeVisualized.add(iterComp.getComponent());
        }

        // The selected component comes first in the list, followed by every table row in table
        // order.
        ComponentVisualizationTask visualization = new ComponentVisualizationTask(componentsToBeVisualized)
        {
            @Override
            public void visualize(VisualizationInterface vi)
            {
                // Clears earlier visualizations, resets highlighting and sets visibility off on
                // the interface before the base task's visualize runs on it.
                vi.clearVisualizations();
                vi.resetHighlighted();
                vi.setVisible(false);

                super.visualize(vi);
            }
        };
        VisualizationPlugin.getInstance().getVisualizer().visualize(visualization);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Unlike refreshRelationPanel, this works with any number of selected tree nodes. With
        // none selected, the table is simply cleared.
        showRelationsFor(getSelectedNodeInModeltree());
    }

    /**
     * Get the related entities to the entity in the given direction with the given relation type.
     * 
     * @param entity The entity to find related entities to.
     * @param direction Boolean for the direction of the relation.
     * @param type The relation type of the entities to be returned.
     * @return The set of related entities.
     */
    private SortedSet<SEntity> getRelatedEntities(SEntity entity, boolean direction, RelationType type)
    {

        // The relation currently chosen in the plugin's combo box applies to every relation type
        // queried here.
        UserDefinedRelations selectedRelation = (UserDefinedRelations)plugin.getRelationComboBox().getSelectedItem();
        switch (type)
        {
            case Automatic:
                // Automatic relations. Related components minus user relations.
                SortedSet<SEntity> components = new TreeSet<SEntity>();
                entity.getRelated(selectedRelation, direction, SEntity.class, 1, components);
                // Get the user related components and subtract them from
                // component set.
                SortedSet<SEntity> userRelatedComps = entity.getUserRelated(selectedRelation,
                        direction,
                        SEntity.class);

                // Subtracting the user-related set leaves only automatic results. For example,
                // related {A, B, C} minus user-related {B} gives {A, C}.
                components.removeAll(userRelatedComps);

                return components;
            case User:
                // User related components
                return entity.getUserRelated(selectedRelation, direction, SEntity.class);
            case Unrelated:
                // Unrelated components
                return entity.getUserUnrelated(selectedRelation, direction, SEntity.class);
            // Any other relation type yields an empty set, so it adds no rows.
            default:
                // Everything else
                return new TreeSet<SEntity>();
        }
    }

    /**
     * Get the list of relation types whose check boxes are selected.
     * 
     * @return The list of types in the order automatic, related by user, and unrelated.
     */
    private ArrayList<RelationType> getEnabledRelationTypes()
    {
        // Types are added in check box order. For example, if only the last two boxes are
        // selected, the result is [User, Unrelated]. If none are selected, the list is empty, and
        // showRelationsFor then visualizes the first entity alone.
        ArrayList<RelationType> relationTypes = new ArrayList<RelationType>(3);

        if (automaticCheckBox.isSelected())
        {
            relationTypes.add(RelationType.Automatic);
        }
        if (relatedByUserCheckBox.isSelected())
        {
            relationTypes.add(RelationType.User);
        }
        if (unrelatedCheckBox.isSelected())
        {
            relationTypes.add(RelationType.Unrelated);
        }
        return relationTypes;
    }

    /**
     * Returns the entities selected in the model tree.
     */
    public SEntity[] getSelectedNodeInModeltree()
    {
        HierarchyTree tree = getCustomRelationsComponentHierarchyPanel().getCurrentTree();

        // Get the selection rows in the model tree.
        int[] selectedRow = tree.getSelectedRows();

        // Proceeds only if something is selected and the selection count does not exceed the
        // tree's row count. Otherwise an empty array is returned.
        if (selectedRow.length > 0 && selectedRow.length <= tree.getRowCount())
        {
            ArrayList<SEntity> entities = new ArrayList<SEntity>(selectedRow.length);
            SEntity selectedEntity;
            IObjectTreeTableNode row;
            for (int i = 0; i < selectedRow.length; i++)
            {
                // Rows whose node is null or whose user object is not an SEntity are skipped, so
                // the result can be shorter than the selection.
                row = (IObjectTreeTableNode)tree.getValueAt(selectedRow[i], 0);
                if (row != null)
                {
                    if (row.getUserObject() instanceof SEntity)
                    {
                        selectedEntity = (SEntity)row.getUserObject();

                        // Beyond returning entities, this getter sets the plugin's model-tree flag
                        // whenever at least one SEntity is found.
                        plugin.setCompSelectedInModelTree(true);
                        entities.add(selectedEntity);
                    }
                }
            }
            return entities.toArray(new SEntity[entities.size()]);
        }
        return new SEntity[0];
    }

    /**
     * Refreshes the relations panel according to the selected relation tree node.
     */
    public void refreshRelationPanel()
    {
        // Refreshes only when exactly one entity is selected. A selection of zero or several
        // entities leaves the table unchanged.
        SEntity[] selectedEntity = getSelectedNodeInModeltree();
        if (selectedEntity.length == 1)
        {
            showRelationsFor(selectedEntity);
        }
    }

    /**
     * This and the next two actions each return the table's selected components as the increment
     * for their base selection-basket action.
     */
    private class AddToSelectionFromPanelAction extends AddToSelectionAction
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection<SEntity> getIncrement()
        {
            return getSelectedEntities();
        }
    }

    /**
     * Returns the same table selection as the add action, for the remove-from-basket base action.
     */
    private class RemoveRelationComponentsFromSelectionBasketAction extends RemoveFromSelectionAction
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection<SEntity> getIncrement()
        {
            return getSelectedEntities();
        }
    }

    /**
     * Returns the same table selection, for the set-to-selection base action.
     */
    private class SetRelationFromSelectionBasketAction extends SetToSelectionAction
    {
        private static final long serialVersionUID = 1L;

        @Override
        public Collection<SEntity> getIncrement()
        {
            return getSelectedEntities();
        }
    }

    private final class RelationTableMouseListener extends PopupMenuListener
    {

        public RelationTableMouseListener()
        {}

        @Override
        public void showPopup(final MouseEvent e)
        {
            // Opens the popup at the mouse position on whichever component raised the event, here
            // the relation table.
            relationTablePopup.show(e.getComponent(), e.getX(), e.getY());
        }

        @Override
        public void mouseClicked(final MouseEvent arg0)
        {

        }
    }

    private final class RelationTablePopup extends SafPopupMenu
    {
        private static final long serialVersionUID = 1L;

        private RelationTablePopup()
        {
            // The popup holds the plugin's unrelate action followed by its relate action.
            add(plugin.getUnrelateAction());
            add(plugin.getRelateAction());
        }
    }

}
