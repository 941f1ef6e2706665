/*
 * Builds a Swing panel for browsing a remote hub → project → folder tree and choosing items to
 * open, or a name to save under, and turns that choice into BIM360Resource objects.
 * loadHubsAndProjects fetches the hubs and all their projects together and caches them in two
 * maps. It runs when the panel is first shown, but only if a recent resource exists, or when the
 * hub combo box is pressed while it is empty. Choosing a hub fills the project combo, and choosing
 * a project lists its top folders; double clicks and the breadcrumbs then drive
 * loadFolderContents, which pages through a folder and replaces the table data. currentHub,
 * currentProject and currentFolder hold the browsing position that getSelectedResources reads, and
 * each folder's slash-separated location is cached as it is listed so that resources and the
 * recent-location restore can use it.
 */
package com.renlerex.saf.plugins.bim360plugin.ui;

import com.evrinex.client.ApiClient;
import com.evrinex.client.ApiResponse;
import com.evrinex.client.Configuration;
import com.evrinex.client.api.FoldersApi;
import com.evrinex.client.api.HubsApi;
import com.evrinex.client.api.ProjectsApi;
import com.evrinex.client.model.Folder;
import com.evrinex.client.model.FolderAttributes;
import com.evrinex.client.model.Folders;
import com.evrinex.client.model.Hub;
import com.evrinex.client.model.Hubs;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.ItemAttributes;
import com.evrinex.client.model.ItemRelationships;
import com.evrinex.client.model.JsonApiAttributes;
import com.evrinex.client.model.JsonApiCollection;
import com.evrinex.client.model.JsonApiLinks;
import com.evrinex.client.model.JsonApiResource;
import com.evrinex.client.model.Project;
import com.evrinex.client.model.Projects;
import com.google.api.client.util.Objects;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.icons.Icons;
import com.renlerex.resource.Resource;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ItemCountLabel;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.bim360plugin.BIM360Credentials;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.bim360plugin.BIM360Resource;
import com.renlerex.saf.plugins.bim360plugin.BIM360ResourceUtils;
import com.renlerex.saf.plugins.bim360plugin.Usage;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel for choosing BIM 360 resources to open or save.
 */

@SuppressFBWarnings({"SCII_SPOILED_CHILD_INTERFACE_IMPLEMENTOR", "SE_BAD_FIELD",
        "FCBL_FIELD_COULD_BE_LOCAL", "S508C_NO_SETLABELFOR"})
@edu.umd.cs.findbugs.annotations.SuppressWarnings("checkstyle:magicnumber")
public final class BIM360ResourceProviderUI extends JPanel implements ResourceProviderUI {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    // Resolved once at class initialisation, and the resources bundle below is taken from it, so
    // both stay fixed for the lifetime of the class.
    private static final BIM360Plugin plugin = BIM360Plugin.getInstance();

    private static final ResourceBundle resources = plugin.getResources();

    // Suffix placed after the row count in loadTopFolders; for example, three folders give "3 "
    // followed by this text.
    private static final String itemsLabelText = Application.getResources().getString("ItemCountLabel.ITEMS");

    private final BIM360Credentials credentials;

    private final ApiClient apiClient;

    private final HubsApi hubsApi;

    private final ProjectsApi projectsApi;

    private final FoldersApi foldersApi;

    // The model is replaced as a whole by loadHubsAndProjects and holds the hubs sorted by
    // BIM360UI.HUB_COMPARATOR.
    private final JComboBox<Hub> hubComboBox = new JComboBox<>();

    // Disabled until refreshProjectList finds at least one project for the current hub; its model
    // is rebuilt on every hub change.
    private final JComboBox<Project> projectComboBox = new JComboBox<>();

    private final JButton cancelButton = new JButton(SaeRes.getString("CANCEL"));

    // Its label is set in the constructor from usage, and a press also enters the first selected
    // folder through openFirstSelectedFolder.
    private final JButton approveButton = new JButton();

    // Receives loadFolderContents as its callback in the constructor; pushFolder is called after
    // each folder is entered, and clear is called whenever top folders are loaded.
    private final Breadcrumbs breadcrumbs;

    private final BIM360TableModel tableModel = new BIM360TableModel();

    // Sortable, so every view row index is converted with convertRowIndexToModel before it is used
    // with tableModel.
    private final SafTable table = new SafTable(tableModel);

    // Placed in the layout only for Usage.SAVE, but setDefaultResource still sets its text in
    // either mode.
    private final JTextField fileNameField = new JTextField();

    // Shows text and a spinner icon between a call to showLoading and the following call to
    // hideLoading.
    private final JLabel loadingLabel = new JLabel("", SwingConstants.LEFT);

    private final ItemCountLabel itemCounterLabel = new ItemCountLabel();

