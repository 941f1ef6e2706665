/*
 * A Swing panel for browsing a remote store that is organised as hubs, then projects, then nested
 * folders, so the user can pick items to open or a name to save under. Choosing a hub fills the
 * project combo box; projects are fetched once per hub and cached in two maps. Choosing a project
 * fills the sortable table with its root contents, and double-clicking or approving a folder
 * descends into it while the breadcrumbs track the path. Hubs are fetched on a SwingWorker thread
 * and applied on the event thread, which tries to navigate to the default resource, then the
 * recent resource, and otherwise to a sole hub. All remote access goes through the handler, and
 * getSelectedResources turns the final state into resources, validating the name first when
 * saving.
 */
package com.renlerex.saf.core.ui.resourceprovider;

import com.google.api.client.util.Objects;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.resource.Resource;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.resource.RecentResource;
import com.renlerex.saf.core.ui.ItemCountLabel;
import com.renlerex.saf.core.ui.ResourceProviderUI;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.ui.NoOptionPane;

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
import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.annotation.Nullable;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings(
	value =
	{
		"SCII_SPOILED_CHILD_INTERFACE_IMPLEMENTOR",
		"SE_BAD_FIELD",
		"FCBL_FIELD_COULD_BE_LOCAL",
		"S508C_NO_SETLABELFOR",
	}
)
public final class RemoteResourceProviderUI<H, P, F, I> extends JPanel implements ResourceProviderUI
{
	private static final ResourceBundle resourceBundle = Application.getResources();
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	// Suffix for the item counter, used in loadProjectContents as the count plus a space plus this
	// text.
	private static final String itemsText = resourceBundle.getString("ItemCountLabel.ITEMS");

	private final JComboBox<H> hubComboBox = new JComboBox<>();
	private final JComboBox<P> projectComboBox = new JComboBox<>();
	private final JButton cancelButton = new JButton(SaeRes.getString("CANCEL"));
	private final JButton approveButton = new JButton();
	// Constructed with enterFolder as its callback, so a folder picked from the trail is entered
	// the same way as one picked from the table.
	private final Breadcrumbs<F> breadcrumbs;

	// Holds the listing of the current project root or folder. The table is sortable, so every row
	// index read from the table is a view index and must pass through convertRowIndexToModel
	// before it is used here.
	private final FolderOrItemTableModel<FolderOrItem<F, I>> tableModel = new FolderOrItemTableModel<>();
	private final SafTable table = new SafTable(tableModel);

	private final JTextField fileNameField = new JTextField();
	private final JLabel loadingLabel = new JLabel("", SwingConstants.LEFT);
	private final ItemCountLabel itemCounterLabel = new ItemCountLabel();

	private final Usage usage;
	private final FileTypeFilter[] fileFilters;

	private H currentHub = null;
	private P currentProject = null;
	// Navigation state read by enterFolder and getSelectedResources. currentFolder is null when no
	// project is loaded or the project reports no root folder.
	private F currentFolder = null;

	// Maps each loaded project back to its hub. The multimap below caches each hub's projects.
	// Both are filled only by loadProjectsForHub, and containsKey on the multimap serves as the
	// "already loaded" test. With Guava, a hub with no projects leaves no key behind, so its
	// projects are requested again on every selection.
	private final Map<P, H> projectHubMap = new ConcurrentHashMap<>();
	private final Multimap<H, P> hubProjectsMultipmap = ArrayListMultimap.create();

	private final String resourceType;
	private final Resource recentResource;
	// Set by setDefaultResource and tried before recentResource when hubs are applied.
	private Resource defaultResource;
	// After one confirmed overwrite, later saves from this panel skip the confirmation, even for a
	// different name.
	private boolean overwriteAccepted = false;
	private final RemoteResourceProviderUIHandler<H, P, F, I> handler;
	private final String hubSelectorName;
	private final String hubSelectorEmptyName;
	private final String projectSelectorName;
	private final String projectSelectorEmptyName;
	// Runs r on a SwingWorker background thread. Any exception is logged and swallowed, so the
	// caller gets no signal that the work failed.
	private final static void runInWorker(Runnable r)
	{
		final SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
		{
			@Override
			protected Object doInBackground()
			{
				try
				{
					r.run();
				}
				catch (Exception ex)
				{
					logger.error("Error in runInWorker()", ex);
				}
				return null;
			}
		};
		worker.execute();
	}

