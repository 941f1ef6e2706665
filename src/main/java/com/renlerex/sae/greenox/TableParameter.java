package com.renlerex.sae.greenox;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.saf.plugins.classificationplugin.ClassificationUtils;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirementSolutionMap;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.schema.ruleset.parameter.ParameterJsonUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Implements the Table constraint parameter.
 */

@ExtensionInterface
public class TableParameter extends ConstraintParameter implements TableModelListener
{
    private static final long serialVersionUID = -8122763444046781462L;

    public static final String COLUMN_NAME_KEY = "COLUMN_NAME";
    public static final String COLUMN_TOOLTIP_KEY = "COLUMN_TOOLTIP";

    private transient DefaultTableParameterModel tableModel = null;
    private transient DataSourceRequirement dataSourceRequirement = null;
    private DataSourceSolution dataSourceSolution = null;
    private LocalizedString[] columnToolTips = null;
    private String[] columnIDs;

    private transient DataSourceRequirementSolutionMap dataSourceRequirementSolutionMap;

    /**
     * Creates a new TableParameter instance with names and tooltips given by identifiers.
     *
     * @param rule the constraint of this parameter
     * @param nameID the name identifier of this parameter
     * @param columnIDs the identifiers of column names and tooltips
     */
    public TableParameter(Constraint rule, String nameID, String[] columnIDs)
    {
        super(rule, nameID);
        // columnIDs must be assigned before setValue, because setValue creates the model through
        // getTableModel, which reads column names from these IDs.
        this.columnIDs = columnIDs;
        setValue(getDefaultValue());
        String[] columnNames = getColumnNames();
        // Replacing the model resets the value to the new model's data, so the default is applied
        // again on the next line.
        setTableModel(new DefaultTableParameterModel(columnNames));
        setValue(getDefaultValue());
    }

    /**
     * Creates a new TableParameter instance.
     *
     * @param nameID the name identifier of this parameter
     * @param name the name of this parameter
     * @param description the description of this parameter
     * @param tableModel the table model of this parameter
     */
    public TableParameter(String nameID, LocalizedString name, LocalizedString description,
            DefaultTableParameterModel tableModel)
    {
        super(nameID, name, description, null);
        this.columnIDs = null;
        setTableModel(tableModel);
    }

    /**
     * Creates a new TableParameter instance.
     *
     * @param nameID the name identifier of this parameter
     * @param name the name of this parameter
     * @param description the description of this parameter
     * @param columns the columns of this parameter
     */
    public TableParameter(String nameID, LocalizedString name, LocalizedString description,
            LocalizedString[] columns)
    {
        super(nameID, name, description, null);
        this.columnIDs = null;
        setTableModel(new DefaultTableParameterModel(columns, 0));
    }

    /**
     * Creates a new TableParameter instance.
     *
     * @param nameID the name identifier of this parameter
     * @param name the name of this parameter
     * @param description the description of this parameter
     * @param columns the columns of this parameter
     * @param columnToolTips the tooltips of the columns of this parameter
     */
    public TableParameter(String nameID, LocalizedString name, LocalizedString description,
            LocalizedString[] columns, LocalizedString[] columnToolTips)
    {
        super(nameID, name, description, null);
        this.columnIDs = null;
        this.columnToolTips = columnToolTips;
        setTableModel(new DefaultTableParameterModel(columns, 0));
    }

    /**
     * Creates a new TableParameter instance.
     *
     * @param nameID the name identifier of this parameter
     * @param name the name of this parameter
     * @param description the description of this parameter
     * @param tableModel the table model of this parameter
     * @param columnToolTips the tooltips of the columns of this parameter
     */
    public TableParameter(String nameID, LocalizedString name, LocalizedString description,
            LocalizedString[] columns, LocalizedString[] columnToolTips,
            DefaultTableParameterModel tableModel)
    {
        super(nameID, name, description, null);
        this.columnIDs = null;
        this.columnToolTips = columnToolTips;
        setTableModel(tableModel);
    }

    public void setTableModel(DefaultTableParameterModel tableModel)
    {
        // The old model is detached so its later edits no longer overwrite this parameter's value.
        if (this.tableModel != null) {
            this.tableModel.removeTableModelListener(this);
        }
        this.tableModel = tableModel;
        if (this.tableModel != null) {
            this.tableModel.addTableModelListener(this);
            // The value becomes the model's own data vector, not a copy.
            setValue(this.tableModel.getDataVector());
        } else {
            setValue(null);
        }
    }