    /** Specifies the UI role: for opening or saving files. */
    private final Usage usage;

    /** File filters that listed items must match. */
    private final FileTypeFilter[] fileFilters;

    // Set by selectHub and restoreRecentLocation; refreshProjectList reads it to choose which
    // cached projects to show.
    private Hub currentHub = null;

    // Set by loadTopFolders and restoreRecentLocation; while it is null, getSelectedResources
    // returns an empty list.
    private Project currentProject = null;

    // The folder whose contents the table shows; it is null at a project's top level, where
    // getSelectedResources returns nothing. toFolder reads it as the parent of every folder it
    // builds.
    private Folder currentFolder = null;

    /** The hub of each project. */
    private final Map<Project, Hub> projectHubMap = new ConcurrentHashMap<>();

    /** The projects of each hub. */
    private final Multimap<Hub, Project> hubProjectsMultipmap = ArrayListMultimap.create();

    /** Cache of folder locations, starting with the project name. */
    private final Map<Folder, String> folderLocationsMap = new ConcurrentHashMap<>();

    /** Resource type of the created resources. */
    private final String resourceType;

    /**
     * The most recent BIM 360 resource of this resource type, or null.
     */
    private final BIM360Resource recentResource;

    // Set once the user confirms overwriting an existing item and never reset here, so later saves
    // through this panel skip the confirmation.
    private boolean overwriteAccepted = false;

    // Guards loadHubsAndProjects so that the remote hub and project lists are fetched at most once
    // per panel.
    private boolean hubsAndProjectsLoaded = false;

    /**
     * Returns the most recent resource matching the given resource type.
     */
    private static @Nullable BIM360Resource findRecentResource(String resourceType) {
        // Returns the first entry, in the order RecentResource supplies them, that is a
        // BIM360Resource; entries from other providers are skipped, and null is returned when none
        // match.
        for (RecentResource recent : RecentResource.getRecentResources(resourceType)) {
            Resource candidate = recent.getResource();
            if (candidate instanceof BIM360Resource) {
                return (BIM360Resource)candidate;
            }
        }
        return null;
    }

