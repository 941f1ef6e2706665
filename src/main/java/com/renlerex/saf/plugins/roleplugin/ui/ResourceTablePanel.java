/*
 * Displays and edits, in a Swing table, the rulesets, classifications or information takeoff
 * resources of a role, for the three dialog kinds given by DialogType. ResourceType binds each
 * kind to its role accessors, file filter, UI resource type and licensed add and remove actions.
 * The constructor wires these into a FileTableModel, a renderer and, in ROLES_PANEL mode, a title
 * label, a fixed-state column, buttons and a file drop target. Resources picked in the chooser and
 * files dropped on the panel both pass through AddAction.addResources, which validates them and
 * puts them either only into the table or, in ROLES_PANEL mode, into the role as well.
 * RemoveAction takes the selected rows, or the last row when nothing is selected, out of both the
 * role and the table, and FileTableModel re-sorts its entries after every add, remove or reload.
 */
package com.renlerex.saf.plugins.roleplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.NoOpClassificationProxy;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.DropPanel;
import com.renlerex.sae.ui.dnd.FileDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultPlugIn;
import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafResourceDialog;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The panel instance is shared with its AddAction, RemoveAction and drop target, which read its
 * role, table and table model fields directly, so a role set through setRoleAndReload is the one
 * later additions and removals use.
 */
