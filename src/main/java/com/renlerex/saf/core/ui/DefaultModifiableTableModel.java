/*
 * Adapts DefaultTableModel to ModifiableTableModel, mapping indexed adds onto insertRow and block
 * moves onto single-row moveRow calls.
 */
package com.renlerex.saf.core.ui;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A {@link DefaultTableModel} whose rows can be added, removed and moved by a {@link SafTable}.
 */
public class DefaultModifiableTableModel extends DefaultTableModel implements ModifiableTableModel
{
    private static final long serialVersionUID = 1L;

    public DefaultModifiableTableModel(int columnCount)
    {
        // The model starts with no rows.
        super(0, columnCount);
    }

    @Override
    public void addRow(int index, Vector<Object> data)
    {
        insertRow(index, data);
    }

    /**
     * Moves each of the rows, given in ascending order, by the given offset. Nothing moves when a
     * row would leave the table.
     */
    @Override
    public void moveRows(int[] indices, int offset)
    {
        // Only the first and last indices are checked, which relies on them being ascending; an
        // empty array is a no-op.
        if (indices.length == 0 || indices[0] + offset < 0
            || indices[indices.length - 1] + offset >= getRowCount())
        {
            return;
        }
        // Rows moving down are moved from the last one so that they don't pass each other.
        for (int i = 0; i < indices.length; i++)
        {
            // Example: indices [1, 2] with offset 1 in a four-row table move row 2 to 3 first,
            // then row 1 to 2.
            int row = indices[offset > 0 ? indices.length - 1 - i : i];
            moveRow(row, row, row + offset);
        }
    }
}
