/*
 * Shows a dialog where the user maps five kinds of values (users, statuses, types, labels, stages)
 * to server values, with one two-column table for each kind. Each table's model wraps a
 * Conversion. Its rows come from getAllValues, its second column is edited with a combo box of
 * getServerValues, and pushToConversion writes the rows back on OK. Mappings can be saved under a
 * name, autosaved, removed or loaded, and loading merges stored rows into the tables' live data
 * vectors by their first cell. getConversionOptions builds a fresh ConversionOptions from the
 * current table rows.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.modelchecker.bcf.data.Conversion;
import com.renlerex.modelchecker.bcf.data.ConversionOptions;
import com.renlerex.modelchecker.bcf.data.StoredConversionMapping;
import com.renlerex.modelchecker.bcf.data.StoredConversionMapping.StorageType;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;
import com.renlerex.saf.core.ui.SafTable;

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

public final class ConversionDialog
    extends SavableDialog
{
    // A Swing dialog is always Serializable, although serialization of this dialog is never used.
    private static final long serialVersionUID = 1L;

    /**
     * One table per category, and each owns a ConversionTableModel; okPressed, saveMapping,
     * loadTableData and getConversionOptions all cast the model back to that type.
     */
    private final SafTable users, statuses, types, labels, stages;

    private static SafTable createTable(Conversion data)
    {
        SafTable table = new SafTable();
        table.setModel(new ConversionTableModel(data));

        // Every String cell uses this combo box as its editor. getColumnClass reports String for
        // both columns, so only isCellEditable keeps the first column read-only.
        JComboBox<String> serverValues = new JComboBox<>(data.getServerValues());
        table.setDefaultEditor(String.class, new ComboBoxCellEditor(serverValues));

        // The renderer is also registered for String, so it covers both columns, but it only
        // changes empty cells of column 1.
        DefaultTableCellRenderer renderer = new ConversionTableRenderer();
        table.setDefaultRenderer(String.class, renderer);
        return table;
    }

    public ConversionDialog(Window parent, ConversionOptions data)
    {
        super(parent, ConversionDialogStrings.TITLE.getTranslatedText());
        // The five tables are assigned before initialize() runs, so they already exist for
        // anything it triggers that reads them, such as getCustomComponent.
        this.users = createTable(data.getUsers());
        this.statuses = createTable(data.getStatuses());
        this.types = createTable(data.getTypes());
        this.labels = createTable(data.getLabels());
        this.stages = createTable(data.getStages());

        initialize();

        // The same 600x700 size is both the minimum and the starting size, so the dialog opens at
        // its smallest allowed size.
        Dimension d = new Dimension( 600, 700);
        this.setMinimumSize(d);
        this.setSize(d);
    }

    private void populateMappingList()
    {
        // The combo is cleared first so that repeated refreshes after save or remove do not list a
        // mapping twice.
        getMappingListCombo().removeAllItems();
        StoredConversionMapping.getMappingList().forEach(s -> getMappingListCombo().addItem(s));
    }

    @Override
    protected JComponent getCustomComponent()
    {
        JPanel settingsContentPanel = new JPanel(new GridBagLayout());
        // The constraints start at grid row 0 with full horizontal weight, fill BOTH and no
        // vertical weight; the save panel takes that row.
        GridBagConstraints bagConstraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        settingsContentPanel.add(createSavePanel(), bagConstraints);
        addLabeledTable(settingsContentPanel, bagConstraints, plugin, ConversionDialogStrings.USERS.getTranslatedText(), users);
        addLabeledTable(settingsContentPanel, bagConstraints, plugin, ConversionDialogStrings.STATUSES.getTranslatedText(), statuses);
        addLabeledTable(settingsContentPanel, bagConstraints, plugin, ConversionDialogStrings.TYPES.getTranslatedText(), types);
        addLabeledTable(settingsContentPanel, bagConstraints, plugin, ConversionDialogStrings.LABELS.getTranslatedText(), labels);
        addLabeledTable(settingsContentPanel, bagConstraints, plugin, ConversionDialogStrings.STAGES.getTranslatedText(), stages);
        return settingsContentPanel;
    }

    private void addLabeledTable(JPanel contentPanel, GridBagConstraints bagConstraints, BCFConnectorPlugin plugin,
        String title, SafTable dataTable)
    {
        // Each call uses two grid rows: the label with weighty 0 and a 10 px top inset, then the
        // scroll pane with weighty 1 and a 5 px inset. After the save panel at row 0, users takes
        // rows 1 and 2 and stages takes rows 9 and 10. The shared constraints object is changed
        // between adds, which works because GridBagLayout copies the constraints on each add. Only
        // the tables have vertical weight, so they share the extra height equally.
        bagConstraints.gridy++;
        bagConstraints.weighty = 0;
        bagConstraints.insets.top = 10;
        contentPanel.add(new JLabel(title), bagConstraints);
        bagConstraints.gridy++;
        bagConstraints.weighty = 1.0;
        bagConstraints.insets.top = 5;
        contentPanel.add(Ui.createScrollPane(dataTable, 5), bagConstraints);
    }

    @Override
    protected void okPressed()
    {
        // The autosave stores the table rows as they are now. Only after that does each model
        // write its rows into its Conversion, before the base class handles OK.
        autosaveMapping();
        ((ConversionTableModel) users.getModel()).pushToConversion();
        ((ConversionTableModel) statuses.getModel()).pushToConversion();
        ((ConversionTableModel) types.getModel()).pushToConversion();
        ((ConversionTableModel) labels.getModel()).pushToConversion();
        ((ConversionTableModel) stages.getModel()).pushToConversion();
        super.okPressed();
    }

    public static boolean show(ConversionOptions data)
    {
        // The application frame is both the parent and the area the dialog is centred in.
        ApplicationFrame looka = Application.getApplication().getFrame();
        SavableDialog dialog = new ConversionDialog(looka, data);

        Ui.centerInContainer(dialog, looka);

        dialog.setVisible(true);
        // Returns true only when getButton reports 1.
        return dialog.getButton() == 1;
    }

    private static final class ConversionTableModel
        extends DefaultTableModel
    {
        // A DefaultTableModel is always Serializable, although serialization of this class is never used
        private static final long serialVersionUID = 1L;
        /**
         * The two column headers are shared by every model and translated once, when the class is
         * loaded.
         */
        private static final Vector<String> columnNames = new Vector<>();
        static
        {
            columnNames.add(ConversionDialogStrings.SMC.getTranslatedText());
            columnNames.add(ConversionDialogStrings.BCF_SERVER.getTranslatedText());
        }

        private final Conversion conversion;

        private ConversionTableModel(Conversion data)
        {
            // The rows from getAllValues become this model's data vector. The Conversion is kept
            // for pushToConversion and for reading its server values in getConversionOptions.
            super(data.getAllValues(), columnNames);
            conversion = data;
        }

        @Override
        public boolean isCellEditable(int row, int column)
        {
            // SMC value always uneditable.
            return column == 1;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            return String.class;
        }

        private void pushToConversion()
        {
            // getDataVector returns the model's own row vector, including every edit made in the
            // table.
            conversion.setAllValues(this.getDataVector());
        }
    }

    @Override
    protected void openSelectedMapping()
    {
        openMapping(new StoredConversionMapping(getSelectedMapping()));
    }

    public void openAutosavedMapping()
    {
        // Unlike openSelectedMapping, this mapping is built without a name.
        openMapping(new StoredConversionMapping());
    }

    public void openMapping(StoredConversionMapping data)
    {
        // Each category is merged into its table, not replaced, so table rows that are missing
        // from the stored mapping keep their current values.
        loadTableData(users, data.getUsersData());
        loadTableData(statuses, data.getStatusesData());
        loadTableData(types, data.getTypesData());
        loadTableData(labels, data.getLabelsData());
        loadTableData(stages, data.getStagesData());
    }

    private void loadTableData(SafTable table, Vector<Vector<String>> mappings)
    {
        // The merge changes the model's live rows directly, so the table is only told to redraw
        // afterwards by fireTableDataChanged.
        mergeRows(mappings, ((ConversionTableModel) table.getModel()).getDataVector());
        ((ConversionTableModel) table.getModel()).fireTableDataChanged();
    }

    /**
     * This method goes through each row from the first vector and merges it into the second vector.
     * If the second vector already has a row that looks the same from get(0), modify its get(1) value
     * to match that of the row in the first vector.
     */
    static void mergeRows(Vector<Vector<String>> firstVector, Vector<Vector<String>> secondVector)
    {
        // Example: merging [["a","x"],["c","z"]] into [["a",null],["b","y"]] sets the "a" row's
        // second cell to "x" and appends the "c" row, giving three rows.
        for(Vector<String> row : firstVector)
        {
            Optional<Vector<String>> matching = findMatchingRow(secondVector, row);
            if(matching.isPresent())
            {
                // Only column 1 is overwritten; the matched row keeps its own first cell.
                matching.get().set(1, row.get(1));
            }
            else
            {
                // The row object from the first vector is appended itself, so both vectors then
                // hold the same instance.
                secondVector.addElement(row);
            }
        }
    }

    private static Optional<Vector<String>> findMatchingRow(Vector<Vector<String>> vector, Vector<String> dataRow)
    {
        // Rows are compared with equals on the existing row's first cell. If several rows share
        // that value, only the first one is returned.
        return vector.stream().filter(row -> row.get(0).equals(dataRow.get(0))).findFirst();
    }

    @Override
    protected void saveSelectedMapping()
    {
        saveMapping(getSelectedMapping(), StorageType.USER_SAVED);
    }

    private void autosaveMapping()
    {
        // The name is null because saveMapping uses the name only for USER_SAVED and USER_APPLIED.
        saveMapping(null, StorageType.AUTOSAVED);
    }

    @Override
    protected List<String> getSavedMappings()
    {
        return StoredConversionMapping.getMappingList();
    }

    public ConversionOptions getConversionOptions()
    {
        ConversionTableModel user = (ConversionTableModel) users.getModel();
        ConversionTableModel status = (ConversionTableModel) statuses.getModel();
        ConversionTableModel type = (ConversionTableModel) types.getModel();
        ConversionTableModel label = (ConversionTableModel) labels.getModel();
        ConversionTableModel stage = (ConversionTableModel) stages.getModel();

        Vector<Vector<String>> userVector = user.getDataVector();
        Vector<Vector<String>> statusVector = status.getDataVector();
        Vector<Vector<String>> typeVector = type.getDataVector();
        Vector<Vector<String>> labelVector = label.getDataVector();
        Vector<Vector<String>> stageVector = stage.getDataVector();

        // The result is built from a new ConversionOptions instead of the one passed to the
        // constructor.
        ConversionOptions data = new ConversionOptions();

        data.getUsers().setAllValues(userVector);
        data.getStatuses().setAllValues(statusVector);
        data.getTypes().setAllValues(typeVector);
        data.getLabels().setAllValues(labelVector);
        data.getStages().setAllValues(stageVector);

        // The server values come from the Conversion each table was built from, because the table
        // models hold only rows.
        data.getUsers().addServerValues(user.conversion.getServerValues());
        data.getStatuses().addServerValues(status.conversion.getServerValues());
        data.getTypes().addServerValues(type.conversion.getServerValues());
        data.getLabels().addServerValues(label.conversion.getServerValues());
        data.getStages().addServerValues(stage.conversion.getServerValues());

        return data;
    }

    public void saveMapping(String name, StorageType type)
    {
        Vector<Vector<String>> usersVector = ((ConversionTableModel) users.getModel()).getDataVector();
        Vector<Vector<String>> statusesVector = ((ConversionTableModel) statuses.getModel()).getDataVector();
        Vector<Vector<String>> typesVector = ((ConversionTableModel) types.getModel()).getDataVector();
        Vector<Vector<String>> labelsVector = ((ConversionTableModel) labels.getModel()).getDataVector();
        Vector<Vector<String>> stagesVector = ((ConversionTableModel) stages.getModel()).getDataVector();
        
        StoredConversionMapping mapping = new StoredConversionMapping(usersVector, statusesVector, typesVector, labelsVector, stagesVector);
        // Named types save under the given name and AUTOSAVED goes to autosave(); for any other
        // type nothing is stored.
        if(StorageType.USER_SAVED.equals(type) || StorageType.USER_APPLIED.equals(type))
        {
            mapping.save(name, type);
        }
        else if(StorageType.AUTOSAVED.equals(type))
        {
            mapping.autosave();
        }

        // The mapping list is refreshed after every call, even when no branch stored anything.
        populateMappingList();
    }

    @Override
    protected void removeSelectedFile()
    {
        // The stored mapping with the selected name is removed, then the combo is refreshed so it
        // no longer lists it.
        new StoredConversionMapping(getSelectedMapping()).remove();
        populateMappingList();
    }

    /**
     * Centres and shows a dialog that was already built; unlike show(ConversionOptions), it
     * returns no result.
     */
    public static void show(ConversionDialog dialog)
    {

        ApplicationFrame looka = Application.getApplication().getFrame();
        Ui.centerInContainer(dialog, looka);

        dialog.setVisible(true);
    }

    private static final class ConversionTableRenderer
        extends DefaultTableCellRenderer
    {
        // A DefaultTableCellRenderer is always Serializable, although serialization of this class is never used
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
        {
            // An empty server cell shows the translated placeholder text; the value in the model
            // stays null.
            if(column == 1 && value == null)
            {
                value = ConversionDialogStrings.SELECT.getTranslatedText();
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

}
