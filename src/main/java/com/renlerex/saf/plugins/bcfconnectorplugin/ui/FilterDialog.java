/*
 * Lets the user build topic filter criteria from text fields, editable combo boxes and a sort
 * choice, and keeps named filters as pretty-printed JSON files with the .bcffilter suffix in a
 * filtermap folder under the application data folder. The constructor builds the form, whose combo
 * entries are fetched from the server for the current project, then loads the project's default
 * filter if one is set. Picking a name in the inherited mapping combo reads its file into the form
 * through applyFilterOptions. Saving writes getOptions back to that file. filterSet mirrors the
 * names on disk plus one empty entry.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorSettings;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerInterface;
import com.renlerex.saf.plugins.bcfconnectorplugin.ListedItemType;
import com.renlerex.saf.plugins.bcfconnectorplugin.SortBy;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.FilterOptions;
import com.renlerex.util.filesystem.FileUtils;
import com.renlerex.util.ui.NoOptionPane;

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
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterDialog extends SavableDialog {

    private static final long serialVersionUID = 1L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Both text fields start as "*", the same entry every server-filled combo list begins with and
     * the value selectItem falls back to for a null value.
     */
    private final JTextField title = new JTextField("*");
    private final JTextField description = new JTextField("*");

    // Combo boxes
    private final JComboBox<String> assignedTo = new JComboBox<>();
    private final JComboBox<String> milestone = new JComboBox<>();
    private final JComboBox<String> status = new JComboBox<>();
    private final JComboBox<String> type = new JComboBox<>();
    private final JComboBox<String> deadline = new JComboBox<>();
    private final JComboBox<String> createdBy = new JComboBox<>();
    private final JComboBox<String> area = new JComboBox<>();
    private final JComboBox<String> priority = new JComboBox<>();
    private final JComboBox<String> label = new JComboBox<>();

    /**
     * Filled with every SortBy value in getCustomComponent; not editable, so its selection is
     * always a SortBy.
     */
    private final JComboBox<SortBy> sortedOn = new JComboBox<>();

    private final JCheckBox reverseSorting = new JCheckBox(BCFConnectorPlugin.getInstance().getString(
            "FilterDialog.ReverseSorting"));

    private final BCFServerInterface server;
    private String projectId;
    /**
     * Field initialization runs after the superclass constructor and before the constructor body,
     * so the set exists before initialize() and before the mapping combo asks getSavedMappings for
     * its items.
     */
    private final Set<String> filterSet = loadSavedFilterNames();
    private final FilterOptions emptyFilter = new FilterOptions();

    /**
     * The combos are made editable so a value the server does not list can still be typed, or
     * restored from a saved filter. The window is sized to 600 by 500, which is also its minimum.
     */
    public FilterDialog(Window owner, BCFServerInterface server, String projectId)
    {
        super(owner, BCFConnectorPlugin.getInstance().getString("FilterDialog.DialogTitle"));
        this.server = server;
        this.assignedTo.setEditable(true);
        this.milestone.setEditable(true);
        this.status.setEditable(true);
        this.type.setEditable(true);
        this.deadline.setEditable(true);
        this.createdBy.setEditable(true);
        this.area.setEditable(true);
        this.priority.setEditable(true);
        this.label.setEditable(true);
        // projectId is assigned before initialize(), since the server lookups made while building
        // the form read it.
        this.projectId = projectId;
        initialize();
        Dimension size = new Dimension(600, 500);
        this.setMinimumSize(size);
        this.setSize(size);
        // If the default name differs from the current selection, setSelectedItem already fires
        // the combo's item listener, which opens it. The explicit call makes sure the form is
        // filled even when the selection did not change.
        Optional<String> defaultFilterName = BCFConnectorSettings.getDefaultFilterNameForProject(this.projectId);
        if (defaultFilterName.isPresent()) {
            getMappingListCombo().setSelectedItem(defaultFilterName.get());
            openSelectedMapping();
        }
    }

    @Override
    protected void openSelectedMapping()
    {
        // An empty or unknown name yields a fresh FilterOptions, so choosing the blank entry
        // resets the form to FilterOptions' own defaults.
        applyFilterOptions(openFilterFromFile(getSelectedMapping()));
    }

    /**
     * Returns a default FilterOptions instead of throwing for the empty name, for a name with no
     * file, and for a file that cannot be read or parsed (logged). A caller cannot tell these
     * cases from a saved empty filter. For example, "open" with no open.bcffilter in the folder
     * gives new FilterOptions(). The name must not be null.
     */
    public static FilterOptions openFilterFromFile(String mapping)
    {
        if (mapping.isEmpty()) {
            return new FilterOptions();
        }
        try {
            File filterFile = getFilterFile(mapping);
            if (!filterFile.exists()) {
                return new FilterOptions();
            }
            ObjectMapper objMapper = new ObjectMapper();
            // Jackson's parse errors are IOExceptions, so malformed JSON also ends in the catch
            // below.
            return objMapper.readValue(filterFile, FilterOptions.class);
        } catch (IOException e) {
            logger.error("Unable to read the given filter.", e);
        }
        return new FilterOptions();
    }

    @VisibleForTesting
    void showMessage(String message)
    {
        NoOptionPane.showMessageDialog(this, message);
    }

    @Override
    protected void saveSelectedMapping()
    {
        String selectedMapping = getSelectedMapping();
        // Pretty printing writes indented JSON, one property per line.
        ObjectWriter objWriter = new ObjectMapper().writer().withDefaultPrettyPrinter();

        try {
            // Overwrites any existing file of that name; the typed name becomes part of the file
            // name as it stands.
            objWriter.writeValue(Paths.get(getFilterDirectory().getPath(), selectedMapping + ".bcffilter").toFile(),
                    getOptions());
        } catch (IOException e) {
            logger.error("Unable to save the given filter.", e);
            showMessage("Unable to save the given filter." + e.getMessage());
            return;
        }
        // Set.add returns false for a known name, so the combo list is rebuilt only when a new
        // name was saved.
        if (filterSet.add(selectedMapping)) {
            refreshMappingList(selectedMapping);
        }
    }

    @Override
    protected void removeSelectedFile()
    {
        try {
            String selectedMapping = getSelectedMapping();
            // Projects using this name as their default are cleared first; this happens even when
            // the delete that follows fails.
            BCFConnectorSettings.removeDefaultFilterFromProjects(selectedMapping);
            // For a name with no file, Files.delete throws NoSuchFileException, which is reported
            // below and leaves filterSet unchanged.
            Files.delete(Paths.get(getFilterDirectory().getPath(), selectedMapping + ".bcffilter"));
        } catch (IOException e) {
            showMessage("Deleting the chosen filter failed." + e.getMessage());
            logger.error("Deleting the chosen filter failed.", e);
            return;
        }
        filterSet.remove(getSelectedMapping());
        // Selecting the blank entry afterwards lets the combo's listener reset the form.
        refreshMappingList("");
    }

    @Override
    protected List<String> getSavedMappings()
    {
        // Case-insensitive order, e.g. "beta", "Alpha" and "" become "", "Alpha", "beta".
        List<String> savedMappings = new ArrayList<>(filterSet);
        Collections.sort(savedMappings, String.CASE_INSENSITIVE_ORDER);
        return savedMappings;
    }

    @VisibleForTesting
    static Set<String> loadSavedFilterNames()
    {
        // Creating the folder can fail; then an empty set is returned and logged, without the
        // blank entry.
        File filterDir = null;
        try {
            filterDir = getFilterDirectory();
        } catch (IOException e) {
            logger.error("Unable to read saved filters.", e);
            return new HashSet<>();
        }
        List<String> savedFilterNames = FileUtils.getFilesWithoutSuffixInDir(filterDir, "bcffilter");
        Set<String> filters = new HashSet<>();
        // The empty name is always offered first after sorting, giving the combo a choice that
        // means no saved filter.
        filters.add("");
        filters.addAll(savedFilterNames);
        return filters;

    }

    /**
     * Rebuilds the combo from filterSet in the same order as getSavedMappings. A null argument
     * leaves whatever selection adding the items produced.
     */
    private void refreshMappingList(Object selectedItem)
    {
        getMappingListCombo().removeAllItems();
        List<String> allFilters = new ArrayList<>(filterSet);
        Collections.sort(allFilters, String.CASE_INSENSITIVE_ORDER);
        // GridBagLayout copies constraints on add, so advancing gridy and changing insets
        // afterwards affects only later rows.
        allFilters.forEach(m -> getMappingListCombo().addItem(m));
        if (selectedItem != null) {
            getMappingListCombo().setSelectedItem(selectedItem);
        }
    }

    /**
     * Adds one label/combo row under the previous one by advancing both shared constraints. It
     * then fills the combo with "*" followed by the server's names for the type. labelText is a
     * resource key passed to getString. A type with no combo adds nothing and leaves the row
     * counters unchanged.
     */
    private void addFilterRow(JPanel panel, GridBagConstraints labelConstraints, GridBagConstraints comboConstraints,
            String labelText, ListedItemType type)
    {
        JComboBox targetCombo = comboFor(type);
        if (targetCombo != null) {
            comboConstraints.gridy++;
            labelConstraints.gridy++;
            JLabel topicStatusLabel = new JLabel(BCFConnectorPlugin.getInstance().getString(labelText));
            panel.add(topicStatusLabel, labelConstraints);
            panel.add(targetCombo, comboConstraints);
            {
                // Holds only this combo's entries, "*" first. Names follow in HashMap order, not
                // sorted, and the ids are dropped.
                Vector filterSet = new Vector();
                Map<Long, String> idToTextMap = new HashMap<>();
                filterSet.add("*");
                fillItemsFor(idToTextMap, type);

                filterSet.addAll(idToTextMap.values());
                // setModel replaces all items, so any earlier selection in this combo is lost.
                targetCombo.setModel(new DefaultComboBoxModel<String>(filterSet));
            }
        }
    }

    /**
     * The server puts id-to-name entries for the current project into the map. Types not listed
     * here leave it empty.
     */
    private void fillItemsFor(Map<Long, String> map, ListedItemType type)
    {
        switch (type) {
        case Area:
            server.getAreas(map, projectId);
            break;
        case Label:
            server.getLabels(map, projectId);
            break;
        case Milestone:
            server.getMilestones(map, projectId);
            break;
        case Priority:
            server.getPriorities(map, projectId);
            break;
        case TopicStatus:
            server.getTopicStatuses(map, projectId);
            break;
        case TopicType:
            server.getTopicTypes(map, projectId);
            break;
        default:
            break;
        }
    }

    /**
     * Returns the combo for a type, or null for a type without one, which addFilterRow skips.
     */
    private JComboBox comboFor(ListedItemType type)
    {
        switch (type) {
        case Area:
            return area;
        case Label:
            return label;
        case Milestone:
            return milestone;
        case Priority:
            return priority;
        case TopicStatus:
            return status;
        case TopicType:
            return this.type;
        default:
            return null;
        }
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel mainPanel = new JPanel(new GridBagLayout());

        // Row 0 holds the save panel across both columns. The form rows below put labels in column
        // 0 and fields in column 1.
        GridBagConstraints gbc = new GridBagConstraints(0, 0, 2, 1, 1d, 1d,
                                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 0, 0), 0, 0);
        mainPanel.add(createSavePanel(), gbc);

        GridBagConstraints gbcLabel = new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);

        GridBagConstraints gbcCombo = new GridBagConstraints(1, 1, 1, 1, 1d, 0d,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);

        {
            BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
            mainPanel.add(new JLabel(plugin.getString("Title")), gbcLabel);
            mainPanel.add(title, gbcCombo);

            gbcCombo.gridy++;
            gbcLabel.gridy++;
            // The 5-pixel top gap is set from the second row on. Because the insets object is
            // changed in place, every later row keeps it.
            gbcCombo.insets.top = 5;
            gbcLabel.insets.top = 5;

            mainPanel.add(new JLabel(plugin.getString("Description")), gbcLabel);
            mainPanel.add(description, gbcCombo);

            gbcCombo.gridy++;
            gbcLabel.gridy++;
            mainPanel.add(new JLabel(plugin.getString("AssignedTo")), gbcLabel);
            mainPanel.add(assignedTo, gbcCombo);

            // DefaultComboBoxModel keeps the given Vector as its item store, so createdBy below
            // gets its own Vector from a second getUsers call.
            Vector userVec = new Vector();
            userVec.add("*");

            server.getUsers(userVec, projectId);
            assignedTo.setModel(new DefaultComboBoxModel(userVec));

            addFilterRow(mainPanel, gbcLabel, gbcCombo, "Milestone", ListedItemType.Milestone);
            addFilterRow(mainPanel, gbcLabel, gbcCombo, "Status", ListedItemType.TopicStatus);
            addFilterRow(mainPanel, gbcLabel, gbcCombo, "Type", ListedItemType.TopicType);

            gbcCombo.gridy++;
            gbcLabel.gridy++;
            mainPanel.add(new JLabel(plugin.getString("CreatedBy")), gbcLabel);
            mainPanel.add(createdBy, gbcCombo);
            {
                userVec = new Vector();
                userVec.add("*");
                server.getUsers(userVec, projectId);
                createdBy.setModel(new DefaultComboBoxModel(userVec));
            }
            addFilterRow(mainPanel, gbcLabel, gbcCombo, "Area", ListedItemType.Area);
            addFilterRow(mainPanel, gbcLabel, gbcCombo, "Priority", ListedItemType.Priority);
            addFilterRow(mainPanel, gbcLabel, gbcCombo, "Label", ListedItemType.Label);

            gbcCombo.gridy++;
            gbcLabel.gridy++;
            mainPanel.add(new JLabel(plugin.getString("SortedOn")), gbcLabel);
            mainPanel.add(sortedOn, gbcCombo);
            // Items appear in SortBy declaration order, and the first becomes selected.
            sortedOn.setModel(new DefaultComboBoxModel(SortBy.values()));

            gbcCombo.gridy++;
            gbcLabel.gridy++;
            // The checkbox sits alone in the label column of its row.
            mainPanel.add(reverseSorting, gbcLabel);

            gbcLabel.gridy++;
            // An empty panel with vertical weight 1 in a final row takes up spare height.
            gbcLabel.weighty = 1d;
            mainPanel.add(new JPanel(), gbcLabel);
        }
        return mainPanel;
    }

    /**
     * Takes a snapshot of the form. Combo values are taken as shown, so "*" is stored literally,
     * and a combo with nothing selected gives null.
     */
    public FilterOptions getOptions()
    {
        FilterOptions options = new FilterOptions();
        options.setTitle(title.getText());
        options.setDescription(this.description.getText());
        options.setAssignedTo((String) this.assignedTo.getSelectedItem());
        options.setMileStone((String) this.milestone.getSelectedItem());
        options.setStatus((String) this.status.getSelectedItem());
        options.setType((String) this.type.getSelectedItem());
        options.setDeadline((String) this.deadline.getSelectedItem());
        options.setCreatedBy((String) this.createdBy.getSelectedItem());
        options.setArea((String) this.area.getSelectedItem());
        options.setPriority((String) this.priority.getSelectedItem());
        options.setLabel((String) this.label.getSelectedItem());
        options.setSortedOn((SortBy) this.sortedOn.getSelectedItem());
        options.setReverseSorting(this.reverseSorting.isSelected());
        return options;
    }

    /**
     * Creates the folder under the application data folder on every call if it is missing, and
     * throws IOException when it cannot be created.
     */
    @VisibleForTesting
    static File getFilterDirectory() throws IOException
    {
        Path path = Paths.get(Licensing.getAppDataFolder(), "Renlerex", "filtermap");
        Files.createDirectories(path);
        return path.toFile();
    }

    private static File getFilterFile(String mappingName) throws IOException
    {
        return Paths.get(getFilterDirectory().getPath(), mappingName + ".bcffilter").toFile();
    }

    /**
     * Selects the entry whose text equals value, and null selects "*". An unknown value is
     * appended and selected, so a saved item the server no longer lists still shows. Example:
     * "Closed" with items ["*", "Open"] becomes a third item and is selected.
     */
    private void selectItem(JComboBox<String> combo, String value)
    {
        if (value == null) {
            combo.setSelectedItem("*");
            return;
        }
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (value.equals(combo.getItemAt(i).toString())) {
                combo.setSelectedIndex(i);
                return;
            }
        }

        combo.addItem(value);
        combo.setSelectedItem(value);
    }

    /**
     * A null value selects SortBy.Number. Entries are matched by their toString text rather than
     * by identity.
     */
    private void selectSortBy(JComboBox<SortBy> combo, SortBy value)
    {
        if (value == null) {
            combo.setSelectedItem(SortBy.Number);
            return;
        }
        for (int i = 0; i < combo.getItemCount(); i++) {
            SortBy itemConsidered = combo.getItemAt(i);
            if (value.toString().equals(itemConsidered.toString())) {
                combo.setSelectedIndex(i);
                return;
            }
        }

        combo.addItem(value);
        combo.setSelectedItem(value);
    }

    /**
     * A null argument leaves the form untouched. Otherwise every field is overwritten, including
     * the text fields, which JTextComponent empties when given null.
     */
    @VisibleForTesting
    void applyFilterOptions(FilterOptions options)
    {
        if (options == null) {
            return;
        }
        title.setText(options.getTitle());
        description.setText(options.getDescription());
        selectItem(assignedTo, options.getAssignedTo());
        selectItem(milestone, options.getMileStone());
        selectItem(status, options.getStatus());
        selectItem(type, options.getType());
        selectItem(deadline, options.getDeadline());
        selectItem(createdBy, options.getCreatedBy());
        selectItem(area, options.getArea());
        selectItem(priority, options.getPriority());
        selectItem(label, options.getLabel());
        selectSortBy(sortedOn, options.getSortedOn());
        reverseSorting.setSelected(options.isReverseSorting());
    }

    @Override
    protected JButton getOkButton()
    {
        JButton okButton = super.getOkButton();
        // OK also saves the form under the chosen name, so edits to a named filter are stored on
        // close. With the blank name, OK closes without writing a file.
        okButton.addActionListener(e -> {
            if (!getSelectedMapping().isEmpty()) {
                saveSelectedMapping();
            }
        });
        return okButton;
    }

    /**
     *
     * @return The selected filtermap or null if no filtermap is selected.
     */
    public String getSelectedFilterName()
    {
        return getSelectedMapping();
    }

}