    /**
     * Creates an instance of BIM360ResourceProviderUI.
     *
     * @param usage     Specifies whether we are opening or saving files.
     * @param credentials Object used to re-use credentials that are used to login to Autodesk.
     * @param resourceType the type of the resource.
     * @param fileFilters the file filters.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings("checkstyle:magicnumber")
    public BIM360ResourceProviderUI(Usage usage, BIM360Credentials credentials, String resourceType,
            FileTypeFilter... fileFilters) {
        // Assignment order matters here: usage and resourceType must be set before buildLayout,
        // which adds the file name row only for Usage.SAVE and passes resourceType to the cell
        // renderer.
        super(new GridBagLayout());
        setOpaque(false);
        setName(resources.getString("Bim360IntegrationPanel.title"));
        // All three API objects share the one default ApiClient, and every call also passes the
        // authentication and credentials from BIM360Credentials.
        this.apiClient = Configuration.getDefaultApiClient();
        this.hubsApi = new HubsApi(apiClient);
        this.projectsApi = new ProjectsApi(apiClient);
        this.foldersApi = new FoldersApi(apiClient);
        this.resourceType = resourceType;
        // Looked up only once; whether it is null decides below whether loading starts as soon as
        // the panel is shown.
        this.recentResource = findRecentResource(resourceType);
        this.breadcrumbs = new Breadcrumbs(this::loadFolderContents);
        this.fileFilters = fileFilters;
        this.credentials = credentials;
        this.usage = usage;
        // Any usage other than OPEN gets the save-as label.
        if (usage == Usage.OPEN) {
            approveButton.setText(SaeRes.getString("OPEN"));
        } else {
            approveButton.setText(SaeRes.getString("SAVEAS"));
        }
        // These commands reach the listeners registered through addActionListener and let them
        // tell cancel from approve.
        cancelButton.setActionCommand("CancelSelection");
        approveButton.setActionCommand("ApproveSelection");
        buildLayout();
        initHubComboBox();
        initProjectComboBox();
        addTableListeners();
        table.getSelectionModel().addListSelectionListener(this::onSelectionChanged);
        // With a folder selected, the same approve click also enters that folder.
        approveButton.addActionListener(e -> openFirstSelectedFolder());
        // With a recent resource, loading starts the first time the panel becomes visible so that
        // restoreRecentLocation can reopen its folder; without one, loading waits until the hub
        // combo box is pressed. The shownOnce flag stops later show events from starting it again,
        // and loadHubsAndProjects also guards itself.
        if (recentResource != null) {
            this.addComponentListener(new ComponentAdapter() {
                private boolean shownOnce = false;

                @Override
                public void componentShown(ComponentEvent e) {
                    if (!shownOnce) {
                        shownOnce = true;
                        showLoading();
                        BIM360UI.execute(BIM360ResourceProviderUI.this::loadHubsAndProjects);
                    }
                }
            });
        }
    }


    // Returns the hub's projects, or an empty list when the response has no data or the call
    // throws; the error is only logged, so a failing hub adds no projects.
    private List<Project> loadProjects(Hub hub) {
        try {
            ApiResponse<Projects> response = projectsApi.getHubProjects(hub.getId(), null, null,
                                                                        credentials.authentication(), credentials.credentials());
            Projects projects = response.getData();
            if (projects != null) {
                return projects.getData();
            }
        } catch (Exception e) {
            LOGGER.error("Error in getting projects", e);
        }
        return List.of();
    }

    // Same fallback as loadProjects: missing data or any exception yields an empty list after the
    // error is logged.
    private List<Hub> loadHubs() {
        try {
            ApiResponse<Hubs> response = hubsApi.getHubs(null, null, credentials.authentication(),
                    credentials.credentials());
            Hubs hubs = response.getData();
            if (hubs != null) {
                return hubs.getData();
            }
        } catch (Exception e) {
            LOGGER.error("Error in getting hubs", e);
        }
        return List.of();
    }

    // Places everything in one inner panel as a vertical stack of rows: hub, project, breadcrumbs,
    // the table, the file name row in save mode, and then one shared bottom row. The table row is
    // the only one with weighty 1, so it takes all spare height.
    private void buildLayout() {
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
        JPanel comboPanel = new JPanel(new GridBagLayout());
        comboPanel.setBackground(UIManager.getColor("Panel.background"));
        add(comboPanel, gbc);

        gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(10, 10, 0, 10), 0, 0);
        comboPanel.add(labeledRow(hubComboBox, resources.getString("BIM360ResourceProviderUI.Server.NAME")), gbc);
        ++gbc.gridy;
        comboPanel.add(labeledRow(projectComboBox, resources.getString("BIM360ResourceProviderUI.Project.NAME")), gbc);
        ++gbc.gridy;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        comboPanel.add(breadcrumbs, gbc);

        table.setSortable(true);
        table.setEditable(false);
        table.setDefaultRenderer(BrowserRow.class, new FolderOrItemTableCellRenderer(resourceType));
        TableColumnModel tableColumnModel = table.getColumnModel();
        // The column index comes from the ordinal of the TableColumn enum, so the enum's order
        // must match the model's column order.
        tableColumnModel.getColumn(TableColumn.NAME.ordinal()).setPreferredWidth(200);
        ++gbc.gridy;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        comboPanel.add(Ui.createScrollPane(table), gbc);

        // Only for save option.
        if (usage == Usage.SAVE) {
            ++gbc.gridy;
            gbc.weighty = 0;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.anchor = GridBagConstraints.EAST;
            comboPanel.add(createFileNamePanel(), gbc);
        }
        ++gbc.gridy;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        // The top inset drops to 0 so the counter sits right under the table; the next two
        // components set it back to 10.
        gbc.insets.top = 0;

        // The item counter, loading label and button panel share this grid row because gridy is
        // not advanced between them; the anchors WEST, CENTER and EAST keep them apart
        // horizontally.
        comboPanel.add(itemCounterLabel, gbc);

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets.top = 10;
        gbc.insets.bottom = 10;
        comboPanel.add(loadingLabel, gbc);

        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets.top = 10;
        gbc.insets.bottom = 10;
        comboPanel.add(createButtonPanel(), gbc);
    }

    // A double click acts on the lead selected row: a folder is entered and pushed onto the
    // breadcrumbs, and an item triggers approveButton.doClick so it takes the same approve path as
    // the button.
    private void addTableListeners() {
        table.addMouseListener(new MouseAdapter() {
            @edu.umd.cs.findbugs.annotations.SuppressWarnings("PMD.AvoidDeeplyNestedIfStmts")
            @Override
            public void mouseClicked(MouseEvent e) {
                // Double click opens a folder or approves an item.
                if (e.getClickCount() == 2) {
                    int selectedRow = table.getSelectedRow();
                    if (selectedRow >= 0) {
                        // The table is sortable, so the view index is mapped to the model index;
                        // with the view sorted descending, for example, view row 0 can be model
                        // row 5.
                        BrowserRow row = tableModel.getRowAt(table.convertRowIndexToModel(selectedRow));
                        if (row.isFolder()) {
                            Folder folder = row.getFolder();
                            // Contents are loaded before pushFolder, and loadFolderContents sets
                            // currentFolder first, so folders listed there get locations beneath
                            // this one.
                            loadFolderContents(folder);
                            breadcrumbs.pushFolder(folder);
                        } else if (row.isItem()) {
                            approveButton.doClick();
                        }
                    }
                }
            }
        });
    }

    // Walks the selected view rows in order and enters only the first folder found; selected items
    // are ignored here and left to the other approve listeners.
    private void openFirstSelectedFolder() {
        for (int modelRow : table.getSelectedRows()) {
            BrowserRow row = tableModel.getRowAt(table.convertRowIndexToModel(modelRow));
            if (row.isFolder()) {
                Folder folder = row.getFolder();
                loadFolderContents(folder);
                breadcrumbs.pushFolder(folder);
                break;
            }
        }
    }

    // The counter is refreshed on every event. The rest applies only in save mode once the
    // selection has settled: a selected item's name is copied into the file name field so that it
    // can be saved over.
    private void onSelectionChanged(ListSelectionEvent e) {
        itemCounterLabel.update(table);
        if (e.getValueIsAdjusting() || usage == Usage.OPEN) {
            return;
        }
        int selectedRow = table.getSelectedRow();
        // -1 means no row is selected.
        if (selectedRow == -1) {
            return;
        }
        BrowserRow row = tableModel.getRowAt(table.convertRowIndexToModel(selectedRow));
        if (row.isItem()) {
            fileNameField.setText(row.getName());
        }
    }

    // Builds the save-name label and field and pre-fills the field from the current model, using
    // its resource name if it has one and otherwise its file name; with no current model, the
    // field keeps the text it already has.
    private JPanel createFileNamePanel() {
        String fileNameString = BIM360Plugin.getInstance().getString("BIM360ResourceProviderUI.FileName");
        JPanel fileNamePanel = new JPanel(new BorderLayout(Theme.getDoubleInset(), 0));
        fileNamePanel.setOpaque(false);
        fileNamePanel.add(new JLabel(fileNameString), BorderLayout.WEST);
        fileNamePanel.add(fileNameField, BorderLayout.CENTER);

        var modelHandlingPlugin = ProductModelHandlingPlugin.getInstance();
        SModel currentModel = modelHandlingPlugin.getCurrentModel();
        if (currentModel == null) {
            return fileNamePanel;
        }
        Resource resource = currentModel.getResource().orElse(null);
        File file = currentModel.getFile();
        if (resource != null) {
            fileNameField.setText(resource.getName());
        } else if (file != null) {
            fileNameField.setText(file.getName());
        }
        return fileNamePanel;
    }

    // Approve takes all spare width (weightx 1) and is anchored SOUTHEAST, which pushes both
    // buttons to the right edge; cancel follows after a 5 pixel gap.
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        buttonPanel.setOpaque(false);
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.SOUTHEAST, 0,
                new Insets(0, 0, 0, 0), 0, 0);
        buttonPanel.add(approveButton, gbc);
        ++gbc.gridx;
        gbc.weightx = 0.0;
        gbc.insets.left = 5;
        buttonPanel.add(cancelButton, gbc);
        return buttonPanel;
    }

    // Acts only on SELECTED events, so the DESELECTED event for the previous project is ignored,
    // and null or non-Project items fail the pattern match.
    private void onProjectSelected(ItemEvent e) {
        if (e.getItem() instanceof Project project && e.getStateChange() == ItemEvent.SELECTED) {
            loadTopFolders(project);
        }
    }

    // As with projects, only a SELECTED Hub item acts.
    private void onHubSelected(ItemEvent e) {
        if (e.getItem() instanceof Hub hub && e.getStateChange() == ItemEvent.SELECTED) {
            selectHub(hub);
        }
    }

    // Starts with an empty model; the mouse listener starts the remote load on the first press
    // while the list is still empty.
    private void initHubComboBox() {
        hubComboBox.setRenderer(BIM360UI.createHubRenderer());
        hubComboBox.setModel(new DefaultComboBoxModel<>(new Vector<Hub>()));
        hubComboBox.setSelectedItem(null);
        hubComboBox.addItemListener(this::onHubSelected);
        // The listener is added to the combo and to its child components, because a press on a
        // child such as the arrow button reaches that child rather than the combo itself.
        addMouseListenerToComboBox(hubComboBox, new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (hubComboBox.getItemCount() == 0) {
                    showLoading();
                    BIM360UI.execute(BIM360ResourceProviderUI.this::loadHubsAndProjects);
                }
            }
        });
    }

    // Stays disabled until refreshProjectList has projects to show for the chosen hub.
    private void initProjectComboBox() {
        projectComboBox.setRenderer(BIM360UI.createProjectRenderer());
        projectComboBox.setModel(new DefaultComboBoxModel<>(new Vector<Project>()));
        projectComboBox.setSelectedItem(null);
        projectComboBox.addItemListener(this::onProjectSelected);
        projectComboBox.setEnabled(false);
    }

    // Converts the items into BIM360Resource objects that all share the current folder's location,
    // project id and folder id. It therefore relies on currentProject and currentFolder being
    // non-null, which getSelectedResources checks before calling. Version text is derived from
    // each item's included resources, and the last-modified time and reserved flag are copied from
    // its attributes.
    @SuppressFBWarnings(value = "PSC_PRESIZE_COLLECTIONS", justification = "False positive.")
    private List<Resource> toResources(Collection<Item> items) {
        String location = getFolderLocation(currentFolder);
        String projectId = currentProject.getId();
        String folderId = currentFolder.getId();
        List<Resource> selectedResources = new ArrayList<>();
        for (Item item : items) {
            String itemId = item.getId();
            ItemAttributes attributes = item.getAttributes();
            String name = attributes.getDisplayName();
            String version = BIM360ResourceUtils.getDisplayableVersion(item.getIncluded());
            BIM360Resource resource = new BIM360Resource(name, location, resourceType, projectId, folderId, itemId,
                    version);
            resource.setLastModified(attributes.getLastModifiedTime());
            resource.setReserved(attributes.getReserved());
            selectedResources.add(resource);
        }
        return selectedResources;
    }

    // Cached locations end with a slash, such as "Alpha/Plans/"; an uncached folder yields only
    // its display name, with no project prefix and no trailing slash.
    private String getFolderLocation(Folder folder) {
        // Falls back to the folder's display name when its location is not cached.
        return folderLocationsMap.getOrDefault(folder, folder.getAttributes().getDisplayName());
    }

    // Builds and caches a folder's location by appending its name and a slash to the parent's
    // location, or to the current project's name when there is no parent. For example, project
    // Alpha with top folder Plans gives "Alpha/Plans/", and its subfolder Site gives
    // "Alpha/Plans/Site/". restoreRecentLocation later splits this string on slashes.
    private void registerFolderLocation(String folderName, Folder parentFolder, Folder folder) {
        String location;
        if (parentFolder != null) {
            location = getFolderLocation(parentFolder) + folderName + "/";
        } else {
            // A null parent requires currentProject to be set; loadTopFolders assigns it before
            // registering any folders.
            location = currentProject.getAttributes().getName() + "/" + folderName + "/";
        }
        folderLocationsMap.put(folder, location);
    }

    // Attaches one listener to the combo box, each of its child components and its editor
    // component, so a press anywhere on the control is seen.
    private static void addMouseListenerToComboBox(JComboBox<?> comboBox, MouseListener listener) {
        comboBox.addMouseListener(listener);
        Component[] components = comboBox.getComponents();
        for (Component c : components) {
            c.addMouseListener(listener);
        }
        comboBox.getEditor().getEditorComponent().addMouseListener(listener);
    }

    // Being synchronized, together with the hubsAndProjectsLoaded flag, makes the fetch run at
    // most once, even when the show listener and a combo press both start it. Projects are fetched
    // one hub at a time and recorded in both directions: hub to projects and project to hub.
    private synchronized void loadHubsAndProjects() {
        if (hubsAndProjectsLoaded) {
            return;
        }
        Vector<Hub> hubVector = new Vector<>(loadHubs());
        for (Hub curHub : hubVector) {
            List<Project> projectArrayList = loadProjects(curHub);
            hubProjectsMultipmap.putAll(curHub, projectArrayList);
            projectArrayList.forEach(p -> projectHubMap.put(p, curHub));
        }
        // The flag is set even when every call failed and returned nothing, so later presses do
        // not fetch again.
        this.hubsAndProjectsLoaded = true;
        hubVector.sort(BIM360UI.HUB_COMPARATOR);
        hubComboBox.setModel(new DefaultComboBoxModel<>(hubVector));

        // Restoring the recent location takes precedence. If it fails, because there are no
        // projects or its project name is unknown, the normal hub selection below runs instead.
        if (this.recentResource != null && !projectHubMap.isEmpty() && restoreRecentLocation()) {
            hideLoading();
            return;
        }

        // A single hub is selected automatically; otherwise the selection is cleared and the popup
        // opened so the user can pick one.
        if (hubVector.size() == 1) {
            Hub first = hubVector.get(0);
            hubComboBox.setSelectedItem(first);
            selectHub(first);
        } else {
            hubComboBox.setSelectedItem(null);
            hubComboBox.showPopup();
        }
        hideLoading();
    }

    // Rebuilds the project combo from the cached, sorted projects of currentHub. A lone project is
    // always chosen automatically; otherwise selectedProject is used, and when that is null the
    // popup opens. Returns the top-folder rows of the chosen project, which are empty when no
    // project is chosen.
    private List<BrowserRow> refreshProjectList(Project selectedProject) {
        Vector<Project> projectsVector = new Vector<>(hubProjectsMultipmap.get(currentHub));
        projectsVector.sort(BIM360UI.PROJECT_COMPARATOR);
        projectComboBox.setEnabled(!projectsVector.isEmpty());
        projectComboBox.setModel(new DefaultComboBoxModel<>(projectsVector));
        Project projectToSelect = projectsVector.size() == 1 ? projectsVector.get(0) : selectedProject;
        if (projectToSelect != null) {
            projectComboBox.setSelectedItem(projectToSelect);
        } else {
            projectComboBox.setSelectedItem(null);
            projectComboBox.showPopup();
        }
        return loadTopFolders(projectToSelect);
    }

    /** Restores the project and the folders of the recent resource's location, if available. */
    private boolean restoreRecentLocation() {
        // Locations are written as "Project/Folder/Sub/", and split drops trailing empty strings,
        // so "Alpha/Plans/Site/" gives [Alpha, Plans, Site]. Element 0 names the project, and the
        // rest form the folder path.
        String[] locationElements = recentResource.getLocation().split("/");
        // Happens when the location consists only of slashes, such as "///".
        if (locationElements.length == 0) {
            return false;
        }

        // Projects are matched by name only, across all hubs; when several share a name, the first
        // one the stream reaches is used.
        String projectName = locationElements[0];
        var projectOptional = projectHubMap.keySet().stream()
                .filter(p -> projectName.equals(p.getAttributes().getName()))
                .findFirst();
        if (projectOptional.isEmpty()) {
            return false;
        }

        // Hub and project are set before refreshProjectList, which reads currentHub, selects this
        // project and returns its top-level rows.
        currentProject = projectOptional.get();
        currentHub = projectHubMap.get(currentProject);
        hubComboBox.hidePopup();
        hubComboBox.setSelectedItem(currentHub);
        List<BrowserRow> rows = refreshProjectList(currentProject);

        // Descends one level per path element by matching folder names in the current rows. A
        // missing name leaves rows unchanged, so the next element is searched at the same level.
        // The method still returns true, leaving the table at the deepest folder found.
        for (int i = 1; i < locationElements.length; i++) {
            for (BrowserRow row : rows) {
                if (row.isFolder() && row.getName().equals(locationElements[i])) {
                    Folder folder = row.getFolder();
                    breadcrumbs.pushFolder(folder);
                    rows = loadFolderContents(folder);
                    break;
                }
            }
        }
        return true;
    }

