/*
 * Wraps a TableParameter as an API parameter table with fixed column IDs and property types. On
 * construction, String cells in non-String columns are converted in place to their column's type
 * using that type's format. getValueAt then returns cell values cast to the caller's type, with
 * length columns in metres. Row and column counts are read live from the table model.
 */
package com.renlerex.smc.api.impl.checking;

import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Converter;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the ParameterTable.
 *
 */
@ExtensionInterface
public class SMCParameterTable implements ParameterTable
{
    private static final Logger logger = LoggerFactory.getLogger(SMCParameterTable.class);

    /**
     * Unmodifiable copies: later changes to the constructor's lists are not seen, and callers of
     * the getters cannot modify them.
     */
    private final List<String> columnIds;
    private final List<PropertyType> columnPropertyTypes;

    private final TableParameter tableParameter;

    public SMCParameterTable(
        TableParameter tableParameter,
        List<String> columnIds,
        List<PropertyType> columnPropertyTypes)
    {
        this.tableParameter = tableParameter;
        this.columnIds = Collections.unmodifiableList(new ArrayList<>(columnIds));
        this.columnPropertyTypes = Collections.unmodifiableList(new ArrayList<>(columnPropertyTypes));

        // With a null table no parsing takes place, and getValueAt then throws InternalError.
        if (tableParameter != null)
        {
            parseStringCells();
        }
    }

    @Override
    public int getRowCount()
    {
        return tableParameter.getTableModel().getRowCount();
    }

    public int getColumnCount()
    {
        return tableParameter.getTableModel().getColumnCount();
    }

    @Override
    public <T> T getValueAt(final int rowIndex, final int columnIndex)
    {
        if (tableParameter == null)
        {
            throw new InternalError(
                "Internal Error: SMCParameterTable: The initialization of the parameter table failed. " +
                    "Check that the RuleParameterFactory is calling the getValue method of ParameterTable " +
                    "at least once  before an instance of TableParameter is available to the user.");
        }

        Object value = tableParameter.getValueAt(rowIndex, columnIndex);
        // Only Double cells in columns whose class is LengthFormat are converted; for example,
        // 2500.0 in such a column is returned as 2.5.
        if (value instanceof Double
            && tableParameter.getTableModel().getColumnClass(columnIndex) == LengthFormat.class)
        {
            // Length values are converted from millimetres to metres.
            value = Converter.MM_TO_M.convert((double)value);
        }

        // The cast is unchecked, so a caller asking for the wrong type gets a ClassCastException
        // at its own assignment, not here.
        return (T)value;
    }

    @Override
    public List<String> getColumnIDs()
    {
        return columnIds;
    }

    @Override
    public List<PropertyType> getColumnPropertyTypes()
    {
        return columnPropertyTypes;
    }

    /**
     * Parses cells that hold String values in columns of other data types
     * into objects of the column's data type.
     */
    private void parseStringCells()
    {
        int rows = tableParameter.getTableModel().getRowCount();
        int cols = tableParameter.getTableModel().getColumnCount();

        for (int row = 0; row < rows; row++)
        {
            for (int col = 0; col < cols; col++)
            {
                Object cellContent = tableParameter.getValueAt(row, col);
                // columnPropertyTypes is indexed by model column, so it needs an entry for every
                // table column; a shorter list throws IndexOutOfBoundsException during
                // construction.
                PropertyType columnType = this.columnPropertyTypes.get(col);

                if (cellContent instanceof String && columnType.getDataType() != String.class)
                {
                    try
                    {
                        // A cell that fails to parse is left as its original String and only
                        // logged, so getValueAt may still return a String in such a column.
                        Object parsedContent = columnType.getFormat().parseObject(cellContent.toString());
                        tableParameter.setValueAt(parsedContent, row, col);
                    }
                    catch (Exception e)
                    {
                        // The rule's simple class name serves only the log message, with a
                        // placeholder when the table has no rule.
                        String rule = Optional.ofNullable(tableParameter.getRule())
                            .map(r -> r.getClass().getSimpleName())
                            .orElse("<unknown>");

                        logger.warn(
                            "Unable to parse cell value {} at row {}, column {} in table {}, in rule {}",
                            cellContent,
                            row,
                            col,
                            this,
                            rule);
                    }

                }
            }
        }
    }
}
