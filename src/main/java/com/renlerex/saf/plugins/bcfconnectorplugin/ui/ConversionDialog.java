package com.renlerex.saf.plugins.bcfconnectorplugin.ui;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.Conversion;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ConversionOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.StoredConversionMapping;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.List;
import java.util.Optional;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;

/**
 * A dialog for converting Renlerex and BCF attribute values to match each other.
 */

public final class ConversionDialog extends SavableDialog {

    /** Version ID for serialization. */
    private static final long serialVersionUID = 1L;

    /** Table of user values. */
    private final SafTable users;

    /** Table of status values. */
    private final SafTable statuses;

    /** Table of type values. */
    private final SafTable types;

    /** Table of label values. */
    private final SafTable labels;

    /** Table of stage values. */
    private final SafTable stages;

    /** Table of priority values. */
    private final SafTable priorities;

    /**
     * Each table gets its own combo box holding its Conversion's server values. The editor and
     * renderer are registered for String, which covers every column through getColumnClass.
     */
    private static SafTable createTable(Conversion conversion)
    {
        SafTable table = new SafTable();
        table.setModel(new ConversionTableModel(conversion));

        JComboBox selection = new JComboBox<>(conversion.getServerValues());

        table.setDefaultEditor(String.class, new ComboBoxCellEditor(selection));
        table.setDefaultRenderer(String.class, new ConversionTableRenderer());

        return table;
    }

    /**
     * Creates a new conversion dialog using parent given.
     *
     * @param parent   The parent components.
     * @param options  Conversion values.
     */
    public ConversionDialog(Window parent, ConversionOptions options)
    {
        super(parent, ConversionDialogStrings.TITLE.getTranslatedText());

        // The tables are created before initialize so they are in place when getCustomComponent
        // adds them to the panel.
        this.users = createTable(options.getUsers());
        this.statuses = createTable(options.getStatuses());
        this.types = createTable(options.getTypes());
        this.labels = createTable(options.getLabels());
        this.stages = createTable(options.getStages());
        this.priorities = createTable(options.getPriorities());

        this.initialize();

        // The minimum size and the initial size are both 600 x 700, so the window opens at its
        // smallest allowed size.
        final Dimension windowSize = new Dimension(600, 700);
        this.setMinimumSize(windowSize);
        this.setSize(windowSize);
    }

    /**
     * Reloads the mapping list with the stored mappings.
     */
    private void reloadMappingList()
    {
        // Clearing first prevents the names from being added twice on every reload.
        getMappingListCombo().removeAllItems();
        StoredConversionMapping.getMappingList().forEach(string -> getMappingListCombo().addItem(string));
    }

    /**
     * Gets the component for this dialog.
     *
     * @return  The component created.
     */
    @Override
    protected JComponent getCustomComponent()
    {
        final JPanel panel = new JPanel(new GridBagLayout());

        // Create GridBagConstraints for the content panel
        GridBagConstraints gridbagConstraints = new GridBagConstraints(0,
                                                                       0,
                                                                       1,
                                                                       1,
                                                                       1.0,
                                                                       0.0,
                                                                       GridBagConstraints.WEST,
                                                                       GridBagConstraints.BOTH,
                                                                       new Insets(0, 0, 0, 0),
                                                                       0,
                                                                       0);

        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();

        // The save panel takes grid row 0. Each addTableRow call then takes the next two rows, a
        // label and then a table, so the call order sets the on-screen order (priorities table
        // ends at row 12).
        panel.add(this.createSavePanel(), gridbagConstraints);
        addTableRow(panel, gridbagConstraints, plugin, ConversionDialogStrings.USERS.getTranslatedText(),  this.users);
        addTableRow(panel, gridbagConstraints, plugin, ConversionDialogStrings.STATUSES.getTranslatedText(),  this.statuses);
        addTableRow(panel, gridbagConstraints, plugin, ConversionDialogStrings.TYPES.getTranslatedText(),  this.types);
        addTableRow(panel, gridbagConstraints, plugin, ConversionDialogStrings.LABELS.getTranslatedText(),  this.labels);
        addTableRow(panel, gridbagConstraints, plugin, ConversionDialogStrings.STAGES.getTranslatedText(),  this.stages);
        addTableRow(panel, gridbagConstraints, plugin, ConversionDialogStrings.PRIORITIES.getTranslatedText(),  this.priorities);

        return panel;
    }

