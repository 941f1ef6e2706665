/*
 * Shows an OK/Cancel dialog for picking one or more entity classes or IFC entity types. Radio
 * buttons choose a component type, a CardLayout shows that type's tabbed pane, and each tab holds
 * an exist-in-model checkbox above a table or tree table. All checkboxes share one value, and
 * class lists pass through existenceFilter, which admits only renlerexClasses members and, when
 * ticked, only classes present in the current model. setVisible(true) resyncs the boxes and
 * refills every table, and the getters then read column 0 of the visible table's selected rows.
 * Picked classes go to the front of a static recent list shared by every dialog instance.
 */
package com.renlerex.saf.plugins.modelhandling.ui;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpatialElement;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.step.IfcEntityTypes;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableModel;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.SafTreeTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.smc.api.ifc.IfcSchema;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ClassSelection Dialog for selecting one or more {@link SEntity} classes.
 */
@ExtensionInterface
public class ClassSelectionDialog
    extends OkCancelDialog
{
    private static final long                 serialVersionUID     = 1L;
    private static final Logger               LOG                  = LoggerFactory
        .getLogger(ClassSelectionDialog.class);
    /**
     * Loaded once when the class is initialised, so the plugin instance must already exist.
     * ComponentTypes also reads its labels from this bundle, and getString throws
     * MissingResourceException for an absent key.
     */
    private static final ResourceBundle       RESOURCES            =
        ProductModelHandlingPlugin.getInstance()
            .getResources();
    /**
     * Tooltip text given to every table and tree table built by createClassTable and
     * createClassTreeTable.
     */
    private static final String               TIP                  =
        RESOURCES.getString("ClassSelectionDialog.Tip");
    /**
     * Static, so the history outlives one dialog and is seen by all of them. rememberRecent keeps
     * each class at most once with the newest first, so its size is bounded by the number of
     * distinct classes picked.
     */
    private static final List<Class<?>>       recentClasses        = new ArrayList<>();

    /**
     * Cards and radio buttons used instead of ComponentTypes.values() for a spatial selection, in
     * this display order. Components and IFC_Types are left out.
     */
    private static final ComponentTypes[]     SPATIAL_COMPONENT_TYPES = {
        ComponentTypes.Containers,
        ComponentTypes.IFC_Entities,
        ComponentTypes.Recent
    };

    /**
     * Must list exactly the sub-pages that buildTabs creates for SPATIAL_COMPONENT_TYPES:
     * Containers gives AllContainersTab, IFC_Entities gives AllIFCEntitiesTab and
     * EntitiesByIFCVersionTab, and Recent gives AllRecentTab. updateCheckBoxes and refreshTable
     * look these ids up in subPageIdCheckBoxMap and tablesMap, so an id without a built page would
     * find no entry there.
     */
    private static final SubPageIds[] SPATIAL_SUB_PAGE_IDS = {
        SubPageIds.AllContainersTab,
        SubPageIds.AllIFCEntitiesTab,
        SubPageIds.EntitiesByIFCVersionTab,
        SubPageIds.AllRecentTab
    };

    /**
     * Domains whose classes join renlerexClasses and which become the discipline nodes under
     * ClassRootNode, in this array order.
     */
    private final BuildingIndustryDomains[]   domains;
    /**
     * Whitelist checked first by existenceFilter: a class absent from it is dropped from the lists
     * of getClasses and from domain and Other nodes. It is filled in the constructors and read on
     * each refresh, so classes added or removed after construction take effect the next time the
     * dialog is shown.
     */
    private final Set<Class>                  renlerexClasses;
    private final boolean                     multiSelect;
    private final boolean                     includeAny;
    private final boolean                     includeType;
    private final boolean                     includeIfc;
    private final boolean                     isSpatialClassSelection;

    /**
     * One tick state for all sub-page checkboxes. It starts true, is forced to false by
     * updateCheckBoxes when no model is loaded, and is copied into each box whenever any box is
     * clicked. Tree roots are built with the value current at refresh time.
     */
    private boolean                           existInModelCheckBoxesValue = true;
    private final ContainerOption             containerOption;
    /**
     * One tabbed pane per displayed component type, filled by buildTabs. getSelectedSubPageId
     * reads the selected index from it.
     */
    private final Map<ComponentTypes, JTabbedPane> tabbedPaneMap = new HashMap<>();
    private final Map<SubPageIds, JTable>     tablesMap            = new HashMap<SubPageIds, JTable>();
    /**
     * Keys made by tabKey, such as Components_1 for the second Components tab, mapped to the
     * sub-page at that tab, so a tab index can be turned back into a SubPageIds value.
     */
    private final Map<String, SubPageIds>     subPageTabIdToSubPageIdMap = new HashMap<>();
    private final EnumMap<SubPageIds, JCheckBox> subPageIdCheckBoxMap = new EnumMap<>(SubPageIds.class);
    /**
     * The tables and tree tables below are created lazily by their getters and stay null for
     * component types not displayed, such as Components in a spatial dialog.
     */
    private SafTreeTable                          byDisciplineTreeTable          = null;
    private transient SafTreeTable                        ifcEntitiesTreeTable           = null;
    private transient SafTreeTable                        ifcTypesTreeTable              = null;
    private SafTable                          allComponentsTable           = null;
    private SafTable                          containersTable              = null;
    private SafTable                          allIFCEntitiesTable          = null;
    private SafTable                          allIFCTypesTable             = null;
    private SafTable                          recentTable                  = null;
    /**
     * Model of the By Discipline tree. refreshTable swaps its root rather than the model. It and
     * ifcTypesTreeModel are created only when their tabs are built, so both stay null in a spatial
     * dialog.
     */
    @SuppressFBWarnings("SE_BAD_FIELD")
    private ClassTreeModel                    treeTableModel               = null;
    @SuppressFBWarnings("SE_BAD_FIELD")
    private transient ClassTreeModel                      ifcEntitiesTreeModel         = null;
    @SuppressFBWarnings("SE_BAD_FIELD")
    private transient ClassTreeModel                      ifcTypesTreeModel = null;
    private JPanel                            componentTypePanel           = null;
    private JRadioButton[]                    componentTypeRadioButtons;
    /**
     * Card shown and radio button selected at start. The spatial constructor path replaces it
     * because Components has no card there.
     */
    private ComponentTypes                    selectedComponentType        = ComponentTypes.Components;
    private JPanel                            rightPanel                   = null;

    /**
     * Static because it runs inside the super(...) argument, before any instance field is set. A
     * spatial dialog gets its own pair of titles, chosen by multiSelect.
     */
    private static String dialogTitle(boolean multiSelect, boolean spatialClassSelection) {
        if (spatialClassSelection) {
            return RESOURCES.getString(
                    multiSelect
                            ? "ClassSelectionDialog.SPATIAL_MULTI_TITLE"
                            : "ClassSelectionDialog.SPATIAL_SINGLE_TITLE");
        }

        return RESOURCES.getString(multiSelect
                ? "ClassSelectionDialog.MULTI_TITLE"
                : "ClassSelectionDialog.SINGLE_TITLE");
    }

    /**
     * Offers every domain with Entity as the any-class entry, no containers, no SType and no IFC
     * pages, in single or multi selection.
     */
    public ClassSelectionDialog(boolean multiSelect) {
        this(BuildingIndustryDomains.getAllDomains(), multiSelect, true,
                ContainerOption.None, false, false);
    }

    public ClassSelectionDialog(
            BuildingIndustryDomains[] domains, boolean multiSelect, boolean includeAny,
            ContainerOption containerOption, boolean includeType) {

        this(domains, multiSelect, includeAny, containerOption, includeType, false);
    }

    public ClassSelectionDialog(
            BuildingIndustryDomains[] domains, boolean multiSelect, boolean includeAny,
            ContainerOption containerOption, boolean includeType, boolean includeIfc) {

        this(domains, multiSelect, includeAny, containerOption, includeType, includeIfc, false);
    }

    public ClassSelectionDialog(
            BuildingIndustryDomains[] domains, boolean multiSelect, boolean includeAny,
            ContainerOption containerOption, boolean includeType, boolean includeIfc,
            boolean isSpatialClassSelection) {
        // The title must be computed from the parameters, since fields cannot be read before super
        // returns.
        super(dialogTitle(multiSelect, isSpatialClassSelection));
        this.domains = domains;
        this.multiSelect = multiSelect;
        this.includeAny = includeAny;
        this.containerOption = containerOption;
        this.includeType = includeType;
        this.includeIfc = includeIfc;
        this.isSpatialClassSelection = isSpatialClassSelection;
        // Components is not among SPATIAL_COMPONENT_TYPES, so a spatial dialog must start on a
        // card it builds: Containers when container classes are offered, else the IFC entity page.
        if (this.isSpatialClassSelection) {
            if (containerOption == ContainerOption.None) {
                selectedComponentType = ComponentTypes.IFC_Entities;
            } else {
                selectedComponentType = ComponentTypes.Containers;
            }
        }

        // renlerexClasses becomes the union of the domain classes, the Other classes, the
        // container classes picked by containerOption, SType when includeType and Entity when
        // includeAny. For example, Classifiable_Containers with includeAny false admits
        // classifiable containers but not Entity, so Entity is filtered out even of the spatial
        // Containers list.
        renlerexClasses = new HashSet<>();
        Stream.of(domains).forEach(d -> renlerexClasses.addAll(List.of(d.getDomainClasses())));
        renlerexClasses.addAll(BuildingIndustryDomains.getOtherClasses());
        if (containerOption == ContainerOption.All_Containers) {
            renlerexClasses.addAll(List.of(BuildingIndustryDomains.getContainerClasses()));
        } else if (containerOption == ContainerOption.Classifiable_Containers) {
            renlerexClasses.addAll(List.of(BuildingIndustryDomains.getClassifiableContainerClasses()));
        }
        if (includeType) {
            renlerexClasses.add(SType.class);
        }
        if (includeAny) {
            renlerexClasses.add(Entity.class);
        }

        // Every field the UI builders and filters read is assigned above, so building the
        // interface comes after it.
        initialize();
        // getCurrentTable looks up tabbedPaneMap for selectedComponentType, so the tabbed panes
        // from buildTabs must exist by this point.
        getCurrentTable().requestFocus();
        // windowOpened fires only on the window's first showing, so the tip callout is asked for
        // once per dialog, not on every setVisible.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                TipManager.showNextCallout(ClassSelectionDialog.this, true);
            }
        });
    }

    /**
     * Builds the dialog from the given settings. Excluded classes are taken out of the classes
     * that the tables offer, which are filtered again each time the dialog is shown.
     */
    public ClassSelectionDialog(SelectionSettings settings) {
        // Delegates with isSpatialClassSelection false, so these settings can only build a
        // non-spatial dialog. The domain list is turned into an array, and an empty list gives no
        // domain classes or discipline nodes.
        this(settings.domains().toArray(new BuildingIndustryDomains[0]), settings.multiSelect(),
                settings.includeAny(), settings.containerOption(), settings.includeType(),
                settings.includeIfc());
        // These edits run after the UI is built. setVisible refills every table and replaces each
        // tree root before showing, so the edited set is in force once the dialog appears.
        if (settings.additionalClasses() != null) {
            renlerexClasses.addAll(settings.additionalClasses());
        }
        if (settings.excludedClasses() != null) {
            renlerexClasses.removeAll(settings.excludedClasses());
        }
        // A null title keeps the one chosen by dialogTitle.
        if (settings.title() != null) {
            setTitle(settings.title());
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Refresh only when showing. The boxes come first, because refreshTable reads the value
        // that updateCheckBoxes may have just forced to false.
        if (visible) {
            updateCheckBoxes();
            refreshAllTables();
            // refreshTable requests focus on each table in turn, so focus is put back on the
            // visible table afterwards. The request is queued on the event thread so it runs after
            // super.setVisible rather than before the window shows.
            SwingUtilities.invokeLater(
                () -> {
                    JTable table = getCurrentTable();
                    if (table != null) {
                        table.requestFocus();
                    }
                });
        }
        super.setVisible(visible);
    }

    /**
     * With no model, the value is forced to false and every box is disabled, so lists show all
     * allowed classes. It is not set back to true when a model later appears, so the boxes then
     * stay unticked until the user ticks one.
     */
    private void updateCheckBoxes() {
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        boolean enable = model != null;
        if (!enable) {
            existInModelCheckBoxesValue = false;
        }
        // getSubPageIds gives exactly the pages built for this dialog, so each lookup finds a box.
        for (SubPageIds subPageId : getSubPageIds()) {
            subPageIdCheckBoxMap.get(subPageId).setSelected(existInModelCheckBoxesValue);
            subPageIdCheckBoxMap.get(subPageId).setEnabled(enable);
        }
    }

    /**
     * A non-spatial dialog builds every component type, so all SubPageIds values have pages.
     */
    private SubPageIds[] getSubPageIds() {
        return isSpatialClassSelection ? SPATIAL_SUB_PAGE_IDS : SubPageIds.values();
    }

    private void refreshAllTables() {
        for (SubPageIds subPageId : getSubPageIds()) {
            refreshTable(subPageId);
        }
    }

    /**
     * Turns the visible tab of the selected card into a sub-page id through tabKey. With no
     * selected tab the index is -1, the key (such as Recent_-1) is never registered, and null
     * comes back.
     */
    @SuppressFBWarnings("USBR_UNNECESSARY_STORE_BEFORE_RETURN")
    @Nullable
    private SubPageIds getSelectedSubPageId() {
        JTabbedPane tabbedPane = tabbedPaneMap.get(selectedComponentType);
        String tabId = tabKey(selectedComponentType, tabbedPane.getSelectedIndex());
        return subPageTabIdToSubPageIdMap.get(tabId);
    }

    @Nullable
    private JTable getCurrentTable() {
        SubPageIds subPageId = getSelectedSubPageId();
        if (subPageId == null) {
            return null;
        }

        return tablesMap.get(subPageId);
    }

    /**
     * Move-to-front: a class already present is removed first so it occurs once, then inserted at
     * index 0. It returns its argument so callers can record and return in one statement.
     */
    private Class<?> rememberRecent(Class<?> clazz) {
        recentClasses.remove(clazz);
        recentClasses.add(0, clazz);
        return clazz;
    }

    /**
     * Returns the first class found while walking the selected rows in order, or null. Flat-table
     * rows count only when column 0 holds a Class, so a row with an IfcEntityType is passed over.
     * In a tree table, a class or type leaf gives its class and a domain row gives one of its
     * classes. The class returned is recorded in the recent list.
     */
    @Nullable
    @SuppressFBWarnings({ "ITC_INHERITANCE_TYPE_CHECKING", "FII_USE_FUNCTION_IDENTITY" })
    public Class<?> getSelected() {
        JTable table = getCurrentTable();
        if (table == null) {
            return null;
        }
        int[] selectedRows = table.getSelectedRows();
        if (table instanceof SafTable) {
            for (int row : selectedRows) {
                Object value = ((SafTable) table).getValueAt(row, 0);
                if (value instanceof Class) {
                    return rememberRecent((Class<?>) value);
                }    
            }
        } else if (table instanceof SafTreeTable) {
            for (int row : selectedRows) {
                Object value = ((SafTreeTable) table).getValueAt(row, 0);
                if (value instanceof TypeNode) {
                    Class<?> nodeObject = (Class<?>)((TypeNode)value).getUserObject();
                    return rememberRecent(nodeObject);
                } else if (value instanceof ClassNode) {
                    Class<?> nodeObject = (Class<?>)((ClassNode)value).getUserObject();
                    return rememberRecent(nodeObject);
                }
                else if (value instanceof DomainNode) {
                    // A domain row gives its first class that passes existenceFilter when the box
                    // is ticked; a domain with none moves on to the next selected row. With
                    // classes A, B, C of which only B exists in the model, cls is [B] and B is
                    // returned.
                    Class<? extends Entity>[] classes =
                        ((BuildingIndustryDomains) ((DomainNode) value).getUserObject()).getDomainClasses();
                    boolean enable = existInModelCheckBoxesValue;
                    if (enable) {
                        // The identity map only widens the element type so that existenceFilter,
                        // which takes Class<? extends Entity>, can be applied. The filter also
                        // demands membership of renlerexClasses.
                        Object[] cls = Stream.of(classes)
                            .map(cl -> cl)
                            .filter(existenceFilter(enable))
                            .toArray();
                        if (cls.length > 0) {
                            return rememberRecent((Class<?>) cls[0]);
                        }    
                    } else {
                        // Unticked, the first domain class is returned as listed, without the
                        // renlerexClasses check.
                        if (classes.length > 0) {
                            return rememberRecent(classes[0]);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gives the first IfcEntityType found in column 0 of the selected rows, from a flat IFC table
     * or an IfcEntityNode leaf of a schema tree, and empty otherwise. Unlike the class getters, it
     * does not touch the recent list.
     */
    public Optional<IfcEntityType> getSelectedIfcEntityType() {
        JTable table = getCurrentTable();
        if (table == null) {
            return Optional.empty();
        }
        int[] selectedRows = table.getSelectedRows();
        if (table instanceof SafTable) {
            for (int row : selectedRows) {
                Object value = ((SafTable) table).getValueAt(row, 0);
                if (value instanceof IfcEntityType) {
                    return Optional.of((IfcEntityType) value);
                }    
            }
        } else if (table instanceof SafTreeTable) {
            for (int row : selectedRows) {
                Object value = ((SafTreeTable) table).getValueAt(row, 0);
                if (value instanceof IfcEntityNode) {
                    return Optional.of((IfcEntityType) ((IfcEntityNode)value).getUserObject());
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Collects every class from the selected rows into a set, so a domain row and one of its own
     * leaves selected together give that class once. A domain row contributes all its classes,
     * unfiltered by existenceFilter or renlerexClasses, and IFC rows contribute nothing. The array
     * is empty when no table is showing or nothing is selected.
     */
    @SuppressFBWarnings("ITC_INHERITANCE_TYPE_CHECKING")
    public Class<? extends Entity>[] getSelectedClasses() {
        Set<Class> classSet = new HashSet<>();
        JTable table = getCurrentTable();
        if (table != null) {
            int[] selectedRows = table.getSelectedRows();
            if (table instanceof SafTable) {
                for (int row : selectedRows) {
                    Object value = ((SafTable) table).getValueAt(row, 0);
                    if (value instanceof Class) {
                        classSet.add((Class<?>) value);
                    }
                }
            } else if (table instanceof SafTreeTable) {
                for (int row : selectedRows) {
                    Object value = ((SafTreeTable) table).getValueAt(row, 0);
                    if (value instanceof ClassNode || value instanceof TypeNode) {
                        Class<?> nodeObject = (Class<?>) ((IObjectTreeTableLeafNode) value).getUserObject();
                        classSet.add(nodeObject);

                    } else if (value instanceof DomainNode) {
                        Class<?>[] classes = ((BuildingIndustryDomains) ((DomainNode) value).getUserObject())
                            .getDomainClasses();
                        for (Class<?> clazz : classes) {
                            classSet.add(clazz);

                        }
                    }
                }
            }    
        }
        Class[] array = classSet.toArray(new Class[classSet.size()]);
        // Sorted by the class-name comparator, then recorded in that order, so the last class of
        // the array ends up at the front of the recent list. For [A, B], recent becomes B, A, then
        // the older entries.
        Arrays.sort((Class<?>[]) array, SEntity.getClassNameComparor());
        for (Class clazz: array) {
            rememberRecent(clazz);
        }
        return array;
    }

    /**
     * Lays out two grid cells: the radio-button panel at column 0, widened by ipadx, and the card
     * panel at column 1, which gets all extra width through weightx 1. The outer scroll pane has
     * both scroll bars set to never and no border, so it only frames the panel.
     */
    @Override
    protected JComponent getCustomComponent() {
        GridBagConstraints componentTypePanelConstraints = new GridBagConstraints();
        componentTypePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        componentTypePanelConstraints.fill = GridBagConstraints.BOTH;
        componentTypePanelConstraints.gridx = 0;
        componentTypePanelConstraints.gridy = 0;
        componentTypePanelConstraints.weighty = 1;
        componentTypePanelConstraints.gridheight = 1;
        componentTypePanelConstraints.ipadx = 22;

        GridBagConstraints rightPanelConstraints = new GridBagConstraints();
        rightPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        rightPanelConstraints.fill = GridBagConstraints.BOTH;
        rightPanelConstraints.gridx = 1;
        rightPanelConstraints.gridy = 0;
        rightPanelConstraints.weightx = 1;
        rightPanelConstraints.weighty = 1;
        // Mac gets side insets on the card panel; other platforms get none.
        rightPanelConstraints.insets.left = Utils.isMac ? 10 : 0;
        rightPanelConstraints.insets.right = Utils.isMac ? 2 : 0;

        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(getComponentTypePanel(), componentTypePanelConstraints);
        panel.add(getRightPanel(), rightPanelConstraints);
        JScrollPane scrollPane = new JScrollPane(panel);
        scrollPane.setBorder(null);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        return scrollPane;
    }

    /**
     * Built once, with a different title for a spatial dialog. The buttons are stacked in one
     * column.
     */
    private JPanel getComponentTypePanel() {
        if (componentTypePanel == null) {
            componentTypePanel = new JPanel(new GridBagLayout());
            String title = RESOURCES.getString("ClassSelectionDialog.ComponentTypePanel.TITLE");
            if (isSpatialClassSelection) {
                title = RESOURCES.getString("ClassSelectionDialog.SpatialTypePanel.TITLE");
            }
            componentTypePanel.setBorder(BorderFactory.createTitledBorder(title));

            JRadioButton[] buttons = getComponentTypeRadioButtons();
            GridBagConstraints cst = new GridBagConstraints();
            cst.anchor = GridBagConstraints.NORTHWEST;
            cst.fill = GridBagConstraints.HORIZONTAL;
            cst.weightx = 1;
            cst.gridx = 0;
            cst.insets = new Insets(Theme.getInset(), 0, Theme.getInset(), 0);
            for (int i = 0; i < buttons.length; i++) {
                // Only the last button takes vertical weight, so spare height goes below it and
                // the buttons stay packed at the top.
                cst.weighty = (i < buttons.length - 1) ? 0 : 1;
                cst.gridy = i;
                componentTypePanel.add(buttons[i], cst);
            }
        }
        return componentTypePanel;
    }

    private JRadioButton[] getComponentTypeRadioButtons() {
        if (componentTypeRadioButtons == null) {
            componentTypeRadioButtons = createComponentTypeRadioButtons();
        }
        return componentTypeRadioButtons;
    }

    /**
     * One radio button per displayed component type, all in one ButtonGroup so selecting one
     * deselects the rest. Each button's listener carries its own type, and the button for the
     * starting card is pre-selected.
     */
    private JRadioButton[] createComponentTypeRadioButtons() {
        ButtonGroup btg = new ButtonGroup();
        JRadioButton[] buttons = new JRadioButton[getComponentTypesForDisplay().length];
        int i = 0;
        for (ComponentTypes type : getComponentTypesForDisplay()) {
            JRadioButton button = new JRadioButton(type.getLocalizedName());
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    selectComponentType(type);
                }
            });
            button.setFocusPainted(false);
            buttons[i] = button;
            btg.add(buttons[i]);
            if (type == selectedComponentType) {
                button.setSelected(true);
            }

            // Disable type if items cannot be found.
            boolean containers = type == ComponentTypes.Containers && containerOption == ContainerOption.None;
            boolean ifcEntities = type == ComponentTypes.IFC_Entities && !includeIfc;
            boolean ifcTypes = type == ComponentTypes.IFC_Types && !includeIfc;
            // Containers is disabled with ContainerOption.None, and both IFC types are disabled
            // without includeIfc.
            button.setEnabled(!containers && !ifcEntities && !ifcTypes);
            i++;
        }
        return buttons;
    }

    private ComponentTypes[] getComponentTypesForDisplay() {
        return isSpatialClassSelection ? SPATIAL_COMPONENT_TYPES : ComponentTypes.values();
    }

    /**
     * Switches the card by the enum name used as its CardLayout key and moves focus to the table
     * of that card's selected tab.
     */
    private void selectComponentType(ComponentTypes type) {
        selectedComponentType = type;
        ((CardLayout) getRightPanel().getLayout()).show(getRightPanel(), selectedComponentType.name());
        getCurrentTable().requestFocus();
    }

    /**
     * Built once. Each displayed type adds a card named by type.name(), and building it runs
     * createTabPanel, which also fills tabbedPaneMap, tablesMap, subPageTabIdToSubPageIdMap and
     * subPageIdCheckBoxMap. getCurrentTable therefore works only after this has run.
     */
    private JPanel getRightPanel() {
        if (rightPanel == null) {
            CardLayout cardLayout = new CardLayout();
            rightPanel = new JPanel(cardLayout);
            rightPanel.setBorder(BorderFactory.createEmptyBorder());
            for (ComponentTypes type : getComponentTypesForDisplay()) {
                rightPanel.add(type.name(), createTabPanel(type));
            }
            cardLayout.show(rightPanel, selectedComponentType.name());
        }
        return rightPanel;
    }

    /**
     * Holds the type's tabbed pane in a single grid cell that takes all the space.
     */
    private JPanel createTabPanel(ComponentTypes type) {
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints cst = new GridBagConstraints();
        cst.anchor = GridBagConstraints.NORTHWEST;
        cst.fill = GridBagConstraints.BOTH;
        cst.gridx = 0;
        cst.gridy = 0;
        cst.weightx = 1;
        cst.weighty = 1;

        buildTabs(type, panel, cst);
        return panel;
    }

    /**
     * Adds the tabs for one component type. The order of the addTab calls fixes each page's tab
     * index and so its tabKey. Components and the two IFC kinds get a flat tab then a tree tab;
     * Containers and Recent get one flat tab.
     */
    @SuppressFBWarnings("UEC_USE_ENUM_COLLECTIONS")
    private void buildTabs(ComponentTypes type, JPanel panel, GridBagConstraints cst) {
        // Extra bottom padding on Mac.
        int padding = Utils.isMac ? 2 : 0;
        // Three pixels above the tabs and, on Mac only, two below.
        cst.insets = new Insets(3, 0, padding, 0);
        panel.setBorder(BorderFactory.createEmptyBorder());
        JTabbedPane tabbedPane = new JTabbedPane();
        switch (type) {
            case Components:
                addTab(
                    type,
                    tabbedPane,
                    RESOURCES.getString("ClassSelectionDialog.Components.Tabs.AllComponentsTab.TITLE"),
                    getAllComponentsTable(),
                    SubPageIds.AllComponentsTab);
                addTab(
                    type,
                    tabbedPane,
                    RESOURCES.getString("ClassSelectionDialog.Components.Tabs.ByDisciplineTab.TITLE"),
                    getByDisciplineTreeTable(),
                    SubPageIds.ByDisciplineTab);
                break;
            case Containers:
                addTab(
                    type,
                    tabbedPane,
                    RESOURCES.getString("ClassSelectionDialog.Containers.Tabs.AllContainersTab.TITLE"),
                    getContainersTable(),
                    SubPageIds.AllContainersTab);
                break;
            case IFC_Entities:
                addTab(
                    type,
                    tabbedPane,
                    RESOURCES.getString("ClassSelectionDialog.IFC_Entities.Tabs.AllIFCEntitiesTab.TITLE"),
                    getAllIfcEntitiesTable(),
                    SubPageIds.AllIFCEntitiesTab);
                addTab(
                    type,
                    tabbedPane,
                    RESOURCES.getString("ClassSelectionDialog.IFC_Entities.Tabs.EntitiesByIFCVersionTab.TITLE"),
                    getIfcEntitiesByVersionTreeTable(),
                    SubPageIds.EntitiesByIFCVersionTab);
                break;
            case IFC_Types:
                addTab(
                    type,
                    tabbedPane,
                    RESOURCES.getString("ClassSelectionDialog.IFC_Types.Tabs.AllIFCTypesTab.TITLE"),
                    getAllIfcTypesTable(),
                    SubPageIds.AllIFCTypesTab);
                addTab(
                    type,
                    tabbedPane,
                    RESOURCES.getString("ClassSelectionDialog.IFC_Types.Tabs.TypesByIFCVersionTab.TITLE"),
                    getIfcTypesByVersionTreeTable(),
                    SubPageIds.TypesByIFCVersionTab);
                break;
            case Recent:
                addTab(
                    type,
                    tabbedPane,
                    RESOURCES.getString("ClassSelectionDialog.Recent.Tabs.AllRecentTab.TITLE"),
                    getRecentTable(),
                    SubPageIds.AllRecentTab);
                break;
        }
        tabbedPane.setTabPlacement(JTabbedPane.TOP);
        panel.add(tabbedPane, cst);
        tabbedPaneMap.put(type, tabbedPane);
        // Switching tabs moves focus to the newly shown table, so typing searches it straight
        // away.
        tabbedPane.addChangeListener(
            new ChangeListener() {
                @Override
                public void stateChanged(final ChangeEvent arg0) {
                    getCurrentTable().requestFocus();
                }
            });
    }

    /**
     * The tab count before adding is the new tab's index, so the key is registered for the
     * position the tab is about to take. Building the sub-page panel here also stores its table
     * and checkbox, and the tab then gets a CustomTabLabel as its header.
     */
    private void addTab(ComponentTypes type, JTabbedPane tabbedPane, String caption, JTable table, SubPageIds subPageId) {
        int tabIndex = tabbedPane.getTabCount();
        String tabId = tabKey(type, tabIndex);
        subPageTabIdToSubPageIdMap.put(tabId, subPageId);
        JPanel panel = createSubPagePanel(subPageId, type, table);
        TabInfo tabInfo = new TabInfo(caption, panel);
        tabbedPane.addTab(tabInfo.getTitle(), tabInfo.getComponent());
        tabbedPane.setTabComponentAt(tabIndex, new CustomTabLabel(tabbedPane, tabInfo));
    }

    /**
     * For example, IFC_Entities with index 1 gives IFC_Entities_1, which buildTabs registers for
     * EntitiesByIFCVersionTab.
     */
    private String tabKey(ComponentTypes type, int tabIndex) {
        return type.name() + "_" + tabIndex;
    }

    /**
     * Row 0 holds the checkbox with no vertical weight; row 1 holds the scrolled table with all of
     * it.
     */
    @SuppressFBWarnings("UEC_USE_ENUM_COLLECTIONS")
    private JPanel createSubPagePanel(SubPageIds subPageId, ComponentTypes componentType, JTable table) {
        // Create a panel with a checkbox above the table
        GridBagConstraints cstX = new GridBagConstraints();
        cstX.anchor = GridBagConstraints.NORTHWEST;
        cstX.fill = GridBagConstraints.BOTH;

        cstX.gridx = 0;
        cstX.gridy = 0;
        cstX.weightx = 1;
        cstX.weighty = 0;
        cstX.insets = new Insets(4, 0, 0, 0);

        JPanel panel = new JPanel(new GridBagLayout());

        JCheckBox existInModelCheckBox = createCheckBox(componentType, subPageId);
        panel.add(existInModelCheckBox, cstX);
        subPageIdCheckBoxMap.put(subPageId, existInModelCheckBox);

        // The constraints object is reused after the first add. GridBagLayout keeps its own copy
        // on add, so changing it now does not move the checkbox.
        cstX.gridy++;
        cstX.weighty = 1;
        cstX.insets.top = 5;
        panel.add(Ui.createScrollPane(table), cstX);

        tablesMap.put(subPageId, table);
        return panel;
    }

    /**
     * The label key is built from the component type, so all sub-pages of one type show the same
     * text. The box cannot take focus, so clicking it leaves keyboard focus, and type-ahead
     * search, on the table.
     */
    @SuppressFBWarnings("UEC_USE_ENUM_COLLECTIONS")
    private JCheckBox createCheckBox(ComponentTypes componentType, SubPageIds subPageId) {
        String result = RESOURCES.getString("ClassSelectionDialog." + componentType + ".Checkbox.LABEL");
        JCheckBox checkBox = new JCheckBox(result);
        checkBox.setEnabled(true);
        checkBox.setFocusable(false);
        checkBox.setFocusPainted(false);
        checkBox.setSelected(existInModelCheckBoxesValue);
        checkBox.addActionListener(
            e -> {
                // The clicked box belongs to the visible sub-page, so this reads its new state,
                // and every other box is set to match. Every sub-page is refilled with the new
                // value.
                existInModelCheckBoxesValue = subPageIdCheckBoxMap.get(getSelectedSubPageId()).isSelected();
                subPageIdCheckBoxMap.values().forEach(box -> box.setSelected(existInModelCheckBoxesValue));
                refreshAllTables();
            });
        return checkBox;
    }

    /**
     * Each getter creates its table once, and buildTabs runs once per card, so every table belongs
     * to exactly one sub-page.
     */
    private SafTable getAllComponentsTable() {
        if (allComponentsTable == null) {
            allComponentsTable = createClassTable();
        }
        return allComponentsTable;
    }

    private SafTreeTable getByDisciplineTreeTable() {
        if (byDisciplineTreeTable == null) {
            byDisciplineTreeTable = createClassTreeTable(getByDisciplineTreeModel());
        }
        return byDisciplineTreeTable;
    }

    private SafTable getContainersTable() {
        if (containersTable == null) {
            containersTable = createClassTable();
        }
        return containersTable;
    }

    private SafTable getAllIfcEntitiesTable() {
        if (allIFCEntitiesTable == null) {
            allIFCEntitiesTable = createClassTable();
        }
        return allIFCEntitiesTable;
    }

    private SafTreeTable getIfcEntitiesByVersionTreeTable() {
        if (ifcEntitiesTreeTable == null) {
            ifcEntitiesTreeTable = createClassTreeTable(getIfcEntitiesTreeModel());
        }
        return ifcEntitiesTreeTable;
    }

    private SafTable getAllIfcTypesTable() {
        if (allIFCTypesTable == null) {
            allIFCTypesTable = createClassTable();
        }
        return allIFCTypesTable;
    }

    private SafTreeTable getIfcTypesByVersionTreeTable() {
        if (ifcTypesTreeTable == null) {
            ifcTypesTreeTable = createClassTreeTable(getIfcTypesTreeModel());
        }
        return ifcTypesTreeTable;
    }

    private SafTable getRecentTable() {
        if (recentTable == null) {
            recentTable = createClassTable();
        }
        return recentTable;
    }

    /**
     * Flat list with one unnamed column and no header. Rows hold whole objects in column 0, which
     * the renderer draws and the selection getters read back by type. A DefaultTableModel is used
     * so refreshTable can clear and append rows, and the second press of a double click confirms
     * the dialog.
     */
    private SafTable createClassTable() {
        SafTable table = new SafTable();
        DefaultTableModel model = new DefaultTableModel();
        model.addColumn("");
        table.setModel(model);
        table.setEditable(false);
        table.setTableHeader(null);
        table.setDefaultRenderer(Object.class, Ui.getClassTableCellRenderer());
        table.setSelectionMode(getSelectionMode());
        table.addKeyListener(new TableKeyListener());
        table.setTip(TIP, 100, new Point(25, 25));
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent event) {
                if (event.getClickCount() == 2) {
                    okPressed();
                }
            }
        });
        return table;
    }

    /**
     * The root is hidden, so its children form the top level. A double click confirms only on a
     * leaf row, so double-clicking a domain or schema row does not close the dialog.
     */
    private SafTreeTable createClassTreeTable(ClassTreeModel treeTableModel) {
        SafTreeTable tree = new SafTreeTable(treeTableModel);
        tree.setTableHeader(null);
        tree.setCellRenderer(new TreeRenderer());
        tree.setRootVisible(false);
        tree.setSelectionMode(getSelectionMode());
        tree.setTreeTableModel(treeTableModel);
        tree.addKeyListener(new TreeKeyListener());
        tree.setTip(TIP, 100, new Point(25, 25));
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(final MouseEvent event) {
                if (event.getClickCount() == 2) {
                    int rowIndex = tree.getSelectedRow();
                    IObjectTreeTableNode n = (IObjectTreeTableNode) tree.getValueAt(rowIndex, 0);
                    if (n != null && n.isLeaf()) {
                        okPressed();
                    }
                }
            }
        });
        return tree;
    }

    /**
     * The root is built with the current checkbox value; refreshTable later replaces the root
     * rather than this model.
     */
    private ClassTreeModel getByDisciplineTreeModel() {
        if (treeTableModel == null) {
            treeTableModel = new ClassTreeModel();
            ClassRootNode rootNode = new ClassRootNode(existInModelCheckBoxesValue);
            treeTableModel.setRoot(rootNode);
        }
        return treeTableModel;
    }

    private ClassTreeModel getIfcEntitiesTreeModel() {
        if (ifcEntitiesTreeModel == null) {
            ifcEntitiesTreeModel = new ClassTreeModel();
            IfcEntitiesRootNode rootNode = new IfcEntitiesRootNode(existInModelCheckBoxesValue);
            ifcEntitiesTreeModel.setRoot(rootNode);
        }
        return ifcEntitiesTreeModel;
    }
    
    private ClassTreeModel getIfcTypesTreeModel() {
        if (ifcTypesTreeModel == null) {
            ifcTypesTreeModel = new ClassTreeModel();
            IfcTypesRootNode rootNode = new IfcTypesRootNode(existInModelCheckBoxesValue);
            ifcTypesTreeModel.setRoot(rootNode);
        }
        return ifcTypesTreeModel;
    }

    /**
     * Applied to every table and tree, so multiSelect decides whether more than one row can be
     * selected for getSelectedClasses.
     */
    private int getSelectionMode() {
        return multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION;
    }

    /**
     * Classes listed for componentType after existenceFilter, which also drops anything outside
     * renlerexClasses. The IFC component types are not handled here and give an empty list.
     */
    @VisibleForTesting
    public List<Class<? extends Entity>> getClasses(ComponentTypes componentType, boolean existInModel) {
        // Starts empty, so a type with no case, or Containers with ContainerOption.None outside a
        // spatial dialog, gives an empty list.
        Stream<Class<? extends Entity>> stream = Stream.empty();
        switch (componentType) {
            case Components:
                Stream<Class<? extends Entity>> allClassesStream = Stream.of(BuildingIndustryDomains.getAllClasses());
                // Add STYPE
                if (includeType) {
                    // SType is added before the sort, so it lands in name order among the rest.
                    allClassesStream = Stream.concat(Stream.of(SType.class), allClassesStream);
                }
                stream = allClassesStream.sorted(SEntity.getClassNameComparor());
                // Add ANY to beginning
                if (includeAny) {
                    // Entity is prepended after the sort, so it stays first. With includeAny and
                    // classes whose names sort as Beam then Wall, the list is Entity, Beam, Wall,
                    // minus any that existenceFilter rejects.
                    stream = Stream.concat(Stream.of(Entity.class), stream);
                }
                break;

            case Containers:
                if (containerOption == ContainerOption.All_Containers) {
                    stream = Stream.of(BuildingIndustryDomains.getContainerClasses());

                } else if (containerOption == ContainerOption.Classifiable_Containers) {
                    stream = Stream.of(BuildingIndustryDomains.getClassifiableContainerClasses());
                }
                if (isSpatialClassSelection) {
                    // These survive the final filter only if renlerexClasses holds them.
                    stream = Stream.concat(stream, Stream.of(SSpace.class, Entity.class));
                }
                stream = stream.sorted(SEntity.getClassNameComparor());
                break;

            case Recent:
                // Keeps the recent order, newest first, without sorting. recentFilter drops
                // classes that this dialog's options leave out.
                stream = Stream.of((Class<? extends Entity>[]) recentClasses.toArray(new Class[recentClasses.size()]))
                    .filter(recentFilter());
                if (isSpatialClassSelection) {
                    // A spatial dialog keeps only spatial elements and container classes,
                    // subclasses included.
                    stream = stream.filter(c -> SSpatialElement.class.isAssignableFrom(c) || isContainerClass(c));
                }
                break;
            default:
                break;
        }
        // toList keeps the order built above and returns an unmodifiable list.
        return stream.filter(existenceFilter(existInModel)).toList();
    }

    /**
     * True when clazz is a container class or a subclass of one.
     */
    private static boolean isContainerClass(Class<? extends Entity> clazz) {
        return Arrays.stream(BuildingIndustryDomains.getContainerClasses())
                .anyMatch(containerClass -> containerClass.isAssignableFrom(clazz));
    }

    /**
     * Lists the supported IFC entity types, or only the spatial ones in a spatial dialog.
     * Unticked, they come back in the supplied map's order. Ticked, only the types found on the
     * model's entities come back, in enum declaration order, and with no model the list is empty.
     */
    public List<IfcEntityType> getIfcEntityTypes(boolean existInModel) {
        Map<IfcEntityType, Class<? extends SEntity>> ifcEntityMap;
        if (isSpatialClassSelection) {
            // Copied into a LinkedHashMap so entries can be removed without changing the map
            // supplied, and its order is kept.
            ifcEntityMap = new LinkedHashMap<>(IfcEntityTypes.getSupportedSpatialTypes());
        } else {
            ifcEntityMap = new LinkedHashMap<>(IfcEntityTypes.getSupported());
        }
        // Without containers, drop IFC types whose Renlerex class is exactly a classifiable
        // container class.
        if (containerOption == ContainerOption.None) {
            Set<Class<? extends Entity>> containerClasses =
                new HashSet<>(List.of(BuildingIndustryDomains.getClassifiableContainerClasses()));
            // contains compares classes for equality, so an entry mapped to a subclass of a
            // classifiable container stays.
            ifcEntityMap.entrySet().removeIf(entry -> containerClasses.contains(entry.getValue()));
        }

        if (!existInModel) {
            return new ArrayList<>(ifcEntityMap.keySet());
        }

        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            return new ArrayList<>();
        } else {
            // Grouped by Renlerex class so the model is queried once per class.
            Multimap<Class<? extends SEntity>, IfcEntityType> ifcEnittiesByClass = HashMultimap.create();
            ifcEntityMap.forEach((IfcEntityType type, Class<? extends SEntity> cl) -> ifcEnittiesByClass.put(cl, type));
            Set<IfcEntityType> ifcEntityTypes = new HashSet<>();

            for (Class<?> cls : ifcEnittiesByClass.keySet()) {
                Collection<IfcEntityType> entities = ifcEnittiesByClass.get((Class<? extends SEntity>)cls);
                Set<String> entityTypes = new HashSet<>();
                // Entities of the class are enumerated and their IFC entity names collected as
                // distinct strings; null and blank names are skipped.
                final Enumeration entityEnum = model.getEntities((Class<? extends Entity>) cls);
                while (entityEnum.hasMoreElements()) {
                    final SEntity entity = (SEntity) entityEnum.nextElement();
                    String entityTypeName = IdentificationType.IFC_ENTITY.getStringValue(entity); 
                    if (entityTypeName != null && !entityTypeName.isBlank()) {
                        boolean added = entityTypes.add(entityTypeName);
                        // Stops once as many distinct names are collected as there are IFC types
                        // sharing this class. For a class shared by two types, the scan ends at
                        // the second distinct name instead of reading every entity.
                        if (added && entityTypes.size() == entities.size()) {
                            // do not traverse through whole model if combination found
                            break;
                        }
                    }
                }
                // Names are turned into enum constants; a name that matches no constant is logged
                // and left out.
                Collection<IfcEntityType> ifcTypes = toIfcEntityTypes(entityTypes);
                ifcEntityTypes.addAll(ifcTypes);
             }

            ArrayList<IfcEntityType> arrayList = new ArrayList<>(ifcEntityTypes);
            // Enum values sort by declaration order, not by name.
            Collections.sort(arrayList);
            return arrayList;
        }
    }
    
    /**
     * Unticked, this returns every supported IFC type in the map's order; ticked with no model, it
     * returns an empty list. Otherwise it returns the IFC type of each SType in the model that has
     * one, once each, sorted by enum declaration order.
     */
    public List<IfcEntityType> getIfcTypes(boolean existInModel) {
        Map<IfcEntityType, Class<? extends SEntity>> ifcEntityMap = new LinkedHashMap<>(IfcEntityTypes.getSupportedTypes());

        if (!existInModel) {
            return new ArrayList<>(ifcEntityMap.keySet());
        }

        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null) {
            return new ArrayList<>();
        } else {
            Set<IfcEntityType> ifcEntityTypes = new HashSet<>();
            final Enumeration entityEnum = model.getEntities(SType.class);
            while (entityEnum.hasMoreElements()) {
                SType type = (SType) entityEnum.nextElement();
                type.getIfcType().ifPresent(ifcEntityTypes::add);
            }

            ArrayList<IfcEntityType> arrayList = new ArrayList<>(ifcEntityTypes);
            Collections.sort(arrayList);
            return arrayList;
        }
    }
    
    /**
     * valueOf needs the exact constant name, case included. A mismatch throws
     * IllegalArgumentException, which is logged at warn level with the name and stack trace, and
     * the loop goes on.
     */
    private static List<IfcEntityType> toIfcEntityTypes(Collection<String> entityTypes) {
        final List<IfcEntityType> result = new ArrayList<>();
        for (String ifcType : entityTypes) {
            try {
                IfcEntityType type = IfcEntityType.valueOf(ifcType);
                result.add(type);
            } catch (IllegalArgumentException e) {
                LOG.warn("Failed to get value of '{}' from IfcEntityType enum.", ifcType, e);
            }
        }
       return result;
    }

    /**
     * Refills one sub-page from the shared checkbox value: tree pages get a fresh root, and flat
     * pages have all rows replaced. Focus is requested on each table as it is refreshed, which
     * setVisible later corrects.
     */
    private void refreshTable(SubPageIds subPageId) {
        boolean enable = existInModelCheckBoxesValue;
        JTable table = tablesMap.get(subPageId);
        table.requestFocus();
        TableModel model = table.getModel();
        final SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // Ticked with no model, trees get a root that yields no children, since each root returns
        // none when ticked without a model, and flat tables are emptied without computing any
        // list.
        if (currentModel == null && enable) {
            switch (subPageId) {
                case ByDisciplineTab:
                    treeTableModel.setRoot(new ClassRootNode(enable));
                    break;
                case EntitiesByIFCVersionTab:
                    ifcEntitiesTreeModel.setRoot(new IfcEntitiesRootNode(enable));
                    break;
                case TypesByIFCVersionTab:
                    ifcTypesTreeModel.setRoot(new IfcTypesRootNode(enable));
                    break;
                default:
                    if (model instanceof DefaultTableModel) {
                        DefaultTableModel dtm = (DefaultTableModel) model;
                        dtm.setRowCount(0);
                    }
                    break;    
            }
            return;
        }
        // The element type varies by page: classes for the class pages and IfcEntityType values
        // for the IFC pages. Tree pages leave the list empty and change only their root.
        List<?> classList = new ArrayList<>();
        switch(subPageId) {
            // Tree cases run only for pages this dialog built. A spatial dialog never passes
            // ByDisciplineTab or TypesByIFCVersionTab, whose models stay null there.
            case ByDisciplineTab:
                treeTableModel.setRoot(new ClassRootNode(enable));
                break;
            case EntitiesByIFCVersionTab:
                ifcEntitiesTreeModel.setRoot(new IfcEntitiesRootNode(enable));
                break;
            case TypesByIFCVersionTab:
                ifcTypesTreeModel.setRoot(new IfcTypesRootNode(enable));
                break;
            case AllComponentsTab:
                classList = getClasses(ComponentTypes.Components, enable);
                break;
            case AllContainersTab:
                classList = getClasses(ComponentTypes.Containers, enable);
                break;
            case AllIFCEntitiesTab:    
                classList = getIfcEntityTypes(enable);
                break;
            case AllIFCTypesTab:
                classList = getIfcTypes(enable);
                break;
            case AllRecentTab:
                classList = getClasses(ComponentTypes.Recent, enable);
                break;
        }
        // Rows are rebuilt only for a DefaultTableModel, the model createClassTable installs. Each
        // element becomes one single-cell row, in list order.
        if (model instanceof DefaultTableModel) {
            DefaultTableModel dtm = (DefaultTableModel) model;
            dtm.setRowCount(0);
            if (!classList.isEmpty()) {
                classList.forEach(cls -> dtm.addRow(new Object[] {cls}));
            }    
        }
    }

    /**
     * With a model and the box ticked, this admits only the domains reported by some SModel found
     * in the model; otherwise it admits all. For example, a model whose SModel objects report a
     * single domain shows only that domain's node.
     */
    private Predicate<BuildingIndustryDomains> domainFilter(boolean enable) {
        final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null && enable) {
            Set<BuildingIndustryDomains> domains = Stream.of(model.findAll(SModel.class))
                .map(SModel::getDomain)
                .collect(Collectors.toSet());

            return domains::contains;
        }
        return t -> true;
    }

    /**
     * Classes outside renlerexClasses are always rejected, whatever enable says. With a model and
     * enable set, a class passes only if the model holds an entity whose runtime class is exactly
     * cls; an instance of a subclass is not enough. Entity passes as soon as a model exists.
     * Without a model, or with enable false, every class in renlerexClasses passes.
     */
    private Predicate<Class<? extends Entity>> existenceFilter(boolean enable) {
        return cls -> {
            if (renlerexClasses.contains(cls)) {
                // The current model is fetched on each test, not when the predicate is made, so
                // one predicate follows model changes.
                final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                if (model != null && enable) {
                    if (cls == Entity.class) {
                        return true;
                    }
                    // Enumeration stops at the first entity whose runtime class equals cls, so a
                    // hit costs only the entities read before it.
                    final Enumeration entityEnum = model.getEntities(cls);
                    while (entityEnum.hasMoreElements()) {
                        final Entity ent = (Entity) entityEnum.nextElement();
                        if (ent.getClass() == cls) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }
            return false;
        };
    }

    /**
     * Built fresh on each call from the dialog's options: Entity is omitted without includeAny,
     * classifiable containers without containers, and SType without includeType. Matching is by
     * equality, so subclasses of the omitted classes stay.
     */
    private Predicate<Class<? extends Entity>> recentFilter() {
        List<Class<?>> omittedClasses = new ArrayList<>();
        if (!includeAny) {
            omittedClasses.add(Entity.class);
        }
        if (containerOption == ContainerOption.None) {
            omittedClasses.addAll(Arrays.asList(BuildingIndustryDomains.getClassifiableContainerClasses()));
        }
        if (!includeType) {
            omittedClasses.add(SType.class);
        }
        return clazz -> !omittedClasses.contains(clazz);
    }

    /**
     * The options of a dialog. Null excluded or additional classes and a null title leave the
     * defaults of the other options unchanged.
     */
    public record SelectionSettings(
            List<BuildingIndustryDomains> domains,
            List<Class<? extends Entity>> excludedClasses,
            ContainerOption containerOption,
            Collection<Class<?>> additionalClasses,
            String title,
            boolean includeAny,
            boolean multiSelect,
            boolean includeIfc,
            boolean includeType) {
    }

    /**
     * All_Containers offers every container class, Classifiable_Containers only the classifiable
     * ones, and None offers none. None also disables the Containers button and removes
     * classifiable-container IFC entries and recent entries.
     */
    public enum ContainerOption {
        All_Containers,
        Classifiable_Containers,
        None
    }

    /**
     * Each name is a CardLayout key, a tabKey prefix and part of resource keys, so renaming a
     * constant needs matching resource entries. Declaration order sets the button order in a
     * non-spatial dialog.
     */
    public enum ComponentTypes {
        Components,
        Containers,
        IFC_Entities,
        IFC_Types,
        Recent;

        private final String localizedName;

        /**
         * Runs at enum initialisation, so a missing label key fails there with
         * MissingResourceException.
         */
        private ComponentTypes() {
            localizedName = RESOURCES.getString("ClassSelectionDialog.ComponentTypes." + this);
        }

        public String getLocalizedName() {
            return localizedName;
        }
    }

    /**
     * values() order is the refresh order in a non-spatial dialog. Each id names one sub-page and
     * is a key of tablesMap and subPageIdCheckBoxMap.
     */
    private enum SubPageIds {
        AllComponentsTab,
        ByDisciplineTab,
        AllContainersTab,
        AllIFCEntitiesTab,
        AllIFCTypesTab,
        EntitiesByIFCVersionTab,
        TypesByIFCVersionTab,
        AllRecentTab,
    }

    /**
     * Pairs a tab caption with its panel so that addTab and CustomTabLabel use the same title.
     */
    private static class TabInfo {
        private final String title;
        private final Component component;

        TabInfo(String title, Component component) {
            this.title = title;
            this.component = component;
        }

        String getTitle() {
            return title;
        }

        Component getComponent() {
            return component;
        }
    }
    
    /**
     * Tab header drawn bold while its tab is selected and plain otherwise. The choice is made at
     * each paint by comparing the pane's selected index with this label's own tab index.
     */
    private final static class CustomTabLabel extends JLabel {

        private static final long serialVersionUID = 1L;
        /**
         * Both fonts come from a default JLabel's font, read once when the class is loaded.
         */
        private final static Font PLAIN_FONT = new JLabel().getFont();
        private final static Font BOLD_FONT = new JLabel().getFont().deriveFont(Font.BOLD);

        private final Font normalFont;
        private final Font selectedFont;
        private final JTabbedPane tabbedPane;

        CustomTabLabel(final JTabbedPane tabbedPane, final TabInfo tabInfo) {
            super(tabInfo.getTitle());
            this.tabbedPane = tabbedPane;
            normalFont = PLAIN_FONT;
            selectedFont = BOLD_FONT;
            // Bold until the first paint picks the right font.
            setFont(BOLD_FONT);
        }

        @Override
        protected void paintComponent(Graphics g) {
            final boolean isSelected = tabbedPane.getSelectedIndex() == tabbedPane.indexOfTabComponent(this);
            final Font font = isSelected ? selectedFont : normalFont;
            setFont(font);
            super.paintComponent(g);
        }
    }

    /**
     * Type-ahead for flat tables. Each key press takes its character, lower-cased, and selects the
     * next row whose localized class name starts with it, wrapping to the top. With rows Beam,
     * Bolt, Column and Beam selected, b selects Bolt and b again wraps to Beam. Enter with a
     * selected row confirms.
     */
    private final class TableKeyListener extends KeyAdapter {
        @SuppressFBWarnings("DM_CONVERT_CASE")
        @Override
        public void keyPressed(KeyEvent e) {
            String search = Character.toString(e.getKeyChar()).toLowerCase();
            JTable table = getCurrentTable();
            if (table == null) {
                return;
            }
            // The search starts after the current selection; with none, getSelectedRow is -1 and
            // the search starts at row 0.
            int row = findRow(table, table.getSelectedRow() + 1, search);
            if (row == -1) {
                // With nothing below, the search runs again from the top, which may find the
                // selected row itself.
                row = findRow(table, 0, search);
            }
            if (row != -1) {
                table.getSelectionModel().setSelectionInterval(row, row);
                table.scrollRectToVisible(new Rectangle(table.getCellRect(row, 0, true)));
            }
            // Enter is consumed so the table's own Enter handling does not also run, then the
            // dialog confirms.
            if (e.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRowCount() > 0) {
                e.consume();
                ClassSelectionDialog.this.okPressed();
            }
        }

        @SuppressFBWarnings("DM_CONVERT_CASE")
        private int findRow(JTable table, int startRow, String search) {
            for (int i = startRow; i < table.getRowCount(); i++) {
                Object value = table.getValueAt(i, 0);
                if (matchesClass(value, search) || matchesIfcEntity(value, search)) {
                    return i;
                }
            }
            return -1;
        }

        private boolean matchesClass(Object value, String search) {
            return value instanceof Class<?> && startsWithName(search, (Class<?>) value);
        }

        /**
         * An IFC row matches by the localized name of the class mapped to its type, not by the IFC
         * name. A type with no mapped class never matches.
         */
        @SuppressFBWarnings("BL_BURYING_LOGIC")
        private boolean matchesIfcEntity(Object value, String search) {
            if (value instanceof IfcEntityType) {
                Optional<Class<? extends SEntity>> renlerexClass =
                    IfcEntityTypes.getRenlerexClass((IfcEntityType) value);
                return renlerexClass.isPresent() && startsWithName(search, renlerexClass.get());
            }
            return false;
        }

        @SuppressFBWarnings("DM_CONVERT_CASE")
        private boolean startsWithName(String search, Class<?> value) {
            String name = SEntity.getLocalizedClassName(value).toLowerCase();
            return name.startsWith(search);
        }
    }

    /**
     * Type-ahead for tree tables. Pressing the same letter again cycles through matching leaves,
     * because the user objects already chosen for that letter are kept in matchedPath; a new
     * letter starts over.
     */
    private final class TreeKeyListener extends KeyAdapter {

        private final List<Object> matchedPath = new ArrayList<>();
        private String lastPrefix = "";

        @SuppressFBWarnings("DM_CONVERT_CASE")
        @Override
        public void keyPressed(final KeyEvent e) {
            String search = Character.toString(e.getKeyChar()).toLowerCase();
            if (!lastPrefix.equals(search)) {
                lastPrefix = search;
                matchedPath.clear();
            }
            // Path from the root down to the match. findPath extends it as it descends and removes
            // what it tried, so a failed search leaves only the root.
            List<TreeTableNode> pathNodes = new ArrayList<>();
            JTable jTable = getCurrentTable();
            if (jTable instanceof SafTreeTable) {
                SafTreeTable tree = (SafTreeTable) jTable;
                TreeTableNode root = tree.getRoot();
                pathNodes.add(root);
                boolean found = findPath(search, root, pathNodes);
                // A failed search with earlier matches means every match was visited, so the
                // history is cleared and the first match is taken again.
                if (!found && !matchedPath.isEmpty()) {
                    // dead end -> retry search using all nodes, ignoring prior matches
                    matchedPath.clear();
                    found = findPath(search, root, pathNodes);
                }
                if (found) {
                    matchedPath.add(pathNodes.get(pathNodes.size() - 1).getUserObject());
                    TreePath path = new TreePath(pathNodes.toArray());
                    // Earlier expansions are cleared before the new path is selected and scrolled
                    // into view.
                    tree.collapseAll();
                    tree.getTreeSelectionModel().setSelectionPath(path);
                    tree.scrollPathToVisible(path);
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER && tree.getSelectedRowCount() > 0) {
                    e.consume();
                    ClassSelectionDialog.this.okPressed();
                }
            }
        }

        /**
         * Depth-first over the children in order, returning at the first match. Class leaves match
         * by lower-cased localized name, and IFC leaves by lower-cased enum name against ifc plus
         * the key, so key w needs a name starting with ifcw. Already-matched objects are skipped.
         * Other nodes, such as domains and schemas, are never matched themselves and are searched
         * into instead.
         */
        @SuppressFBWarnings({"DM_CONVERT_CASE", "DLC_DUBIOUS_LIST_COLLECTION"})
        private boolean findPath(String search, TreeTableNode node, List<TreeTableNode> pathNodes) {
            boolean found = false;
            for (int i = 0; i < node.getChildCount(); i++) {
                TreeTableNode child = node.getChildAt(i);
                pathNodes.add(child);
                if (child.getUserObject() instanceof Class<?>) {
                    Class<?> clazz = (Class<?>) child.getUserObject();
                    String name = SEntity.getLocalizedClassName(clazz).toLowerCase();
                    found = name.startsWith(search) && !matchedPath.contains(child.getUserObject());
                } else if (child.getUserObject() instanceof IfcEntityType) {
                    IfcEntityType type = (IfcEntityType) child.getUserObject();
                    String name = type.name().toLowerCase();
                    found = name.startsWith("ifc" + search) && !matchedPath.contains(child.getUserObject());
                } else {
                    found = findPath(search, child, pathNodes);
                }

                if (found) {
                    return true;
                }
                // Removes this child before trying its next sibling, so pathNodes holds only the
                // current branch.
                pathNodes.remove(pathNodes.size() - 1);
            }
            return found;
        }
    }

    /**
     * One-column tree-table model reporting the inherited TREE_COLUMN_CLASS for that column.
     */
    private static class ClassTreeModel
        extends IObjectTreeTableModel
    {

        public int getColumnCount() {
            return 1;
        }

        public Class<?> getColumnClass(int col) {
            return TREE_COLUMN_CLASS;
        }
    }

    /**
     * Sets icon and text by node type. Leaves get localized class names with class icons, domains
     * their icon and name, and schemas their name with the shared IFC icon. IFC types get their
     * name with the icon of their mapped class.
     */
    private static class TreeRenderer
        extends DefaultTreeCellRenderer
    {

        private static final long serialVersionUID = 1L;
        private static final ItemTreeCellRenderer CLASS_RENDERER  = new ItemTreeCellRenderer();
        private static final ImageIcon            IFC_ICON        = Icons.getIcon("/icons/file/iai_16x16.png");

        public TreeRenderer() {}

        @Override
        public Component getTreeCellRendererComponent(
                final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf,
                final int row, final boolean hasFocus) {
            if (value instanceof OtherNode) {
                setIcon(null);
                // The node's own user object is not shown; the label comes from the plugin's
                // resources.
                setText(ProductModelHandlingPlugin.getInstance().getString("ClassSelectionDialog.Other"));
            } else if (value instanceof DomainNode) {
                BuildingIndustryDomains domain = (BuildingIndustryDomains) ((DomainNode) value).getUserObject();
                setIcon(domain.getIcon());
                setText(domain.toString());
            } else if (value instanceof ClassNode) {
                Class<?> clazz = (Class<?>) ((ClassNode) value).getUserObject();
                setIcon(CLASS_RENDERER.getLeafIcon(clazz));
                setText(SEntity.getLocalizedClassName(clazz));
            } else if (value instanceof TypeNode) {
                Class<?> clazz = (Class<?>) ((TypeNode) value).getUserObject();
                setIcon(CLASS_RENDERER.getLeafIcon(clazz));
                setText(SEntity.getLocalizedClassName(clazz));
            } else if (value instanceof IfcEntitiesSchemaNode) {
                IfcSchema schema = (IfcSchema) ((IfcEntitiesSchemaNode) value).getUserObject();
                setIcon(IFC_ICON);
                setText(schema.name());
            } else if (value instanceof IfcTypesSchemaNode) {
                IfcSchema schema = (IfcSchema) ((IfcTypesSchemaNode) value).getUserObject();
                setIcon(IFC_ICON);
                setText(schema.name());
            } else if (value instanceof IfcEntityNode) {
                IfcEntityType entity = (IfcEntityType) ((IfcEntityNode) value).getUserObject();
                Optional<Class<? extends SEntity>> renlerexClass = IfcEntityTypes.getRenlerexClass(entity);
                // No icon is set when the type has no mapped class.
                setIcon(renlerexClass.isPresent() ? CLASS_RENDERER.getLeafIcon(renlerexClass.get()) : null);
                setText(entity.name());
            }
            return this;
        }
    }

    /**
     * Inner class, so it reads the dialog's domains, includeAny and includeType. Its children are
     * ready-made nodes, so create returns them unchanged and sortChildren keeps their order:
     * Entity, SType, each non-empty domain in array order, then Other.
     */
    private final class ClassRootNode
        extends IObjectTreeTableNode
    {

        /**
         * Captured at construction; refreshTable builds a new root to change it.
         */
        private final boolean existInModel;

        private ClassRootNode(boolean enable) {
            super("");
            existInModel = enable;
        }

        /**
         * Create child node for subject
         *
         * @param userObject
         *            node user data object
         * @return child node created
         */
        protected IObjectTreeTableNode create(Object userObject) {
            return (IObjectTreeTableNode) userObject;
        }

        /**
         * Sort children with the specified comparator.
         *
         * @param children
         *            child nodes to sort.
         * @return the children sorted
         */
        protected Object[] sortChildren(Collection children) {
            return children.toArray(new Object[children.size()]);
        }

        /**
         * Get children of node subject
         *
         * @return child objects
         */
        protected Collection<?> getChildren() {
            var children = new ArrayList<IObjectTreeTableNode>();
            final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            // Ticked without a model, nothing can exist in the model, so the tree is empty.
            if (model == null && existInModel) {
                return children;
            }

            // The Entity and SType entries are added from the flags alone, without
            // existenceFilter.
            if (includeAny) {
                children.add(new ClassNode(Entity.class));
            }
            if (includeType) {
                children.add(new TypeNode(SType.class));
            }
            Stream.of(domains)
                .filter(domainFilter(existInModel))
                .forEach(domain -> addDomainIfNotEmpty(children, new DomainNode(existInModel, domain)));

            // Other is built like a domain and kept only if it reports children, that is, if some
            // of its classes pass existenceFilter.
            OtherNode otherNode = new OtherNode(existInModel);
            if (otherNode.getChildCount() > 0) {
                children.add(otherNode);
            }
            return children;
        }

        @SuppressFBWarnings("OCP_OVERLY_CONCRETE_PARAMETER")
        private void addDomainIfNotEmpty(ArrayList<IObjectTreeTableNode> children, DomainNode domainNode) {
            if (domainNode.getChildCount() > 0) {
                children.add(domainNode);
            }
        }
    }

    /**
     * Children are the domain's classes that pass existenceFilter, each wrapped as a ClassNode by
     * create. getComparator supplies the class-name order for them.
     */
    private final class DomainNode
        extends IObjectTreeTableNode
    {

        private final boolean existInModel;

        private DomainNode(boolean enable, BuildingIndustryDomains domains) {
            super(domains);
            existInModel = enable;
        }

        /**
         * Create child node for subject
         *
         * @param userObject
         *            node user data object
         * @return child node created
         */
        protected IObjectTreeTableNode create(Object userObject) {
            return new ClassNode((Class<?>) userObject);
        }

        /**
         * Get children of node subject
         *
         * @return child objects
         */
        @SuppressFBWarnings("FII_USE_FUNCTION_IDENTITY")
        protected Collection<?> getChildren() {
            return Stream.of(((BuildingIndustryDomains) userObject).getDomainClasses())
                .<Class<? extends Entity>>map(cls -> cls)
                .filter(existenceFilter(existInModel))
                .toList();
        }

        protected Comparator<?> getComparator() {
            return SEntity.getClassNameComparor();
        }
    }

    /**
     * Groups the classes of BuildingIndustryDomains.getOtherClasses that pass existenceFilter. Its
     * user object is the plain string Other, which TreeRenderer replaces with resource text.
     */
    private final class OtherNode
        extends IObjectTreeTableNode
    {

        private final boolean existInModel;

        private OtherNode(boolean enable) {
            super("Other");
            existInModel = enable;
        }

        @Override
        protected IObjectTreeTableNode create(Object userObject) {
            return new ClassNode((Class<?>) userObject);
        }

        @Override
        protected Collection getChildren() {
            return BuildingIndustryDomains.getOtherClasses()
                .stream()
                .filter(existenceFilter(existInModel))
                .toList();
        }

        @Override
        protected Comparator<?> getComparator() {
            return SEntity.getClassNameComparor();
        }
    }

    /**
     * Leaf for one class. getSelected, getSelectedClasses and the renderer treat it the same as
     * TypeNode, and the mouse listener confirms on it as a leaf.
     */
    private final class ClassNode
        extends IObjectTreeTableLeafNode
    {
        private ClassNode(final Class<?> classType) {
            super(classType);
        }
    }

    /**
     * Leaf used only for SType at the top of the discipline tree.
     */
    private final class TypeNode
        extends IObjectTreeTableLeafNode
    {
        private TypeNode(final Class<?> classType) {
            super(classType);
        }
    }

    /**
     * Offers one schema node each for IFC2X3, IFC4 and IFC4X3, in that order. Ticked, a schema is
     * kept only when some SModel in the current model reports that schema name, so a model whose
     * SModel objects report only IFC4 gets a single IFC4 node.
     */
    private final class IfcEntitiesRootNode
        extends IObjectTreeTableNode
    {

        private final boolean existInModel;

        private IfcEntitiesRootNode(boolean enable) {
            super("");
            existInModel = enable;
        }

        /**
         * Create child node for subject
         *
         * @param userObject
         *            node user data object
         * @return child node created
         */
        protected IObjectTreeTableNode create(Object userObject) {
            return (IObjectTreeTableNode) userObject;
        }

        /**
         * Sort children with the specified comparator.
         *
         * @param children
         *            child nodes to sort.
         * @return the children sorted
         */
        protected Object[] sortChildren(Collection children) {
            return children.toArray(new Object[children.size()]);
        }

        /**
         * Get children of node subject
         *
         * @return child objects
         */
        protected Collection<?> getChildren() {
            var children = new ArrayList<IObjectTreeTableNode>();
            if (!existInModel || hasSchema(IfcSchema.IFC2X3.name())) {
                children.add(new IfcEntitiesSchemaNode(IfcSchema.IFC2X3, existInModel));
            }
            if (!existInModel || hasSchema(IfcSchema.IFC4.name())) {
                children.add(new IfcEntitiesSchemaNode(IfcSchema.IFC4, existInModel));
            }
            if (!existInModel || hasSchema(IfcSchema.IFC4X3.name())) {
                children.add(new IfcEntitiesSchemaNode(IfcSchema.IFC4X3, existInModel));
            }
            return children;
        }

        /**
         * Compares the IFC_SCHEMA string of each SModel with the enum name; returns false with no
         * model.
         */
        private boolean hasSchema(String schemaName) {
            final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model == null) {
                return false;
            }

            return Stream.of(model.findAll(SModel.class))
                .map(IdentificationType.IFC_SCHEMA::getStringValue)
                .anyMatch(schemaName::equals);
        }
    }

    /**
     * Lists getIfcEntityTypes for the stored checkbox value, keeping the types defined in this
     * schema, so a type defined in several schemas appears under each. Each schema node calls
     * getIfcEntityTypes itself, so a ticked refresh scans the model once per schema node.
     */
    private final class IfcEntitiesSchemaNode
        extends IObjectTreeTableNode
    {

        private final boolean existInModel;

        private IfcEntitiesSchemaNode(IfcSchema schema, boolean enable) {
            super(schema);
            existInModel = enable;
        }

        /**
         * Create child node for subject
         *
         * @param userObject
         *            node user data object
         * @return child node created
         */
        protected IObjectTreeTableNode create(Object userObject) {
            return new IfcEntityNode((IfcEntityType) userObject);
        }

        /**
         * Get children of node subject
         *
         * @return child objects
         */
        protected Collection<?> getChildren() {
            IfcSchema schema = (IfcSchema) getUserObject();
            return getIfcEntityTypes(existInModel)
                .stream()
                .filter(type -> type.isDefinedIn(schema))
                .toList();
        }

    }
    
    /**
     * Static because it needs nothing from the dialog; a leaf holding one IfcEntityType.
     */
    private static final class IfcEntityNode
        extends IObjectTreeTableLeafNode
    {
        private IfcEntityNode(final IfcEntityType classType) {
            super(classType);
        }
    }

    /**
     * The same three schema nodes as IfcEntitiesRootNode, but each lists the IFC types of STypes
     * through IfcTypesSchemaNode.
     */
    private final class IfcTypesRootNode
        extends IObjectTreeTableNode
    {

        private final boolean existInModel;

        private IfcTypesRootNode(boolean enable) {
            super("");
            existInModel = enable;
        }

        /**
         * Create child node for subject
         *
         * @param userObject
         *            node user data object
         * @return child node created
         */
        protected IObjectTreeTableNode create(Object userObject) {
            return (IObjectTreeTableNode) userObject;
        }

        /**
         * Sort children with the specified comparator.
         *
         * @param children
         *            child nodes to sort.
         * @return the children sorted
         */
        protected Object[] sortChildren(Collection children) {
            return children.toArray(new Object[children.size()]);
        }

        /**
         * Get children of node subject
         *
         * @return child objects
         */
        protected Collection<?> getChildren() {
            var children = new ArrayList<IObjectTreeTableNode>();
            if (!existInModel || hasSchema(IfcSchema.IFC2X3.name())) {
                children.add(new IfcTypesSchemaNode(IfcSchema.IFC2X3, existInModel));
            }
            if (!existInModel || hasSchema(IfcSchema.IFC4.name())) {
                children.add(new IfcTypesSchemaNode(IfcSchema.IFC4, existInModel));
            }
            if (!existInModel || hasSchema(IfcSchema.IFC4X3.name())) {
                children.add(new IfcTypesSchemaNode(IfcSchema.IFC4X3, existInModel));
            }
            return children;
        }

        /**
         * The same test as IfcEntitiesRootNode.hasSchema, against the same current model.
         */
        private boolean hasSchema(String schemaName) {
            final SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model == null) {
                return false;
            }

            return Stream.of(model.findAll(SModel.class))
                .map(IdentificationType.IFC_SCHEMA::getStringValue)
                .anyMatch(schemaName::equals);
        }
    }
    
    /**
     * Children are getIfcTypes for the stored value, narrowed to the types defined in this schema.
     * Ticked, these are the IFC types of the model's STypes.
     */
    private final class IfcTypesSchemaNode
        extends IObjectTreeTableNode
    {

        private final boolean existInModel;

        private IfcTypesSchemaNode(IfcSchema schema, boolean enable) {
            super(schema);
            existInModel = enable;
        }

        /**
         * Create child node for subject
         *
         * @param userObject
         *            node user data object
         * @return child node created
         */
        protected IObjectTreeTableNode create(Object userObject) {
            return new IfcEntityNode((IfcEntityType) userObject);
        }

        /**
         * Get children of node subject
         *
         * @return child objects
         */
        protected Collection<?> getChildren() {
            IfcSchema schema = (IfcSchema) getUserObject();
            return getIfcTypes(existInModel)
                .stream()
                .filter(type -> type.isDefinedIn(schema))
                .toList();
        }

    }
}