@ExtensionInterface
public final class ResourceTablePanel
    extends DropPanel
{
    /**
     * Used by FileEntry to report files whose display name and description could not be read.
     */
    private static final Logger logger = LoggerFactory.getLogger(ResourceTablePanel.class);
    /**
     * Represents which kind of Dialog uses the {@link ResourceTablePanel}.
     */
    public enum DialogType
    {
        /**
         * Treated like RESOURCE_SELECTION_DIALOG in this class, except for the chooser selection
         * flags and the roles-panel change marking in FileTableModel.setValueAt.
         */
        ROLE_SELECTION_DIALOG,
        RESOURCE_SELECTION_DIALOG,
        /**
         * The only type that gets the header label, the fixed-state column, the add and remove
         * buttons, the drop target and the remove entry in the popup, and the only one whose
         * additions are written into the role.
         */
        ROLES_PANEL
    }

    /**
     * Each constant supplies, for one resource kind, the role getter and mutators, the chooser and
     * drop filter, the UI resource type and the add and remove actions with their action name and
     * license requirement, so panel code calls these methods instead of testing the kind, apart
     * from the popup-menu condition and FileEntry's file reading.
     */
    public enum ResourceType
    {
        RULESETS
        {
            @Override
            RemoveAction createRemoveAction(ResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveRulesetAction", this,
                     LicenseRequirement.CHECKING_RULESET_OPEN);
            }

            @Override
            void removeFromRole(Role role, StatefulResource resource)
            {
                role.removeRuleset(resource);
            }

            @Override
            AddAction createAddAction(ResourceTablePanel panel, FileTypeFilter filter,
                RemoveAction removeAction)
            {
                return new AddAction(panel, "AddRulesetAction", filter, this,
                    removeAction, LicenseRequirement.CHECKING_RULESET_OPEN);
            }

            @Override
            boolean addToRole(Role role, StatefulResource resource)
            {
                return role.addRuleset(resource);
            }

            @Override
            FileTypeFilter getResourceFilter()
            {
                return CheckingPlugin.RULE_SET_FILTER;
            }

            @Override
            List<StatefulResource> getRoleResources(Role role, boolean allRole)
            {
                return role.getRulesets(allRole);
            }

            @Override
            com.renlerex.saf.core.ui.ResourceType getUiResourceType()
            {
                return com.renlerex.saf.core.ui.ResourceType.Ruleset;
            }
        },
        CLASSIFICATIONS
        {
            @Override
            RemoveAction createRemoveAction(ResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveClassificationAction", this,
                    LicenseRequirement.CLASSIFICATION_OPEN_AND_EXECUTE);
            }

            @Override
            void removeFromRole(Role role, StatefulResource resource)
            {
                role.removeClassification(resource);
            }

            @Override
            AddAction createAddAction(ResourceTablePanel panel, FileTypeFilter filter,
                RemoveAction removeAction)
            {
                return new AddAction(panel, "AddClassificationAction", filter, this,
                    removeAction, LicenseRequirement.CLASSIFICATION_OPEN_AND_EXECUTE);
            }

            @Override
            boolean addToRole(Role role, StatefulResource resource)
            {
                return role.addClassification(resource);
            }

            @Override
            FileTypeFilter getResourceFilter()
            {
                return ClassificationPlugin.CLASSIFICATION_FILTER;
            }

            @Override
            List<StatefulResource> getRoleResources(Role role, boolean allRole)
            {
                return role.getClassifications(allRole);
            }

            @Override
            com.renlerex.saf.core.ui.ResourceType getUiResourceType()
            {
                return com.renlerex.saf.core.ui.ResourceType.Classification;
            }
        },
        ITOS
        {
            @Override
            RemoveAction createRemoveAction(ResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveITOAction", this,
                    LicenseRequirement.ITO_OPEN_AND_EXECUTE);
            }

            @Override
            void removeFromRole(Role role, StatefulResource resource)
            {
                role.removeITO(resource);
            }

            @Override
            AddAction createAddAction(ResourceTablePanel panel, FileTypeFilter filter,
                RemoveAction removeAction)
            {
                return new AddAction(panel, "AddITOAction", filter, this, removeAction,
                    LicenseRequirement.ITO_OPEN_AND_EXECUTE);
            }

            @Override
            boolean addToRole(Role role, StatefulResource resource)
            {
                return role.addITO(resource);
            }

            @Override
            FileTypeFilter getResourceFilter()
            {
                return ItoPlugin.ITO_FILE_FILTER;
            }

            @Override
            List<StatefulResource> getRoleResources(Role role, boolean allRole)
            {
                return role.getItos(allRole);
            }

            @Override
            com.renlerex.saf.core.ui.ResourceType getUiResourceType()
            {
                return com.renlerex.saf.core.ui.ResourceType.InformationTakeoff;
            }
        };

        // Only used with AddAction purposes.
        private File lastFolder = null;


        /**
         * Its name() tags the ResourceFile objects built for dropped files and for relative role
         * paths, and is handed to the chooser parameters.
         */
        abstract com.renlerex.saf.core.ui.ResourceType getUiResourceType();

        abstract RemoveAction createRemoveAction(ResourceTablePanel panel);

        abstract AddAction createAddAction(ResourceTablePanel panel, FileTypeFilter filter,
            RemoveAction removeAction);

        abstract FileTypeFilter getResourceFilter();

        /**
         * The flag is passed straight to the role; getResourcesForRole passes false and
         * setRoleAndReload passes its showFixed argument here.
         */
        abstract List<StatefulResource> getRoleResources(Role role, boolean allRole);

        /**
         * Called by RemoveAction for every removed row in every dialog type, not only in
         * ROLES_PANEL mode.
         */
        abstract void removeFromRole(Role role, StatefulResource resource);

        /**
         * Returns whether the role accepted the resource; AddAction only shows the resource in the
         * table and re-evaluates the remove action when this is true.
         */
        abstract boolean addToRole(Role role, StatefulResource resource);

        /**
         * The model constructor already loads and sorts the resources, so the returned model is
         * ready to attach to a table.
         */
        private FileTableModel createTableModel(Collection<StatefulResource> resources,
            ResourceType resourceType, DialogType dialogType)
        {
            return new ResourceTablePanel.FileTableModel(resources, resourceType, dialogType);
        }
    }

    /**
     * Plug-in singleton that provides localized strings, action resources and the roles panel that
     * additions and removals mark as changed.
     */
    private static final RolePlugin rolePlugin = RolePlugin.getInstance();
    private RemoveAction removeAction;
    private AddAction addAction;
    /**
     * The table's only model; the actions read it through the panel and the renderer casts the
     * table's model to this type.
     */
    private FileTableModel tableModel;
    /**
     * Resources added in non-ROLES_PANEL dialogs whose file lies outside the role root path;
     * getResourcesForRole leaves them out of its result.
     */
    private Vector<StatefulResource> filesNotUnderRootPath = new Vector<>();
    private FileTableModel getTableModel() { return tableModel; }
    private final SafTable table;
    private SafTable getTable() { return table; }
    /**
     * Enables the remove action whenever at least one row is selected; the constructor registers
     * it before the model is set.
     */
    private ListSelectionListener selectionListener = new SelectionListener();
    public AddAction getAddAction() { return addAction; }
    public RemoveAction getRemoveAction() { return removeAction; }
    private ResourceTablePanel.ResourceType resourceType;
    /**
     * Field initializers run before the constructor body, so the role is already set when the
     * constructor creates the AddAction, whose constructor reads its root path; setRoleAndReload
     * replaces it later.
     */
    private Role role = rolePlugin.getCurrentRole();
    private Role getRole() { return role; }
    private Vector<StatefulResource> getFilesNotUnderRootPath() {
        return filesNotUnderRootPath;
    }
    private final DialogType dialogType;
    private static final long serialVersionUID = 1L;


    /**
     * Uses a ResourceRenderer with the given icon for the name column and passes no renderer for
     * the fixed column.
     */
    public ResourceTablePanel(Collection<StatefulResource> resources,
                              ResourceTablePanel.ResourceType resourceType,
                              Icon icon,
                              DialogType type)
    {
        this(resources, resourceType, new ResourceRenderer(icon), null, type);
    }

    public ResourceTablePanel(Collection<StatefulResource> resources,
                              ResourceTablePanel.ResourceType resourceType,
                              TableCellRenderer cellRenderer,
                              DefaultTableCellRenderer fixedCellRenderer,
                              DialogType type)
    {
        super(new GridBagLayout());
        setOpaque(false);
        dialogType = type;
        this.resourceType = resourceType;

        // Row 0 spans both grid columns and is anchored top-left with a 5-pixel gap below; only
        // the ROLES_PANEL title label uses it.
        GridBagConstraints constraints = new GridBagConstraints(
            0, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0);

        // Rows are highlighted under the mouse and no column header is shown.
        table = new SafTable(HighlightPredicate.ROLLOVER_ROW);
        table.setTableHeader(null);
        table.getSelectionModel().addListSelectionListener(selectionListener);
        tableModel = resourceType.createTableModel(resources, resourceType, type);
        tableModel.setResources(resources);
        table.setModel(tableModel);
        // The component name is the enum constant name, for example ITOS.
        table.setName(resourceType.name());

        if (type == DialogType.ROLES_PANEL) {
            String resourceString = resourceType.toString();
            // The enum constants do not override toString, so it yields the constant name and the
            // keys become, for example, RULESETS.Name and RULESETS.Tooltip.
            JLabel label = new JLabel(rolePlugin.getString(resourceString + ".Name"));
            label.setToolTipText(rolePlugin.getString(resourceString + ".Tooltip"));
            // The label font is a default button font made bold and two points larger, for example
            // 12 points becomes 14.
            Font font = (new JButton()).getFont();
            label.setFont(font.deriveFont(Font.BOLD, font.getSize() + 2));
            label.setForeground(PerspectivePanel.VIEW_TEXT_COLOR);
            add(label, constraints);
            // Rows are 20 pixels taller than the default in this panel mode only.
            table.setRowHeight(table.getRowHeight() + 20);
            table.setDefaultRenderer(Boolean.class, fixedCellRenderer);
            // Inside this branch the type is always ROLES_PANEL, so column 1, the Boolean
            // fixed-state column, is the one pinned at 28 pixels.
            int columnIndex = type == DialogType.ROLES_PANEL ? 1 : 0;
            TableColumn column = table.getColumn(columnIndex);
            column.setPreferredWidth(28);
            column.setMaxWidth(28);
            column.setResizable(false);
        }
        // Every column without a more specific renderer, including the name column, goes through
        // the given renderer.
        table.setDefaultRenderer(Object.class, cellRenderer);

        // The remove action must exist first because the add action keeps it to re-enable it after
        // a resource is added; the remove action's constructor in turn needs the table built
        // above.
        removeAction = resourceType.createRemoveAction(this);
        addAction = resourceType.createAddAction(this, resourceType.getResourceFilter(), removeAction);

        // Row 1, column 0, two rows high and filling both directions, so the scroll pane sits
        // beside both buttons placed in column 1.
        constraints.gridy++;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.weighty = 1;
        constraints.weightx = 1;
        constraints.gridwidth = 1;
        constraints.gridheight = 2;
        constraints.fill = GridBagConstraints.BOTH;

        // The row count handed to the scroll pane is computed once here and capped at eight, for
        // example 3 rows give 3 and 12 rows give 8.
        final JScrollPane scrollPane = Ui.createScrollPane(table, Math.min(8, table.getRowCount()));
        add(scrollPane, constraints);
        // Only the roles panel keeps the scroll pane's border.
        if (type != DialogType.ROLES_PANEL) {
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
        }

        // Add and remove buttons exist only for the main user in ROLES_PANEL mode; they share
        // their actions with the popup menu, so enabling or disabling an action affects both.
        if (DefaultPlugIn.isSMCMainUser() && type == DialogType.ROLES_PANEL) {
            ToolBarButton addButton = new ToolBarButton(getAddAction());
            ToolBarButton removeButton = new ToolBarButton(getRemoveAction());
            addButton.setBorderPainted(true);
            removeButton.setBorderPainted(true);
            constraints.insets = new Insets(5, 5, 0, 0);
            constraints.fill = GridBagConstraints.NONE;
            constraints.gridx++;
            constraints.weighty = 0;
            constraints.weightx = 0;
            constraints.gridheight = 1;
            add(addButton, constraints);

            constraints.gridy++;
            add(removeButton, constraints);
        }

        // The popup offers adding to main users in any dialog and to every user for ITOS; removing
        // is offered only in ROLES_PANEL mode.
        if (DefaultPlugIn.isSMCMainUser() ||
            resourceType == ResourceType.ITOS) {
            final SafPopupMenu popupMenu = new SafPopupMenu();
            popupMenu.add(getAddAction());
            if (type == DialogType.ROLES_PANEL) {
                popupMenu.add(getRemoveAction());
            }

            table.addMouseListener(new PopupMenuListener()
            {
                @Override
                public void showPopup(MouseEvent e)
                {
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            });
        }

        // Dropped files are accepted only in the roles panel, and only while the add action is
        // enabled.
        if (type == DialogType.ROLES_PANEL) {
            setDropTarget(new ResourceFileDropTarget(this));
        }
    }

    /**
     * @return true if any rows are selected in the table.
     */
    public boolean hasSelectedRows()
    {
        return getTable().getSelectedRows().length > 0;
    }

    /**
     * Adds the rows of fixed resources to the current selection, or row 0 if nothing ends up
     * selected; the adjusting flag brackets the changes so listeners that check it can wait for
     * the final event.
     */
    public void setFixedResourcesSelected()
    {
        ListSelectionModel selectionModel = getTable().getSelectionModel();
        selectionModel.setValueIsAdjusting(true);
        Vector<StatefulResource> resources = getTableModel().getResources();
        for (StatefulResource resource : resources)
        {
            if(resource.isFixed())
            {
                // indexOf returns the first equal resource, so of two equal entries only the first
                // row is selected.
                int index = resources.indexOf(resource);
                if(index >= 0 && index < getTableModel().getRowCount()) {
                    selectionModel.addSelectionInterval(index, index);
                }
            }
        }

        if(!hasSelectedRows())
        {
            // Fallback so that a non-empty table has a selected row after this call.
            selectionModel.addSelectionInterval(0, 0);
        }
        selectionModel.setValueIsAdjusting(false);
    }

    /**
     * Selects the files in the file table that correspond to the [resources] given as argument.
     * If no file is selected,
     * the first file in the table is selected.
     *
     * @param resources The resources to select in the table
     */
    public void setFilesSelected(Resource... resources)
    {
        ListSelectionModel selectionModel = getTable().getSelectionModel();
        selectionModel.setValueIsAdjusting(true);

        for(Resource resource : resources){
            for (int j = 0; j < tableModel.getRowCount(); j++) {
                // Matching compares the plain Resource inside each row, not the StatefulResource,
                // so the fixed state does not matter; every equal row is added to the existing
                // selection.
                if (tableModel.getStatefulResource(j).getResource().equals(resource)) {
                    selectionModel.addSelectionInterval(j, j);
                }
            }
        }

        if(!hasSelectedRows())
        {
            selectionModel.addSelectionInterval(0, 0);
        }
        selectionModel.setValueIsAdjusting(false);
    }

    /**
     * Returns the model entries behind the selected table rows, skipping indices outside the
     * model; resolveResource returns its argument, so both values of useTableModel give the same
     * objects.
     */
    public Vector<StatefulResource> getSelectedFiles(boolean useTableModel)
    {
        Vector<StatefulResource> resources = new Vector<>();

        int[] selectionIndices = getTable().getSelectedRows();
        for (int index : selectionIndices) {
            StatefulResource resource = getTableModel().getStatefulResource(index);
            if (resource != null) {
                StatefulResource file = useTableModel ? resource : resolveResource(resource);
                resources.add(file);
            }
        }

        return resources;
    }

    /**
     * Builds the role's resource list: the role's own resources first, then table resources not
     * already among them, leaving out files added outside the role root path. For example, role
     * [a, b] and table [b, c, x] with x outside the root give [a, b, c].
     */
    public Vector<StatefulResource> getResourcesForRole(Role role)
    {
        // Remove choosed but not under rootpath files from tableResources
        Vector<StatefulResource> tableResources = getTableModel().getResources();
        // getResources returns a new vector, so this removal leaves the table model untouched.
        tableResources.removeAll(getFilesNotUnderRootPath());

        List<StatefulResource> tableResourcesResolved = new ArrayList<>();
        for (StatefulResource tableResource : tableResources)
        {
            StatefulResource resolved = resolveResource(tableResource);
            tableResourcesResolved.add(resolved);
        }
        // The role's resources are read with allRole false, and contains uses StatefulResource
        // equals to skip table entries the role already has.
        Vector<StatefulResource> resources = new Vector<>(
            getTableModel().getResourceType().getRoleResources(getRole(), false));

        for (StatefulResource tableResource : tableResourcesResolved) {
            if (!resources.contains(tableResource)) {
                resources.add(tableResource);
            }
        }
        return resources;
    }

    /**
     * Returns the given StatefulResource unchanged.
     *
     * @param resource a StatefulResource
     * @return the same StatefulResource.
     */
    private StatefulResource resolveResource(StatefulResource resource)
    {

        return resource;
    }

    public void addListSelectionListener(ListSelectionListener listener)
    {
        getTable().getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * The first column contains the name of the file and the other contains the boolean fixed.
     * In this method the fixed boolean is set opposite and the sort of the files are done again.
     */
    void installFixedToggleListener()
    {
        getTable().addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                // rowAtPoint returns -1 for clicks below the last row, which are ignored.
                int rowIndex = getTable().rowAtPoint(event.getPoint());
                int columnIndex = getTable().columnAtPoint(event.getPoint());
                if (rowIndex != -1) {
                    // Only the fixed-state column reacts; in single-column dialogs a click never
                    // reports column 1.
                    if (columnIndex == 1 ) {
                        Boolean value = (Boolean)getTable().getValueAt(rowIndex, columnIndex);
                        if (value != null) {
                            // JTable forwards this to FileTableModel.setValueAt, which flips the
                            // fixed flag itself regardless of the value passed and fires a
                            // data-changed event.
                            getTable().setValueAt(value.booleanValue() ? Boolean.FALSE : Boolean.TRUE,
                                                  rowIndex,
                                                  columnIndex);
                            // The row's Resource is captured before sorting, because sorting can
                            // move the row; the loop below finds it again by equals and makes it
                            // the only selected row.
                            Object objectOfFile = getTable().getValueAt(rowIndex, 0);
                            // Sort items
                            getTableModel().sortFiles();
                            for (int i = 0; i < getTableModel().getRowCount(); i++) {
                                Object object = getTableModel().getValueAt(i, 0);
                                if(object.equals(objectOfFile))
                                {
                                    getTable().changeSelection(i, 0, false, false);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches the panel to another role and rebuilds the rows from it; showFixed is forwarded as
     * the allRole flag of the role getter, and allRole additionally keeps only the files the role
     * reports as existing.
     */
    void setRoleAndReload(final Role role, final boolean showFixed, final boolean allRole)
    {
        this.role = role;
        List<StatefulResource> files = getTableModel().getResourceType().getRoleResources(role, showFixed);
        getTableModel().setResources(allRole ? role.getExistingFiles(files) : files);
        // The remove action stays enabled only if the selected row index is above 0 after the
        // reload.
        getRemoveAction().setEnabled(getTable().getSelectedRow() > 0);
    }

    /**
     * In ROLES_PANEL mode descriptions are never read from the files, so this returns an empty
     * string there; it also returns one when no row is selected.
     */
    public String getSelectedFileDescription()
    {
        int selectedRow = getTable().getSelectedRow();
        if (selectedRow >= 0 && selectedRow < getTableModel().getRowCount()) {
            return getTableModel().files.get(selectedRow).description;
        } else {
            return "";
        }
    }

    /**
     * Routes dropped files through the same AddAction.addResources path as the file chooser, so
     * they get the same validation, warnings and root-path rules.
     */
    private final class ResourceFileDropTarget
        extends FileDropTarget
    {
        private static final long serialVersionUID = 1L;

        private ResourceFileDropTarget(JComponent component)
        {
            super(component);
        }

        @Override
        protected boolean isMultipleDropSupport()
        {
            return true;
        }

        @Override
        protected boolean isEnabled()
        {
            // Dropping follows the add action's enabled state.
            return getAddAction().isEnabled();
        }

        @Override
        protected FileTypeFilter getFileFilter()
        {
            // Uses the same filter the add action's chooser was given for this kind.
            return resourceType.getResourceFilter();
        }

        @Override
        protected void filesDropped(List<File> files)
        {
            ArrayList<Resource> resources = new ArrayList<>();
            // Each dropped File becomes a ResourceFile tagged with the kind's UI resource type
            // name.
            files.forEach(file -> resources.add(new ResourceFile(file,
                                                                 resourceType.getUiResourceType().name())));
            getAddAction().addResources(resources);
        }
    }

    /**
     * One table row: the resource plus the display name, description and tooltip worked out once
     * when the row is built. equals compares the resources, while ordering depends on the dialog
     * type.
     */
    private static final class FileEntry
        implements Comparable
    {
        private final StatefulResource resource;
        private String displayName = null;
        private String description = null;
        private final DialogType dialogType;
        private String tooltip = null;

        /**
         * Constructor. Reads the file corresponding to the resource and stores the appropriate
         * information
         *
         * @param resource Contains the file and related metadata.
         * @param resourceType Type of the file to determine what information needs to be read.
         * @param dialogType Flag to check if we should read the file or just use the file name.
         */
        private FileEntry(StatefulResource resource, ResourceTablePanel.ResourceType resourceType,
            DialogType dialogType)
        {
            this.resource = resource;
            this.dialogType = dialogType;
            Resource inputStreamSource = resource.getResource();

            // A resource without content yields an entry with an empty display name, an empty
            // description and no tooltip.
            if (inputStreamSource != null) {
                // The file is parsed only outside ROLES_PANEL, so building roles-panel rows never
                // opens the models.
                if (dialogType != DialogType.ROLES_PANEL) {
                    try {
                        // Read the interesting information from the file.
                        switch (resourceType) {
                            case RULESETS -> {
                                // The cast assumes the opened model is a ConstraintModel; any
                                // failure, including a wrong type, lands in the catch below and
                                // leaves the file name as display name.
                                ConstraintModel ruleSet = (ConstraintModel) Model.openModel(
                                    inputStreamSource);
                                if (ruleSet != null) {
                                    displayName = ruleSet.getDisplayName();
                                    description = ruleSet.getDescription();
                                }
                            }
                            case CLASSIFICATIONS -> {
                                Classification classification =
                                    Classification.openClassification(inputStreamSource,
                                                                      new NoOpClassificationProxy());
                                if (classification != null) {
                                    displayName = classification.getDisplayName();
                                    description = classification.getDescription();
                                }
                            }
                            case ITOS -> {
                                ItoSettings itoSettings =
                                    (ItoSettings) Model.openModel(inputStreamSource);
                                if (itoSettings != null) {
                                    displayName = itoSettings.getDisplayName();
                                    description = itoSettings.getDescription();
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        // Catching Throwable keeps one unreadable file from stopping the whole
                        // table load; only the name and message are logged.
                        logger.error("Error in reading: {}, {}",
                        inputStreamSource.getName(), throwable.
                                getMessage());
                    }
                }
                // If we couldn't read the information use the file name
                // also when the dialog type is ROLES_PANEL
                if (displayName == null) {
                    displayName = inputStreamSource.getName();
                }
                // The tooltip joins the pretty location and the name with no separator added here.
                tooltip = ResourceUtils.getPrettyLocation(inputStreamSource) +
                    inputStreamSource.getName();
            }

            // Guarantees non-null strings, which compareEntry and the renderer rely on.
            if (displayName == null) {
                displayName = "";
            }
            if (description == null) {
                description = "";
            }
        }

        /**
         * Entries are equal when they wrap equal StatefulResources; an entry with a null resource
         * equals nothing, not even itself. FileTableModel.addResource uses this to reject
         * duplicates.
         */
        @Override
        public boolean equals(Object obj)
        {
            boolean equal = false;
            if((obj instanceof FileEntry)) {
                FileEntry entry = (FileEntry)obj;
                equal = resource != null ? resource.equals(entry.resource) : false;
            }
            return equal;
        }

       /** Compares two fileEntries: by display name outside the roles panel,
        * otherwise by their resources.
        *
        * @param entry Another FileEntry.
        * */
       public int compareEntry(FileEntry entry)
       {
           // String.compareTo is case-sensitive, so for example Zeta sorts before alpha because
           // upper-case letters have lower code points.
           if (dialogType != DialogType.ROLES_PANEL) {
               return displayName.compareTo(entry.displayName);
           } else {
               // A null resource compares as equal to anything, so it keeps its relative position
               // in the stable sort.
               return resource != null ? resource.compareTo(entry.resource) : 0;
           }
       }

        /** Compares this entry with another FileEntry.
         *
         * @param o Another FileEntry.
         * */
        @Override
        public int compareTo(Object o)
        {
            // Because of the raw Comparable cast, comparing with anything that is not a FileEntry
            // throws ClassCastException.
            return compareEntry((FileEntry)o);
        }
    }

    /**
     * Draws each cell it handles as the entry's display name with the panel's icon and the file's
     * location as tooltip, instead of the Resource object the model returns for column 0.
     */
    private static final class ResourceRenderer
        extends DefaultTableCellRenderer
    {
        private static final long serialVersionUID = 1L;
        private final Icon icon;

        private ResourceRenderer(Icon icon)
        {
            this.icon = icon;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
        {
            String tooltip = null;
            // The cast requires the table to use FileTableModel, as this panel's table does.
            FileTableModel model = (FileTableModel) table.getModel();
            // Sets the name that is contained in the displayName of the FileEntry.
            // The name of the file can be something else than the name that is presented in the UI
            if (row >= 0 && row < model.getRowCount()) {
                FileEntry entry = model.files.get(row);
                value = entry.displayName;
                tooltip = entry.tooltip;
            }
            Component renderer = super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);
            // The superclass call returns this renderer, so the icon and tooltip set afterwards
            // apply to the returned component.
            setIcon(icon);
            setToolTipText(tooltip);
            return renderer;
        }
    }

    /**
     * Opens a multi-selection resource chooser and adds the chosen resources to the panel; the
     * chooser folder is remembered between invocations.
     */
    public static final class AddAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        private final FileTypeFilter filter;
        /**
         * Folder the next chooser starts in: the role root at first, then the parent of the last
         * handled file.
         */
        private File chooserDir;
        private final ResourceTablePanel panel;
        private final ResourceTablePanel.ResourceType type;
        private final RemoveAction removeAction;

        private AddAction(ResourceTablePanel panel, String name, FileTypeFilter filter,
                          ResourceTablePanel.ResourceType type,
                          RemoveAction removeAction,
                          LicenseRequirement requirement)
        {
            super(name, rolePlugin.getResources(), requirement);
            this.filter = filter;
            this.panel = panel;
            this.type = type;
            this.removeAction = removeAction;
            // The panel's role must already be set, since its root path is read immediately.
            chooserDir = panel.role.getRootPath();
            setEnabled(true);
        }

        /**
         * Returns false and shows one warning when the resource cannot be used. The type check
         * runs last and overrides the file checks, so a missing file that the filter also rejects
         * is reported as the wrong type, not as missing.
         */
        private boolean validateResource(Resource resource)
        {
            String errorKey = null;
            if (resource instanceof ResourceFile) {
                File file = ((ResourceFile) resource).getFile();
                if (!file.exists()) {
                    errorKey = "RolesPanel.FileNotExists";
                } else if (!file.canRead()) {
                    errorKey = "RolesPanel.FileCannotRead";
                }
            }
            if (!filter.acceptName(resource.getName())) {
                errorKey = "RolesPanel.FileWrongType";
            }

            if (errorKey != null) {
                // The message arguments are the resource name, its location and the role root
                // path.
                String message = rolePlugin.getString(errorKey, new Object[] {
                    resource.getName(), resource.getLocation(),
                    panel.role.getRootPath().getAbsolutePath()});
                NoOptionPane.showMessageDialog(Application.getApplication().getFrame(),
                    message, "", JOptionPane.WARNING_MESSAGE);
            }

            return errorKey == null;
        }

        /**
         * Only ResourceFile resources are checked; any other resource counts as under the root
         * path. Outside ROLES_PANEL no warning is shown and addResources records the file instead.
         */
        private boolean isUnderRootPath(Resource resource)
        {
            String errorKey = null;
            if (resource instanceof ResourceFile) {
                File file = ((ResourceFile) resource).getFile();
                if (!Utils.isAncestorOf(panel.role.getRootPath(), file)) {
                    errorKey = "RolesPanel.FileNotUnderRootPath";
                }
                if (panel.tableModel.dialogType == DialogType.ROLES_PANEL &&
                        errorKey != null) {
                    String message = rolePlugin.getString(errorKey, new Object[] {
                                        file.getName(), file.getAbsolutePath(),
                                        panel.role.getRootPath().getAbsolutePath()});
                    NoOptionPane.showMessageDialog(
                        Application.getApplication().getFrame(),
                        message,
                        "",
                        JOptionPane.WARNING_MESSAGE);
                }
            }
            return errorKey == null;
        }

        @Override
        public void performAction(ActionEvent event)
        {
            // In ROLES_PANEL mode the start folder is reset to the role root unless its absolute
            // path begins with the root's absolute path as a string.
            if (panel.tableModel.dialogType == DialogType.ROLES_PANEL) {
                if (chooserDir != null) {
                    chooserDir = chooserDir.getAbsolutePath().startsWith(
                                panel.role.getRootPath().getAbsolutePath()) ? chooserDir
                                                                            : panel.role.getRootPath();
                } else if (panel.role != null) {
                    chooserDir = panel.role.getRootPath();
                }
            }

            String title = rolePlugin.getString("RolesPanel.AddFileChooserTitle");
            // Both selection flags of the chooser parameters are set only for
            // RESOURCE_SELECTION_DIALOG.
            boolean isForSelection = panel.dialogType == DialogType.RESOURCE_SELECTION_DIALOG;
            SafResourceDialog.Parameters params = new SafResourceDialog.Parameters(title,
                type.getUiResourceType().name(), true, isForSelection, isForSelection);

            SafOpenDialog chooser =
                new SafOpenDialog(Application.getApplication().getFrame(), params,
                                  ExtensionHandler.getInstance().getResourceProviders(), filter);
            chooser.setMultiSelectionEnabled(true);

            // Making sure the proposed file's parent is in the role rootPath -folder.
            File chooserDirectory = chooser.getCurrentDirectory();
            // The chooser is moved to chooserDir when it has no current folder or
            // Utils.isAncestorOf does not place its folder under chooserDir.
            if (chooserDirectory == null ||
                    !Utils.isAncestorOf(chooserDir, chooserDirectory)) {
                chooser.setCurrentDirectory(chooserDir);
            }

            int returnValue = chooser.showOpenDialog();
            // Cancelling or closing the chooser adds nothing.
            if (returnValue == JFileChooser.APPROVE_OPTION) {
                List<Resource> newResources = chooser.getSelectedResources();
                if (newResources != null) {
                    addResources(newResources);
                }
            }
        }

        /**
         * Add the selected resources to panel's table model
         *
         * @param newResources List of {@link Resource} objects
         */
        private void addResources(List<Resource> newResources)
        {
            List<StatefulResource> addedResources = new ArrayList<>();
            FileTableModel tableModel = panel.tableModel;
            for (Resource resource : newResources) {
                // Invalid resources are skipped after their warning and do not move the chooser
                // folder.
                if (!validateResource(resource)) {
                    continue;
                }
                // In ROLES_PANEL mode this call also shows the outside-root warning.
                boolean isUnderRootPath = isUnderRootPath(resource);
                boolean notRolesPanel = tableModel.dialogType != DialogType.ROLES_PANEL;

                // Add file to the table only.
                if (notRolesPanel) {
                    // Outside the roles panel resources are wrapped as fixed and added only to the
                    // table; the role is not changed here.
                    StatefulResource statefulResource = new StatefulResource(resource,
                        StatefulResource.FixedState.fixed);
                    tableModel.addResource(statefulResource);
                    addedResources.add(statefulResource);
                    // contains relies on StatefulResource equals, since the wrapper was just
                    // created.
                    if(!isUnderRootPath &&
                        !panel.filesNotUnderRootPath.contains(statefulResource)){
                        panel.filesNotUnderRootPath.add(statefulResource);
                    }
                }
                // Add files to Role
                else if(!notRolesPanel && isUnderRootPath){
                    if (resource instanceof ResourceFile) {
                        String resourceLocation = resource.getLocation();

                        // File resources are stored in the role as a ResourceFile holding the path
                        // relative to the role root, or an empty path when no relative path is
                        // returned.
                        String relativePath = Utils.getRelativePath(
                            new File(resourceLocation != null ? resourceLocation : ""),
                            panel.role.getRootPath());

                        relativePath = relativePath != null ? relativePath : "";
                        resource = new ResourceFile(new File(relativePath),
                                                    type.getUiResourceType().name());
                    }
                    StatefulResource statefulResource =
                        new StatefulResource(resource, StatefulResource.FixedState.notFixed);
                    // Only resources the role accepts reach the table; the remove action is
                    // enabled when the role now has any resources.
                    if (type.addToRole(panel.role, statefulResource)) {
                        boolean enabled = !tableModel.resourceType.
                            getRoleResources(panel.role, false).isEmpty();
                        removeAction.setEnabled(enabled);
                        tableModel.addResource(statefulResource);
                        addedResources.add(statefulResource);
                    }
                    // The roles panel is marked changed and refreshed for every resource handled
                    // in this branch, even when the role rejected it.
                    rolePlugin.getRolesPanel().setRevertAndSaveActions(true);
                    rolePlugin.getRolesPanel().update();
                }

                // Runs for every validated ResourceFile, including roles-panel ones dropped as
                // outside the root; the folder is also stored on the resource kind, which every
                // panel of that kind shares.
                if (resource instanceof ResourceFile) {
                    File acquiredFile = ((ResourceFile)resource).getFile();
                    if (acquiredFile != null) {
                        chooserDir = acquiredFile.getParentFile();
                        type.lastFolder = chooserDir;
                    }
                }
            }

            // The resources just added join the existing selection in one adjusting batch; indexOf
            // finds each one at its position after sorting.
            panel.table.getSelectionModel().setValueIsAdjusting(true);
            for (StatefulResource resource : addedResources) {
                int index = tableModel.getResources().indexOf(resource);
                if (index >= 0 && index < tableModel.getRowCount()) {
                    panel.table.getSelectionModel().addSelectionInterval(index,index);
                }
            }
            panel.table.getSelectionModel().setValueIsAdjusting(false);
        }
    }

    /**
     * Removes the selected rows, or the last row when none is selected, from both the role and the
     * table.
     */
    private static final class RemoveAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        private final ResourceType type;
        private final ResourceTablePanel panel;

        private RemoveAction(ResourceTablePanel panel, String name, ResourceType type,
            LicenseRequirement requirement)
        {
            super(name, rolePlugin.getResources(), requirement);
            this.panel = panel;
            this.type = type;
            // Enabled only when the selected row index is above 0 when the action is built.
            setEnabled(panel.getTable().getSelectedRow() > 0);
        }

        @Override
        public final void performAction(ActionEvent event)
        {
            int index;
            FileTableModel tableModel = panel.getTableModel();
            if (tableModel.getRowCount() != 0) {
                int selectedIndices[] = panel.table.getSelectedRows();
                // Removing every row leaves nothing to remove, so the action disables itself; the
                // state is re-evaluated below as well.
                if(tableModel.getRowCount() == selectedIndices.length)
                {
                    setEnabled(false);
                }

                // With no selection the last row goes, for example row 2 of 3; removeRow(-1) takes
                // the out-of-range branch that deletes the last entry.
                if(selectedIndices.length == 0)
                {
                    index = tableModel.getRowCount() - 1;
                    StatefulResource file =
                        panel.resolveResource(tableModel.getStatefulResource(index));
                    type.removeFromRole(panel.getRole(), file);
                    tableModel.removeRow(-1);
                }
                else
                {
                    // Selected rows come in ascending order and are removed from the highest down,
                    // so the lower indices stay valid; for example rows 1 and 3 remove 3, then 1.
                    for (int i = selectedIndices.length - 1; i >= 0; i--) {
                        index = selectedIndices[i];
                        StatefulResource file =
                            panel.resolveResource(tableModel.getStatefulResource(index));
                        type.removeFromRole(panel.getRole(), file);
                        tableModel.removeRow(index);
                    }
                }
                // Enabled afterwards only if the selected row index is above 0.
                setEnabled(panel.getTable().getSelectedRow() > 0);

                // Only the roles panel is marked changed, although the role is modified above in
                // every dialog type.
                if (tableModel.dialogType == DialogType.ROLES_PANEL) {
                    rolePlugin.getRolesPanel().setRevertAndSaveActions(true);
                    rolePlugin.getRolesPanel().update();
                }
            }
        }
    }

    /**
     * Sorted list of FileEntry rows behind the table, with one name column or, in ROLES_PANEL
     * mode, a second Boolean fixed-state column.
     */
    private static class FileTableModel
        extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;
        private final Vector<FileEntry> files = new Vector<>();
        private final ResourceType resourceType;
        private final DialogType dialogType;

        private FileTableModel(Collection<StatefulResource> resources,
                               ResourceType resourceType,
                               DialogType dialogType)
        {
            this.resourceType = resourceType;
            this.dialogType = dialogType;
            setResources(resources);

            if(this.dialogType != DialogType.ROLES_PANEL) {
                sortFiles();
            }
        }

        /**
         * Returns a new vector of the row resources in display order; callers may change it
         * without touching the model.
         */
        private Vector<StatefulResource> getResources()
        {
            Vector<StatefulResource> resources = new Vector<>(files.size());
            for (FileEntry entry : files) {
                resources.add(entry.resource);
            }
            return resources;
        }

        @Override
        public int getRowCount()
        {
            return files.size();
        }

        private ResourceType getResourceType()
        {
            return resourceType;
        }

        @Override
        public int getColumnCount()
        {
            return dialogType == DialogType.ROLES_PANEL ? 2 : 1;
        }

        /**
         * Builds the entry first, which parses the file outside ROLES_PANEL, then drops it if an
         * equal resource is already listed.
         */
        private void addResource(StatefulResource resource)
        {
            FileEntry entry = new FileEntry(resource, resourceType, dialogType);
            if (!files.contains(entry)) {
                files.add(entry);
                sortFiles();
                int index = files.size() - 1;
                fireTableRowsInserted(index, index);
            }
        }

        /**
         * A valid index removes that row; any other index, such as -1, removes the last row, and
         * an empty list is left alone.
         */
        private void removeRow(int index)
        {
            if(index >= 0 && index < files.size())
            {
                files.remove(index);
                sortFiles();
            }
            else if(files.size() > 0)
            {
                int lastIndex = files.size() - 1;
                files.remove(lastIndex);
                sortFiles();
                fireTableRowsDeleted(lastIndex, lastIndex);
            }
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            // Column 1 reports Boolean so the table picks the renderer installed for Boolean in
            // ROLES_PANEL mode.
            if (columnIndex == 1) {
                return Boolean.class;
            } else {
                return Object.class;
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            FileEntry entry = rowIndex < files.size() ? files.get(rowIndex) : null;

            if (entry != null) {
                // Column 0 yields the raw Resource, which the renderer swaps for the display name
                // and installFixedToggleListener uses to find the row again after sorting.
                if (columnIndex == 0) {
                    return entry.resource.getResource();
                } else {
                    return entry.resource.isFixed() ? Boolean.TRUE : Boolean.FALSE;
                }
            } else {
                return null;
            }
        }

        private StatefulResource getStatefulResource(int rowIndex)
        {
            return rowIndex >= 0 && rowIndex < files.size() ? files.get(rowIndex).resource : null;
        }

        @Override
        public void setValueAt(Object object, int rowIndex, int columnIndex)
        {
            FileEntry entry = rowIndex < files.size() ? files.get(rowIndex) : null;
            if(entry != null)
            {
                // The passed value and column are ignored; each call flips the fixed flag of the
                // row.
                entry.resource.setFixed(!entry.resource.isFixed());
                // Every dialog type except RESOURCE_SELECTION_DIALOG marks the roles panel as
                // changed.
                if(dialogType != DialogType.RESOURCE_SELECTION_DIALOG) {
                    rolePlugin.getRolesPanel().setRevertAndSaveActions(true);
                }
            }
            // The data-changed event fires even when the row was out of range.
            fireTableDataChanged();
        }

        /**
         * Replaces all rows; each resource gets a new FileEntry, so outside ROLES_PANEL every file
         * is parsed again.
         */
        private void setResources(Collection<StatefulResource> resources)
        {
            files.clear();
            for (StatefulResource resource : resources) {
                files.add(new FileEntry(resource, resourceType, dialogType));
            }
            sortFiles();
        }

        private void sortFiles()
        {
            // Sorting by the entries' natural order.
            Collections.sort(files);
            // Collections.sort is stable, so entries that compare equal keep their relative order;
            // a full data-changed event follows every sort.
            fireTableDataChanged();
        }
    }
    /**
     * Any selection, including row 0, enables the remove action, unlike the index-above-0 checks
     * in RemoveAction and setRoleAndReload; an empty selection disables it.
     */
    private class SelectionListener
        implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent event)
        {
            boolean selected = getTable().getSelectedRowCount() > 0;
            ResourceTablePanel.this.getRemoveAction().setEnabled(selected);
        }
    }
}