    private void showLoading() {
        loadingLabel.setText(resources.getString("BIM360ResourceProviderUI.Loading.NAME"));
        loadingLabel.setIcon(Icons.getIcon("/icons/loading/loader_40x40.gif"));
    }

    private void hideLoading() {
        loadingLabel.setText("");
        loadingLabel.setIcon(null);
    }

    // Makes folder current and lists its subfolders and accepted items; a null folder returns to
    // the project's top folders. currentFolder is assigned first because toFolder uses it as the
    // parent when caching child locations.
    private List<BrowserRow> loadFolderContents(Folder folder) {
        currentFolder = folder;
        if (currentFolder == null) {
            return loadTopFolders(currentProject);
        }
        List<BrowserRow> rows = new ArrayList<>();
        try {
            int pageNumber = 0;
            JsonApiLinks links = null;
            // Requests pages of 200 entries from page 0 upward until a response has no next link;
            // for example, 450 entries arrive as pages 0, 1 and 2, holding 200, 200 and 50
            // entries.
            do {
                ApiResponse<JsonApiCollection> response = foldersApi.getFolderContents(currentProject.getId(),
                        currentFolder.getId(), null, null, null, pageNumber++, 200, credentials.authentication(),
                        credentials.credentials());
                JsonApiCollection folderContents = response.getData();
                rows.addAll(parseFolderContents(folderContents));
                links = folderContents.getLinks();
            } while (links != null && links.getNext() != null);
        } catch (Exception e) {
            LOGGER.error("Error in setting current folder", e);
        } finally {
            // Runs in finally, so after a failure part-way through, the table shows whatever pages
            // arrived, possibly none.
            tableModel.replaceData(rows);
        }
        itemCounterLabel.update(table);
        return rows;
    }