    /**
     * Adds a row of values to the panel.
     *
     * @param panel        The panel values are added to.
     * @param constraints  The constraints used to position.
     * @param plugin       The plugin instance.
     * @param text         The text for the label.
     * @param table        The table with values.
     */
    private void addTableRow(JPanel panel, GridBagConstraints constraints, BCFConnectorPlugin plugin, String text, SafTable table)
    {
        // The constraints object is shared between calls and mutated here. GridBagLayout keeps a
        // clone on add, so changing it afterwards does not move components already added.
        constraints.gridy++;
        // Labels take no extra height, while each table has weighty 1.0, so all tables share the
        // spare vertical space equally.
        constraints.weighty = 0.0;
        constraints.insets.top = 10;

        panel.add(new JLabel(text), constraints);

        constraints.gridy++;
        constraints.weighty = 1.0;
        constraints.insets.top = 5;

        panel.add(Ui.createScrollPane(
                table,
                5),
                constraints);
    }

    /**
     * Handles the ok button of the dialog but does some extra processing before the call to the super.okPressed method.
     */
    @Override
    protected void okPressed()
    {
        // Autosave reads the same live data vectors that are synced below, so both steps see the
        // same edits.
        this.autosaveMapping();

        // Sync the updated changes to conversion, which will be used to fill in the result.
        ((ConversionTableModel) this.users.getModel()).syncToConversion();
        ((ConversionTableModel) this.statuses.getModel()).syncToConversion();
        ((ConversionTableModel) this.types.getModel()).syncToConversion();
        ((ConversionTableModel) this.labels.getModel()).syncToConversion();
        ((ConversionTableModel) this.stages.getModel()).syncToConversion();
        ((ConversionTableModel) this.priorities.getModel()).syncToConversion();
        super.okPressed();
    }

    /**
     * Shows the dialog and waits for user action.
     *
     * @param options Conversion options to use for conversions, possibly modified by the user.
     * @return        True, if user has given confirmation to perform the conversion, based on the dialog
     *                output, false otherwise.
     */
    public static boolean show(ConversionOptions options)
    {
        ApplicationFrame frame = Application.getApplication().getFrame();
        SavableDialog dialog = new ConversionDialog(frame, options);
        Ui.centerInContainer(dialog, frame);
        dialog.setVisible(true);
        // The result is true only when getButton returns OK.
        return dialog.getButton() == SavableDialog.OK_BUTTON;
    }

    /**
     * Handles the opening of the selected mapping file.
     */
    @Override
    protected void openSelectedMapping()
    {
        // The mapping is loaded by the name currently selected in the mapping list.
        this.openMapping(new StoredConversionMapping(this.getSelectedMapping()));
    }

    /**
     * Opens the automatically saved mapping.
     */
    public void openAutosavedMapping()
    {
        this.openMapping(new StoredConversionMapping());
    }

    /**
     * Gets the data from the mapping to corresponding tables.
     *
     * @param storedMapping  The stored mapping.
     */
    public void openMapping(StoredConversionMapping storedMapping)
    {
        // Stored data is merged rather than replacing the tables. Rows only in the tables keep
        // their values, and stored rows with unknown Renlerex values are appended.
        setTableData(this.users, storedMapping.getUsersData());
        setTableData(this.statuses, storedMapping.getStatusesData());
        setTableData(this.types, storedMapping.getTypesData());
        setTableData(this.labels, storedMapping.getLabelsData());
        setTableData(this.stages, storedMapping.getStagesData());
        setTableData(this.priorities, storedMapping.getPrioritiesData());
    }

    /**
     * Sets the data specific to certain table.
     *
     * @param table  The table where data is set.
     * @param data   The data to be set.
     */
    private void setTableData(SafTable table, Vector<Vector> data)
    {
        // mergeVectors edits the model's data vector directly, and the model sends no event for
        // that, so the table only repaints after fireTableDataChanged.
        mergeVectors(data, ((ConversionTableModel) table.getModel()).getDataVector());
        ((ConversionTableModel) table.getModel()).fireTableDataChanged();
    }