	// Returns the first recent resource of this type that the handler's predicate accepts, in the
	// order RecentResource lists them, or null if none qualifies.
	@Nullable
	private static Resource findRecentResource(String resourceType, Predicate<Resource> resourcePredicate)
	{
		for (RecentResource recent : RecentResource.getRecentResources(resourceType))
		{
			Resource r = recent.getResource();
			if (resourcePredicate.test(r))
			{
				return r;
			}
		}
		return null;
	}

	public RemoteResourceProviderUI(Usage usage, String resourceType, RemoteResourceProviderUIHandler<H, P, F, I> handler, FileTypeFilter... fileFilters)
	{
		super(new GridBagLayout());
		// Must be assigned before layoutComponents, which adds the breadcrumbs to the panel.
		this.breadcrumbs = new Breadcrumbs<>(this::enterFolder, handler);
		this.handler = handler;
		setOpaque(false);
		setName(handler.getTitle());
		this.resourceType = resourceType;
		// Being non-null decides whether hubs are loaded as soon as the panel is first shown.
		this.recentResource = findRecentResource(resourceType, handler.getResourcePredicate());
		this.fileFilters = fileFilters;
		this.usage = usage;

		// initialize component names
		this.hubSelectorName = handler.getCustomHubSelectorName().orElse(resourceBundle.getString("RemoteResourceProviderUI.Server.NAME"));
		this.projectSelectorName = handler.getCustomProjectSelectorName().orElse(resourceBundle.getString("RemoteResourceProviderUI.Project.NAME"));
		this.hubSelectorEmptyName = handler.getCustomSelectHubName().orElse(resourceBundle.getString("RemoteResourceProviderUI.SelectServer.NAME"));
		this.projectSelectorEmptyName = handler.getCustomSelectProjectName().orElse(resourceBundle.getString("RemoteResourceProviderUI.SelectProject.NAME"));


		// Any usage other than OPEN gets the save label.
		if (usage == Usage.OPEN)
		{
			approveButton.setText(SaeRes.getString("OPEN"));
		}
		else
		{
			approveButton.setText(SaeRes.getString("SAVEAS"));
		}
		// These commands let listeners registered through addActionListener tell the two buttons
		// apart.
		cancelButton.setActionCommand("CancelSelection");
		approveButton.setActionCommand("ApproveSelection");

		// Layout reads hubSelectorName and projectSelectorName through withLabel, so it must
		// follow their assignment above.
		layoutComponents();
		initHubComboBox();
		initProjectComboBox();
		addTableDoubleClickListener();
		table.getSelectionModel().addListSelectionListener(this::onTableSelectionChanged);

		// Approving first tries to descend into a selected folder. Listeners added later through
		// addActionListener still receive the same event.
		approveButton.addActionListener(actionEvent -> enterSelectedFolder());
		// Without a recent resource, hubs load only when the user presses the empty hub combo box.
		if (recentResource != null)
		{
			addComponentListener(new ComponentAdapter()
			{
				// Ensures a single load even if the panel is shown repeatedly, for example when
				// its tab is reselected.
				private boolean initialized = false;

				@Override
				public void componentShown(ComponentEvent e)
				{
					if (!initialized)
					{
						initialized = true;
						showLoading();
						runInWorker(() -> loadHubs());
					}
				}
			});
		}
	}

	// Builds a single column in wrapperPanel, advancing gridy one row at a time: hub, project,
	// breadcrumbs, table, the file name row (save only), and a last row. The table row alone has
	// weighty 1, so it absorbs extra height.
	private void layoutComponents()
	{
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 1,
			GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

		JPanel wrapperPanel = new JPanel(new GridBagLayout());
		add(wrapperPanel, gbc);

		gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0,
			GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0);
		wrapperPanel.add(withLabel(hubComboBox, hubSelectorName), gbc);

		gbc.gridy++;
		wrapperPanel.add(withLabel(projectComboBox, projectSelectorName), gbc);

		gbc.gridy++;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		wrapperPanel.add(breadcrumbs, gbc);

		table.setSortable(true);
		table.setEditable(false);
		table.setDefaultRenderer(FolderOrItem.class, new FolderOrItemTableCellRenderer(resourceType));
		// The column index comes from the TableColumn enum's ordinal, so the enum order must match
		// the model's column order.
		table.getColumnModel().getColumn(TableColumn.NAME.ordinal()).setPreferredWidth(200);
		gbc.gridy++;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		wrapperPanel.add(Ui.createScrollPane(table), gbc);