    /**
     * Converts folder contents from a json-api response into table rows.
     *
     * @param folderContents the response data.
     * @return the folder contents.
     */
    private List<BrowserRow> parseFolderContents(JsonApiCollection folderContents) {
        // Folder entries always become rows. Item entries need a tip id to find their matching
        // included resources: items without one are skipped, and items whose name no filter
        // accepts are left out.
        var data = folderContents.getData();
        var resultIncluded = folderContents.getIncluded();
        var results = new ArrayList<BrowserRow>();
        for (JsonApiResource result : data) {
            var resultType = result.getType();
            if ("folders".equals(resultType)) {
                results.add(new BrowserRow(toFolder(result)));
            } else if ("items".equals(resultType)) {
                Optional<String> tipOptional = BIM360ResourceUtils.getTipId(result);
                if (tipOptional.isEmpty()) {
                    continue;
                }
                List<JsonApiResource> matchingResources =
                        BIM360ResourceUtils.getMatchingResources(tipOptional.get(), resultIncluded);
                BrowserRow row = new BrowserRow(toItem(result, matchingResources));
                if (acceptsFileName(row.getName())) {
                    results.add(row);
                }
            }
        }
        return results;
    }

    // Accepts the name if any filter accepts it. With no filters, every name is rejected, so a
    // panel without filters lists folders but no items.
    private boolean acceptsFileName(String fileName) {
        for (FileTypeFilter filter : fileFilters) {
            if (filter.acceptName(fileName)) {
                return true;
            }
        }
        return false;
    }

