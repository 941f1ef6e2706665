/*
 * Provides a Swing dialog for editing issue filter options for one project on a BCF server and for
 * saving, loading and deleting them as named JSON files with the ".bcffilter" suffix in a
 * "Renlerex/filtermap" folder under the application data folder. The inherited combo box lists the
 * saved names. Picking a name reads its file into a FilterOptions and copies the values into the
 * fields (applyOptions). Saving does the reverse through getOptions. The set of known names
 * (filterSet) is loaded once at construction and then updated in memory on save and delete. Most
 * list choices come from the server for the current projectId when the panel is built.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.modelchecker.bcf.BCFConnectorSettings;
import com.renlerex.modelchecker.bcf.BCFServerInterface;
import com.renlerex.modelchecker.bcf.SortBy;
import com.renlerex.modelchecker.bcf.bimcollab.ListedItemType;
import com.renlerex.modelchecker.bcf.data.FilterOptions;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.util.filesystem.FileUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterDialog extends SavableDialog
{
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/**
	 * Text fields start at "*", the same value the combo boxes show when an option is null.
	 */
	private final JTextField title = new JTextField("*");
	private final JTextField description = new JTextField("*");
	private final JComboBox<String> assignedTo = new JComboBox<String>();
	private final JComboBox<String> milestone = new JComboBox<String>();
	private final JComboBox<String> status = new JComboBox<String>();
	private final JComboBox<String> type = new JComboBox<String>();
	private final JComboBox<String> deadline = new JComboBox<String>();
	private final JComboBox<String> createdBy = new JComboBox<String>();
	private final JComboBox<String> area = new JComboBox<String>();
	private final JComboBox<String> priority = new JComboBox<String>();
	private final JComboBox<String> label = new JComboBox<String>();
	private final JComboBox<SortBy> sortedOn = new JComboBox<SortBy>();
	private final JCheckBox reverseSorting =
		new JCheckBox(BCFConnectorPlugin.getInstance().getString("FilterDialog.ReverseSorting"));

	/**
	 * Names of saved filters, without suffix, always holding "" as the blank "no named filter"
	 * entry. Kept in memory and changed only by save and remove, not re-read from disk.
	 */
	private final Set<String> filterSet;
	private final BCFServerInterface server;
	/**
	 * Filter name text is used directly as a file name, so a name with path characters reaches the
	 * file system as typed.
	 */
	private final FilterOptions emptyFilter = new FilterOptions();
	private String projectId;

	/**
	 * Constructs a dialog to manage BCF filtering options.
	 *
	 * @param owner the parent window.
	 * @param server the server to query for possible filters.
	 * @param projectId the project id selected in the server.
	 */
	public FilterDialog(Window owner, BCFServerInterface server, String projectId)
	{
		super(owner, BCFConnectorPlugin.getInstance().getString("FilterDialog.DialogTitle"));

		// filterSet, server and projectId are assigned before initialize(), because
		// getSavedMappings and getCustomComponent read them while the dialog content is built.
		filterSet = loadSavedFilterNames();
		this.server = server;
		assignedTo.setEditable(true);
		milestone.setEditable(true);
		status.setEditable(true);
		type.setEditable(true);
		deadline.setEditable(true);
		createdBy.setEditable(true);
		area.setEditable(true);
		priority.setEditable(true);
		label.setEditable(true);
		this.projectId = projectId;
		this.initialize();
		Dimension size = new Dimension(600, 500);
		this.setMinimumSize(size);
		this.setSize(size);

		// Apply default filter, logic same as when selected from the list:
		Optional<String> f = BCFConnectorSettings.getDefaultFilterNameForProject(this.projectId);
		// With a stored default filter, the name is selected in the combo and its file is loaded
		// into the fields. A missing or unreadable file yields a fresh FilterOptions instead.
		if(f.isPresent()) {
			getMappingListCombo().setSelectedItem(f.get());
			this.openSelectedMapping();
		}
	}

	@Override
	protected void openSelectedMapping()
	{
		// A blank selection or a name with no file gives a fresh FilterOptions, whose values are
		// then applied to the fields.
		applyOptions(openFilterFromFile(getSelectedMapping()));
	}

	/**
	 * Given a filter name, returns the contents of the filter
	 *
	 * @param filterName to load
	 * @return an empty FilterOptions object if the file was not found.
	 */
	public static FilterOptions openFilterFromFile(String filterName)
	{
		// A null name would throw here. The blank entry "" never reaches the disk.
		if(filterName.isEmpty()) {
			return new FilterOptions();
		}

		try {

			File file = getFilterFile(filterName);
			if (!file.exists())
			{
				return new FilterOptions();
			}

			ObjectMapper mapper = new ObjectMapper();
			// Jackson maps the JSON fields onto FilterOptions. Malformed content raises an
			// IOException, which is logged and replaced by an empty FilterOptions, so callers
			// never see a read failure.
			return mapper.readValue(file, FilterOptions.class);

		} catch (IOException e) {
			logger.error("Unable to read the given filter.", e);
			return new FilterOptions();
		}
	}

	@VisibleForTesting
	void showMessage(String message)
	{
		JOptionPane.showMessageDialog(this, message);
	}

	@Override
	protected void saveSelectedMapping()
	{
		String selectedMapping = getSelectedMapping();
		ObjectMapper mapper = new ObjectMapper();
		// Written pretty-printed. An existing file with the same name is overwritten.
		ObjectWriter writer = mapper.writer().withDefaultPrettyPrinter();

		try {
			writer.writeValue(
				Paths.get(getFilterDirectory().getPath(), selectedMapping + "." + "bcffilter").toFile(),
				getOptions());
		} catch (IOException e) {
			logger.error("Unable to save the given filter.", e);
			this.showMessage(("Unable to save the given filter." + e.getMessage()));
			return;
		}

		// Add new mapping to the list, if it's not in there already, and
		// select it
		if (filterSet.add(selectedMapping))
		{
			// only refresh the list if this mapping was new
			refreshMappingList(selectedMapping);
		}
	}

	@Override
	protected void removeSelectedFile()
	{
		try
		{
			String selectedMapping = getSelectedMapping();
			// The name is dropped from any project that uses it as the default before the file
			// itself is deleted.
			BCFConnectorSettings.removeDefaultFilterFromProjects(selectedMapping);
			Files.delete(Paths.get(getFilterDirectory().getPath(),
				selectedMapping + "." + "bcffilter"));
		}
		catch (IOException ex)
		{
			this.showMessage(("Deleting the chosen filter failed." + ex.getMessage()));
			logger.error("Deleting the chosen filter failed.", ex);
			return;
		}

		// On success the name leaves the in-memory set and the list is rebuilt with the blank
		// entry selected.
		filterSet.remove(getSelectedMapping());
		refreshMappingList("");
	}

	@Override
	protected List<String> getSavedMappings()
	{
		List<String> mappings = new ArrayList<>(filterSet);
		// Sorted case-insensitively, so "" comes first and "alpha" precedes "Beta".
		Collections.sort(mappings, String.CASE_INSENSITIVE_ORDER);
		return mappings;
	}

	@VisibleForTesting
	static Set<String> loadSavedFilterNames()
	{
		File filterdir;
		try
		{
			// getFilterDirectory can throw a checked IOException without declaring it, so
			// Exception is caught and only IOException is handled.
			filterdir = FilterDialog.getFilterDirectory();
		}
		catch (Exception e)
		{
			// getFilterDirectory rethrows I/O failures without declaring them
			if (!(e instanceof IOException))
			{
				throw e;
			}
			logger.error("Unable to read saved filters.", e);
			return new HashSet<>();
		}
		List<String> mapnames = FileUtils.getFilesWithoutSuffixInDir(filterdir, "bcffilter");
		Set<String> mappingfiles = new HashSet<>();
		// The blank name is added so the list always offers an unnamed choice even when the folder
		// holds no filters.
		mappingfiles.add("");
		mappingfiles.addAll(mapnames);
		return mappingfiles;
	}

	private void refreshMappingList(Object selection)
	{
		// Rebuilding the items can change the selection, which fires the combo's item listener and
		// loads whatever entry ends up selected.
		getMappingListCombo().removeAllItems();

		List<String> sortedSet = new ArrayList<>(filterSet);
		Collections.sort(sortedSet, String.CASE_INSENSITIVE_ORDER);
		sortedSet.forEach((item) -> getMappingListCombo().addItem(item));
		if (selection != null)
		{
			getMappingListCombo().setSelectedItem(selection);
		}
	}

	/**
	 * Adds one label/combo row and fills the combo with "*" plus the server's names for the given
	 * list type. Types without a combo return early without advancing the row counters. The
	 * constraint objects are shared with the caller, so their gridy values advance for the rows
	 * that follow.
	 */
	private void addFilterRow(JPanel panel,
		GridBagConstraints leftCol,
		GridBagConstraints rightCol,
		String labelLabel,
		ListedItemType type
		)
	{
		JComboBox<String> box = getComboBox(type);
		if(null == box) return;

		// Rows are advanced before adding here, unlike the Title and Description rows, which
		// advance afterwards.
		rightCol.gridy++;
		leftCol.gridy++;

		panel.add(new JLabel(BCFConnectorPlugin.getInstance().getString(labelLabel)), leftCol);
		panel.add(box, rightCol);

		Vector<String> itemlabels = new Vector<>();
		Map<Long, String> items = new HashMap<>();
		itemlabels.add("*");
		populateItems(items, type);
		// Only the names are used, in HashMap iteration order, so they are not sorted. The ids the
		// server puts in the map are discarded.
		itemlabels.addAll(items.values());
		box.setModel(new DefaultComboBoxModel<>(itemlabels));
	}

	private void populateItems(Map<Long, String> items, ListedItemType type)
	{
		switch(type) {
			case TopicType:
				server.getTopicTypes(items, projectId);
				break;
			case TopicStatus:
				server.getTopicStatuses(items, projectId);
				break;
			case Milestone:
				server.getMilestones(items, projectId);
				break;
			case Label:
				server.getLabels(items, projectId);
				break;
			case Area:
				server.getAreas(items, projectId);
				break;
			case Priority:
				server.getPriorities(items, projectId);
				break;
			default:
				break;
		}
	}

	/**
	 * Maps a list type to its combo box. Any other type yields null, which addFilterRow treats as
	 * "no row".
	 */
	private JComboBox<String> getComboBox(ListedItemType type)
	{
		switch(type) {
			case TopicType:
				return this.type;
			case TopicStatus:
				return this.status;
			case Milestone:
				return this.milestone;
			case Label:
				return this.label;
			case Area:
				return this.area;
			case Priority:
				return this.priority;
			default:
				return null;
		}
	}

	@Override
	protected JComponent getCustomComponent()
	{
		JPanel component = new JPanel(new GridBagLayout());

		// Row 0 holds the saved-filter combo and buttons across both columns. The filter rows
		// start at gridy 1.
		GridBagConstraints saveGBC  = new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		component.add(createSavePanel(), saveGBC);

		// GridBagLayout copies constraints on add, so changing gridy or insets afterwards affects
		// only later components. Example: Title at row 1, Description at 2, Assigned to at 3, then
		// Milestone 4, Status 5, Type 6, Created by 7, Area 8, Priority 9, Label 10, Sorted on 11,
		// reverse checkbox 12, filler 13.
		GridBagConstraints leftCol = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		GridBagConstraints rightCol = new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);

		BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();

		// Title
		component.add(new JLabel(plugin.getString("Title")), leftCol);
		component.add(title, rightCol);
		rightCol.gridy++;
		leftCol.gridy++;

		// Description
		rightCol.insets.top = 5;
		// The 5-pixel top gap applies from Description onward, because the shared Insets objects
		// stay modified for every later row.
		leftCol.insets.top = 5;
		component.add(new JLabel(plugin.getString("Description")), leftCol);
		component.add(description, rightCol);
		rightCol.gridy++;
		leftCol.gridy++;

		// Assigned to
		component.add(new JLabel(plugin.getString("AssignedTo")), leftCol);
		component.add(assignedTo, rightCol);
		Vector<String> itemlabels = new Vector<>();
		itemlabels.add("*");
		// "*" stays at index 0 and the server adds the project's users after it. The same query is
		// repeated below for the Created by list.
		server.getUsers(itemlabels, projectId);
		assignedTo.setModel(new DefaultComboBoxModel<>(itemlabels));

		addFilterRow(component, leftCol, rightCol, "Milestone", ListedItemType.Milestone);
		addFilterRow(component, leftCol, rightCol, "Status", ListedItemType.TopicStatus);
		addFilterRow(component, leftCol, rightCol, "Type", ListedItemType.TopicType);

		// Created by
		rightCol.gridy++;
		leftCol.gridy++;
		component.add(new JLabel(plugin.getString("CreatedBy")), leftCol);
		component.add(createdBy, rightCol);
		itemlabels = new Vector<>();
		itemlabels.add("*");
		server.getUsers(itemlabels, projectId);
		createdBy.setModel(new DefaultComboBoxModel<>(itemlabels));

		addFilterRow(component, leftCol, rightCol, "Area", ListedItemType.Area);
		addFilterRow(component, leftCol, rightCol, "Priority", ListedItemType.Priority);
		addFilterRow(component, leftCol, rightCol, "Label", ListedItemType.Label);

		// Sorting
		rightCol.gridy++;
		leftCol.gridy++;
		component.add(new JLabel(plugin.getString("SortedOn")), leftCol);
		component.add(sortedOn, rightCol);
		sortedOn.setModel(new DefaultComboBoxModel<>(SortBy.values()));

		rightCol.gridy++;
		leftCol.gridy++;
		component.add(reverseSorting, leftCol);
		leftCol.gridy++;
		// The empty panel with vertical weight takes the spare height, keeping the rows packed at
		// the top.
		leftCol.weighty = 1;
		component.add(new JPanel(), leftCol);

		return component;
	}

	/**
	 * @return current filter options
	 */
	public FilterOptions getOptions()
	{
		// Builds a new snapshot on each call. Because the combos are editable, each value is
		// whatever the box currently holds, including typed text that is not in its list.
		FilterOptions options = new FilterOptions();
		options.setTitle(title.getText());
		options.setDescription(description.getText());
		options.setAssignedTo((String)assignedTo.getSelectedItem());
		options.setMileStone((String)milestone.getSelectedItem());
		options.setStatus((String)status.getSelectedItem());
		options.setType((String)type.getSelectedItem());
		options.setDeadline((String)deadline.getSelectedItem());
		options.setCreatedBy((String)createdBy.getSelectedItem());
		options.setArea((String)area.getSelectedItem());
		options.setPriority((String)priority.getSelectedItem());
		options.setLabel((String)label.getSelectedItem());
		options.setSortedOn((SortBy)sortedOn.getSelectedItem());
		options.setReverseSorting(reverseSorting.isSelected());
		return options;
	}

	@VisibleForTesting
	static File getFilterDirectory()
	{
		try {
			// The folder is created if missing, so callers may assume it exists. Any failure,
			// checked or not, propagates unwrapped through rethrowUnchecked.
			Path p = Paths.get(Licensing.getAppDataFolder()).resolve("Renlerex").resolve("filtermap");
			Files.createDirectories(p);
			return p.toFile();
		} catch (Throwable e) {
			throw rethrowUnchecked(e);
		}
	}

	private static File getFilterFile(String filterName) {
		// The name maps to "<name>.bcffilter" inside the filter folder, matching the paths used by
		// save and remove.
		return Paths.get(getFilterDirectory().getPath(), filterName +"." +"bcffilter").toFile();
	}

	/**
	 * Selects value by string match. Null selects "*". A value not in the list (for example a
	 * status the server no longer reports) is appended and selected, so a loaded filter keeps its
	 * saved value.
	 */
	private void selectValue(JComboBox<String> combobox, String value)
	{
		if (value == null)
		{
			combobox.setSelectedItem("*");
			return;
		}
		for (int i = 0; i < combobox.getItemCount(); ++i)
		{
			// check if item i is "value"; if yes, select i.
			String item = combobox.getItemAt(i).toString();
			if (value.equals(item))
			{
				combobox.setSelectedIndex(i);
				return;
			}
		}
		// not found -> add value and select it
		combobox.addItem(value);
		combobox.setSelectedItem(value);
	}

	/**
	 * Null falls back to SortBy.Number. Otherwise the match is by toString, and an unmatched value
	 * is appended and selected.
	 */
	private void selectSortBy(JComboBox<SortBy> combobox, SortBy sortBy)
	{
		if (sortBy == null)
		{
			combobox.setSelectedItem(SortBy.Number);
			return;
		}
		for (int i = 0; i < combobox.getItemCount(); ++i)
		{
			// check if item i is "value"; if yes, select i.
			SortBy item = combobox.getItemAt(i);
			if (sortBy.toString().equals(item.toString()))
			{
				combobox.setSelectedIndex(i);
				return;
			}
		}
		// not found -> add value and select it
		combobox.addItem(sortBy);
		combobox.setSelectedItem(sortBy);
	}

	/**
	 * Applies the given options to the current filter dialog.
	 *
	 * @param options options to set, if null will do nothing
	 */
	@VisibleForTesting
	void applyOptions(FilterOptions options)
	{
		if (options == null)
		{
			return;
		}
		// Title and description are copied as stored, without the "*" fallback the combo boxes
		// get.
		title.setText(options.getTitle());
		description.setText(options.getDescription());

		selectValue(assignedTo, options.getAssignedTo());
		selectValue(milestone, options.getMileStone());
		selectValue(status, options.getStatus());
		selectValue(type, options.getType());
		selectValue(deadline, options.getDeadline());
		selectValue(createdBy, options.getCreatedBy());
		selectValue(area, options.getArea());
		selectValue(priority, options.getPriority());
		selectValue(label, options.getLabel());

		selectSortBy(sortedOn, options.getSortedOn());

		reverseSorting.setSelected(options.isReverseSorting());
	}

	@Override
	protected JButton getOkButton()
	{
		JButton okButton = super.getOkButton();
		okButton.addActionListener(event -> {
			// Pressing OK also writes the current options to the named file. With the blank name
			// nothing is saved.
			if (!this.getSelectedMapping().isEmpty())
			{
				saveSelectedMapping();
			}
		});
		return okButton;
	}

	/**
	 * Returns the name of the currently selected filter.
	 *
	 * @return name of the filter, or the empty string if filter naming is blank
	 */
	public String getSelectedFilterName()
	{
		return this.getSelectedMapping();
	}

	/** Throws the given throwable unwrapped, even if it is a checked exception. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
