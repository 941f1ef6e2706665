/*
 * Shows two lists, one of recently used model files and one of recently used places (folders), in
 * a split pane, and opens whatever the user picks from them. Both lists are read from
 * RecentResource through RecentFileTableModel, whose second column is a pin flag: clicking it
 * writes a new priority back to RecentResource and reloads the rows. Enter, double-click and the
 * context menu on the model list go through openTableSelection, which checks connections and then
 * calls openSelectedModels. That method opens the selected files, or shows an open dialog when
 * none can be used. Places open a file chooser rooted at the chosen folder. onPluginStateChanged
 * disables the actions while the model handling or CAD plugin is busy, and reloads both lists
 * after a model is opened, saved or imported.
 */
package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.modelchecker.SMCRes;
import com.renlerex.modelchecker.plugins.fileplugin.FilePlugin;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.ModelFileDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationPaths;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.ui.FileAndPathRenderer;
import com.renlerex.saf.core.ui.PopupMenuListener;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.SafOpenDialog;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.SafPopupMenu;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.ViewSplitPane;
import com.renlerex.saf.plugins.cadplugin.CadPlugin;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPluginStateEventTypes;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.StatefulResource;
import com.renlerex.saf.plugins.remoteintegrationsplugin.RemoteIntegrationsPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * Panel that holds functionality for opening models and local directories.
 */