    // Copies the generic json-api attributes into a typed Item. The relationships are cast to
    // ItemRelationships, so a response object of another type throws a ClassCastException.
    private static Item toItem(JsonApiResource result, List<JsonApiResource> included) {
        JsonApiAttributes resultAttributes = result.getAttributes();
        ItemAttributes attributes = new ItemAttributes();
        attributes.setDisplayName(resultAttributes.getDisplayName());
        attributes.setLastModifiedTime(resultAttributes.getLastModifiedTime());
        attributes.setLastModifiedUserName(resultAttributes.getLastModifiedUserName());
        attributes.setReserved(resultAttributes.getReserved());

        Item item = new Item();
        item.setData(result);
        item.setRelationships((ItemRelationships) result.getRelationships());
        item.setId(result.getId());
        item.setAttributes(attributes);
        item.setIncluded(included);
        return item;
    }

    // Unlike toItem, this registers the new folder's location beneath currentFolder, which is why
    // it is an instance method.
    private Folder toFolder(JsonApiResource result) {
        JsonApiAttributes resultAttributes = result.getAttributes();
        FolderAttributes attributes = new FolderAttributes();
        String displayName = resultAttributes.getDisplayName();
        attributes.setDisplayName(displayName);
        attributes.setLastModifiedTime(resultAttributes.getLastModifiedTime());
        attributes.setLastModifiedUserName(resultAttributes.getLastModifiedUserName());

        Folder folder = new Folder();
        folder.setId(result.getId());
        folder.setAttributes(attributes);
        registerFolderLocation(displayName, currentFolder, folder);
        return folder;
    }

