/*
 * Shows one category of SRE resources (layout sets, roles, rulesets, templates, classifications,
 * JARs or takeoffs) as a two-column table of resource and export checkbox, with add and remove
 * buttons and a popup menu. The SREResourceType constant passed to the constructor picks the
 * action ids, the file filter and the SRE list the panel edits. AddAction opens a chooser filtered
 * by NewResourceFileFilter and puts new files both into the shared SRE and into FileTableModel,
 * which wraps each SreResource in a name-sorted ResourceEntry. RemoveAction deletes the selected
 * rows from both places, and both actions then mark the SRE modified and fire a CurrentSREChanged
 * event. The panel's sre field is the list they edit, and setPanelsWithResources replaces it and
 * reloads the rows.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SREPluginStateChangedEvent;
import com.renlerex.csm.plugins.extensionmanagerplugin.SreResource;
import com.renlerex.csm.plugins.extensionmanagerplugin.SreResourceVector;
import com.renlerex.csm.plugins.extensionmanagerplugin.SreUtils;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.AccountExtensionsView;
import com.renlerex.csm.plugins.extensionmanagerplugin.views.ExtensionManagerView;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.proxy.NoOpClassificationProxy;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.layoutsettingsplugin.LayoutSettingsPlugin;
import com.renlerex.saf.plugins.roleplugin.Role;
import com.renlerex.saf.plugins.roleplugin.RolePlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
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

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class SreResourceTablePanel
    extends JPanel
{

    private static final long serialVersionUID = 1L;
    /**
     * Class-wide logger, also used by the static nested actions and by ResourceEntry.
     */
    private static final Logger log = LoggerFactory.getLogger(SreResourceTablePanel.class);
    /**
     * Plugin singleton captured when the class loads; the nested actions read localized strings,
     * saved paths and its sre field through it.
     */
    private static final ExtensionManagerPlugin plugin = ExtensionManagerPlugin.getInstance();
    /**
     * SRE that the add and remove actions edit; it starts as the plugin's current SRE and
     * setPanelsWithResources replaces it.
     */
    private SRE sre = ExtensionManagerPlugin.getInstance().getSre();
    private RemoveAction removeAction;
    private AddAction addAction;
    private FindFileAction findFileAction;
    private FileTableModel tableModel;
    private SafTable table;
    /**
     * Created with the panel and registered on the table the first time getTable builds it.
     */
    private ListSelectionListener selectionListener = new RowSelectionListener();
    /**
     * Set first in the constructor, because getTableModel needs it and the actions build the table
     * as soon as they are created.
     */
    private SREResourceType resourceType;
    /**
     * Role file whose linked resources RoleHighlightPredicate paints; null turns the highlight
     * off.
     */
    private File selectedRole = null;

    /**
     * Each constant ties a panel category to a ResourceType and makes that category's actions: a
     * remove action, an add action and a find-file action, each with its own resource key and a
     * filter for the matching file extensions. Constants are singletons, so every panel of the
     * same category shares the same constant and its lastFolder.
     */
    public static enum SREResourceType {
        /**
         * Each constant below differs only in its ResourceType and in the action ids it passes;
         * all find-file actions share the id FindFileAction.
         */
        LayoutSets(ResourceType.LayoutSets)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveLayoutsetAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddLayoutsetAction", new NewResourceFileFilter(ResourceType.LayoutSets), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.LayoutSets), this);
            }
        },
        Role(ResourceType.Role)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveRoleAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddRoleAction", new NewResourceFileFilter(ResourceType.Role), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.Role), this);
            }
        },
        Ruleset(ResourceType.Ruleset)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveRulesetAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddRulesetAction", new NewResourceFileFilter(ResourceType.Ruleset), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.Ruleset), this);
            }
        },
        InformationTakeoffTemplate(ResourceType.InformationTakeoffTemplate)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveItoTemplateAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddItoTemplateAction", new NewResourceFileFilter(ResourceType.InformationTakeoffTemplate), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.InformationTakeoffTemplate), this);
            }
        },
        SummaryReportTemplate(ResourceType.SummaryReportTemplate)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveSummaryReportAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddSummaryReportAction", new NewResourceFileFilter(ResourceType.SummaryReportTemplate), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.SummaryReportTemplate), this);
            }
        },
        CoordinationReportTemplate(ResourceType.CoordinationReportTemplate)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveCoordinationReportAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddCoordinationReportAction", new NewResourceFileFilter(ResourceType.CoordinationReportTemplate), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.CoordinationReportTemplate), this);
            }
        },
        Classification(ResourceType.Classification)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveClassificationAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddClassificationAction", new NewResourceFileFilter(ResourceType.Classification), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.Classification), this);
            }
        },
        Jar(ResourceType.Jar)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveJARAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddJARAction", new NewResourceFileFilter(ResourceType.Jar), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.Jar), this);
            }
        },
        InformationTakeoff(ResourceType.InformationTakeoff)
        {

            @Override
            RemoveAction createRemoveAction(SreResourceTablePanel panel)
            {
                return new RemoveAction(panel, "RemoveITOAction", this);
            }


            @Override
            AddAction createAddAction(SreResourceTablePanel panel)
            {
                return new AddAction(panel, "AddITOAction", new NewResourceFileFilter(ResourceType.InformationTakeoff), this);
            }


            @Override
            FindFileAction createFindFileAction(SreResourceTablePanel panel)
            {
                return new FindFileAction(panel, "FindFileAction", new NewResourceFileFilter(ResourceType.InformationTakeoff), this);
            }
        };
        /**
         * Folder the add action last picked files from; it is set after a dialog and shared by
         * every panel of this category.
         */
        public File lastFolder;
        private final ResourceType resourceType;

        private SREResourceType(ResourceType resourceType)
        {
            this.resourceType = resourceType;
            this.lastFolder = null;
        }

        abstract RemoveAction createRemoveAction(SreResourceTablePanel panel);

        abstract FindFileAction createFindFileAction(SreResourceTablePanel panel);

        abstract AddAction createAddAction(SreResourceTablePanel panel);

        /**
         * Returns the SRE's live list for this type; the showImportantFiles flag is not used.
         */
        public List<SreResource> getCurrentResourceFiles(SRE sre, boolean showImportantFiles)
        {
            return sre.get(resourceType);
        }

        /**
         * Removes straight from the SRE's list for this type, so the change is seen by anything
         * else holding that list.
         */
        public void remove(SRE sre, SreResource resourceFile)
        {
            sre.get(resourceType).remove(resourceFile);
        }

        /**
         * Returns the list's add result, which AddAction uses to decide whether to add a table row
         * as well.
         */
        public boolean add(SRE sre, SreResource desResource)
        {
            return sre.get(resourceType).add(desResource);
        }

        /**
         * Uses the type passed in, not this constant; the panel calls it with its own type, so the
         * two are the same.
         */
        private FileTableModel createTableModel(SREResourceType resourceType)
        {
            return new FileTableModel(resourceType);
        }
    }
    /**
     * Chooser filter that accepts a file only if its extension matches the resource type and its
     * location is not yet in the current SRE's list for that type.
     */
    private static final class NewResourceFileFilter
        extends FileTypeFilter
    {
        private ResourceType resourceType;
        private SreResourceVector currentResources;

        public NewResourceFileFilter(ResourceType resourceType)
        {
            // The extension list comes from the plugin that owns each resource type; see
            // getFilterExtensions.
            super(getFilterExtensions(resourceType));
            this.resourceType = resourceType;

        }

        @Override
        public boolean accept(File file)
        {
            // The SRE is looked up on every call, so the filter follows whichever SRE the account
            // view has open; with none open, every file is rejected.
            SRE currentSre = AccountExtensionsView.getInstance().getPanel().getCurrentSre();
            if (currentSre == null) {
                return false;
            }
            // Re-read each call, so resources added since the dialog opened count as duplicates
            // too.
            currentResources = currentSre.get(resourceType);
            if (super.accept(file)) {
                // The file is wrapped the same way stored entries are, so its location is derived
                // by the same code and the comparison below matches like with like.
                ResourceFile newRes = new ResourceFile(file, resourceType.name());
                String location = new SreResource(newRes).getResourceFile().getLocation();
                for (SreResource res : currentResources) {
                    // Exact, case-sensitive match on location; a matching location hides the file
                    // from the chooser.
                    if (res.getResourceFile().getLocation().equals(location)) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }

        }

    };
    /**
     * Maps each resource type to the extensions of the filter its owning plugin publishes; the
     * three report and takeoff templates all use the Excel filter.
     */
    private static String[] getFilterExtensions(ResourceType resourceType)
    {
        // Kept only for types without a case below, which then get a one-element array holding
        // null.
        String[] filters = new String[1];
        switch (resourceType) {
            case Classification:
                filters = ClassificationPlugin.CLASSIFICATION_FILTER.getExtensions();
                break;
            case InformationTakeoff:
                filters = ItoPlugin.ITO_FILE_FILTER.getExtensions();
                break;
            case InformationTakeoffTemplate:
                filters = FileTypeFilter.ALL_EXCEL_FILES_FILTER.getExtensions();
                break;
            case SummaryReportTemplate:
                filters = FileTypeFilter.ALL_EXCEL_FILES_FILTER.getExtensions();
                break;
            case CoordinationReportTemplate:
                filters = FileTypeFilter.ALL_EXCEL_FILES_FILTER.getExtensions();
                break;
            case LayoutSets:
                filters = LayoutSettingsPlugin.LAYOUT_FILE_FILTER.getExtensions();
                break;
            case Role:
                filters = RolePlugin.ROLE_FILTER.getExtensions();
                break;
            case Ruleset:
                filters = CheckingPlugin.RULE_SET_FILTER.getExtensions();
                break;
            case Jar:
                filters = FileTypeFilter.JAR_FILE_FILTER.getExtensions();
                break;
            default:
                break;
        }
        return filters;
    }


    /**
     * Collects the resource of each table row in row order; an empty table yields an immutable
     * empty list, otherwise a new ArrayList the caller may change.
     */
    public List<SreResource> getFiles()
    {
        List<SreResource> files = Collections.emptyList();
        // Row count comes from the table, while the resource is fetched from the model by the same
        // index.
        int rowCount = getTable().getRowCount();
        if (rowCount > 0) {
            files = new ArrayList<SreResource>();
            for (int row = 0; row < rowCount; ++row) {
                files.add(tableModel.getResourceAt(row));
            }
        }

        return (files);
    }


    /**
     * Add needs an SRE to add to; find-file needs a selected row to start from.
     */
    public void setActionsEnabled()
    {
        getAddAction().setEnabled(plugin.sre != null);
        getFindFileAction().setEnabled(hasSelectedRows());
    }

    /**
     * Built lazily so the table and the actions can ask for it in any order during construction.
     */
    FileTableModel getTableModel()
    {
        if (tableModel == null) {
            tableModel = resourceType.createTableModel(resourceType);
        }
        return tableModel;
    }
    /**
     * Built once and shared by the constructor, the actions and the listeners; hovering a row
     * highlights it.
     */
    public SafTable getTable() {
        if (table == null) {
            table = new SafTable(getTableModel(), HighlightPredicate.ROLLOVER_ROW);
            table.getSelectionModel().addListSelectionListener(selectionListener);
            // Extra 25 pixels per row make room for the resource and path renderer.
            table.setRowHeight(table.getRowHeight() + 25);
            table.setTableHeader(null);
            // Renderers are keyed by column class, so they still apply after setResources fires a
            // structure change and the table recreates its columns.
            table.setDefaultRenderer(SreResource.class, new ResourceAndPathRenderer());
            table.setDefaultRenderer(Boolean.class, new ExportColumnRenderer());
        }
        return table;
    }

     private AddAction getAddAction()
     {
        return addAction;
    }

     private FindFileAction getFindFileAction()
     {
        return findFileAction;
    }

     private RemoveAction getRemoveAction()
     {
        return removeAction;
    }

     /**
      * Lays out a header row with icon, bold title and add and remove buttons above a scrolling
      * table, and wires a popup menu and the role highlighter to that table.
      */
     public SreResourceTablePanel(SREResourceType type, Icon icon, int orientation)
    {
        super(new GridBagLayout());

        // Must come before the actions are created: RemoveAction's constructor calls getTable,
        // which builds the model from this type.
        this.resourceType = type;

        final GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0);

        // The enum constant name forms the resource keys, e.g. Ruleset reads Ruleset.Name for the
        // title and Ruleset.Tooltip for its tooltip.
        String keyName = type.toString();
        JLabel imageLabel = new JLabel(icon);
        JLabel titleLabel = new JLabel(plugin.getString(keyName + ".Name"));
        titleLabel.setToolTipText(plugin.getString(keyName + ".Tooltip"));

        // A throwaway button supplies the look-and-feel button font; the title uses it bold and
        // two points larger.
        JButton buttonComp = new JButton();
        Font titleFont = buttonComp.getFont();
        titleLabel.setFont(titleFont.deriveFont(Font.BOLD, titleFont.getSize() + 2));
        titleLabel.setForeground(PerspectivePanel.VIEW_TEXT_COLOR);

        add(imageLabel, c);
        c.gridx++;
        // Only the title takes extra width, which pushes the buttons to the right edge.
        c.weightx = 1.0;
        add(titleLabel, c);

        // Created here, after resourceType is set, because the table-building calls inside these
        // constructors depend on it.
        this.removeAction = type.createRemoveAction(this);
        this.addAction = type.createAddAction(this);
        this.findFileAction = type.createFindFileAction(this);
        ToolBarButton button1 = new ToolBarButton(getAddAction());
        ToolBarButton button2 = new ToolBarButton(getRemoveAction());
        ToolBarButton button3 = new ToolBarButton(getFindFileAction());
        button1.setBorderPainted(true);
        button2.setBorderPainted(true);
        button3.setBorderPainted(true);

        // Header buttons sit in grid columns 2 and 3 of row 0, with a 3-pixel bottom gap.
        c.insets = new Insets(0, 5, 3, 0);
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx++;
        c.gridy = 0;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        add(button1, c);
        c.gridx++;
        add(button2, c);

        // The table goes in row 1 across five columns and takes all extra space in both
        // directions.
        c.gridx = 0;
        c.gridy++;
        c.insets = new Insets(0, 0, 0, 0);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 5;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHWEST;
        add(Ui.createScrollPane(getTable(), orientation), c);

        // The popup offers the same action objects as the buttons, so enabling or disabling an
        // action affects both.
        final SafPopupMenu popupMenu = new SafPopupMenu();
        popupMenu.add(getAddAction());
        popupMenu.add(getRemoveAction());
        getTable().addMouseListener(new PopupMenuListener()
        {

            @Override
            public void showPopup(MouseEvent event)
            {
                popupMenu.show(event.getComponent(), event.getX(), event.getY());
            }
        });
        // Rows linked to the selected role get a light blue background and white text.
        Color highlightColor = new Color(165, 210, 255);
        HighlightPredicate rolePredicate = new RoleHighlightPredicate();
        ColorHighlighter highlighter = new ColorHighlighter(rolePredicate, highlightColor, Color.WHITE);
        getTable().addHighlighter(highlighter);

    }

    /**
     * Repainting makes the table ask RoleHighlightPredicate again for each visible row.
     */
    void setSelectedRole(File selectedRole)
    {
        this.selectedRole = selectedRole;
        repaint();
    }

    /**
     * Highlights the rows whose resource is linked to the selected role file.
     */
    private class RoleHighlightPredicate
        implements HighlightPredicate
    {

        @Override
        public boolean isHighlighted(Component renderer, ComponentAdapter adapter)
        {
            // Selected rows keep the selection colors, and no role means no highlight.
            if (selectedRole == null || adapter.isSelected()) {
                return false;
            }
            boolean highlight = false;
            // Reads the model's entry list directly, using the adapter's row index.
            ResourceEntry entry = SreResourceTablePanel.this.tableModel.files.get(adapter.row);
            highlight = entry.getResource().isLinkedToRole(selectedRole);
            return highlight;
        }
    }

    /**
     * Returns its argument unchanged; RemoveAction passes each resource through it before removing
     * it.
     */
    private SreResource resolveResource(SreResource selected)
    {
        return selected;
    }

    /**
     * True when at least one row is selected; setActionsEnabled uses it for the find-file action.
     */
    public boolean hasSelectedRows()
    {
        SafTable table = getTable();
        return table.getSelectedRows().length > 0;
    }

    /**
     * Makes clicks on the export checkbox column toggle the flag and enable the save action.
     * Nothing in this panel calls it, and each call adds another listener, so with two registered
     * one click would flip the flag twice and leave it unchanged.
     */
    public void addSREPanelMouseListener()
    {
        getTable().addMouseListener(new MouseAdapter()
        {

            @Override
            public void mouseClicked(MouseEvent e)
            {
                int rowIndex = getTable().rowAtPoint(e.getPoint());
                int colIndex = getTable().columnAtPoint(e.getPoint());

                // A click below the last row gives -1 and is ignored.
                if (rowIndex == -1) {

                }
                else if (colIndex == 0) {
                    // clicked on the filename cell. do nothing
                }
                else if (rowIndex != -1 && colIndex == 1) {
                    // checkbox cell. update model.
                    Boolean value = (Boolean) getTable().getValueAt(rowIndex, colIndex);
                    // A null value means the row has no entry in the model, so nothing is toggled.
                    if (value != null) {
                        // The value passed is ignored by FileTableModel.setValueAt, which flips
                        // the resource's selected flag itself; e.g. a checked row becomes
                        // unchecked.
                        getTable().setValueAt(value ? Boolean.FALSE : Boolean.TRUE, rowIndex, colIndex);
                        // Any toggle counts as an unsaved change to the extension.
                        ExtensionManagerPlugin.getInstance().getSaveExtensionAction().setEnabled(true);
                    }
                }

            }

        });

    }


    /**
     * Every type, Jar included, reloads its rows from the given SRE. The table model
     * already exists, because the constructor builds it through getTable().
     */
    public void setPanelsWithResources(SRE sre)
    {
        // The add and remove actions read panel.sre, so from here on they edit this SRE.
        this.sre = sre;

        // Each type reads its own list from the SRE; setResources rebuilds, sorts and redraws the
        // rows.
        switch (tableModel.getResourceType()) {
            case Classification:
                SreResourceVector classifications = sre.getClassifications();
                tableModel.setResources(classifications);
                break;
            case InformationTakeoff:
                SreResourceVector itos = sre.getItos();
                tableModel.setResources(itos);
                break;
            case InformationTakeoffTemplate:
                SreResourceVector itoTemplates = sre.getItoTemplates();
                tableModel.setResources(itoTemplates);
                break;
            case SummaryReportTemplate:
                SreResourceVector summaryReportTemplates = sre.getSummaryReportTemplates();
                tableModel.setResources(summaryReportTemplates);
                break;
            case CoordinationReportTemplate:
                SreResourceVector coordinationReportTemplates = sre.getCoordinationReportTemplates();
                tableModel.setResources(coordinationReportTemplates);
                break;
            case LayoutSets:
                SreResourceVector defaultLayoutFiles = sre.getDefaultLayoutFiles();
                tableModel.setResources(defaultLayoutFiles);
                break;
            case Ruleset:
                SreResourceVector rulesets = sre.getRulesets();
                tableModel.setResources(rulesets);
                break;
            case Role:
                SreResourceVector roles = sre.getRoles();
                tableModel.setResources(roles);
                break;
            case Jar:
                tableModel.setResources(sre.get(ResourceType.Jar));
                break;

        }
    }

    /**
     * A table row: the SreResource plus a display name and description read from the resource's
     * content where the type allows, falling back to the file name. Rows sort and compare by file
     * name, ignoring case.
     */
    static final class ResourceEntry
        implements Comparable
    {
        private final SreResource resource;
        private String name = null;
        private String description = null;

        public SreResource getResource()
        {
            return resource;
        }

        /**
         * Opens the resource to read its name and description; any failure is logged and the row
         * falls back to the file name, so a broken file still shows up.
         */
        private ResourceEntry(SreResource resource, SREResourceType resourceType)
        {
            this.resource = resource;
            Resource resourceFile = resource.getResourceFile();
            if (resourceFile != null) {
                try {
                    // Only roles, rulesets, classifications and takeoffs are opened; layout sets,
                    // report templates and JARs use the file name.
                    switch (resourceType) {
                        case Role: {
                            Role role = Role.openRole(resourceFile, false);
                            if (role != null) {
                                name = role.getName();
                                description = role.getDesription();
                            }
                        }
                        break;
                        case Ruleset: {
                            ConstraintModel constraintModel = (ConstraintModel) Model.openModel(resourceFile);
                            if (constraintModel != null) {
                                name = constraintModel.getDisplayName();
                                description = constraintModel.getDescription();
                            }
                        }
                        break;
                        case Classification: {
                            Classification classification = Classification.openClassification(resourceFile, new NoOpClassificationProxy());
                            if (classification != null) {
                                name = classification.getDisplayName();
                                description = classification.getDescription();
                            }
                        }
                        break;
                        case InformationTakeoff: {
                            ItoSettings itoSettings = (ItoSettings) Model.openModel(resourceFile);
                            if (itoSettings != null) {
                                name = itoSettings.getDisplayName();
                                description = itoSettings.getDescription();
                            }
                        }
                        break;
                        default:
                            break;
                    }
                } catch (Throwable ex) {
                    log.error("Error in reading resource. {}", ex.getMessage());
                }

                // Reached also after a failed open, so a row with a file always has a non-null
                // name.
                if (name == null) {
                    name = resourceFile.getName();
                }
            }
            // Name and description are never null afterwards; without a file both are empty.
            if (name == null) {
                name = ""; //$NON-NLS-1$
            }
            if (description == null) {
                description = "";
            }
        }


        /**
         * Two entries are equal when their resource file names match ignoring case, regardless of
         * folder; the model's indexOf relies on this.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof ResourceEntry) {
                ResourceEntry other = (ResourceEntry) obj;
                if (resource != null) {
                    return resource.getResourceFile().getName().equalsIgnoreCase(other.resource.getResourceFile().getName());
                }
            }
            return false;
        }

        /**
         * Compares the <code>ResourceFile</code> names of two file entries.
         * 
         * @param other
         *            The other <code>ResourceEntry</code> to compare to
         * @return 0, if both entries have equal names; value less than 0,
         *         if this <code>ResourceEntry</code> name is alphabetically
         *         in front of the other in the list, and value greater than
         *         0, otherwise.
         */
        public int compareByName(ResourceEntry other)
        {
            if (resource != null) {
                return resource.getResourceFile().getName().compareToIgnoreCase(other.resource.getResourceFile().getName());
            }
            return 0;
        }

        /**
         * Lets Collections.sort order the model's rows by file name, ignoring case.
         */
        @Override
        public int compareTo(Object obj)
        {
            return compareByName((ResourceEntry) obj);
        }
    }

    /**
     * Keeps the remove action enabled only while at least one row is selected.
     */
    private class RowSelectionListener
        implements ListSelectionListener
    {

        RowSelectionListener()
        {
        }

        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            int selectionSize = getTable().getSelectedRowCount();
            boolean buttonsShouldBeEnabled = selectionSize > 0;
            getRemoveAction().setEnabled(buttonsShouldBeEnabled);
        }

    }

    /**
     * Table model over a Vector of ResourceEntry kept sorted by file name: column 0 is the
     * SreResource and column 1 its export flag as a Boolean. Rows change through setResources,
     * addResource and removeRow, each of which fires the matching table event.
     */
    public static class FileTableModel
        extends AbstractTableModel
    {

        /**
         * Column order here is the column index, and the class drives which default renderer the
         * table uses.
         */
        private enum Columns
        {
            RESOURCE_COLUMN(SreResource.class), EXPORT_CHECKBOX_COLUMN(Boolean.class);

            private final Class<?> clazz;

            private Columns(Class<?> clazz)
            {
                this.clazz = clazz;
            }
        }

        private static final long serialVersionUID = 1L;
        /**
         * Sorted after each insert, removal and reload.
         */
        private final Vector<ResourceEntry> files = new Vector<ResourceEntry>();
        private final SREResourceType resourceType;

        public SREResourceType getResourceType()
        {
            return resourceType;
        }

        private FileTableModel(SREResourceType resourceType)
        {
            this.resourceType = resourceType;
        }

        /**
         * Returns the ResourceEntry, not the SreResource; a negative row gives null.
         */
        public Object getSelectedObject(int row)
        {
            if (row >= 0) {
                return files.get(row);
            }
            else {
                return null;
            }
        }

        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount()
        {
            return files.size();
        }

        /**
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount()
        {
            return Columns.values().length;
        }

        /**
         * Adds one row unless the same location is already shown, then sorts and reports the
         * insert at the row's sorted position.
         */
        private void addResource(SreResource entry)
        {
            ResourceEntry resource = new ResourceEntry(entry, resourceType);

            // Duplicates are matched on location ignoring case, unlike equals, which compares file
            // names.
            if (!containsResource(resource)) {
                files.add(resource);
                Collections.sort(files);
                // indexOf uses equals, so it finds the first entry whose file name matches
                // ignoring case.
                int index = files.indexOf(resource);
                fireTableRowsInserted(index, index);
            }
        }

        /**
         * Scans the whole list; true if any existing entry has the same location ignoring case.
         */
        private boolean containsResource(ResourceEntry newResource)
        {
            boolean contains = false;
            for (ResourceEntry resource : files) {
                String oldEntry = resource.getResource().getResourceFile().getLocation();
                String newEntry = newResource.getResource().getResourceFile().getLocation();
                if (oldEntry.equalsIgnoreCase(newEntry)) {
                    contains = true;
                }
            }

            return contains;
        }

        /**
         * Out-of-range rows are ignored, so a stale index does nothing.
         */
        private void removeRow(int row)
        {
            if (row >= 0 && row < files.size()) {
                files.remove(row);
                // Removing one element keeps a sorted list sorted, so this sort leaves the order
                // as it is.
                Collections.sort(files);
                fireTableRowsDeleted(row, row);
            }
        }

        /**
         * Two columns: index 0 maps to SreResource, index 1 to Boolean.
         */
        @Override
        public Class<?> getColumnClass(int column)
        {
            return Columns.values()[column].clazz;
        }

        /**
         * Rows past the end and columns other than 0 and 1 give null.
         */
        @Override
        public Object getValueAt(int row, int column)
        {
            ResourceEntry resourceEntry = row < files.size() ? files.get(row) : null;
            if (resourceEntry != null) {
                if (column == 0) {
                    return resourceEntry.resource;
                }
                else if (column == 1) {
                    // The checkbox shows the resource's selected flag live, so flipping the flag
                    // changes the cell at the next repaint.
                    return resourceEntry.resource.isSelected() ? Boolean.TRUE : Boolean.FALSE;
                }
            }
            return null;
        }

        /**
         * Returns null instead of throwing for a row outside the list.
         */
        private SreResource getResourceAt(int row)
        {

            ResourceEntry resource = row >= 0 && row < files.size() ? files.get(row) : null;

            return resource != null ? resource.resource : null;
        }

        /**
         * The new value is ignored: column 1 flips the current flag, so passing TRUE to an already
         * checked row still unchecks it.
         */
        @Override
        public void setValueAt(Object value, int row, int col)
        {
            ResourceEntry resourceEntry = row < files.size() ? files.get(row) : null;
            if (row == -1) {
                // no row, do nothing.
            }
            else if (col == 1 && resourceEntry != null) {
                resourceEntry.resource.setSelected(!resourceEntry.resource.isSelected());
            }
            // Fires a full data change even when nothing was set.
            fireTableDataChanged();
        }

        /**
         * Replaces every row with the given resources; unlike addResource it does not drop
         * duplicate locations.
         */
        private void setResources(Collection<SreResource> resources)
        {
            files.clear();
            for (SreResource res : resources) {
                ResourceEntry entry = new ResourceEntry(res, resourceType);
                files.add(entry);
            }
            Collections.sort(files);
            // A structure change makes the table rebuild its columns; rendering still works
            // because the renderers are registered by column class.
            fireTableStructureChanged();
        }
    }
    /**
     * Opens a multi-select chooser in the folder of the selected resource's file.
     */
    private static final class FindFileAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        private final SREResourceType type;
        private final SreResourceTablePanel panel;
        private File chooserDir;
        private FileTypeFilter filter;

        private FindFileAction(SreResourceTablePanel panel, String actionId, FileTypeFilter filter, SREResourceType resourceType)
        {
            super(actionId, plugin.getResources(), LicenseRequirement.COMPANY_EXTENSIONS_CREATE);
            this.panel = panel;
            this.filter = filter;
            this.type = resourceType;
            // Fallback start folder when the selected file has no parent.
            this.chooserDir = plugin.getPathToExtensionFolder();
            setEnabled(plugin.sre != null);
        }

        /**
         * Does nothing unless a row is selected; the dialog is shown only in that case.
         */
        @Override
        public final void performAction(ActionEvent e)
        {

            String title = plugin.getString("FindFileAction.Title");
            SafOpenDialog fc = new SafOpenDialog(Application.getApplication().getFrame(), title,
                    type.name(), filter);
            // Several files may be picked at once.
            fc.setMultiSelectionEnabled(true);
            SafTable table = panel.getTable();
            int id = table.getSelectedRow();
            if (id > -1) {
                // Assumes the row's resource file is a ResourceFile backed by a local file;
                // another Resource type would fail the cast.
                File file = ((ResourceFile) ((SreResource) table.getModel().getValueAt(id, 0)).getResourceFile()).getFile();

                File startingDir = file.getParentFile();
                if (startingDir == null) {
                    startingDir = chooserDir;
                }

                fc.setCurrentDirectory(startingDir);

                List<Resource> resources;
                int ret = fc.showOpenDialog();
                if (ret == 0 && (resources = fc.getSelectedResources()) != null) {
                }
            }
        }
    }
    /**
     * Removes the selected rows from both the panel's SRE and the table, then announces the SRE
     * change.
     */
    private static final class RemoveAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        private final SREResourceType type;
        private final SreResourceTablePanel panel;

        private RemoveAction(SreResourceTablePanel panel, String actionId, SREResourceType resourceType)
        {
            super(actionId, plugin.getResources(), LicenseRequirement.COMPANY_EXTENSIONS_CREATE);
            this.panel = panel;
            this.type = resourceType;
            // Enabled at creation only when the first selected row index is above zero; afterwards
            // RowSelectionListener sets it.
            setEnabled(panel.getTable().getSelectedRow() > 0);
        }

        /**
         * Removes each selected row from the SRE and the model, then marks the SRE, fires
         * CurrentSREChanged and refreshes the error labels. Those last steps also run when no row
         * was selected, with the modified flag set to false.
         */
        @Override
        public final void performAction(ActionEvent e)
        {
            boolean isRemoved = false;
            FileTableModel model = panel.getTableModel();
            // With an empty table there is nothing to remove and no event is fired.
            if (model.getRowCount() == 0) {
                return;
            }
            int[] rows = panel.getTable().getSelectedRows();
            // Selecting every row empties the table, so the action is disabled up front.
            if (model.getRowCount() == rows.length) {
                // Last resource removed.
                setEnabled(false);
            }

            if (rows.length > 0) {
                SreResource lastRemovedResourceFile = null;

                // Walks the selected rows from last to first so each removal leaves the lower
                // indices valid; e.g. rows [1, 3] remove 3 and then 1, whereas removing 1 first
                // would move old row 3 to index 2.
                for (int index = rows.length - 1; index >= 0; index--) {
                    int row = rows[index];
                    // Read before the model row is removed, since removal shifts the rows below
                    // it.
                    SreResource selected = panel.resolveResource(model.getResourceAt(row));

                    // The SRE list and the table are both updated for each row, keeping them in
                    // step.
                    type.remove(panel.sre, selected);
                    model.removeRow(row);
                    if (selected != null) {
                        lastRemovedResourceFile = selected;
                        log.info("{} is removed: {}", type, lastRemovedResourceFile.getResourceFile().getName());
                    }
                }
                isRemoved = true;
            }

            // Re-evaluated after removal, using the same above-zero test as the constructor.
            setEnabled(panel.getTable().getSelectedRow() > 0);
            panel.sre.setModified(isRemoved);
            SREPluginStateChangedEvent pchg = new SREPluginStateChangedEvent(this, plugin,
                    SREPluginStateChangedEvent.Type.CurrentSREChanged, panel.sre);
            plugin.firePlugInStateChangedEvent(pchg);
            ExtensionManagerView.getInstance().getViewPanel().updateErrorLabels(panel.sre);

        }

    }
    /**
     * Lets the user pick files of this category and adds them to the SRE and the table,
     * remembering the folder they came from for the next time.
     */
    private static final class AddAction
        extends AbstractSafAction
    {
        private static final long serialVersionUID = 1L;
        private final FileTypeFilter filter;
        private final SreResourceTablePanel panel;
        private final SREResourceType type;
        private File chooserDir;

        private AddAction(SreResourceTablePanel panel, String actionId, FileTypeFilter filter, SREResourceType resourceType)
        {
            super(actionId, plugin.getResources(), LicenseRequirement.COMPANY_EXTENSIONS_CREATE);
            this.filter = filter;
            this.panel = panel;
            this.type = resourceType;
            // Saved-path key per category, e.g. SreResourceTable.Ruleset for rulesets.
            String choosePath = "SreResourceTable." + type.name();
            this.chooserDir = plugin.getSavedPath(choosePath);
            setEnabled(plugin.sre != null);
        }

        /**
         * Shows the chooser, adds each picked resource, saves the folder of the first pick and, if
         * anything was added, marks the SRE modified and announces the change.
         */
        @Override
        public void performAction(ActionEvent e)
        {

            String title = plugin.getString("SREPanel.AddFileChooserTitle");
            SafOpenDialog fc = new SafOpenDialog(Application.getApplication().getFrame(),
                    title, type.name(), filter);

            fc.setMultiSelectionEnabled(true);

            // Without a saved folder the dialog starts in the application's user data directory.
            if (chooserDir != null) {
                fc.setCurrentDirectory(chooserDir);
            }
            else {
                fc.setCurrentDirectory(Application.getUserDataDirectory());
            }

            int ret = fc.showOpenDialog();
            // Cancel or close leaves everything unchanged.
            if (ret != JFileChooser.APPROVE_OPTION) {
                return;
            }

            List<Resource> resources = fc.getSelectedResources();
            // An approved dialog with nothing picked also changes nothing.
            if (resources == null || resources.isEmpty()) {
                return;
            }

            boolean isAdded = false;

            for (Resource res : resources) {

                // Non-short-circuit or, so every resource is processed; e.g. results false, true,
                // false leave isAdded true.
                isAdded |= addResource(res);

            }
            // Only the first pick sets the remembered folder, and only when it is a file-backed
            // ResourceFile with a parent.
            Resource first = resources.get(0);
            if (first instanceof ResourceFile) {
                File file = ((ResourceFile) first).getFile();
                File parent = file.getParentFile();
                if (parent != null) {

                    chooserDir = parent;
                    String choosePath = "SreResourceTable." + type.name();
                    plugin.setSavedPath(choosePath, chooserDir);
                    type.lastFolder = chooserDir;

                }
            }

            // Event and label refresh run only when at least one resource was actually added.
            if (isAdded) {
                panel.sre.setModified(isAdded);
                SREPluginStateChangedEvent pchg = new SREPluginStateChangedEvent(this, plugin,
                        SREPluginStateChangedEvent.Type.CurrentSREChanged, panel.sre);
                plugin.firePlugInStateChangedEvent(pchg);
                ExtensionManagerView.getInstance().getViewPanel().updateErrorLabels(panel.sre);
            }

        }

        /**
         * Adds one picked resource and reports whether anything changed. A role file is expanded
         * into the resources it refers to instead of being shown itself; any other file gets this
         * panel's type and is added when the SRE list accepts it.
         */
        private boolean addResource(Resource res)
        {
            boolean isAdded = false;
            String resourceType = res.getType();
            // Decided by the picked resource's own type, not by this panel's type.
            if (SREResourceType.Role.name().equals(resourceType)) {
                Role role = Role.openRole(res, false);
                // Counts as added unconditionally, without checking what the role contributed.
                SreUtils.populateResourcesFromRole(role, panel.sre);
                isAdded = true;
            }
            else {
                // The type is set below for six categories; SummaryReportTemplate and
                // CoordinationReportTemplate panels keep whatever type the SreResource constructor
                // gives.
                SreResource newResource = new SreResource(res);
                if (type == SREResourceType.InformationTakeoffTemplate) {
                    newResource.setType(ResourceType.InformationTakeoffTemplate);
                }
                else if (type == SREResourceType.InformationTakeoff) {
                    newResource.setType(ResourceType.InformationTakeoff);
                }
                else if (type == SREResourceType.Classification) {
                    newResource.setType(ResourceType.Classification);
                }
                else if (type == SREResourceType.Ruleset) {
                    newResource.setType(ResourceType.Ruleset);
                }
                else if (type == SREResourceType.LayoutSets) {
                    newResource.setType(ResourceType.LayoutSets);
                }
                else if (type == SREResourceType.Jar) {
                    newResource.setType(ResourceType.Jar);
                }

                // The table row is added only after the SRE list accepts the resource, so the two
                // stay in step.
                if (type.add(panel.sre, newResource)) {
                    panel.tableModel.addResource(newResource);
                    isAdded = true;
                    // New resources start with the export checkbox checked; the inserted row reads
                    // the flag when it is painted.
                    newResource.setSelected(true);
                    log.info("{} is added: {}", res.getType(), newResource.getResourceFile().getName());
                }
            }

            return isAdded;
        }

    }
}