    /**
     * Merges rows into the target vector, matching rows by their first column value.
     *
     * @param dataToMerge  The data to merge.
     * @param targetData   The target data.
     */
    static void mergeVectors(Vector<Vector> dataToMerge, Vector<Vector> targetData)
    {
        // Rows match on equal first-column values, and only column 1 is copied. Example: target
        // [[A,null],[B,x]] merged with [[B,y],[C,z]] gives [[A,null],[B,y],[C,z]].
        for (Vector vectorMergeEntry : dataToMerge)
        {
            Optional<Vector> optionalMatch = findMatchingRow(targetData, vectorMergeEntry);
            if (optionalMatch.isPresent()) // The associated row exists in target data.
            {
                Vector matchingRow = optionalMatch.get();
                matchingRow.set(1, vectorMergeEntry.get(1));
            }
            else // The associated row does not exist in target data. Insert it.
            {
                // The same row object is appended, not a copy. Later entries in this loop can
                // match it, so a repeated key overwrites its column 1.
                targetData.addElement(vectorMergeEntry);
            }
        }
    }

    /**
     * Finds a matching row for a vector from a vector collection.
     *
     * @param targetData  The vector to find row from.
     * @param row         The row needed to be found.
     * @return            A matching row, or an empty optional, if no match could be found.
     */
    private static Optional<Vector> findMatchingRow(Vector<Vector> targetData, Vector row)
    {
        // Every target row must have a non-null first value, or equals throws
        // NullPointerException. Only the first match is returned, so a repeated key in the target
        // gets only its first row updated.
        return targetData.stream().filter(match -> match.get(0).equals(row.get(0))).findFirst();
    }

    /**
     * Handles the saving of the selected mapping file.
     */
    @Override
    protected void saveSelectedMapping()
    {
        this.saveMapping(this.getSelectedMapping(), StoredConversionMapping.StorageType.USER_SAVED);
    }

    /**
     * Saves the mappings automatically as part of closing this dialog with OK action.
     */
    private void autosaveMapping()
    {
        this.saveMapping(null, StoredConversionMapping.StorageType.AUTOSAVED);
    }

    /**
     * Retrieves the mapping list from StoredConversionMapping.
     *
     * @return List of mappings.
     */
    @Override
    protected List<String> getSavedMappings()
    {
        return StoredConversionMapping.getMappingList();
    }

    /**
     * Gets conversion output based on tables user has set.
     *
     * @return  The new conversion options.
     */
    public ConversionOptions getConversionOptions()
    {
        // This builds a new ConversionOptions and leaves the Conversion objects held by the models
        // untouched.
        ConversionTableModel conversionUsers = (ConversionTableModel) this.users.getModel();
        ConversionTableModel conversionStatuses = (ConversionTableModel) this.statuses.getModel();
        ConversionTableModel conversionTypes = (ConversionTableModel) this.types.getModel();
        ConversionTableModel conversionLabels = (ConversionTableModel) this.labels.getModel();
        ConversionTableModel conversionStages = (ConversionTableModel) this.stages.getModel();
        ConversionTableModel conversionPriorities = (ConversionTableModel) this.priorities.getModel();

        Vector usersData = conversionUsers.getDataVector();
        Vector statusesData = conversionStatuses.getDataVector();
        Vector typesData = conversionTypes.getDataVector();
        Vector labelsData = conversionLabels.getDataVector();
        Vector stagesData = conversionStages.getDataVector();
        Vector prioritiesData = conversionPriorities.getDataVector();

        ConversionOptions options = new ConversionOptions();
        options.getUsers().setAllValues(usersData);
        options.getStatuses().setAllValues(statusesData);
        options.getTypes().setAllValues(typesData);
        options.getLabels().setAllValues(labelsData);
        options.getStages().setAllValues(stagesData);
        options.getPriorities().setAllValues(prioritiesData);

        // Server values come from each model's original Conversion, so the new options keep the
        // same selectable choices.
        options.getUsers().addServerValues(conversionUsers.conversion.getServerValues());
        options.getStatuses().addServerValues(conversionStatuses.conversion.getServerValues());
        options.getTypes().addServerValues(conversionTypes.conversion.getServerValues());
        options.getLabels().addServerValues(conversionLabels.conversion.getServerValues());
        options.getStages().addServerValues(conversionStages.conversion.getServerValues());
        options.getPriorities().addServerValues(conversionPriorities.conversion.getServerValues());

        return options;
    }