    // Passing null lets refreshProjectList pick a project automatically only when there is exactly
    // one; with several, the user has to choose.
    private void selectHub(Hub hub) {
        currentHub = hub;
        this.refreshProjectList(null);
    }

    // Clears the breadcrumbs and shows the project's top folders, caching each one's location as
    // "Project/Folder/". With no hub or no project, the table is emptied. Returns the result of
    // tableModel.replaceData for the rows.
    private List<BrowserRow> loadTopFolders(Project project) {
        breadcrumbs.clear();
        currentProject = project;
        if (currentHub == null || currentProject == null) {
            return tableModel.replaceData(List.of());
        }
        List<BrowserRow> rows = new ArrayList<>();
        try {
            ApiResponse<Folders> response = hubsApi.getTopFolders(currentHub.getId(), currentProject.getId(),
                    credentials.authentication(), credentials.credentials());
            Folders folders = response.getData();
            for (Folder folder : folders.getData()) {
                BrowserRow row = new BrowserRow(folder);
                registerFolderLocation(row.getName(), null, folder);
                rows.add(row);
            }
        } catch (Exception e) {
            // On failure, the rows gathered before the exception are still shown, and the counter
            // reflects their number.
            LOGGER.error("Error in setting current project", e);
        }
        itemCounterLabel.setText(rows.size() + " " + itemsLabelText);
        return tableModel.replaceData(rows);
    }

    /**
     * Puts a component next to a similarly sized label on the left. Component is expandable.
     *
     * @param comp The component to place.
     * @param label Label for the component.
     * @return A panel with both components in one row.
     */
    private Component labeledRow(Component comp, String label) {
        // The label gets weight 0 and the component weight 1 with a 10 pixel gap, so only the
        // component grows with the panel.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        JLabel jlabel = new JLabel(label);
        jlabel.setLabelFor(comp);
        panel.add(jlabel, gbc);
        panel.setOpaque(false);
        ++gbc.gridx;
        gbc.weightx = 1;
        gbc.insets.left = 10;
        panel.add(comp, gbc);
        return panel;
    }

