/*
 * Lists imported models with their source files and lets the user choose which ones to re-import.
 * The constructor adds one row per non-deleted model to the table model, builds the table
 * (refreshOkState calls getTable) and only then applies license restrictions, which need the table
 * and header renderer to exist. When the dialog is shown, a background worker refreshes each row's
 * file status, ticks rows whose file was modified, and repaints the table as results come in.
 * Edits to the Update column and files chosen by browsing go back through the table model listener
 * to refreshOkState. OK checks the ticked files, sorts them by file type into one update task and
 * switches to the target view.
 */
package com.renlerex.saf.plugins.ifcplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFileStatus;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.UpdateStrategy;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.sae.ui.upsell.UpsellComponentDisabler;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.ifcplugin.ModelToUpdate;
import com.renlerex.saf.plugins.ifcplugin.ModelUpdateTask;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.ResourceSynchronizationUtils;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@ExtensionInterface
public class IfcUpdateDialog
    extends AbstractUpdateDialog
{

    private static final long serialVersionUID = 1L;

    /**
     * Built lazily by getTable and null until then; refreshOkState and applyLicenseRestrictions
     * read this field directly.
     */
    private SafTable table = null;

    /**
     * Owns the rows; the background worker in setVisible iterates a copy of its list but changes
     * the shared row objects.
     */
    private final UpdateTableModel tableModel = new UpdateTableModel();

    private JComponent mainPanel = null;

    /**
     * Shared by the Update header renderer and refreshOkState; its selected state shows whether
     * every row is set to UPDATE.
     */
    private final transient StrategyCheckBoxIcon checkBoxIcon = new StrategyCheckBoxIcon(UpdateStrategy.UPDATE);
    /**
     * Assigned in getTable, so it is null until the table has been built.
     */
    private CheckBoxHeaderRenderer updateHeaderRenderer;

    private Action settingsAction;

    private SafPanel customButtonPanel = null;

    public IfcUpdateDialog(Collection<SModel> modelsToUpdate, UpdateStrategy defaultUpdateStrategy)
    {
        super(IfcPlugin.getInstance().getString("IfcUpdateDialog.UPDATE_MODELS"), modelsToUpdate);

        // Deleted models get no row, so the table can have fewer rows than getModels returns.
        for (SModel model : getModels()) {
            if (!model.isDeleted()) {
                ModelToUpdate modelToUpdate = new ModelToUpdate(model);
                modelToUpdate.setUpdateStrategy(defaultUpdateStrategy);
                tableModel.rows.add(modelToUpdate);
            }
        }
        getOkButton().setText(IfcPlugin.getInstance().getString("IfcUpdateDialog.UPDATE_MODELS"));
        initialize();
        // refreshOkState calls getTable, so the table and its header renderer exist by the time
        // applyLicenseRestrictions checks them for null.
        refreshOkState();

        // Apply license restrictions
        applyLicenseRestrictions();
    }

    /**
     * Applies license restrictions to UI components based on the current license tier.
     * <p>
     * If the MODEL_UPDATE_DIALOG requirement is not satisfied, disables:
     * <ul>
     *   <li>The OK button</li>
     *   <li>The model selection table</li>
     *   <li>The check-all header checkbox</li>
     * </ul>
     */
    private void applyLicenseRestrictions()
    {
        // The OK button also stays disabled after later table edits, because refreshOkState checks
        // the same requirement.
        if (!LicenseRequirement.MODEL_UPDATE_DIALOG.isSatisfied()) {
            // Disable OK button
            getOkButton().setEnabled(false);
            
            // Disable table rows
            if (table != null) {
                table.setEnabled(false);
                UpsellComponentDisabler.disableAllComponentsRecursively(table);
            }
            
            // Disable the check-all header
            if (updateHeaderRenderer != null) {
                updateHeaderRenderer.setEnabled(false);
            }
        }
    }

    @Override
    protected JComponent getCustomComponent()
    {
        // Built once and cached. Without the license, an upsell banner sits above the scroll pane,
        // so the table is nested in a panel instead of being returned directly.
        if (mainPanel == null) {
            JComponent scrollPane = Ui.createScrollPane(getTable());
            scrollPane.setPreferredSize(new Dimension(800, 500));

            if (!LicenseRequirement.MODEL_UPDATE_DIALOG.isSatisfied()) {
                mainPanel = new JPanel(new BorderLayout());
                mainPanel.add(new UpsellBanner(), BorderLayout.NORTH);
                mainPanel.add(scrollPane, BorderLayout.CENTER);
            } else {
                mainPanel = scrollPane;
            }
        }
        return mainPanel;
    }

    @Override
    protected final JPanel getButtonPanel()
    {
        // Built once. Find/replace and settings go on the left, and the buttons from getButtons go
        // on the right.
        if (customButtonPanel == null) {
            List<JButton> buttons = getButtons();

            SafPanel buttonPanel = new SafPanel(new BorderLayout(5, 0));
            buttonPanel.add(new JButton(getFindReplaceAction()), BorderLayout.WEST);
            buttonPanel.add(new JButton(createSettingsAction()), BorderLayout.EAST);

            // One row with one cell per button and 5 px gaps, so all the buttons get the same
            // width.
            SafPanel okCancelButtonPanel = new SafPanel(new GridLayout(1, buttons.size(), 5, 0));
            for (JButton button : buttons) {
                okCancelButtonPanel.add(button);
            }

            customButtonPanel = new SafPanel(new BorderLayout());
            customButtonPanel.add(buttonPanel, BorderLayout.WEST);
            customButtonPanel.add(okCancelButtonPanel, BorderLayout.EAST);
        }
        return customButtonPanel;
    }

    private Action createSettingsAction()
    {
        // Created once and enabled only when the model update license is satisfied, even though
        // the action itself is declared for any license.
        if (settingsAction == null) {
            settingsAction = new AbstractSafAction("SettingsAction", IfcPlugin.getInstance().getResources(),
                LicenseRequirement.FOR_ANY)
            {

                private static final long serialVersionUID = 1L;

                @Override
                public void performAction(ActionEvent event)
                {
                    // Cancels this dialog first, then opens the settings dialog for the same
                    // models, centred on the window the event came from.
                    getCancelButton().doClick();

                    IfcUpdateSettingsDialog settingsDialog = new IfcUpdateSettingsDialog(getModels());
                    Ui.centerInContainer(settingsDialog, getWindowComponentFromEvent(event));
                    settingsDialog.setVisible(true);
                }
            };
            settingsAction.setEnabled(LicenseRequirement.MODEL_UPDATE_DIALOG.isSatisfied());
        }
        return settingsAction;
    }

    private static int dateColumnWidth()
    {
        // Formats the epoch date as a sample and measures it in the default label font, adding 20
        // px of padding; every date is assumed to render about as wide as this sample.
        String formattedDate = UnitSettingPlugin.getInstance().getDateFormat().format(new Date(0));
        JLabel referenceLabel = new JLabel();
        Font font = referenceLabel.getFont();
        return referenceLabel.getFontMetrics(font).stringWidth(formattedDate) + 20;
    }

    /**
     * Same measurement for any text: its pixel width in the default label font plus 20 px of
     * padding.
     */
    private static int measureTextWidth(String text)
    {
        JLabel referenceLabel = new JLabel();
        Font font = referenceLabel.getFont();
        return referenceLabel.getFontMetrics(font).stringWidth(text) + 20;
    }

    @Override
    protected AbstractTableModel getTableModel()
    {
        return tableModel;
    }

    @Override
    protected ModelToUpdate getModelToUpdateAt(int index)
    {
        return tableModel.getRow(index);
    }

    @Override
    protected SafTable getTable()
    {
        // Built once; later calls return the same table with its renderers and listeners already
        // attached.
        if (table == null) {
            table = new SafTable(tableModel);
            // Only the Update column gets a header tooltip, taken from the UPDATE strategy.
            Map<Integer, String> columnToTipMap = Map.of(UpdateTableModel.COLUMN_UPDATE, UpdateStrategy.UPDATE.getToolTip());
            table.setTableHeader(new TableHeaderWithTooltips(table, columnToTipMap));
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Rows are three theme rows tall.
            table.setRowHeight(3 * Theme.getTableRowHeight());
            
            TableColumnModel columnModel = table.getColumnModel();

            // The browse icon column is fixed at 40 px.
            TableColumn resourceColumn = columnModel.getColumn(UpdateTableModel.COLUMN_BROWSE_ICON);
            resourceColumn.setMinWidth(40);
            resourceColumn.setMaxWidth(40);

            // Add check box in UPDATE title
            updateHeaderRenderer = new CheckBoxHeaderRenderer(table, UpdateTableModel.COLUMN_UPDATE, 
                    new int[] {UpdateTableModel.COLUMN_UPDATE}, checkBoxIcon);

            // The Update column is fixed to the check box icon's width, so it holds only the check
            // box.
            int checkboxWidth = checkBoxIcon.getIconWidth();
            TableColumn updateColumn = columnModel.getColumn(UpdateTableModel.COLUMN_UPDATE);
            updateColumn.setMaxWidth(checkboxWidth);
            updateColumn.setMinWidth(checkboxWidth);
            updateColumn.setHeaderRenderer(updateHeaderRenderer);

            // Fixed width, from the sample date measured by dateColumnWidth.
            int dateWidth = dateColumnWidth();
            TableColumn dateColumn = columnModel.getColumn(UpdateTableModel.COLUMN_DATE);
            dateColumn.setMaxWidth(dateWidth);
            dateColumn.setMinWidth(dateWidth);

            // set width of version column based on its title
            TableColumn versionColumn = columnModel.getColumn(UpdateTableModel.COLUMN_VERSION);
            // The Version column is exactly as wide as its header text plus padding.
            int versionWidth = measureTextWidth(versionColumn.getHeaderValue().toString());
            versionColumn.setMaxWidth(versionWidth);
            versionColumn.setMinWidth(versionWidth);

            table.addHighlighter(createMissingHighlighter());
            // getColumnClass gives each column its own class, so each renderer registered by class
            // serves exactly one column; the Version column reaches VersionCellRenderer through
            // the default String class.
            table.setDefaultEditor(Boolean.class, createCheckBoxEditor());
            table.setDefaultRenderer(Boolean.class, new CheckBoxCellRenderer());
            table.setDefaultRenderer(SModel.class, new ModelNameCellRenderer());
            table.setDefaultRenderer(Resource.class, new ModelPathCellRenderer());
            table.setDefaultRenderer(ModelToUpdate.class, new DateCellRenderer());
            table.setDefaultRenderer(String.class, new VersionCellRenderer());
            table.setDefaultRenderer(Icon.class, createBrowseIconCellRenderer());

            final JPopupMenu popupMenu = new JPopupMenu();
            popupMenu.add(getFindReplaceAction());
            popupMenu.addSeparator();
            popupMenu.add(getCopyAction());

            // Any model change, whether a toggled check box, a browsed file or a background status
            // update, recomputes the OK state and the header check box.
            table.getModel().addTableModelListener(event -> refreshOkState());
            table.getSelectionModel().addListSelectionListener(this::rowSelected);

            table.addMouseListener(new PopupMenuListener()
            {

                @Override
                public void showPopup(MouseEvent event)
                {
                    popupMenu.show(event.getComponent(), event.getX(), event.getY());
                }

                @Override
                public void mouseClicked(MouseEvent event)
                {
                    int columnAt = table.columnAtPoint(event.getPoint());
                    boolean isLeftMouseButton = SwingUtilities.isLeftMouseButton(event);
                    int clickCount = event.getClickCount();

                    // A single click on the browse icon acts on the row under the pointer. The
                    // location column needs a double click and acts on the row under the pointer.
                    // Clicks below the last row are ignored.
                    if (columnAt == UpdateTableModel.COLUMN_BROWSE_ICON && isLeftMouseButton && clickCount > 0) {
                        // rowAtPoint returns -1 for a point below the last row, which the check
                        // that follows filters out.
                        int row = table.rowAtPoint(event.getPoint());
                        if (row >= 0) {
                            browseResourceAt(row);
                        }
                    } else if (columnAt == UpdateTableModel.COLUMN_LOCATION && isLeftMouseButton 
                            && clickCount > 1) {
                        int row = table.rowAtPoint(event.getPoint());
                        if (row >= 0) {
                            browseResourceAt(row);
                        }
                    }
                }
            });
            Ui.mapAction(table, getCopyAction(), 1);
        }
        return table;
    }

    private void browseResourceAt(int row)
    {
        // If no file comes back, the row is left unchanged.
        Optional<Resource> browsedResource = getNewFile(row);
        if (browsedResource.isEmpty()) {
            return;
        }
        setResourceAt(row, browsedResource.get());
    }

    private void setResourceAt(int row, Resource newResource)
    {
        String resourceName = newResource.getName();
        // The file name must pass the add-file filter. A file that is already in the table or
        // already used by a model triggers a warning, and the row keeps its old resource.
        if (!ProductModelHandlingPlugin.ADD_FILE_FILTER.acceptName(resourceName)) {
            showMessage("IfcUpdateDialog.INVALID_BROWSED_FILE", resourceName);
        } else if (!warnIfIsAlreadyInTable(newResource) && !warnIfIsAlreadyInModels(newResource)) {
            ModelToUpdate modelToUpdate = getModelToUpdateAt(row);
            modelToUpdate.setResource(newResource);
            // Choosing a file for an unticked row ticks it, so the newly chosen file is imported
            // on OK.
            if (modelToUpdate.getUpdateStrategy() == UpdateStrategy.DONT_UPDATE) {
                modelToUpdate.setUpdateStrategy(UpdateStrategy.UPDATE);
            }
            // This update event reaches the listener added in getTable, which calls
            // refreshOkState.
            getTableModel().fireTableRowsUpdated(row, row);
        }
    }

    private void refreshOkState()
    {
        // allRowsChecked starts true, so an empty table shows the header as checked. OK needs at
        // least one ticked row that has a resource: rows (UPDATE, no file) and (DONT_UPDATE, file)
        // give allRowsChecked false and enableButton false.
        boolean allRowsChecked = true;
        boolean enableButton = false;

        for (int i = 0; i < getTable().getRowCount(); i++) {
            ModelToUpdate row = getModelToUpdateAt(i);
            boolean rowChecked = row.getUpdateStrategy() == UpdateStrategy.UPDATE;
            allRowsChecked &= rowChecked;
            enableButton |= rowChecked && row.getResource().isPresent();
        }

        checkBoxIcon.setSelected(allRowsChecked);
        // The header draws checkBoxIcon, so it is repainted to show the new state.
        table.getTableHeader().repaint();
        getOkButton().setEnabled(enableButton && LicenseRequirement.MODEL_UPDATE_DIALOG.isSatisfied());
    }

    @Override
    public void setVisible(boolean visible)
    {
        if (visible) {
            // The worker iterates a snapshot of the row list rather than the live list. The
            // ModelToUpdate objects themselves are shared and get changed from the worker thread.
            final List<ModelToUpdate> rowsCopy = new ArrayList<>(tableModel.rows);
            new SwingWorker<Void, ModelToUpdate>()
            {

                @Override
                protected Void doInBackground()
                {
                    // The external file status is refreshed for all files before each row checks
                    // for updates.
                    RemoteIntegrationsPlugin.getInstance().updateExternalFileStatus(getExternalFiles(), true);

                    for (ModelToUpdate rowToUpdate : rowsCopy) {
                        rowToUpdate.checkForUpdates();
                        // Only a MODIFIED status ticks a row; the worker never unticks a row the
                        // user has ticked.
                        if (rowToUpdate.getStatus() == ExternalFileStatus.MODIFIED) {
                            rowToUpdate.setUpdateStrategy(UpdateStrategy.UPDATE);
                        }
                        // Publish each updated row individually, the UI changes will be batched up
                        publish(rowToUpdate);
                    }
                    return null;
                }

                @Override
                protected void process(List<ModelToUpdate> chunks)
                {
                    // Update the view to display the new information
                    getTableModel().fireTableDataChanged();
                }
            }.execute();
        }
        // The worker is started before this call, which for a modal dialog does not return until
        // the dialog closes.
        super.setVisible(visible);
    }

    @Override
    protected void okPressed()
    {
        // Each row is walked in order. A ticked row whose file does not exist stops OK with an
        // error and leaves the dialog open. The higher-tier resources warning is shown at most
        // once, at the first ticked row, and declining it also stops OK.
        int rowCount = getTable().getRowCount();
        List<SModel> modelsToUpdate = new ArrayList<>();
        List<Resource> resourcesToReimport = new ArrayList<>();
        boolean warningShown = false;

        for (int i = 0; i < rowCount; i++) {
            ModelToUpdate modelToUpdate = getModelToUpdateAt(i);
            Optional<Resource> resource = modelToUpdate.getResource();
            SModel model = modelToUpdate.getModel();
            UpdateStrategy strategy = modelToUpdate.getUpdateStrategy();

            // When updateImportedFile reports that an update started, the plugin refreshes its
            // list of models to update.
            boolean updateStarted = false;

            if (resource.isPresent()) {
                Resource res = resource.get();
                boolean willUpdate = strategy == UpdateStrategy.UPDATE;
                if (willUpdate) {
                    if (!res.exists()) {
                        showFileNotFound(res);
                        return;
                    }
                    willUpdate = true;
                    // modelsToUpdate and resourcesToReimport grow together, so index i pairs a
                    // model with its file; filterByType relies on this.
                    modelsToUpdate.add(model);
                    resourcesToReimport.add(res);
                }

                if (willUpdate && !warningShown) {
                    if (!ResourceSynchronizationUtils.getInstance().checkHigherTierResourcesWarning()) {
                        return;
                    }
                    warningShown = true;
                }

                updateStarted = ProductModelHandlingPlugin.updateImportedFile(model, res);
            }

            if (updateStarted) {
                IfcPlugin.getInstance().refreshModelsToUpdate();
            }
        }

        // Each collected file is pointed to its latest version before the files are split by type
        // and checked for existence.
        RemoteIntegrationsPlugin.getInstance().pointToLatestVersions(resourcesToReimport);

        List<Resource> possiblyMissingResources = new ArrayList<>();

        List<Resource> ifcResources = new ArrayList<>();
        List<SModel> ifcModels = new ArrayList<>();
        // Each filter picks its file type from the paired lists. A file that matches none of the
        // four filters ends up in no task.
        filterByType(resourcesToReimport, modelsToUpdate, ifcResources, ifcModels,
            ProductModelHandlingPlugin.IFC_FILTER);
        // Existence is checked again after pointToLatestVersions, and missing files of all types
        // are gathered so they can be reported together.
        collectMissingFiles(ifcResources, possiblyMissingResources);

        List<Resource> dwgResources = new ArrayList<>();
        List<SModel> dwgModels = new ArrayList<>();
        filterByType(resourcesToReimport, modelsToUpdate, dwgResources, dwgModels,
            ProductModelHandlingPlugin.DWG_FILTER);
        collectMissingFiles(dwgResources, possiblyMissingResources);

        List<Resource> pdfResources = new ArrayList<>();
        List<SModel> pdfModels = new ArrayList<>();
        filterByType(resourcesToReimport, modelsToUpdate, pdfResources, pdfModels,
            ProductModelHandlingPlugin.PDF_FILTER);
        collectMissingFiles(pdfResources, possiblyMissingResources);

        List<Resource> e57Resources = new ArrayList<>();
        List<SModel> e57Models = new ArrayList<>();
        filterByType(resourcesToReimport, modelsToUpdate, e57Resources, e57Models,
            ProductModelHandlingPlugin.E57_FILTER);
        collectMissingFiles(e57Resources, possiblyMissingResources);

        // If any file is missing, the dialog stays open and no task is created.
        if (!possiblyMissingResources.isEmpty()) {
            showMissingFiles(possiblyMissingResources);
            return;
        }

        // A single task carries all four type lists, and the layout with the target view is
        // brought forward.
        if (!dwgResources.isEmpty() || !ifcResources.isEmpty() || !pdfResources.isEmpty() || !e57Resources.isEmpty()) {
            IfcPlugin.getInstance()
                .addModelUpdateTask(new ModelUpdateTask(ifcModels, dwgModels, pdfModels, e57Models));

            Application.getApplication()
                .getPerspective()
                .getPerspectivePanel()
                .switchToLayoutContainingView(getTargetViewId(), false);
        }

        // Closes the dialog only after the task has been queued.
        super.okPressed();
    }

    private void showFileNotFound(Resource notFoundResource)
    {
        IfcPlugin ifcPlugin = IfcPlugin.getInstance();
        String dialogTitle = ifcPlugin.getString("IfcUpdateDialog.FileNotFound");
        String dialogMessage =
            ifcPlugin.getString("ImportIFCAction.FILE_NOT_FOUND") +
            ResourceUtils.getPrettyLocation(notFoundResource, true, true);
        NoOptionPane.showMessageDialog(this, dialogMessage, dialogTitle, JOptionPane.ERROR_MESSAGE);
    }

    private void showMissingFiles(List<Resource> missingResources)
    {
        // One readable location per line.
        String missingFilesPaths = missingResources.stream()
            .map(resource -> ResourceUtils.getPrettyLocation(resource, true, true))
            .collect(Collectors.joining("\n"));
        IfcPlugin ifcPlugin = IfcPlugin.getInstance();

        NoOptionPane.showMessageDialog(this, missingFilesPaths, 
                ifcPlugin.getString("IfcUpdateDialog.FileNotFound"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Appends to the caller's list, so several calls build one combined list of missing files.
     */
    private static void collectMissingFiles(List<Resource> resources, List<Resource> possiblyMissingResources)
    {
        for (Resource resource : resources) {
            if (!resource.exists()) {
                possiblyMissingResources.add(resource);
            }
        }
    }

    /**
     * resources and models are parallel lists read at the same index. Example: resources [a.ifc,
     * b.dwg] with models [M1, M2] and the IFC filter give [a.ifc] and [M1].
     */
    private static void filterByType(List<Resource> resources, List<SModel> models,
            List<Resource> filteredResources, List<SModel> filteredModels, FileTypeFilter fileFilter)
    {
        for (int i = 0; i < resources.size(); i++) {
            Resource resource = resources.get(i);
            SModel model = models.get(i);
            if (fileFilter.acceptName(resource.getName())) {
                filteredResources.add(resource);
                filteredModels.add(model);
            }
        }
    }

    /**
     * Table model with six columns. Most cells return the whole ModelToUpdate row, and the
     * column's renderer chooses what to draw from it.
     */
    private static class UpdateTableModel
        extends AbstractTableModel
    {

        private static final long serialVersionUID = 1L;

        private static final String modelColumnName;
        private static final String locationColumnName;
        private static final String dateColumnName;
        private static final String versionColumnName;

        static {
            // Column titles are read once, when the class is loaded, so IfcPlugin must already
            // have an instance by then.
            ResourceBundle resources = IfcPlugin.getInstance().getResources();
            modelColumnName = resources.getString("IfcUpdateDialog.MODEL_COLUMN_NAME");
            locationColumnName = resources.getString("IfcUpdateDialog.LOCATION_COLUMN_NAME");
            versionColumnName = resources.getString("IfcUpdateDialog.VERSION_COLUMN_NAME");
            dateColumnName = resources.getString("IfcUpdateDialog.DATE_COLUMN_NAME");
        }

        /**
         * These indices are shared with getTable for column widths, the header renderer and click
         * handling; getColumnCount's 6 matches them.
         */
        private static final int COLUMN_MODEL = 0;
        private static final int COLUMN_LOCATION = 1;
        private static final int COLUMN_BROWSE_ICON = 2;
        private static final int COLUMN_VERSION = 3;
        private static final int COLUMN_DATE = 4;
        private static final int COLUMN_UPDATE = 5;

        /**
         * The accessors here lock on the list itself; the constructor and setVisible use the field
         * directly.
         */
        private final List<ModelToUpdate> rows = new ArrayList<>();

        @Override
        public int getRowCount()
        {
            synchronized (rows) {
                return rows.size();
            }
        }

        @Override
        public int getColumnCount()
        {
            return 6;
        }

        @Override
        public String getColumnName(int column)
        {
            final String name;
            // The browse icon and Update columns get an empty title; the Update header is drawn by
            // the check box renderer instead.
            switch (column) {
                case COLUMN_MODEL:
                    name = modelColumnName;
                    break;
                case COLUMN_LOCATION:
                    name = locationColumnName;
                    break;
                case COLUMN_VERSION:
                    name = versionColumnName;
                    break;
                case COLUMN_DATE:
                    name = dateColumnName;
                    break;
                case COLUMN_BROWSE_ICON:
                    name = "";
                    break;
                default:
                    name = "";
                    break;
            }
            return name;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            final Class<?> columnClass;
            // The Version column falls to the default and reports String.
            switch (columnIndex) {
                case COLUMN_MODEL:
                    columnClass = SModel.class;
                    break;
                case COLUMN_LOCATION:
                    columnClass = Resource.class;
                    break;
                case COLUMN_BROWSE_ICON:
                    columnClass = Icon.class;
                    break;
                case COLUMN_DATE:
                    columnClass = ModelToUpdate.class;
                    break;
                case COLUMN_UPDATE:
                    columnClass = Boolean.class;
                    break;
                default:
                    columnClass = String.class;
                    break;
            }
            return columnClass;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // The browse icon cell has no value; its renderer supplies the icon.
            if (columnIndex == COLUMN_BROWSE_ICON) {
                return null;
            }
            ModelToUpdate row = getRow(rowIndex);
            // The Update column returns a Boolean that is true only for UPDATE. Every other column
            // returns the row itself, so for example the date renderer receives a ModelToUpdate.
            return columnIndex == COLUMN_UPDATE ? row.getUpdateStrategy() == UpdateStrategy.UPDATE : row;
        }

        private ModelToUpdate getRow(int rowIndex)
        {
            synchronized (rows) {
                return rows.get(rowIndex);
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            // Only the check box can be edited in place; the location changes only by browsing.
            return columnIndex == COLUMN_UPDATE;
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex)
        {
            if (!isCellEditable(rowIndex, columnIndex)) {
                return;
            }
            synchronized (rows) {
                ModelToUpdate row = rows.get(rowIndex);
                // Any value other than Boolean.TRUE, including null, becomes DONT_UPDATE.
                row.setUpdateStrategy(Boolean.TRUE.equals(value) ? UpdateStrategy.UPDATE : UpdateStrategy.DONT_UPDATE);
            }
            // Fired outside the lock; the event drives refreshOkState through the listener added
            // in getTable.
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }
}