    /**
     * Saves the mappings according to the storage type. The method also refreshes the
     * mapping list after saving.
     *
     * @param mappingName  The name of the mapping to save. This isn't used when autosaving.
     * @param storageType  The type of saving action request.
     */
    public void saveMapping(String mappingName, StoredConversionMapping.StorageType storageType)
    {
        // Map the conversion tables.
        Vector usersData =      ((ConversionTableModel) this.users.getModel()).getDataVector();
        Vector statusesData =   ((ConversionTableModel) this.statuses.getModel()).getDataVector();
        Vector typesData =      ((ConversionTableModel) this.types.getModel()).getDataVector();
        Vector labelsData =     ((ConversionTableModel) this.labels.getModel()).getDataVector();
        Vector stagesData =     ((ConversionTableModel) this.stages.getModel()).getDataVector();
        Vector prioritiesData = ((ConversionTableModel) this.priorities.getModel()).getDataVector();

        StoredConversionMapping storedMapping = new StoredConversionMapping(usersData, statusesData, typesData,
                                                                            labelsData, stagesData, prioritiesData);

         // Only these three storage types save anything. Any other type saves nothing but still
         // reloads the list.
         if (StoredConversionMapping.StorageType.USER_SAVED.equals(storageType) ||
            StoredConversionMapping.StorageType.USER_APPLIED.equals(storageType))
        {
            // mappingName is used only on this branch, so autosaving may pass null.
            storedMapping.save(mappingName, storageType);
        }
        else if (StoredConversionMapping.StorageType.AUTOSAVED.equals(storageType))
        {
            storedMapping.autosave();
        }

        this.reloadMappingList();
    }

    /**
     * Removes the selected config file.
     */
    @Override
    protected void removeSelectedFile()
    {
        new StoredConversionMapping(this.getSelectedMapping()).remove();

        // The list is reloaded so the removed mapping no longer appears in the selection.
        this.reloadMappingList();
    }

    /** Shows the given dialog centered in the application frame. */
    public static void show(ConversionDialog dialog)
    {
        Ui.centerInContainer(dialog, Application.getApplication().getFrame());
        dialog.setVisible(true);
    }

    /**
     * Table model for conversion tables, with the Renlerex value in the first column and the BCF server value in the
     * second.
     */

    private final static class ConversionTableModel extends DefaultTableModel
    {
        /** Version ID for serialization. */
        private static final long serialVersionUID = 1L;
        /** Conversion values for the table. */
        private final Conversion conversion;

        /** Column names for the table. */
        private static final Vector<String> columnNames = new Vector<>();

        /** Set column names. */
        static
        {
            // The header texts are translated once, when the class is loaded. This one vector is
            // shared by every table model.
            columnNames.add(ConversionDialogStrings.SMC.getTranslatedText());
            columnNames.add(ConversionDialogStrings.BCF_SERVER.getTranslatedText());
        }

        /**
         * Creates conversion table model.
         *
         * @param conversionEntry The conversion entry to use for populating data.
         */
        private ConversionTableModel(Conversion conversionEntry)
        {
            super(conversionEntry.getAllValues(), columnNames);
            this.conversion = conversionEntry;
        }

        /**
         * Tells if given cell is editable.
         *
         * @param row    Row of cell.
         * @param col    Column of the cell.
         * @return       True if editable, false otherwise.
         */
        @Override
        public boolean isCellEditable(int row, int col)
        {
            // Only the BCF server column is editable. Renlerex values in column 0 are the keys that
            // mergeVectors matches on.
            return col == 1;
        }

        /**
         * Gets column class of given column index.
         *
         * @param col  Column number.
         * @return     Class Type of the column.
         */
        @Override
        public Class<?> getColumnClass(int col)
        {
            // Every column reports String, so the String editor and renderer registered in
            // createTable apply to both columns.
            return String.class;
        }

        /**
         * Syncs the changes from dialog table to the table template that is modified and given for result.
         */
        private void syncToConversion()
        {
            // The live data vector is handed to the Conversion, and this is what carries the
            // user's edits into the result.
            this.conversion.setAllValues(getDataVector());
        }

    }

    /**
     * Renderer for Conversion table, which shows a selection prompt for null values in the server column.
     */

    private final static class ConversionTableRenderer extends DefaultTableCellRenderer
    {
        /** Version ID for serialization. */
        private static final long serialVersionUID = 1L;

        /**
         * Gets table cell rendering component for cell on value.
         *
         * @param table   Table.
         * @param value   Object to render.
         * @param isSelected   Whether object is selected.
         * @param hasFocus     Whether object has focus.
         * @param row          Row index.
         * @param column       Column index.
         * @return             Rendering component.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // For rendering table cells which are empty, use the Select string to indicate the user needs to make a selection.
            if (column == 1 && value == null)
            {
                // Only the displayed text changes. The model value stays null, so an unselected
                // cell still reads as null.
                value = ConversionDialogStrings.SELECT.getTranslatedText();
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }

}