    @Override
    public void setMultiSelectionEnabled(boolean enabled) {
        // Affects selection of table rows only; collectOpenedResources then returns one resource
        // for each selected item row.
        table.setSelectionMode(enabled ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                : ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    public List<Resource> getSelectedResources() {
        // At a project's top level currentFolder is null, so nothing can be opened or saved there.
        if (currentProject == null || currentFolder == null) {
            return List.of();
        }
        return (usage == Usage.OPEN) ? collectOpenedResources() : buildSaveResources();
    }

    // Selected folder rows are skipped; only items become resources.
    private List<Resource> collectOpenedResources() {
        List<Item> selectedItems = new ArrayList<>();
        for (int tableRow : table.getSelectedRows()) {
            BrowserRow row = tableModel.getRowAt(table.convertRowIndexToModel(tableRow));
            if (row.isItem()) {
                selectedItems.add(row.getResource());
            }
        }
        return toResources(selectedItems);
    }

    // Checks run in this order: blank name, invalid name, missing extension, locked existing item,
    // then overwrite confirmation. Any refusal returns an empty list.
    private List<Resource> buildSaveResources() {
        String name = fileNameField.getText();
        if (name.trim().isBlank()) {
            return List.of();
        } else if (BIM360ResourceUtils.isInvalidItemName(name)) {
            JOptionPane.showMessageDialog(this, resources.getString(
                    "BIM360ResourceProviderUI.InvalidFileName.MESSAGE"),
                resources.getString("BIM360ResourceProviderUI.InvalidFileName.TITLE"),
                JOptionPane.WARNING_MESSAGE);
            return List.of();
        }

        // A name that no filter accepts gets the first filter's default extension; for example,
        // "plan" becomes "plan." followed by that extension, and the field is updated to show the
        // result.
        if (fileFilters.length > 0 && !acceptsFileName(name)) {
            name += "." + fileFilters[0].getDefaultExtension();
            fileNameField.setText(name);
        }
        // Searches only the rows of the current folder listing, by exact name equality.
        Optional<BrowserRow> existingItem = findExistingItem(name);
        if (existingItem.isPresent() && existingItem.get().isLocked()) {
            String message = MessageFormat.format(resources.getString("Bim360IntegrationPanel.FILE_LOCKED"), name);
            JOptionPane.showMessageDialog(this, message,
                resources.getString("Bim360IntegrationPanel.SAVE_AS_TITLE"), JOptionPane.WARNING_MESSAGE);
            return List.of();
        } else if (!overwriteAccepted && existingItem.isPresent()) {
            int result = JOptionPane.showConfirmDialog(this,
                MessageFormat.format(resources.getString("Bim360IntegrationPanel.FILE_ALREADY_EXISTS"), name),
                resources.getString("Bim360IntegrationPanel.SAVE_AS_TITLE"), JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
            // JOptionPane.YES_OPTION is 0, so only a yes answer sets the flag.
            overwriteAccepted = (0 == result);
            if (!overwriteAccepted) {
                return List.of();
            }
        }
        String location = getFolderLocation(currentFolder);
        String projectId = currentProject.getId();
        String folderId = currentFolder.getId();
        // The item id and version are left null; only the name, location, type, project and folder
        // are known at this point.
        BIM360Resource bim360Resource =
                new BIM360Resource(name, location, resourceType, projectId, folderId, null, null);
        return List.of(bim360Resource);
    }

    private Optional<BrowserRow> findExistingItem(String name) {
        // Exact, case-sensitive comparison with each row's displayed name; any matching row is
        // returned.
        return tableModel.getAllRows().stream().filter(row -> Objects.equal(name, row.getName())).findAny();
    }

    @Override
    public void addActionListener(ActionListener listener) {
        // One listener receives both buttons' events, and the action commands set in the
        // constructor tell them apart.
        cancelButton.addActionListener(listener);
        approveButton.addActionListener(listener);
    }

    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * Sets the file name field from the given resource.
     *
     * @param defaultResource A resource that could be saved.
     * @return true if the resource is a BIM 360 resource. If not,
     *       other providers may set the default.
     */
    @Override
    public boolean setDefaultResource(Resource defaultResource) {
        // The name is copied for any resource type; only the return value signals whether this
        // provider claims the resource.
        fileNameField.setText(defaultResource.getName());
        return defaultResource instanceof BIM360Resource;
    }

    @Override
    public void handleTabSelected(JRootPane rootPane) {
        // Makes Enter trigger the approve button while this tab is active.
        rootPane.setDefaultButton(approveButton);
    }
}
