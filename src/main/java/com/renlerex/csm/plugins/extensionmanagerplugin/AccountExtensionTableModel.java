package com.renlerex.csm.plugins.extensionmanagerplugin;

import com.renlerex.csm.plugins.extensionmanagerplugin.ui.SreResourceTablePanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the account extension list. Rows may hold any object, but only SRE rows yield
 * cell values.
 */
@ExtensionInterface
/**
 * Extension Table Model is defined to handle the SREs for the Extension Management panel.
 * 
 * 
 */
public final class AccountExtensionTableModel
    extends AbstractTableModel
    implements
        TableModelListener
{
    /**
     * This enum contains all columns user sees in the extension table.
     */
    private enum Columns {

        /**
         * Declaration order is the column index order. values()[column] is indexed directly here,
         * and initColumnNames adds headers in the same order, so reordering constants requires
         * reordering the headers.
         */
        EXTENSION_NAME(String.class),
        EXTENSION_TYPE(SreResourceTablePanel.SREResourceType.class),
        EXTENSION_MISSING(ImageIcon.class);

        private final Class<?> clazz;

        Columns(Class<?> clazz)
        {
            this.clazz = clazz;
        }
    }

    private static final long serialVersionUID = 1L;
    /**The rows visible in the table. */
    private final Vector<Object> rows = new Vector<Object>(8);
    /**The column names. */
    private Vector<String> COLUMN_NAMES = null;

    /** The ResourceBundle for this plugin. */
    private final ResourceBundle res = ExtensionManagerPlugin.getInstance().getResources();

    public AccountExtensionTableModel()
    {
        initColumnNames();
    }

    private void initColumnNames()
    {
        if (COLUMN_NAMES == null) {
            COLUMN_NAMES = new Vector<String>(3);
            COLUMN_NAMES.add(res.getString("AccountExtensionViewPanel.Name"));
            COLUMN_NAMES.add(res.getString("AccountExtensionViewPanel.File"));
            // The third column has no header text. Its class is ImageIcon, but getValueAt always
            // returns null for it.
            COLUMN_NAMES.add(null);
        }
    }

    @Override
    public int getRowCount()
    {
        if (rows != null) {
            return rows.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getColumnCount()
    {
        return Columns.values().length;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        Object valueAt = null;
        Object sre = rows.get(row);
        // A column outside 0..2 throws ArrayIndexOutOfBoundsException. A row outside the vector
        // throws from Vector.get.
        Columns col = Columns.values()[column];
        // Rows that are not SRE objects yield null in every column.
        if (sre instanceof SRE) {
            switch (col) {
            case EXTENSION_NAME:
                valueAt = ((SRE) sre).getSreName();
                break;
            case EXTENSION_TYPE:
                valueAt = ((SRE) sre).getSreType();
                break;
            case EXTENSION_MISSING:
                // The model holds no value for this column.
                break;
            default:
                break;
            }
        }
        return valueAt;
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
        Object sre = rows.get(row);
        Columns column = Columns.values()[col];
        if (sre instanceof SRE) {
            switch (column) {
            case EXTENSION_NAME:
                ((SRE) sre).setSreName(sre.toString());

                break;
            case EXTENSION_TYPE:
                ((SRE) sre).setSreType(sre.toString());

                break;
            default:
                break;
            }
        }
        // Fires a full data-changed event on every call, even when the row holds no SRE.
        fireTableDataChanged();
    }

    /**
     * @return Returns an SRE from the row of the table model
     */
    public SRE getSreFromTable(int row)
    {
        // Returns null for rows that do not hold an SRE.
        Object obj = rows.get(row);
        if (obj instanceof SRE) {
            return (SRE) obj;
        } else {
            return null;
        }
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMN_NAMES.get(column);
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return Columns.values()[column].clazz;
    }

    /**
     * Adds the given SRE to current table model.
     */
    public int addSRE(SRE sre, int limit)
    {
        // A non-negative limit is the insertion index and must not exceed the row count, or Vector
        // throws. A negative limit appends: with 3 rows, limit -1 inserts at 3 and returns 3.
        if (limit >= 0) {
            rows.insertElementAt(sre, limit);
        } else {
            rows.add(sre);
            limit = rows.size() - 1;
        }
        fireTableRowsInserted(limit, limit);
        return limit;
    }

    /**
     * Adds the given SRE to current table model. The SRE is added to the end of the table.
     */
    public int addSRE(SRE sre)
    {
        int Lastindex = rows.size();
        rows.insertElementAt(sre, Lastindex);
        fireTableRowsInserted(Lastindex, Lastindex);
        return Lastindex;
    }

    /**
     * removes the given SRE from current table model.
     */
    public int removeSRE(SRE sre)
    {
        // Matches by equals and removes only the first match. Returns -1 and fires no event when
        // the SRE is absent.
        int index = rows.indexOf(sre);
        if (index > -1) {
            rows.remove(index);
            fireTableRowsDeleted(index, index);
        }
        return index;
    }

    /**
     * @param i - the row index.
     * @return the object on the current row.
     */
    public Object getSelectedObject(int i)
    {
        // A negative index gives null. An index at or past the row count throws.
        if (i >= 0) {
            return rows.get(i);
        } else {
            return null;
        }
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {

    }
}