    @Override
    public ConstraintParameterSettingPanel<TableParameter> getSettingParameterPanel() {
        if (this.settingPanel == null) {
            this.settingPanel = new TableParameterSettingPanel(this);
        }
        ((TableParameterSettingPanel) this.settingPanel).setDataSourceSolution(dataSourceSolution);
        return this.settingPanel;
    }

    /**
     * Returns the column names of the table parameter.
     */
    public String[] getColumnNames()
    {
        String[] columnNames = null;
        if (columnIDs != null) {
            columnNames = new String[columnIDs.length];
            for (int i = 0; i < columnNames.length; i++) {
                columnNames[i] = getString(columnIDs[i] + "." + COLUMN_NAME_KEY);
            }
        } else {
            Vector columns = getTableModel().getColumnIdentifiers();
            columnNames = new String[columns.size()];
            for (int i = 0; i < columnNames.length; i++) {
                Object column = columns.get(i);
                // Identifiers that are neither LocalizedString nor String leave a null name.
                if (column instanceof LocalizedString) {
                    columnNames[i] = ((LocalizedString) column).getValue();
                } else if (column instanceof String) {
                    columnNames[i] = (String) column;
                }
            }
        }
        return columnNames;
    }

    /**
     * Returns the tooltips of the table parameter columns.
     */
    public String[] getColumnToolTips()
    {
        // The result is null when neither column IDs nor tooltips are set.
        String[] columnToolTips = null;
        if (columnIDs != null) {
            columnToolTips = new String[columnIDs.length];
            for (int i = 0; i < columnToolTips.length; i++) {
                columnToolTips[i] = getString(columnIDs[i] + "." + COLUMN_TOOLTIP_KEY);
            }
        } else if (this.columnToolTips != null) {
            columnToolTips = new String[this.columnToolTips.length];
            for (int i = 0; i < columnToolTips.length; i++) {
                columnToolTips[i] = this.columnToolTips[i].getValue();
            }
        }
        return columnToolTips;
    }

    public void setColumnToolTips(LocalizedString[] tooTips)
    {
        this.columnToolTips = tooTips;
    }

    /**
     * Sets the column IDs
     *
     * @param columnIDs the given column IDs
     */
    public void setColumnIDs(String[] columnIDs)
    {
        this.columnIDs = columnIDs;
        DefaultTableParameterModel tableModel = getTableModel();
        // columnIDs must not be null. The column count is set before the identifiers so both agree
        // in length.
        tableModel.setColumnCount(columnIDs.length);
        tableModel.setColumnIdentifiers(getColumnNames());
    }

    public String[] getColumnIDs()
    {
        return columnIDs;
    }

    public void setSettingParameterPanel(TableParameterSettingPanel settingTableParameterPanel)
    {
        this.settingPanel = settingTableParameterPanel;
    }

    @Override
    public ConstraintParameterTypeEnumeration getType()
    {
        return ConstraintParameterTypeEnumeration.TABLE;
    }

    /**
     * Gets the table model, creating it from the current value on first use.
     */
    public DefaultTableParameterModel getTableModel()
    {
        if (tableModel == null) {
            Vector value = (Vector) getValue();
            if (value != null) {
                tableModel = new DefaultTableParameterModel(value,
                        new Vector(Arrays.asList(getColumnNames())));
            } else {
                tableModel = new DefaultTableParameterModel(getColumnNames());
            }
            tableModel.addTableModelListener(this);
        }
        return tableModel;
    }

    public JTable getTable()
    {
        return ((TableParameterSettingPanel) getSettingParameterPanel()).getTable();
    }

    @Override
    public String getValueAsString()
    {
        return "";
    }

    @Override
    public Object cloneValue()
    {
        // Each row vector is copied, so adding or removing cells in the clone leaves the model
        // untouched. The cell objects themselves are shared.
        Vector dataVector = getTableModel().getDataVector();
        int rowCount = dataVector.size();
        Vector clonedDataVector = new Vector(rowCount);
        for (int i = 0; i < rowCount; i++) {
            clonedDataVector.add(new Vector((Vector) dataVector.elementAt(i)));
        }
        return clonedDataVector;
    }

    @Override
    public void clearValue()
    {
        Vector value = new Vector();
        if (tableModel != null) {
            tableModel.setDataVector(value);
        }
        setValue(value);
    }