@ExtensionInterface
final class RecentPanel extends SafPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Created on first call to getModelTable and cached. AddModelAction and OpenModelAction read
     * this field directly, which works because the constructor builds the table through
     * getModelScrollPane.
     */
    private SafTable modelTable = null;
    /**
     * Created on first call to getPlaceTable and cached. OpenLocationAction reads this field
     * directly; the constructor builds it through getPlaceScrollPane.
     */
    private SafTable placeTable = null;
    private JScrollPane modelScrollPane = null;
    private JScrollPane placeScrollPane = null;

    /**
     * One instance of each action per panel, shared by key bindings and the popup menu, so a
     * setEnabled call in onPluginStateChanged reaches every place the action is used.
     */
    private final OpenModelAction openModelAction = new OpenModelAction();
    private final OpenLocationAction openLocationAction = new OpenLocationAction();
    private final AddModelAction addModelAction = new AddModelAction();
    /**
     * The flag picks the list: true clears entries from the model list and false clears entries
     * from the place list.
     */
    private final RemoveFromListAction removeFromModelListAction = new RemoveFromListAction(true);
    private final RemoveFromListAction removeFromPlaceListAction = new RemoveFromListAction(false);

    /**
     * Passes false, which stacks the two lists one above the other.
     */
    public RecentPanel() {
        this(false);
    }

    /**
     * The flag maps inversely onto the split constant: true gives HORIZONTAL_SPLIT (lists side by
     * side) and false gives VERTICAL_SPLIT (lists stacked).
     */
    public RecentPanel(final boolean vertical) {
        super(new BorderLayout());

        setName("RECENT");

        // Files dropped anywhere on the panel are handed to ModelFileDropTarget.
        setDropTarget(new ModelFileDropTarget(this));

        // The label border has a line on the top, left and right but none on the bottom. The
        // scroll pane border below has lines on the left, right and bottom but none on top, so the
        // label and its table are drawn inside one shared box.
        CompoundBorder borderOrientedLeftOrTop = BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 1, 0, 1, Theme.getBorderColor()),
            BorderFactory.createEmptyBorder(
                Theme.getViewPadding(),
                Theme.getViewPadding(),
                Theme.getViewPadding(),
                Theme.getViewPadding()));
        MatteBorder borderOrientedRightOrBottom =
            BorderFactory.createMatteBorder(0, 1, 1, 1, Theme.getBorderColor());

        // The captions are looked up in FilePlugin's resource strings by key.
        JLabel modelsLabel = new JLabel(FilePlugin.getInstance().getString("RecentPanel.Models"));
        JLabel placesLabel = new JLabel(FilePlugin.getInstance().getString("RecentPanel.Places"));

        modelsLabel.setBorder(borderOrientedLeftOrTop);
        placesLabel.setBorder(borderOrientedLeftOrTop);

        // A JLabel does not paint its background unless it is opaque, so this lets the label fill
        // its row with the panel's background.
        modelsLabel.setOpaque(true);
        placesLabel.setOpaque(true);

        SafPanel modelPanel = new SafPanel(new GridBagLayout());
        SafPanel placePanel = new SafPanel(new GridBagLayout());

        ViewSplitPane splitPane =
            new ViewSplitPane(vertical ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
        splitPane.setBorder(null);
        splitPane.setOpaque(false);

        // The first component added takes the top or left side of the split, so models come before
        // places.
        splitPane.add(modelPanel);
        splitPane.add(placePanel);

        add(splitPane, BorderLayout.CENTER);

        // Row 0 holds the label with weighty 0, so it keeps its preferred height. Row 1 holds the
        // scroll pane with weighty 1, so it takes all remaining height. Both rows fill
        // horizontally.
        GridBagConstraints recent = new GridBagConstraints();
        recent.gridy = 0;
        recent.gridx = 0;
        recent.weightx = 1;
        recent.weighty = 0;
        recent.anchor = GridBagConstraints.NORTHWEST;
        recent.fill = GridBagConstraints.BOTH;
        recent.insets = new Insets(0, 0, 0, 0);

        modelPanel.add(modelsLabel, recent);
        recent.gridy++;
        recent.weighty = 1;

        // getModelScrollPane creates the model table as a side effect, which sets modelTable
        // before any action can run.
        final JScrollPane modelPane = getModelScrollPane();
        modelPane.setBorder(borderOrientedRightOrBottom);
        modelPanel.add(modelPane, recent);

        // Uses the same two-row layout as the model column, with its own constraints object.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(0, 0, 0, 0);

        placePanel.add(placesLabel, constraints);
        constraints.gridy++;
        constraints.weighty = 1;
        constraints.weightx = 1;

        final JScrollPane placePane = getPlaceScrollPane();
        placePane.setBorder(borderOrientedRightOrBottom);
        placePanel.add(placePane, constraints);
    }

    /**
     * The first block reacts to any event from the model handling plugin or from any CadPlugin.
     * The two later blocks reload the lists only for specific event types; all other events only
     * update the enabled state.
     */
    public void onPluginStateChanged(PluginStateChangedEvent event) {

        if (event.getPlugin() == ProductModelHandlingPlugin.getInstance() ||
            event.getPlugin() instanceof CadPlugin) {
            // While the plugin reports busy, newActionState is false and the three actions and
            // both tables are disabled. openSelectedModels and TableMouseHandler check these
            // enabled flags before opening anything.
            boolean newActionState = !event.getPlugin().isBusy();
            openModelAction.setEnabled(newActionState);
            openLocationAction.setEnabled(newActionState);
            addModelAction.setEnabled(newActionState);

            // Goes through the getters rather than the fields, so a table is created here if it
            // does not exist yet.
            getModelTable().setEnabled(newActionState);
            getPlaceTable().setEnabled(newActionState);
        }

        /** When a model was opened or saved, refresh the tables. */
        if (event.getPlugin() == ProductModelHandlingPlugin.getInstance() &&
            event instanceof ModelHandlingPluginStateChangedEvent) {

            ModelHandlingPluginStateChangedEvent modelEvent = (ModelHandlingPluginStateChangedEvent)event;
            // Only MODEL_OPENED, MODEL_SAVED and MODEL_SAVED_AS trigger a reload; any other model
            // handling event leaves the lists as they are.
            if (modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_OPENED ||
                modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_SAVED ||
                modelEvent.getType() == ModelHandlingPluginStateEventTypes.MODEL_SAVED_AS) {

                refreshTables();
            }
        }

        /** When a model import finished, refresh the tables. */
        if (event.getPlugin() instanceof CadPlugin && event instanceof CadPluginStateChangedEvent) {
            CadPluginStateChangedEvent cadEvent = (CadPluginStateChangedEvent)event;
            // A finished import from any CadPlugin reloads both lists, since the imported file may
            // now be among the recent entries.
            if (cadEvent.getType() == CadPluginStateEventTypes.IMPORT_ENDED) {
                refreshTables();
            }
        }
    }

    /** Reloads tables from RecentResource class. */
    private void refreshTables() {
        ((RecentFileTableModel)getPlaceTable().getModel()).reload();
        ((RecentFileTableModel)getModelTable().getModel()).reload();
    }

    /**
     * Created once and cached. Creating it also creates the place table through getPlaceTable.
     */
    private JScrollPane getPlaceScrollPane() {
        if (placeScrollPane == null) {
            placeScrollPane = Ui.createScrollPane(getPlaceTable(), 10, false);
        }
        return placeScrollPane;
    }
    
    /**
     * Wraps a plain file so it can be shown as a row; getModelResources uses it for the sample
     * files it seeds. The one-argument StatefulResource is used, so the pin flag is left at that
     * constructor's default.
     */
    private static StatefulResource toStatefulResource(final File file) {
        return new StatefulResource(new ResourceFile(file, ""));
    }

    /**
     * If there are no recent places, default the user to the model, sample and home folders.
     *
     * @return the places to show in the recent panel.
     */
    private StatefulResource[] getPlaceResources() {
        // First pass: the recent directories already stored for the Model resource type.
        List<StatefulResource> recentPlaces = new ArrayList<>();

        for (final RecentResource recentDir : RecentResource.getRecentDirectories(ResourceType.Model.name())) {
            recentPlaces.add(recentDir.convertToStatefulResource());
        }

        /**
         * If recent directories is empty, default to SMC model directory etc.
         */
        if (recentPlaces.isEmpty()) {

            // Default candidates are tried in this order: the configured smc, ifc and dwg model
            // directories, then the IFC and model sample folders under the user data directory,
            // then the user's home. Each is kept only if it exists, is readable and is a
            // directory.
            List<File> defaultDirectories = new ArrayList<>();

            // A null default is passed, so a missing setting gives null, and both null and empty
            // paths are skipped.
            String smcModelPath = ApplicationPaths.getPath("smc_model_directory", null);
            if (smcModelPath != null && !smcModelPath.isEmpty()) {
                File smcDefaultDirectory = new File(smcModelPath);
                if (smcDefaultDirectory.exists() && smcDefaultDirectory.canRead()
                        && smcDefaultDirectory.isDirectory()) {
                    defaultDirectories.add(smcDefaultDirectory);
                }
            }

            String ifcModelPath = ApplicationPaths.getPath("ifc_model_directory", null);
            if (ifcModelPath != null && !ifcModelPath.isEmpty()) {
                File ifcDefaultDirectory = new File(ifcModelPath);
                if (ifcDefaultDirectory.exists() && ifcDefaultDirectory.canRead()
                        && ifcDefaultDirectory.isDirectory()) {
                    defaultDirectories.add(ifcDefaultDirectory);
                }
            }

            String dwgModelPath = ApplicationPaths.getPath("dwg_model_directory", null);
            if (dwgModelPath != null && !dwgModelPath.isEmpty()) {
                File dwgDefaultDirectory = new File(dwgModelPath);
                if (dwgDefaultDirectory.exists() && dwgDefaultDirectory.canRead() && dwgDefaultDirectory.isDirectory()) {
                    defaultDirectories.add(dwgDefaultDirectory);
                }
            }

            // The application's user data directory is the base for the sample folders. It is
            // separate from the user.home system property read below.
            File userHome = Application.getUserDataDirectory();

            FilePlugin fileplugin = FilePlugin.getInstance();

            File ifcSampleDirectory = new File(
                userHome, fileplugin.getString("SAMPLE.IFC.DIR"));

            if (ifcSampleDirectory.exists() && ifcSampleDirectory.canRead() && ifcSampleDirectory.isDirectory()) {
                defaultDirectories.add(ifcSampleDirectory);
            }

            File smcModelSampleDirectory = new File(
                userHome, fileplugin.getString("SAMPLE.MODELS.DIR"));

            if (smcModelSampleDirectory.exists()
                && smcModelSampleDirectory.canRead()
                && smcModelSampleDirectory.isDirectory()) {

                defaultDirectories.add(smcModelSampleDirectory);
            }


            // The length check skips an unset or empty property and also a one-character value
            // such as the root path "/".
            final String userHomeDir = System.getProperty("user.home");

            if (userHomeDir != null && userHomeDir.length() > 1) {
                File userHomeDirectory = new File(userHomeDir);
                if (userHomeDirectory.exists() && userHomeDirectory.canRead() && userHomeDirectory.isDirectory()) {
                    defaultDirectories.add(userHomeDirectory);
                }
            }

            // The defaults are stored in RecentResource, so later calls find the list non-empty
            // and skip this block. If no candidate qualified, nothing is stored and the defaults
            // are tried again on the next call.
            RecentResource.addRecentDirectories(ResourceType.Model.name(), defaultDirectories);

            // The places are read back from RecentResource instead of converting
            // defaultDirectories directly, so the rows match the stored entries and their order.
            for (final RecentResource recentDir : RecentResource.getRecentDirectories(ResourceType.Model.name())) {
                recentPlaces.add(recentDir.convertToStatefulResource());
            }
        }

        return recentPlaces.toArray(new StatefulResource[0]);
    }

    /**
     * Returns the table that contains the recent place paths.
     * @return table
     */
    private SafTable getPlaceTable() {
        // Built with isPlaces true, so reload later reads recent directories rather than recent
        // files.
        if (placeTable == null) {
            placeTable = new SafTable(
                new RecentFileTableModel(getPlaceResources(), true), HighlightPredicate.ROLLOVER_ROW);
            // configureTable sets up the pin column, its renderer and the click handlers. The key
            // is the prefix for the pin tooltip strings.
            configureTable(placeTable, "RecentPanel.PlaceTable");

            placeTable.setColumnSelectionAllowed(false);
            // Registered for Object.class, which getColumnClass reports for column 0. Column 1
            // reports Boolean and keeps the pin renderer. Every place row shows the same default
            // place icon.
            FileAndPathRenderer renderer = new FileAndPathRenderer();
            renderer.setDefaultIcon(Icons.getIcon("/icons/file/place_32x32.png"));
            placeTable.setDefaultRenderer(Object.class, renderer);
            placeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            placeTable.addMouseListener(new TablePopupListener());
            // Enter, pressed while focus is in the table, is mapped to the "Enter" action key,
            // which the next line binds to openLocationAction.
            placeTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
            placeTable.getActionMap().put("Enter", openLocationAction);

            // The remove action carries its own accelerator (Delete on release), which
            // Ui.mapAction binds on this table.
            Ui.mapAction(placeTable, removeFromPlaceListAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
        return placeTable;
    }

    /**
     * Created once and cached. Creating it also creates the model table through getModelTable.
     */
    private JScrollPane getModelScrollPane() {
        if (modelScrollPane == null) {
            modelScrollPane = Ui.createScrollPane(getModelTable(), 10, false);
        }
        return modelScrollPane;
    }

    /**
     * Only getModelTable passes true. reload does not call this method, so sample files are seeded
     * only when the table is first built.
     */
    private StatefulResource[] getModelResources(final boolean addSamplesIfEmpty) {
        List<StatefulResource> recentModels = new ArrayList<>();
        for (final RecentResource recentDir : RecentResource.getRecentResources(ResourceType.Model.name())) {
            recentModels.add(recentDir.convertToStatefulResource());
        }

        // When there are no recent models, every non-directory file in the IFC sample folder that
        // passes OPEN_FILE_FILTER is stored as a recent file and shown. For example, a folder
        // holding two IFC files and a subfolder gives two rows.
        if (recentModels.isEmpty() && addSamplesIfEmpty) {
            String subDir = FilePlugin.getInstance().getString("SAMPLE.IFC.DIR");
            File sampleIfcDirectory = new File(Application.getUserDataDirectory(), subDir);

            // Check if sample directory exists
            if (sampleIfcDirectory.exists() && sampleIfcDirectory.canRead()) {
                // listFiles returns null on an I/O error or when the path is not a directory; the
                // null check covers both cases, since only exists and canRead were tested above.
                File[] sampleIfc = sampleIfcDirectory.listFiles();

                if (sampleIfc != null) {
                    for (final File file : sampleIfc) {
                        if (!file.isDirectory() && ProductModelHandlingPlugin.OPEN_FILE_FILTER.accept(file)) {
                            RecentResource.addRecentFiles(ResourceType.Model.name(), 0, file);
                            // Each sample is added to the rows directly as well as being stored,
                            // so the first display does not depend on reading RecentResource back.
                            recentModels.add(toStatefulResource(file));
                        }
                    }
                }
            }
        }

        return recentModels.toArray(new StatefulResource[0]);
    }

    /**
     * Returns the table that contains the recent model paths.
     * @return table
     */
    private SafTable getModelTable() {
        if (modelTable == null) {
            // Built with samples allowed and isPlaces false, so reload later reads recent files.
            modelTable = new SafTable(new RecentFileTableModel(getModelResources(true), false), HighlightPredicate.ROLLOVER_ROW);
            configureTable(modelTable, "RecentPanel.ModelTable");

            final FileAndPathRenderer renderer = new FileAndPathRenderer();
            // Each file type filter is paired with its own icon in the renderer.
            renderer.addIcon(ProductModelHandlingPlugin.IFC_FILTER, Icons.getIcon("/icons/file/ifc_32x32.png"));
            renderer.addIcon(ProductModelHandlingPlugin.SMC_FILTER, Icons.getIcon("/icons/file/smc_32x32.png"));
            renderer.addIcon(ProductModelHandlingPlugin.SMV_FILTER, Icons.getIcon("/icons/file/smv_32x32.png"));
            renderer.addIcon(ProductModelHandlingPlugin.SMCT_FILTER, Icons.getIcon("/icons/file/smct_32x32.png"));
            renderer.addIcon(ProductModelHandlingPlugin.DWG_FILTER, Icons.getIcon("/icons/file/dwg_32x32.png"));
            renderer.addIcon(ProductModelHandlingPlugin.PDF_FILTER, Icons.getIcon("/icons/file/pdf_32x32.png"));
            renderer.addIcon(ProductModelHandlingPlugin.E57_FILTER, Icons.getIcon("/icons/file/point_cloud_32x32.svg"));
            modelTable.setDefaultRenderer(Object.class, renderer);
            modelTable.setColumnSelectionAllowed(false);
            // Multiple interval selection lets several models be opened or removed in one action.
            modelTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            modelTable.addMouseListener(new TablePopupListener());
            modelTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
            // Enter maps to openModelAction, whose accelerator fires on key release.
            // addModelAction, mapped two lines below, fires on key press, so one Enter keystroke
            // can trigger both bindings.
            modelTable.getActionMap().put("Enter", openModelAction);
            Ui.mapAction(modelTable, removeFromModelListAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            Ui.mapAction(modelTable, addModelAction, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        }
        return modelTable;
    }

    /**
     * Column 1 is the pin column, since the model reports Boolean for every index except 0. It is
     * kept narrow: its preferred width equals the row height, capped at 48 pixels, and it cannot
     * be resized.
     */
    private void configureTable(SafTable table, final String key) {
        table.setRowHeight(Theme.getRecentTableRowHeight());
        // The header is removed; the model also returns empty column names.
        table.setTableHeader(null);
        table.setShowGrid(false);
        table.setIntercellSpacing(new Dimension(0, 0));

        TableColumn checkColumn = table.getColumn(1);
        checkColumn.setPreferredWidth(Theme.getRecentTableRowHeight());
        checkColumn.setMaxWidth(48);
        checkColumn.setResizable(false);
        table.setDefaultRenderer(Boolean.class, new BooleanPinRenderer(key));

        // TableMouseHandler toggles a pin on a single click in column 1 and opens the row on a
        // double click in column 0.
        table.addMouseListener(new TableMouseHandler(table));
        table.addMouseMotionListener(new MouseAdapter() {

            @Override
            public void mouseMoved(MouseEvent me) {
                // The hand cursor over column 1 marks the pin as clickable; anywhere else the
                // cursor goes back to the default.
                if (table.columnAtPoint(me.getPoint()) == 1) {
                    table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    table.setCursor(Cursor.getDefaultCursor());
                }
            }
        });
    }

    /**
     * Opens the models selected in the recent model table.
     * If nothing is selected, an open dialog is shown.
     */
    private void openSelectedModels() {
        // Returns only when all three actions are disabled, which is how onPluginStateChanged
        // marks a busy model handling or CAD plugin.
        if (!openModelAction.isEnabled() && !addModelAction.isEnabled() && !openLocationAction.isEnabled()) {
            return;
        }
        
        List<Resource> models = new ArrayList<>();

        // Always reads the model table's selection, whatever table started the call.
        final int[] selectedModelRows = getModelTable().getSelectedRows();

        for (final int selectedModel : selectedModelRows) {
            Resource selectedResource = (Resource)getModelTable().getValueAt(selectedModel, 0);

            // A selected local file that no longer exists produces a warning and reloads both
            // lists. With one row selected, the method stops there without opening the dialog.
            // With several rows, say three with one missing, the other two are still opened.
            if (selectedResource instanceof ResourceFile && !selectedResource.exists()) {
                String failureMessage = FilePlugin.getInstance().getString("RecentPanel.FileNotExists",
                    selectedResource.getName(),
                    ResourceUtils.getPrettyLocation(selectedResource));
                NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), failureMessage, null,
                    JOptionPane.WARNING_MESSAGE);

                refreshTables();

                // Multiselect - continue with the non-deleted.
                if (selectedModelRows.length == 1) {
                    return;
                }
                continue;
            }

            models.add(selectedResource);
        }

        // No usable selection falls back to the open dialog. Any return value other than 0 is
        // treated as a cancel and ends the method.
        if (models.isEmpty()) {

            // Open selection dialog with proper file types
            SafOpenDialog dialog = createOpenDialog();

            int returnVal = dialog.showOpenDialog();

            if (returnVal != 0) {
                return;
            }

            models.addAll(dialog.getSelectedResources());
        }

        // The list can still be empty here when the dialog was approved with nothing chosen, which
        // leads to the DirectoryNotFound warning.
        if (!models.isEmpty()) {
            // The model list is passed to RemoteIntegrationsPlugin before it is turned into an
            // array and handed to the multi-model open action.
            RemoteIntegrationsPlugin.getInstance().pointToLatestVersions(models);
            Resource[] files = models.toArray(new Resource[0]);
            ProductModelHandlingPlugin.getInstance().getMultiModelOpenAction().openModels(files);
        } else {
            String failureMessage = FilePlugin.getInstance().getString("RecentPanel.DirectoryNotFound");
            NoOptionPane.showMessageDialog(
                Application.getApplication().getFrame(), failureMessage, null, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Checks the connections of the resources selected in the given table and opens the selected models.
     */
    @SuppressFBWarnings("PSC_PRESIZE_COLLECTIONS")
    private void openTableSelection(final SafTable table) {

        // The selected resources are collected only for the connection check. openSelectedModels
        // runs only when checkConnections returns true, and then reads the model table selection
        // again itself.
        Collection<Resource> models = new ArrayList<>();

        final int[] selectedRows = table.getSelectedRows();
        for (final int selectedRow : selectedRows) {
            models.add((Resource)table.getValueAt(selectedRow, 0));
        }
        
        if (ResourceUtils.checkConnections(models))
            openSelectedModels();
    }

    private SafOpenDialog createOpenDialog() {
        String dialogTitle;
        List<FileTypeFilter> fileFilters;
        // When isModel is true, the dialog uses the ADD_MODELS title and the add filters;
        // otherwise it uses the OPEN_MODELS title and the open filters.
        if (ProductModelHandlingPlugin.getInstance().isModel()) {
            dialogTitle = SMCRes.getString("ADD_MODELS");
            fileFilters = ProductModelHandlingPlugin.getAddFileTypeFilters();
        } else {
            dialogTitle = SMCRes.getString("OPEN_MODELS");
            fileFilters = ProductModelHandlingPlugin.getOpenFileTypeFilters();
        }
        // The DWG filter is appended only when the DWG plugin reports itself available.
        if (DwgPlugin.getInstance().isAvailable()) {
            fileFilters.add(ProductModelHandlingPlugin.DWG_FILTER);
        }

        SafOpenDialog dialog = new SafOpenDialog(
            Application.getApplication().getFrame(),
            dialogTitle,
            ResourceType.Model.name(),
            fileFilters.toArray(new FileTypeFilter[0]));
        dialog.setMultiSelectionEnabled(true);

        return dialog;
    }

    /**
     * Two columns per row: column 0 is the resource and column 1 is its pin flag as a Boolean. The
     * rows live in an array that reload replaces as a whole.
     */
    private static final class RecentFileTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private StatefulResource[] files;
        /**
         * Chooses between recent directories and recent files in reload. TableMouseHandler also
         * reads it to decide how a double-click opens a row.
         */
        private final boolean isPlaces;

        private RecentFileTableModel(final StatefulResource[] files, final boolean isPlaces) {
            super();
            this.files = files;
            this.isPlaces = isPlaces;
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return "";
        }

        @Override
        public int getRowCount() {
            return files.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // An index past the end gives null rather than an exception. For example, row 5 of a
            // three-row model returns null for both columns.
            StatefulResource row = rowIndex < files.length ? files[rowIndex] : null;
            if (row != null) {
                switch (columnIndex) {
                    case 0:
                        return row.getResource();
                    default:
                        // Every column other than 0 returns the pin flag.
                        return row.isFixed() ? Boolean.TRUE : Boolean.FALSE;
                }
            }

            return null;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return columnIndex == 0 ? Object.class : Boolean.class;
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // The passed value and column are ignored. The call always flips the row's current pin
            // state, so pinned becomes unpinned and the reverse.
            StatefulResource row = rowIndex < files.length ? files[rowIndex] : null;
            if (row != null) {
                boolean pinned = !row.isFixed();
                row.setFixed(pinned);

                List<Resource> resources = new ArrayList<>();
                resources.add(row.getResource());

                // The new state is persisted as priority 1 when pinned and 0 when unpinned. reload
                // then reads it back, treating any non-zero priority as pinned.
                RecentResource.addRecentResources(
                    row.getResource().getType(), pinned ? 1 : 0, false, resources, false);
            }
            // Reloads even when the row index was out of range. Reloading can reorder rows, which
            // is why TableMouseHandler finds the toggled row again by its resource.
            reload();
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Since no cell is editable, JTable's editor never calls setValueAt. Pins change only
            // through TableMouseHandler's direct call.
            return false;
        }

        /**
         * Rebuilds the rows from RecentResource, marking a row pinned when its priority is
         * non-zero. Unlike getPlaceResources and getModelResources, it adds no default folders or
         * samples, so a list emptied by removal stays empty.
         */
        private void reload() {
            List<StatefulResource> recentDirectories = new ArrayList<>();
            if (isPlaces) {
                for (final RecentResource recentDir : RecentResource.getRecentDirectories(ResourceType.Model.name())) {
                    recentDirectories.add(
                            new StatefulResource(recentDir.getResource(), recentDir.getPriority() != 0));
                }
            } else {
                for (final RecentResource recentDir : RecentResource.getRecentResources(ResourceType.Model.name())) {
                    recentDirectories.add(
                            new StatefulResource(recentDir.getResource(), recentDir.getPriority() != 0));
                }
            }
            files = recentDirectories.toArray(new StatefulResource[0]);
            // A full data-changed event makes JTable clear its selection, so callers that want to
            // keep a row selected must select it again afterwards.
            fireTableDataChanged();
        }
    }

    /**
     * Removes the selected rows of one list from RecentResource and reloads that list. The flag
     * passed at construction fixes which list.
     */
    private final class RemoveFromListAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;
        private final boolean isModel;

        private RemoveFromListAction(final boolean isModel) {
            super("RemoveFromListAction", FilePlugin.getInstance().getResources(),
                    LicenseRequirement.FOR_ANY);

            this.isModel = isModel;

            // Delete with no modifiers, firing on key release.
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true));
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent ae) {
            if (isModel) {
                // All selected rows are removed in one call, then the model list is reloaded.
                Resource[] selectedResources = selectedResources(getModelTable()).toArray(new Resource[0]);
                RecentResource.clearRecent(ResourceType.Model.name(), selectedResources);
                ((RecentFileTableModel)getModelTable().getModel()).reload();
            } else {
                // Place rows are removed through clearRecentDirectories rather than clearRecent,
                // then the place list is reloaded.
                Resource[] selectedResources = selectedResources(getPlaceTable()).toArray(new Resource[0]);
                RecentResource.clearRecentDirectories(ResourceType.Model.name(), selectedResources);
                ((RecentFileTableModel)getPlaceTable().getModel()).reload();
            }
        }

        /**
         * Reads column 0 of each selected row, which holds the Resource.
         */
        private List<Resource> selectedResources(final SafTable table) {
            List<Resource> allResources = new ArrayList<>();
            final int[] selectedRows = table.getSelectedRows();
            for (final int selectedRow : selectedRows) {
                allResources.add((Resource)table.getValueAt(selectedRow, 0));
            }
            return allResources;
        }
    }

    /**
     * Runs the same openTableSelection path as OpenModelAction. It differs only in its resource
     * name and in firing on Enter press; the popup menu shows it instead of the open action when
     * isModel is true.
     */
    private final class AddModelAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private AddModelAction() {
            super("AddModelAction", FilePlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);

            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false));
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent ae) {
            // Uses the field directly; the constructor has already created the model table.
            openTableSelection(modelTable);
        }
    }

    private final class OpenModelAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private OpenModelAction() {
            super("OpenModelAction", FilePlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);

            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent arg0) {
            // Uses the field directly; the constructor has already created the model table.
            openTableSelection(modelTable);
        }
    }

    private final class OpenLocationAction extends AbstractSafAction {

        private static final long serialVersionUID = 1L;

        private OpenLocationAction() {
            super("OpenLocationAction", FilePlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY);

            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true));
            setEnabled(true);
        }

        @Override
        public void performAction(final ActionEvent arg0) {
            // getSelectedRow gives only the lowest selected index, so just one place opens even
            // when several are selected. A value of -1 means nothing is selected.
            int selectedRow = placeTable.getSelectedRow();
            if (selectedRow == -1) {
                return;
            }

            final Object value = placeTable.getValueAt(selectedRow, 0);
            if (value instanceof Resource) {

                Resource place = (Resource)value;
                // An unsupported resource type shows the cannot-open dialog with its provider
                // name. Otherwise the place is connected if needed, and the file chooser opens
                // only when it is connected already or connect returns true; a failed connect does
                // nothing further.
                if (!ResourceUtils.isSupportedResourceType(place)) {
                    ResourceUtils.showCannotOpenDialog(Set.of(place.getResourceProviderName()));
                } else {
                    if (place.isConnected() || place.connect()) {
                        ProductModelHandlingPlugin.getInstance().getMultiModelOpenAction()
                                .openFileChooser(place, Application.getApplication().getFrame());
                    }
                }
            }
        }
    }

    /**
     * One popup menu per listener is reused: it is cleared and refilled on each show to match the
     * table that was clicked.
     */
    private final class TablePopupListener extends PopupMenuListener {

        private final SafPopupMenu popupMenu = new SafPopupMenu();

        @Override
        public void showPopup(final MouseEvent me) {

            if (me.getSource() instanceof SafTable) {
                final SafTable sourceTable = (SafTable)me.getSource();

                popupMenu.removeAll();

                // Compared against the getters so the check finds the cached tables. The model
                // menu offers add or open depending on isModel, followed by remove; the place menu
                // offers open location followed by remove.
                if (sourceTable == getModelTable()) {

                    if (ProductModelHandlingPlugin.getInstance().isModel()) {
                        popupMenu.add(addModelAction);
                    } else {
                        popupMenu.add(openModelAction);
                    }
                    popupMenu.addSeparator();
                    popupMenu.add(removeFromModelListAction);
                } else if (sourceTable == getPlaceTable()){
                    popupMenu.add(openLocationAction);
                    popupMenu.addSeparator();
                    popupMenu.add(removeFromPlaceListAction);
                }
                popupMenu.show(me.getComponent(), me.getX(), me.getY());

                // Focus goes back to the table so its focus-based Enter and Delete bindings apply
                // to it after the menu.
                sourceTable.requestFocus();
            }
        }
    }

    private static final class BooleanPinRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        /**
         * openPinIcon comes from loadPinIcon and may be null when the image is missing;
         * closedPinIcon is used exactly as Icons returns it.
         */
        private ImageIcon openPinIcon;
        private ImageIcon closedPinIcon;

        /**
         * Prefix for the tooltip keys, such as "RecentPanel.ModelTable".
         */
        private final String key;

        BooleanPinRenderer(final String key) {
            super();

            this.key = key;

            openPinIcon = loadPinIcon(FilePlugin.getInstance().getString("RecentPanel.BooleanPinRenderer.OpenPin"));
            closedPinIcon = Icons.getIcon(FilePlugin.getInstance().getString("RecentPanel.BooleanPinRenderer.ClosedPin"));

            setFocusable(false);
            setHorizontalAlignment(CENTER);
        }

        private ImageIcon loadPinIcon(final String fileName) {
            ImageIcon ima = Icons.getIcon(fileName);
            // An icon whose image is null is replaced by null, so an unpinned cell then shows no
            // icon.
            if (ima.getImage() != null) {
                return ima;
            }
            return null;
        }

        @Override
        public Component getTableCellRendererComponent(
                final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row,
                final int column) {
            // The super call applies the selection and focus colors. The text is then cleared so
            // the Boolean is never printed as text, leaving only the icon.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setText("");
            // TRUE (pinned) shows the closed pin with the tooltip key plus
            // ".ClosePinIcon.Tooltip", for example "RecentPanel.ModelTable.ClosePinIcon.Tooltip".
            // FALSE shows the open pin. A null value, from a row out of range, shows no icon.
            if (Boolean.TRUE.equals(value)) {
                setIcon(closedPinIcon);
                setToolTipText(FilePlugin.getInstance().getString(key + ".ClosePinIcon.Tooltip"));
            } else if (Boolean.FALSE.equals(value)) {
                setIcon(openPinIcon);
                setToolTipText(FilePlugin.getInstance().getString(key + ".OpenPinIcon.Tooltip"));
            } else {
                setIcon(null);
            }
            return this;
        }
    }
    
    /**
     * Handles pin toggling on mouse release and row opening on double-click for one table.
     */
    private final class TableMouseHandler extends MouseAdapter {

        private final SafTable table;
        /**
         * Set on press and cleared on release. A release acts only when the same component
         * received the press.
         */
        private Component pressedComponent = null;

        public TableMouseHandler(SafTable table) {
            this.table = table;
        }

        @Override
        public void mousePressed(MouseEvent me) {
            pressedComponent = me.getComponent();
        }

        @Override
        public void mouseReleased(MouseEvent me) {
            if (me.getComponent() != pressedComponent) {
                return;
            }

            // rowAtPoint returns -1 below the last row, in which case nothing is toggled.
            final int row = table.rowAtPoint(me.getPoint());
            if (row != -1) {

                final int col = table.columnAtPoint(me.getPoint());
                // Only a single click toggles, so the second click of a double-click on the pin
                // does not flip it back.
                if (me.getClickCount() == 1 && col == 1) {

                    Boolean value = (Boolean)table.getValueAt(row, col);
                    if (value != null) {

                        // Make sure the row keeps it's selection when moving it to
                        // another section of the list.
                        Object rowObject = table.getValueAt(row, 0);

                        // The flipped value is passed, although the model's setValueAt flips the
                        // stored state regardless of it.
                        value = value.booleanValue() ? Boolean.FALSE : Boolean.TRUE;
                        table.setValueAt(value, row, col);

                        // Every row whose resource equals the toggled one is selected again, with
                        // changeSelection replacing any existing selection.
                        for (int i = 0; i < table.getRowCount(); ++i) {
                            if (table.getValueAt(i, 0).equals(rowObject)) {
                                table.changeSelection(i, 0, false, false);
                            }
                        }
                    }
                }
            }
            pressedComponent = null;
        }

        @Override
        public void mouseClicked(final MouseEvent me) {

            // Right clicks and Ctrl-clicks are left to TablePopupListener.
            if (SwingUtilities.isRightMouseButton(me) || me.isControlDown()) {
                // Popup menu shown by PopupMenuListener only on right click.
                return;
                
            } else if (SwingUtilities.isLeftMouseButton(me)) {
                
                // openLocationAction is not checked here; onPluginStateChanged always changes it
                // together with these two, so the guard also covers the place table.
                if (!openModelAction.isEnabled() && !addModelAction.isEnabled()) {
                    return;
                }

                final int row = table.rowAtPoint(me.getPoint());
                if (row != -1) {
                    final int col = table.columnAtPoint(me.getPoint());
                    // Only a double-click in column 0 opens; double-clicks on the pin column do
                    // nothing here.
                    if (me.getClickCount() == 2 && col == 0) {
                        // A place is opened from the clicked row with the same rules as
                        // OpenLocationAction. Model rows go through openTableSelection, which
                        // opens the whole model table selection.
                        if (((RecentFileTableModel)table.getModel()).isPlaces) {
                            // Places: open the file chooser
                            Resource place = (Resource)table.getValueAt(row, 0);
                            if (place != null) {
                                if (!ResourceUtils.isSupportedResourceType(place)) {
                                    // The cannot-open dialog receives a set that holds just the
                                    // place's provider name.
                                    ResourceUtils.showCannotOpenDialog(new HashSet<>(Collections.singletonList(place.getResourceProviderName())));
                                } else {
                                    if (place.isConnected() || place.connect()) {
                                        ProductModelHandlingPlugin.getInstance().getMultiModelOpenAction()
                                            .openFileChooser(place, Application.getApplication().getFrame());
                                    }
                                }
                            }
                        } else {
                            // Open models
                            openTableSelection(table);
                        }
                    }
                }
            }
        }
    }
}