		if (usage == Usage.SAVE)
		{
			gbc.gridy++;
			gbc.weighty = 0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.anchor = GridBagConstraints.EAST;
			wrapperPanel.add(createFileNamePanel(), gbc);
		}

		gbc.gridy++;
		gbc.weighty = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets.top = 0;
		wrapperPanel.add(itemCounterLabel, gbc);
		
		// The loading label and the button panel keep the counter's gridy, so all three share one
		// row and are told apart only by their WEST, CENTER and EAST anchors.
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets.top = 10;
		gbc.insets.bottom = 10;
		wrapperPanel.add(loadingLabel, gbc);

		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets.top = 10;
		gbc.insets.bottom = 10;
		wrapperPanel.add(createButtonPanel(), gbc);
	}

	// On a double-click, a folder is entered and pushed onto the breadcrumbs, while an item
	// triggers a programmatic approve click, which notifies every approve listener including
	// external ones.
	private void addTableDoubleClickListener()
	{
		table.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent mouseEvent)
			{
				if (mouseEvent.getClickCount() == 2)
				{
					// The first click of the pair has already selected the row under the pointer.
					int viewRow = table.getSelectedRow();
					if (viewRow >= 0)
					{
						FolderOrItem<F, I> folderOrItem = tableModel.getFolderOrItem(table.convertRowIndexToModel(viewRow));
						if (folderOrItem.isFolder())
						{
							F folder = folderOrItem.getFolder();
							enterFolder(folder);
							breadcrumbs.addFolder(folder);
						}
						else if (folderOrItem.isItem())
						{
							approveButton.doClick();
						}
					}
				}
			}
		});
	}

	// Descends into the first selected folder in view order and ignores items. If only items are
	// selected, nothing happens here and approval is left to the external listeners.
	private void enterSelectedFolder()
	{
		for (int modelRowIndex : table.getSelectedRows())
		{
			// Each entry from getSelectedRows is a view index and is converted before the lookup.
			FolderOrItem<F, I> folderOrItem = tableModel.getFolderOrItem(table.convertRowIndexToModel(modelRowIndex));
			if (folderOrItem.isFolder())
			{
				F folder = folderOrItem.getFolder();

				enterFolder(folder);
				breadcrumbs.addFolder(folder);
				return;
			}
		}
	}

	// Refreshes the counter on every selection change. In save mode, a selected item's display
	// name is copied into the file name field, so overwriting an existing file takes one click.
	private void onTableSelectionChanged(ListSelectionEvent listSelectionEvent)
	{
		itemCounterLabel.update(table);
		
		// Open mode has no file name field to fill, and intermediate adjusting events are skipped.
		if (listSelectionEvent.getValueIsAdjusting() || usage == Usage.OPEN)
		{
			return;
		}
		int viewRowIndex = table.getSelectedRow();
		if (viewRowIndex == -1)
		{
			return;
		}
		int modelRowIndex = table.convertRowIndexToModel(viewRowIndex);
		FolderOrItem<F, I> folderOrItem = tableModel.getFolderOrItem(modelRowIndex);
		if (folderOrItem.isItem())
		{
			fileNameField.setText(folderOrItem.getDisplayName());
		}
	}

	/**
	 * Creates file name panel to be added to the file browser panel. The panel consists of a label "File name" and
	 * a text field where the user enters the name of the document.
	 *
	 * @return document save panel
	 */
	private JPanel createFileNamePanel()
	{
		final String label = resourceBundle.getString("RemoteResourceProviderUI.FileName");
		final JPanel panel = new JPanel(new BorderLayout(Theme.getDoubleInset(), 0));
		panel.setOpaque(false);
		panel.add(new JLabel(label), BorderLayout.WEST);
		panel.add(fileNameField, BorderLayout.CENTER);
		return panel;
	}

	// The approve button sits at gridx 0 with weightx 1 and a SOUTHEAST anchor, so it takes the
	// spare width and pushes both buttons to the right. Cancel follows with weight 0 and a 5-pixel
	// gap.
	private JPanel createButtonPanel()
	{
		final JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		final GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1, 0,
			GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0), 0, 0);
		panel.add(approveButton, gbc);
		
		++gbc.gridx;
		gbc.weightx = 0.0;
		gbc.insets.left = 5;
		panel.add(cancelButton, gbc);
		
		return panel;
	}

	// castToProject yields null for the placeholder entry. A DESELECTED event (state change 2)
	// never loads anything, and only a non-null selected project does.
	private void onProjectSelected(ItemEvent itemEvent)
	{
		var project = handler.castToProject(itemEvent.getItem());
		if (project != null && (itemEvent.getStateChange() == ItemEvent.ITEM_STATE_CHANGED || itemEvent.getStateChange() == ItemEvent.SELECTED))
		{
			loadProjectContents(project);
		}
	}

	// Only a real hub becoming SELECTED resets the project choice, and deselection of the previous
	// hub is ignored.
	private void onHubSelected(ItemEvent itemEvent)
	{
		var hub = handler.castToHub(itemEvent.getItem());
		if (hub != null && itemEvent.getStateChange() == ItemEvent.SELECTED)
		{
			selectHub(hub);
		}
	}

	private void initHubComboBox()
	{
		hubComboBox.setRenderer(new HubListCellRenderer());
		// The empty model keeps getItemCount at 0, which is the trigger for the lazy load on the
		// first mouse press.
		hubComboBox.setModel(new DefaultComboBoxModel<>(new Vector<>()));
		hubComboBox.setSelectedItem(null);
		hubComboBox.addItemListener(this::onHubSelected);

		// Presses on the arrow button or the editor do not reach the combo box's own listeners, so
		// the listener is attached to them too.
		addMouseListenerToComboBox(hubComboBox, new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent event)
			{
				if (hubComboBox.getItemCount() == 0)
				{
					showLoading();
					runInWorker(() -> loadHubs());
				}
			}
		});
	}

	private void initProjectComboBox()
	{
		projectComboBox.setRenderer(new ProjectListCellRenderer());
		projectComboBox.setModel(new DefaultComboBoxModel<>(new Vector<>()));
		projectComboBox.setSelectedItem(null);
		projectComboBox.addItemListener(this::onProjectSelected);
		// Stays disabled until selectProject finds at least one project for the current hub.
		projectComboBox.setEnabled(false);
	}

	/**
	 * Method adds mouse listener also to all child components of a combo box including the editor.
	 *
	 * @param comboBox combo box to which mouse listener is added
	 * @param listener mouse listener that is added to the combo box and all its children.
	 */
	private static void addMouseListenerToComboBox(JComboBox<?> comboBox, MouseListener listener)
	{
		comboBox.addMouseListener(listener);
		Component[] children = comboBox.getComponents();
		for (Component child : children)
		{
			child.addMouseListener(listener);
		}
		comboBox.getEditor().getEditorComponent().addMouseListener(listener);
	}

	// Orders hubs by name, case-insensitively. With nullIsLess set to false, hubs whose name is
	// null sort after all named ones.
	private Comparator<H> hubComparator()
	{
		return (hubA, hubB) -> StringUtils.compareIgnoreCase(handler.getHubName(hubA), handler.getHubName(hubB), false);
	}

	private Comparator<P> projectComparator()
	{
		return (projectA, projectB) -> StringUtils.compareIgnoreCase(handler.getProjectName(projectA),
			handler.getProjectName(projectB), false);
	}

	/**
	 * Called from loading threads
	 */
	private synchronized void loadHubs()
	{
		// Runs on a worker thread. Fetching and sorting happen off the event thread, and only the
		// finished vector is handed to applyHubs through invokeLater. Being synchronized, it
		// serialises with loadProjectsForHub.
		final var hubs = new Vector<H>(handler.getHubs());
		hubs.sort(hubComparator());
		SwingUtilities.invokeLater(() -> applyHubs(hubs));
	}

	// Tries the default resource first, then the recent one. Each attempt counts only if
	// navigation succeeds and at least one project has been cached.
	private void applyHubs(Vector<H> hubs)
	{
		hubComboBox.setModel(new DefaultComboBoxModel<>(hubs));
		if (defaultResource != null && navigateToResource(hubs, defaultResource) && !projectHubMap.isEmpty())
		{
			hideLoading();
			return;
		}
		if (recentResource != null && navigateToResource(hubs, recentResource) && !projectHubMap.isEmpty())
		{
			hideLoading();
			return;
		}

		// With exactly one hub, it is chosen together with its projects. With zero or several
		// hubs, the selection is cleared and the popup is opened for the user.
		if (hubs.size() == 1)
		{
			var hub = hubs.get(0);
			hubComboBox.setSelectedItem(hub);
			selectHub(hub);
		}
		else
		{
			hubComboBox.setSelectedItem(null);
			hubComboBox.showPopup();
		}
		hideLoading();
	}

	// Loads the current hub's projects if they are not cached yet, then refills the project box. A
	// sole project overrides the argument; otherwise the given project is selected, or the
	// placeholder is shown with the popup open. Returns the root listing, which navigateToResource
	// walks.
	private List<FolderOrItem<F, I>> selectProject(@Nullable P project)
	{
		if (!hubProjectsMultipmap.containsKey(currentHub))
		{
			showLoading();
			loadProjectsForHub(currentHub);
		}
		var projects = new Vector<>(hubProjectsMultipmap.get(currentHub));
		projectComboBox.setEnabled(!projects.isEmpty());
		projectComboBox.setModel(new DefaultComboBoxModel(projects));
		if (projects.size() == 1)
		{
			project = projects.get(0);
		}

		if (project != null)
		{
			// setSelectedItem fires onProjectSelected, which loads the project's contents as well.
			projectComboBox.setSelectedItem(project);
		}
		else
		{
			projectComboBox.setSelectedItem(null);
			projectComboBox.showPopup();
		}

		return loadProjectContents(project);
	}

	// Fetches and sorts one hub's projects and records them in both maps.
	private synchronized void loadProjectsForHub(H hub)
	{
		var projects = new Vector<P>(handler.getProjects(hub));
		projects.sort(projectComparator());
		hubProjectsMultipmap.putAll(hub, projects);
		projects.forEach(p -> projectHubMap.put(p, hub));
		hideLoading();
	}

	// Splits the location and the name joined by a slash. The first segment names the hub, the
	// second the project, and the rest are matched to folder names level by level. For example,
	// location "H/P/A" with name "doc" gives [H, P, A, doc]: A is entered, and "doc" matches only
	// if a folder of that name exists.
	private boolean navigateToResource(Vector<H> hubs, Resource resource)
	{
		var parts = resource.getLocation().concat("/").concat(resource.getName()).split("/");
		if (parts.length < 2)
		{
			// We need project and hub
			return false;
		}
		var hubName = parts[0];
		var projectName = parts[1];
		// Only when nothing is cached is the hub name used, to load that hub's projects. Otherwise
		// the project is looked up by name among all cached projects, whichever hub they belong
		// to.
		if (projectHubMap.isEmpty())
		{
			var hubMatch = hubs.stream().filter(h -> handler.getHubName(h).equals(hubName)).findFirst();
			if (hubMatch.isEmpty())
			{
				return false;
			}
			loadProjectsForHub(hubMatch.get());
		}
		var projectMatch = projectHubMap.keySet().stream().filter(p -> projectName.equals(handler.getProjectName(p))).findFirst();
		if (projectMatch.isEmpty())
		{
			return false;
		}
		var matchedProject = projectMatch.get();
		// The hub is taken from the project map, so it always owns the matched project.
		currentHub = projectHubMap.get(matchedProject);
		hubComboBox.hidePopup();
		// Selecting the hub fires onHubSelected and so selectHub for the same hub, before
		// selectProject below picks the matched project.
		hubComboBox.setSelectedItem(currentHub);
		currentProject = matchedProject;
		var currentContent = selectProject(currentProject);
		// A segment that matches no folder is skipped, and the walk continues in the current
		// folder with the next segment.
		for (int i = 2; i < parts.length; i++)
		{
			for (FolderOrItem<F, I> item : currentContent)
			{
				if (item.isFolder() && item.getDisplayName().equals(parts[i]))
				{
					var folder = item.getFolder();
					breadcrumbs.addFolder(folder);
					currentContent = enterFolder(folder);
					break;
				}
			}
		}

		return true;
	}

	private void showLoading()
	{
		loadingLabel.setText(RemoteResourceProviderUI.resourceBundle.getString("RemoteResourceProviderUI.Loading.NAME"));
	}

	private void hideLoading()
	{
		loadingLabel.setText("");
	}

	// A null folder means the project root, which is reloaded through loadProjectContents; that
	// also resets the breadcrumbs. Returns the listing so navigateToResource can continue its
	// walk.
	private List<FolderOrItem<F, I>> enterFolder(F folder)
	{
		currentFolder = folder;

		if (currentFolder == null)
		{
			return loadProjectContents(currentProject);
		}

		final var folderContents = handler.getFolderContents(currentHub, currentProject, currentFolder, this::isAcceptedFileName);
		tableModel.update(folderContents);
		itemCounterLabel.update(table);
		return folderContents;
	}

	// A name passes if any filter accepts it. With no filters, every name is rejected.
	private boolean isAcceptedFileName(String name)
	{
		for (final FileTypeFilter fileFilter : fileFilters)
		{
			if (fileFilter.acceptName(name))
			{
				return true;
			}
		}
		return false;
	}

	private final class HubListCellRenderer extends DefaultListCellRenderer
	{
		private final static long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			final var hub = handler.castToHub(value);
			final String name;
			// Null stands for no selection or the placeholder. For an empty name X, the entry is
			// rendered as "< X >".
			if (hub == null)
			{
				name = "< " + hubSelectorEmptyName + " >";
			}
			else
			{
				name = handler.getHubName(hub);
			}
			return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
		}
	}

	private final class ProjectListCellRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			final var project = handler.castToProject(value);
			final String name;
			if (project == null)
			{
				name = "< " + projectSelectorEmptyName + " >";
			}
			else
			{
				name = handler.getProjectName(project);
			}
			return super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
		}
	}

	// Setting the hub clears the project choice. selectProject may still pick a sole project
	// automatically.
	private void selectHub(H hub)
	{
		currentHub = hub;
		selectProject(null);
	};

	// Resets the breadcrumbs, because any previous folder path belongs to the old project. With
	// both a hub and a project, it fetches the root listing and counts it; otherwise it empties
	// the table and shows a count of 0.
	private List<FolderOrItem<F, I>> loadProjectContents(@Nullable P newProject)
	{
		breadcrumbs.reset();
		currentProject = newProject;
		if (currentHub != null && currentProject != null)
		{
			final var contents = handler.getProjectContents(currentHub, currentProject, this::isAcceptedFileName);
			// A project without a root folder leaves currentFolder null, so getSelectedResources
			// returns nothing for it.
			currentFolder = contents.getRootFolder().orElse(null);
			final var folderContents = contents.getContents();
			itemCounterLabel.setText(folderContents.size() + " " + itemsText);
			return tableModel.update(folderContents);
		}
		else
		{
			currentFolder = null;
			itemCounterLabel.setText("0 " + itemsText);
			return tableModel.update(List.of());
		}
	}

	/**
	 * Returns {@code component} with a label assigned to it.
	 *
	 * @param component
	 *            a component to which label is assigned
	 * @param labelText
	 *            label text
	 * @return panel with {@code component} with {@code labelText} assigned to it
	 */
	private Component withLabel(Component component, final String labelText)
	{
		final JPanel JPanel = new JPanel(new GridBagLayout());
		final GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
			new Insets(0, 0, 0, 0), 0, 0);
		final JLabel jLabel = new JLabel(labelText);
		// Ties the label to the component for mnemonics and accessibility. The label column has
		// weight 0, and the component gets weight 1 with a 10-pixel gap.
		jLabel.setLabelFor(component);
		JPanel.add(jLabel, gbc);
		JPanel.setOpaque(false);
		
		++gbc.gridx;
		gbc.weightx = 1;
		gbc.insets.left = 10;
		JPanel.add(component, gbc);
		return JPanel;
	}

	//================================= ResourceProviderUI interface ==================================

	@Override
	public void setMultiSelectionEnabled(boolean multiSelectionEnabled)
	{
		table.setSelectionMode(multiSelectionEnabled ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
	}

	@Override
	public List<Resource> getSelectedResources()
	{
		// Both the project and the folder are needed to build resources, for example when a
		// project reported no root folder.
		if (currentProject == null || currentFolder == null)
		{
			// nothing was selected
			return List.of();
		}

		if (usage == Usage.OPEN)
		{
			return getSelectedItemResources();
		}
		else
		{
			return getSaveResources();
		}
	}

	// Collects only items from the selection; folders are skipped.
	private List<Resource> getSelectedItemResources()
	{
		final List<I> items = new ArrayList<>();
		for (int viewRowIndex : table.getSelectedRows())
		{
			int modelRowIndex = table.convertRowIndexToModel(viewRowIndex);
			FolderOrItem<F, I> folderOrItem = tableModel.getFolderOrItem(modelRowIndex);
			if (folderOrItem.isItem())
			{
				items.add(folderOrItem.getItem());
			}
		}
		return handler.convertToResource(items, currentProject, currentFolder, resourceType);
	}

	// Runs its checks in order: blank name, invalid name, missing extension, locked file,
	// overwrite, write-protected folder. Every failure returns an empty list, and all except the
	// blank name first show a dialog.
	private List<Resource> getSaveResources()
	{
		String filename = fileNameField.getText();
		if (filename.trim().isBlank())
		{
			return List.of();
		}

		if (handler.isInvalidItemName(filename))
		{
			final String title = resourceBundle.getString("RemoteResourceProviderUI.InvalidFileName.TITLE");
			NoOptionPane.showMessageDialog(this, handler.getInvalidItemNameMessage(), title, JOptionPane.WARNING_MESSAGE);
			return List.of();
		}

		// The first filter's default extension is appended only when no filter accepts the name.
		// For example, "report" with default extension "ext" becomes "report.ext".
		if (fileFilters.length > 0 && !isAcceptedFileName(filename))
		{
			filename = filename + '.' + fileFilters[0].getDefaultExtension();
			// update text field with full filename
			fileNameField.setText(filename);
		}

		// Runs after the extension is appended, so the full name is compared, and only against the
		// current table contents.
		var existingItem = findItemByName(filename);
		if (existingItem.isPresent() && existingItem.get().isLocked())
		{
			NoOptionPane.showMessageDialog(
				this,
				MessageFormat.format(resourceBundle.getString("RemoteResourceProviderUI.FILE_LOCKED"), filename),
				MessageFormat.format(resourceBundle.getString("RemoteResourceProviderUI.SAVE_AS_TITLE"), handler.getTitle()),
				JOptionPane.WARNING_MESSAGE);
			return List.of();
		}

		// Show overwrite dialog (unless accepted once)
		if (!overwriteAccepted && existingItem.isPresent())
		{
			// Only a return value of 0, the first option, counts as acceptance.
			overwriteAccepted = 0 == NoOptionPane.showConfirmDialog(
					this,
					MessageFormat.format(resourceBundle.getString("RemoteResourceProviderUI.FILE_ALREADY_EXISTS"), filename),
					MessageFormat.format(resourceBundle.getString("RemoteResourceProviderUI.SAVE_AS_TITLE"), handler.getTitle()),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if (!overwriteAccepted)
			{
				return List.of();
			}
		}

		// Show dialog if the selected destination is a write protected folder
		if (handler.isFolderLocked(currentFolder))
		{
			NoOptionPane.showMessageDialog(
				this,
				resourceBundle.getString("RemoteResourceProviderUI.WRITE_PROTECTED_FOLDER"),
				resourceBundle.getString("RemoteResourceProviderUI.SAVE_AS_WRITE_PROTECTED_FOLDER.TITLE"),
				JOptionPane.WARNING_MESSAGE);
			return List.of();
		}

		return List.of(handler.convertToResource(currentProject, currentFolder, filename, resourceType));
	}

	private Optional<FolderOrItem<F, I>> findItemByName(String name)
	{
		// The display name must match exactly and case-sensitively, and any matching row is
		// returned.
		return tableModel.getData().stream().filter(i -> Objects.equal(name, i.getDisplayName())).findAny();
	}

	@Override
	public void addActionListener(ActionListener l)
	{
		// The same listener goes on both buttons, and the action commands set in the constructor
		// tell them apart.
		cancelButton.addActionListener(l);
		approveButton.addActionListener(l);
	}

	@Override
	public Component getComponent()
	{
		return this;
	}

	// Stores the resource for applyHubs and pre-fills the file name, even when the handler's
	// predicate then rejects the resource. It affects navigation only if the hubs are applied
	// after this call.
	@Override
	public boolean setDefaultResource(Resource res)
	{
		if (res == null)
		{
			return false;
		}

		this.defaultResource = res;
		fileNameField.setText(res.getName());

		return handler.getResourcePredicate().test(res);
	}

	@Override
	public void handleTabSelected(JRootPane rootPane)
	{
		// Makes Enter trigger the approve button while this tab is active.
		rootPane.setDefaultButton(approveButton);
	}
}