    @Override
    public boolean isEmpty()
    {
        // Both a missing value and a table with zero rows count as empty.
        Vector vector = (Vector) getValue();
        return vector == null || vector.isEmpty();
    }

    @Override
    public void setValue(Object value)
    {
        // Vector values are also pushed into the table model, whose change event then makes the
        // stored value the model's own data vector. Any other value, including null, is stored
        // without touching the model.
        if (value instanceof Vector) {
            // Update line count and content
            DefaultTableParameterModel tableModel = getTableModel();
            // Synchronized on the table model while the value and the model are updated
            synchronized (tableModel) {
                super.setValue((Vector) value);
                tableModel.setDataVector((Vector) value);
            }
        } else {
            super.setValue(value);
        }
    }

    /**
     * Sets the value of a cell in the table model.
     *
     * @param aValue The unique value to place in the table parameter cell
     * @param rowIndex The index of the table row
     * @param columnIndex The index of the table column
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex)
    {
        DefaultTableParameterModel tableModel = getTableModel();
        // Synchronized on the table model while the cell is updated
        synchronized (tableModel) {
            tableModel.setValueAt(aValue, rowIndex, columnIndex);
        }
    }


    // Override methods for serialization
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException
    {
        in.defaultReadObject();

        // Read after the default fields, in the same order writeObject wrote them.
        Vector columns = (Vector) in.readObject();
        // Ensure data and columns are filled properly in the table model
        // No need to initiate the table parameter with the saved columns (identifiers) when the table column IDs are present
        if (rule == null || (columnIDs == null || columnIDs.length == 0) && !columns.isEmpty()) {
            setTableModel(new DefaultTableParameterModel((Vector) getValue(), columns));
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.defaultWriteObject();
        // Saves columns identifiers i.e. column names in string form
        out.writeObject(getTableModel().getColumnIdentifiers());
    }


    public DataSourceRequirement getDataSourceRequirement()
    {
        return dataSourceRequirement;
    }

    public DataSourceSolution getDataSourceSolution()
    {
        return dataSourceSolution;
    }

    public void setDataSourceRequirement(DataSourceRequirement dataSourceRequirement)
    {
        this.dataSourceRequirement = dataSourceRequirement;
    }

    public void setDataSourceSolution(DataSourceSolution dataSourceSolution)
    {
        this.dataSourceSolution = dataSourceSolution;

        ((TableParameterSettingPanel) getSettingParameterPanel())
                .applyDataSourceSolution(dataSourceSolution);
    }

    public DataSourceRequirementSolutionMap getDataSourceRequirementSolutionMap()
    {
        // Built once, on first call and only when a requirement is set. A solution set later is
        // not added to the map. Without a requirement the result is null.
        if (dataSourceRequirement != null && dataSourceRequirementSolutionMap == null) {
            dataSourceRequirementSolutionMap = new DataSourceRequirementSolutionMap();
            dataSourceRequirementSolutionMap.put(dataSourceRequirement, getDataSourceSolution());
        }
        return dataSourceRequirementSolutionMap;
    }


    public Object getDefaultValue()
    {
        Vector defaultValue = new Vector();
        if (rule == null) {
            return defaultValue;
        }
        ResourceBundle resources = rule.getResourceBundle();
        if (resources == null) {
            return defaultValue;
        }

        try {
            // The resource "<nameID>.DEFAULT_VALUE" either holds a JSON table or a comma-separated
            // list of further resource keys, one per row.
            String defaultValueReference =
                    resources.getString(getNameID() + ".DEFAULT_VALUE");
            if (defaultValueReference.isEmpty()) {
                return defaultValue;
            }

            String trim = defaultValueReference.trim();
            if (trim.startsWith("[")) {
                return ParameterJsonUtils.tableFromJson(trim, rule);
            }
            String[] lines = defaultValueReference.split(","); // {"field1-1,field-1-2","field2-1, ...}
            for (String line : lines) {
                // Each listed key resolves to one row of comma-separated fields. Neither keys nor
                // fields are trimmed, so "a, b" looks up " b".
                String[] splitFields = resources.getString(line).split(",");
                Vector defaultTableLine = new Vector();
                for (String field : splitFields) {
                    defaultTableLine.add(field);
                }
                defaultValue.add(defaultTableLine);
            }
        } catch (MissingResourceException e) {
        }
        return defaultValue;
    }

    /**
     * Dispatches micro events: table model listening.
     */
    @Override
    public void tableChanged(TableModelEvent tme)
    {
        // Only the stored value is updated here, not the model. Calling this class's setValue
        // would push the vector back into the model, fire another change event and re-enter this
        // listener.
        super.setValue(tableModel.getDataVector());
    }

