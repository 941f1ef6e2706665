/*
 * Lets the user pick a BCF server and one of its projects, then close the modal dialog with the
 * sync button. Servers loaded from the preferences fill the first tab, and two feature-gated
 * SwingWorkers can add more server tabs later from the SMC server lists. Selecting a server row in
 * any tab clears the shared project table and fetches that server's projects through
 * BCFAPIConnectorAccessor. Selecting a project saves the server and project as the default, hands
 * the project to the import action and enables sync. Callers read isSyncButtonPressed and
 * isAuthenticated once the dialog is hidden.
 */
package com.renlerex.bcf.live.ui;

import com.evrinex.client.AutodeskBCFServer;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.action.BLCAction;
import com.renlerex.bcf.live.action.FilterAction;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.datamodel.data.Project;
import com.renlerex.bcf.live.track.BLCTrack;
import com.renlerex.bcf.live.ui.data.AutodeskServer;
import com.renlerex.bcf.live.ui.data.Server;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.bcflive.BCFServer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.Border;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Dialog that displays available servers and their projects and is responsible for synchronization and filtering. */
public class SelectProjectDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(SelectProjectDialog.class);

	/**
	 * Holds the user's own servers, loaded in the constructor; the add, edit and remove actions
	 * and the double-click handler all work on this table.
	 */
	private final BCFServerTable serverTable = new BCFServerTable(BCFLiveView.PREFERENCES);
	/**
	 * Filled only by createCheckpointLoader, and shown only when that loader finds matching
	 * servers.
	 */
	private final ServerTable checkpointServerTable = new ServerTable();
	/**
	 * Filled only by createAutodeskLoader.
	 */
	private final ServerTable autodeskServerTable = new ServerTable();
	/**
	 * A single project table is shared by every server tab and is cleared whenever a server
	 * selection changes.
	 */
	private final ProjectTable projectTable = new ProjectTable();

	private final EditServerAction editServerAction = new EditServerAction(this);
	/**
	 * Enabled and disabled together with the sync button by updateButtonStates.
	 */
	private final FilterAction filterAction = new FilterAction(projectTable);
	private final JButton syncButton = new JButton(BLCRes.getString("SelectProjectDialog.START_SYNC.NAME"));

	private final JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Set to true only by the sync button or by a direct call to setSyncButtonPressed; closing
	 * with Escape leaves it unchanged.
	 */
	private boolean syncButtonPressed = false;

	// transient: only used in the UI, no need to serialize
	@SuppressFBWarnings(value = "SE_TRANSIENT_FIELD_NOT_RESTORED", justification = "UI elements do not need to be serializable.")
	private transient boolean authenticated;

	/**
	 * The tab click counters are read from and written to this user preference node, so they carry
	 * over to later dialog instances; the title methods re-read the node rather than the fields.
	 */
	private final Preferences prefs = Preferences.userNodeForPackage(SelectProjectDialog.class);
	/**
	 * Counts selections of the tab built by createAutodeskLoader, capped at 3; below 3 the tab
	 * title carries the badge.
	 */
	private int autodeskTabClickCount = prefs.getInt("autodeskBim360ServerTabClickCount", 0);
	private int checkpointTabClickCount = prefs.getInt("checkpointTabClickCount", 0);

	/**
	 * Constructor of the dialog.
	 * 
	 * @param owner dialog owner component
	 */
	public SelectProjectDialog(Window owner)
	{
		// APPLICATION_MODAL makes setVisible(true) block the caller until the sync button or
		// Escape hides the dialog, so the result getters are read afterwards.
		super(owner, BLCRes.getString("SelectProjectButton.NAME"), Dialog.ModalityType.APPLICATION_MODAL);
		setLayout(new GridBagLayout());
		// Fills the table with the saved servers before it is placed in the first tab.
		serverTable.loadServers();
		final int gap = 5;

		// server panel
		JToolBar toolbar = new JToolBar(JToolBar.VERTICAL);
		toolbar.setLayout(new GridBagLayout());
		toolbar.setBorder(BorderFactory.createEmptyBorder());
		toolbar.setFloatable(false);
		JButton addServerButton = new JButton(new AddServerAction(serverTable, this));
		JButton editServerButton = new JButton(editServerAction);
		JButton removeServerButton = new JButton(new RemoveServerAction(serverTable));

		addServerButton.setBorder(BorderFactory.createEmptyBorder());
		editServerButton.setBorder(BorderFactory.createEmptyBorder());
		removeServerButton.setBorder(BorderFactory.createEmptyBorder());

		GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.BOTH, new Insets(gap, gap, gap, gap), 0, 0);
		toolbar.add(addServerButton, c);
		c.gridy++;
		toolbar.add(editServerButton, c);
		c.gridy++;
		toolbar.add(removeServerButton, c);
		c.gridy++;
		c.weighty = 1.0;
		// The component in the last row takes weighty 1.0, so extra vertical space goes below the
		// three buttons and keeps them at the top.
		toolbar.add(new SafPanel(), c);

		JPanel serverPanel = new ServerPanel(serverTable);
		serverPanel.add(toolbar, BorderLayout.EAST);

		// projects panel
		int gap1 = 10;
		JPanel projectPanel = new JPanel(new BorderLayout());
		Border border = BorderFactory.createTitledBorder(BLCRes.getString("ProjectTable.Title"));
		Border padding = BorderFactory.createEmptyBorder(gap1, 0, 0, 0);
		projectPanel.setBorder(BorderFactory.createCompoundBorder(border, padding));

		JScrollPane projectsScrollPane = Utils.createScrollPane(projectTable);
		projectsScrollPane.setBorder(BorderFactory.createEmptyBorder());
		projectPanel.add(projectsScrollPane, BorderLayout.CENTER);
		// Keeps the width the layout computes but gives a 100 pixel minimum height, so the layout
		// does not squeeze the project list below that.
		projectPanel.setMinimumSize(new Dimension((int) projectPanel.getMinimumSize().getWidth(), 100));

		serverTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// A double left click on a row of the first tab's table opens the edit dialog;
				// EditServerAction ignores the null event and reads the selected row itself.
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
				{
					editServerAction.actionPerformed(null);
				}
			}
		});
		projectTable.getSelectionModel().addListSelectionListener(e ->
		{
			// Skips the intermediate events fired while a selection is still changing, so the
			// default project is saved once for each finished selection.
			if (!e.getValueIsAdjusting())
			{
				onProjectSelected();
				// Deferred to a later pass of the event loop, so the cell refresh runs after the
				// selection handling has finished.
				SwingUtilities.invokeLater(projectTable::updateUI); // force update cells that have changed
			}
		});

		// Stays disabled until a project is picked; onProjectSelected and updateButtonStates turn
		// it on.
		syncButton.setEnabled(false);
		syncButton.addActionListener(event ->
		{
			// Hiding returns control to the caller blocked in setVisible, and the flag lets that
			// caller tell sync apart from Escape.
			setVisible(false);
			setSyncButtonPressed(true);
		});
		Utils.setAsDefaultButton(getRootPane(), syncButton);

		final int gap2 = 20;
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(gap2, gap2, 0, gap2);
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridx = 1;
		gc.gridy = 1;
		gc.weightx = 1;
		gc.weighty = 1;

		tabbedPane.add(BLCRes.getString("SelectProjectDialog.BCF_SERVERS"), serverPanel);
		// Each loader queries its server list off the event thread and posts its tab back to it,
		// so the extra tabs appear after the dialog is built and their order depends on which
		// worker finishes first.
		if (SMC.hasFeature("AUTODESK_ISSUES"))
		{
			createAutodeskLoader().execute();
		}
		if (SMC.hasFeature("BCF_API_CHECKPOINT"))
		{
			createCheckpointLoader().execute();
		}
		add(tabbedPane, gc);
		tabbedPane.addChangeListener(event ->
		{
			// Both counters run on every tab change, and each counts only when its own tab is the
			// one now selected.
			countAutodeskTabClick();
			countCheckpointTabClick();
			// Clear the selection of every server table when the tab changes
			for (int i = 0; i < tabbedPane.getTabCount(); i++)
			{
				Component component = tabbedPane.getComponentAt(i);
				if (component instanceof ServerPanel panel)
				{
					// Clearing a table that had a selection fires its selection listener, so
					// onServerSelected empties the project table and disables sync, and projects
					// from a server on another tab do not stay listed.
					panel.getTable().clearSelection();
				}
			}
		});

		gc.gridy++;
		add(projectPanel, gc);

		gc.gridy++;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weighty = 0;
		gc.anchor = GridBagConstraints.EAST;
		// Only the bottom button row gets a bottom inset, which gives the dialog a 20 pixel lower
		// margin.
		gc.insets.bottom = gap2;

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		add(buttonPanel, gc);

		GridBagConstraints buttonPanelGC = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.BOTH, new Insets(0, gap, 0, 0), 0, 0);
		// The weighted filler in column 0 pushes the filter and sync buttons to the right edge.
		buttonPanel.add(new SafPanel(), buttonPanelGC);

		buttonPanelGC.gridx++;
		buttonPanelGC.weightx = 0.0;

		buttonPanel.add(new JButton(filterAction), buttonPanelGC);
		buttonPanelGC.gridx++;

		buttonPanel.add(syncButton, buttonPanelGC);

		setPreferredSize(new Dimension(500, 500));
		setMinimumSize(new Dimension(400, 400));
		// pack runs after the preferred size is set, so the dialog opens at 500 by 500;
		// updateButtonStates then sets filter and sync from the initial selections.
		pack();
		updateButtonStates();
		bindEscapeKey();
	}

	private SwingWorker<Object, Object> createCheckpointLoader()
	{
		return new SwingWorker<>()
		{
			@Override
			protected Object doInBackground()
			{
				// Only servers that pass Utils.isRenlerexServer are listed on the CheckPoint tab.
				List<BCFServer> servers = SMC.getBCF().getBCFServerList().stream().filter(Utils::isRenlerexServer).toList();
				// An empty result adds no tab at all, so this tab appears only when at least one
				// server passes the filter.
				if (!servers.isEmpty())
				{
					// The tab, the rows and the table refresh are posted to the event thread.
					SwingUtilities.invokeLater(() ->
					{
						tabbedPane.add(getCheckpointTabTitle(), new ServerPanel(checkpointServerTable));
						ServerTableModel serverTableModel = checkpointServerTable.getServerTableModel();
						for (BCFServer server : servers)
						{
							// The unique id is passed as both of the first two constructor
							// arguments, followed by the URL.
							Server tableServer = new Server(server.getUniqueId(), server.getUniqueId(), server.getUrl());
							serverTableModel.add(tableServer);
						}
						// Rows go straight into the model, so a single data-changed event makes
						// the table redraw all of them.
						serverTableModel.fireTableDataChanged();
					});
				}
				return null;
			}
		};
	}

	private SwingWorker<Object, Object> createAutodeskLoader()
	{
		return new SwingWorker<>()
		{
			@Override
			protected Object doInBackground()
			{
				Map<String, List<BCFServer>> customBCFServers = SMC.getBCF().getCustomBCFServers();
				List<BCFServer> autodeskServers =
						customBCFServers == null ? List.of() : customBCFServers.get("Autodesk Forma / BIM 360");

				// A null map gives an empty list and a missing key gives null, and in both cases
				// no tab is added.
				if (autodeskServers != null && !autodeskServers.isEmpty())
				{
					SwingUtilities.invokeLater(() ->
					{
						tabbedPane.add(getAutodeskTabTitle(), new ServerPanel(autodeskServerTable));
						ServerTableModel serverTableModel = autodeskServerTable.getServerTableModel();
						for (BCFServer server : autodeskServers)
						{
							// Entries of other types are skipped, so the tab can end up with fewer
							// rows than the list holds, or with none.
							if (server instanceof AutodeskBCFServer autodeskServer)
							{
								// The display string, id, authentication and credentials are
								// copied into an AutodeskServer, the type that getAuthToken
								// answers with an empty token.
								Server tableAutodeskServer = new AutodeskServer(
										autodeskServer.toString(),
										autodeskServer.getUniqueId(),
										autodeskServer.getAuthentication(),
										autodeskServer.getCredentials());
								serverTableModel.add(tableAutodeskServer);
							}
						}
					});
				}
				return null;
			}
		};
	}

	/**
	 * When this tab was never added, indexOfTab returns -1, which can't match the selected index
	 * because the first tab always exists, so nothing is counted.
	 */
	private void countAutodeskTabClick()
	{
		// The "New" badge is shown until the tab has been clicked three times.
		int tabIndex = tabbedPane.indexOfTab(getAutodeskTabTitle());
		// if (1) this is the tab that was clicked and (2) number of clicks is less than three
		if (tabbedPane.getSelectedIndex() == tabIndex && autodeskTabClickCount < 3)
		{
			autodeskTabClickCount++;
			// The count is stored before the title is rebuilt because getAutodeskTabTitle reads
			// the preference, not the field; with a stored 2, one more click stores 3 and the
			// title comes back without the badge.
			prefs.putInt("autodeskBim360ServerTabClickCount", autodeskTabClickCount);
			if (autodeskTabClickCount == 3) // new number of clicks is three, so drop the badge from now on
			{
				tabbedPane.setTitleAt(tabIndex, getAutodeskTabTitle());
				repaint();
			}
		}
	}

	/**
	 * Follows the same rules as countAutodeskTabClick, for the tab built by createCheckpointLoader
	 * and under its own preference key.
	 */
	private void countCheckpointTabClick()
	{
		int tabIndex = tabbedPane.indexOfTab(getCheckpointTabTitle());
		// if (1) this is the tab that was clicked and (2) number of clicks is less than three
		if (tabbedPane.getSelectedIndex() == tabIndex && checkpointTabClickCount < 3)
		{
			checkpointTabClickCount++;
			prefs.putInt("checkpointTabClickCount", checkpointTabClickCount);
			if (checkpointTabClickCount == 3) // new number of clicks is three, so drop the badge from now on
			{
				tabbedPane.setTitleAt(tabIndex, getCheckpointTabTitle());
				repaint();
			}
		}
	}

	/**
	 * Gets the title for the ACC BIM360 server tab. After the tab is clicked three times, it is no longer marked as "New".
	 * 
	 * @return the tab title
	 */
	private String getAutodeskTabTitle()
	{
		String title = BLCRes.getString("SelectProjectDialog.ACC_BIM360_SERVERS");
		// Reads the stored count rather than the field, so the title given to the new tab and the
		// title indexOfTab later searches for stay the same text.
		if (prefs.getInt("autodeskBim360ServerTabClickCount", 0) < 3)
		{
			return withNewBadge(title);
		}
		return title;
	}

	/**
	 * Gets the title for the CheckPoint server tab. After the tab is clicked three times, it is no longer marked as "New".
	 * 
	 * @return the tab title
	 */
	private String getCheckpointTabTitle()
	{
		String title = "Renlerex CheckPoint";
		// The stored count decides the badge, as in getAutodeskTabTitle.
		if (prefs.getInt("checkpointTabClickCount", 0) < 3)
		{
			return withNewBadge(title);
		}
		return title;
	}

	/**
	 * Builds an HTML title, which JTabbedPane renders, with the localized badge text upper-cased
	 * and appended after three spaces in the theme colour.
	 */
	private static String withNewBadge(String title)
	{
		Color c = Theme.NEW_TEXT_COLOR;
		// getRGB packs the colour as alpha, red, green, blue; shifting left by 8 drops the alpha
		// byte and OR-ing alpha back in gives RRGGBBAA for the CSS hex form. For alpha 0xFF and
		// colour 0xFF8000: 0xFFFF8000 becomes 0xFF800000, then 0xFF8000FF, printed as #FF8000FF.
		int alphaAndRGB = (c.getAlpha()) | (c.getRGB() << 8);
		String newText = BLCRes.getString("New").toUpperCase(Locale.getDefault());
		String newBadge = "   <span style='color:" + (String.format("#%08X", alphaAndRGB)) + ";'>" + newText + "</span>";
		return "<html>" + title + newBadge + "</html>";
	}

	private void bindEscapeKey()
	{
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has the focus.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Esc");
		getRootPane().getActionMap().put("Esc", new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Hides the dialog without touching syncButtonPressed, so for the caller Escape
				// acts as a cancel.
				setVisible(false);
			}
		});
	}

	private void onServerSelected(ServerTable selectedTable)
	{
		// Old projects are cleared before loading, so a failed load or an empty selection leaves
		// the table empty rather than showing another server's projects.
		projectTable.getProjectTableModel().clear();
		syncButton.setEnabled(false);
		loadProjects(selectedTable);
	}

	private void loadProjects(ServerTable activeTable)
	{
		// This is -1 when the selection was just cleared, for example by a tab change; then only
		// the button states are updated.
		final int selectedRow = activeTable.getSelectedRow();
		updateButtonStates();

		// Get projects for the currently selected server.
		if (selectedRow != -1)
		{
			// Column 0 of a server table holds the server object itself.
			final BCFServer server = (BCFServer) activeTable.getValueAt(selectedRow, 0);
			try
			{
				String authTokenValue = getAuthToken(server);
				// The connector has to be set up for this server before getConnector can return
				// its project list.
				BCFAPIConnectorAccessor.initConnector(server, authTokenValue);
				final List<Project> projectList = BCFAPIConnectorAccessor.getConnector().getProjectList();
				projectTable.getProjectTableModel().addAll(projectList);
				// authenticated changes only when a server row is selected, so it reflects the
				// most recent load attempt.
				this.authenticated = true;
			}
			catch (Exception e)
			{
				// Any failure while authenticating, connecting or listing is logged and marks the
				// dialog as not authenticated; the project table stays empty and no exception
				// reaches the listener.
				logger.warn("Failed to retrieve Project List.", e);
				this.authenticated = false;
			}
		}
	}

	/**
	 * Gets the auth token for the server.
	 * Autodesk servers get an empty token.
	 * 
	 * @param server Server for which the request is created.
	 * @return auth token value.
	 */
	private String getAuthToken(BCFServer server)
	{
		// Servers of the AutodeskServer type skip the SMC authentication call and get an empty
		// token.
		if (server instanceof AutodeskServer)
		{
			return "";
		}
		else
		{
			return SMC.getBCF().authenticate(server);
		}
	}

	private void onProjectSelected()
	{
		int selectedRow = projectTable.getSelectedRow();
		updateButtonStates();

		// Save the default server project and pass the project to the import action.
		if (selectedRow != -1)
		{
			// The server comes from whichever tab is showing, so the saved default pairs the
			// project with the server it was loaded from.
			ServerTable selectedTable = getActiveServerTable();
			ServerTableModel serverTableModel = selectedTable.getServerTableModel();
			// Column 1 of the project table holds the Project object.
			Project project = (Project) projectTable.getProjectTableModel().getValueAt(selectedRow, 1);
			Server server = serverTableModel.get(selectedTable.getSelectedRow());
			BCFLiveView.saveDefaultServerProject(server, project);
			BCFLiveView.getInstance().getImportIssueAction().setProject(project);
			selectedTable.updateUI();
			syncButton.setEnabled(true);
		}
	}

	private ServerTable getActiveServerTable()
	{
		int selectedIndex = tabbedPane.getSelectedIndex();
		// If the selected tab isn't a ServerPanel, the method falls back to the first server
		// table.
		if (tabbedPane.getComponentAt(selectedIndex) instanceof ServerPanel selectedPanel)
		{
			return selectedPanel.getTable();
		}
		else
		{ // fallback
			return this.serverTable;
		}
	}

	private void updateButtonStates()
	{
		// Both a server row in the active tab and a project row must be selected; a server alone
		// keeps filter and sync disabled.
		boolean projectSelected = getActiveServerTable().getSelectedRow() != -1 && projectTable.getSelectedRow() != -1;
		filterAction.setEnabled(projectSelected);
		syncButton.setEnabled(projectSelected);
	}

	/**
	 * @return true if authenticated, false otherwise.
	 */
	public boolean isAuthenticated()
	{
		// Holds the result of the most recent project load, and stays false until a load succeeds.
		return this.authenticated;
	}

	/**
	 * @return whether the sync button was pressed.
	 */
	public boolean isSyncButtonPressed()
	{
		return syncButtonPressed;
	}

	/**
	 * @param syncButtonPressed whether the sync button is considered pressed.
	 */
	@VisibleForTesting
	public void setSyncButtonPressed(boolean syncButtonPressed)
	{
		this.syncButtonPressed = syncButtonPressed;
	}

	/** Action that opens a dialog for adding a new server. */
	class AddServerAction extends BLCAction
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The new server row goes into this table, while the save and invalidate after OK use the
		 * dialog's serverTable field.
		 */
		private final BCFServerTable table;
		private final SelectProjectDialog selectProjectDialog;

		/**
		 * Constructor.
		 * 
		 * @param table server table to add the server to
		 * @param selectProjectDialog the dialog
		 */
		AddServerAction(final BCFServerTable table, final SelectProjectDialog selectProjectDialog)
		{
			super(null, "AddServerAction.SHORT_DESCRIPTION", "AddServerAction.ICON");
			this.table = table;
			this.selectProjectDialog = selectProjectDialog;
		}

		@Override
		public void performBLCAction(final ActionEvent event)
		{
			SwingWorker<Object, Object> worker = new SwingWorker<>()
			{
				@Override
				protected Object doInBackground()
				{
					// The server list is requested on the worker thread, and the dialog is then
					// posted to the event thread, where Swing components have to be created.
					SMC.getBCF().getBCFServerList();
					SwingUtilities.invokeLater(() ->
					{
						ServerTableModel serverTableModel = table.getServerTableModel();
						// Starts from a Server built with an empty argument; the false flag is
						// passed as true by EditServerAction.
						ServerDialog dialog = new ServerDialog(selectProjectDialog, new Server(""), false);
						dialog.setLocationRelativeTo(selectProjectDialog);
						dialog.setVisible(true);
						// Only OK adds the row, tracks a Server-Added event with the name and URL,
						// and saves the list; any other button discards the entry.
						if (dialog.getPressedButton() == AbstractOKCancelDialog.Buttons.OK_BUTTON)
						{
							Server server = dialog.getServer();
							serverTableModel.add(server);
							BLCTrack.ServerTrackingData data = new BLCTrack.ServerTrackingData(server);
							BLCTrack.trackCustomEvent("Server-Added", data.toIdAndValuePairs("server_name", "server_url"));
							serverTable.saveServers();
							serverTable.invalidate();
						}
					});
					return null;
				}
			};
			worker.execute();
		}
	}

	/** Action that opens a dialog for editing an existing server. */
	class EditServerAction extends BLCAction
	{
		private static final long serialVersionUID = 1L;

		private final SelectProjectDialog selectProjectDialog;

		/**
		 * Constructor.
		 * 
		 * @param selectProjectDialog the dialog
		 */
		EditServerAction(final SelectProjectDialog selectProjectDialog)
		{
			super(null, "EditServerAction.SHORT_DESCRIPTION", "EditServerAction.ICON");
			this.selectProjectDialog = selectProjectDialog;
		}

		@Override
		public void performBLCAction(final ActionEvent event)
		{
			// The row is read before the worker starts and reused in the posted task, so the edit
			// targets the row that was selected when the action fired.
			int row = serverTable.getSelectedRow();
			if (row < 0)
			{
				return;
			}
			SwingWorker<Object, Object> worker = new SwingWorker<>()
			{
				@Override
				protected Object doInBackground()
				{
					SwingUtilities.invokeLater(() ->
					{
						ServerTableModel serverTableModel = serverTable.getServerTableModel();
						Server oldServer = serverTableModel.get(row);
						// Tracking data for the old server is captured before the dialog opens, so
						// the event can report both the old and new name and URL.
						BLCTrack.ServerTrackingData oldData = new BLCTrack.ServerTrackingData(oldServer);
						ServerDialog dialog = new ServerDialog(selectProjectDialog, oldServer, true);
						dialog.setLocationRelativeTo(selectProjectDialog);
						dialog.setVisible(true);
						if (dialog.getPressedButton() == AbstractOKCancelDialog.Buttons.OK_BUTTON)
						{
							Server server = dialog.getServer();
							// The edited server replaces column 1 of the same model row.
							serverTableModel.setValueAt(server, row, 1);
							BLCTrack.ServerTrackingData newData = new BLCTrack.ServerTrackingData(server);
							BLCTrack.trackCustomEvent("Server-Edited", Map.ofEntries(
									Map.entry("old_server_name", oldData.serverName()),
									Map.entry("old_server_url", oldData.serverUrl()),
									Map.entry("new_server_name", newData.serverName()),
									Map.entry("new_server_url", newData.serverUrl())
							));
							// The list is saved only on OK.
							serverTable.saveServers();
						}
					});
					return null;
				}
			};
			worker.execute();
		}
	}

	/** Action that removes an existing Server. */
	static class RemoveServerAction extends BLCAction
	{
		private static final long serialVersionUID = 1L;

		private final BCFServerTable table;

		/**
		 * Constructor.
		 * 
		 * @param table the server table
		 */
		RemoveServerAction(final BCFServerTable table)
		{
			super(null, "RemoveServerAction.SHORT_DESCRIPTION", "RemoveServerAction.ICON");
			this.table = table;
		}

		@Override
		public void performBLCAction(final ActionEvent event)
		{
			// Acts on the table passed in, which is the first tab's table in this dialog, and does
			// nothing when no row is selected.
			final int index = table.getSelectedRow();
			if (index != -1)
			{
				ServerTableModel serverTableModel = table.getServerTableModel();
				Server toBeRemoved = serverTableModel.get(index);
				// Tracking data is built while the server is still in the model, before the row is
				// removed.
				BLCTrack.ServerTrackingData data = new BLCTrack.ServerTrackingData(toBeRemoved);
				serverTableModel.remove(index);
				// Saved right after the removal, so the deleted server does not come back on the
				// next loadServers.
				table.saveServers();
				BLCTrack.trackCustomEvent("Server-Removed", data.toIdAndValuePairs("server_name", "server_url"));
			}
		}
	}

	/**
	 * Wraps a server table in a titled scroll panel and ties its selection to onServerSelected, so
	 * every server tab loads projects the same way.
	 */
	private class ServerPanel extends JPanel
	{
		private final ServerTable table;

		private ServerPanel(ServerTable table)
		{
			super(new BorderLayout());
			this.table = table;
			Border border = BorderFactory.createTitledBorder(BLCRes.getString("ServerTable.Title"));
			Border padding = BorderFactory.createEmptyBorder(10, 0, 0, 0);
			// The outer empty border adds 10 pixels above the title, and the inner one adds 10
			// pixels between the title and the table.
			Border emptyBorderWithPadding = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0),
					BorderFactory.createCompoundBorder(border, padding));
			setBorder(emptyBorderWithPadding);
			JScrollPane tableScrollPane = Utils.createScrollPane(table);
			tableScrollPane.setBorder(BorderFactory.createEmptyBorder());
			add(tableScrollPane, BorderLayout.CENTER);
			setMinimumSize(new Dimension(getMinimumSize().width, 100));
			// The listener reacts to every selection event, including intermediate ones and
			// clears, and each time reloads the projects for this table.
			table.getSelectionModel().addListSelectionListener(event -> onServerSelected(table));
		}

		private ServerTable getTable()
		{
			return table;
		}
	}
}