    public Object getValueAt(int row, int column)
    {
        TableModel model = getTableModel();
        // Out-of-range indices yield null instead of an exception.
        if (row < 0 || row >= model.getRowCount() || column < 0 || column >= model.getColumnCount()) {
            return null;
        }
        return model.getValueAt(row, column);
    }


    /**
     * Computes the matching score of the given value on the given row.
     *
     * @param value the value to match.
     * @param rowValue the value of the row, which can be a pattern according the operator.
     * @return the matching score of the given value on the given row.
     */
    private static int matchScore(String value, String rowValue)
    {
        int result = 0;
        // A blank or "*" cell matches any value, including null, with score 1. A pattern cell
        // scores 1 plus its complexity, so a specific pattern outranks a wildcard. A score of 0
        // means no match.
        if (rowValue == null || rowValue.isEmpty() || "*".equals(rowValue)) {
            result++;
        } else {
            if (value != null && Operators.MATCHES.accept(value, rowValue)) {
                result += 1 + ClassificationUtils.getComplexity(rowValue);
            }
        }
        return result;
    }

    /**
     * This function compare each row against the supply tab.
     * A row matches only if all of the selected cells match.
     * The column position is also important as it is possible to have multiple mapping pattern (* / none / exact)
     * for the row which will be reflected into the object columns.
     * However, all rows are not considered equal.
     * If more than one row match, the one with the highest total matching score is chosen.
     * We use column match complexity to reinforce match intersection.
     *
     * @param values     Array of values extracting from the rule parent.
     * @param matchArray List of the matching column to test within the table.
     * @return Exact row which match the supplied value at the correct rule column
     */
    public int getMatchingRow(String[] values, int[] matchArray)
    {
        int spe = 0, bestrow = -1;
        TableModel table = getTableModel();
        int nbrow = table.getRowCount();
        for (int row = 0; row < nbrow; row++) {
            int tempSpe = 0;
            // For each selected column, we test with the supplied value if the matching cell value and pattern is a match
            for (int col = 0; col < matchArray.length; col++) {
                int cellVal;
                Object colval = table.getValueAt(row, matchArray[col]);
                String cellVar = (colval == null) ? null : colval.toString().trim();
                // One non-matching selected column rejects the whole row. values and matchArray
                // are read in parallel, so values needs at least matchArray.length entries.
                if ((cellVal = matchScore(values[col], cellVar)) == 0) {
                    tempSpe = 0;
                    break;
                }
                tempSpe += cellVal;
            }
            // The strict comparison keeps the earliest row among equal scores. The result is -1
            // when no row matches, the table is empty or matchArray is empty. For example, scores
            // 1+1 for "*","*" lose to 1+(1+c) once one cell matches a pattern of complexity c.
            if (tempSpe > spe) {
                spe = tempSpe;
                bestrow = row;
            }
        }
        return bestrow;
    }

    public int getMatchingRow(String value, int col)
    {
        int score;
        int spe = 0, row = -1;
        TableModel table = getTableModel();
        final int nbrow = table.getRowCount();
        for (int r = 0; r < nbrow; r++) {
            Object colval = table.getValueAt(r, col);
            // Single-column variant: best score wins, the first row wins ties, and -1 is returned
            // when nothing matches.
            if ((score = matchScore(value, (colval == null) ? null : colval.toString().trim()))
                    > spe) {
                spe = score;
                row = r;
            }
        }
        return row;
    }


    public int[] getMatchingRows(String value, int col)
    {
        int index = 0;
        TableModel table = getTableModel();
        final int nbrow = table.getRowCount();
        // Sized for the case where every row matches, then trimmed to the number of matches. Row
        // indices stay in ascending order.
        int[] index2 = new int[nbrow];
        for (int r = 0; r < nbrow; r++) {
            Object colval = table.getValueAt(r, col);
            if (matchScore(value, (colval == null) ? null : colval.toString().trim()) > 0) {
                index2[index++] = r;
            }
        }
        int[] index3 = new int[index];
        if (index > 0) {
            System.arraycopy(index2, 0, index3, 0, index3.length);
        }
        return index3;
    }

}
