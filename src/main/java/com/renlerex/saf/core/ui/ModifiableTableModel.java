package com.renlerex.saf.core.ui;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * {@link TableModel} that allows adding, removing and moving rows.
 *
 */
public interface ModifiableTableModel extends TableModel {

    /**
     * Adds a row of data at specified index.
     * @param index The index at which the row is added
     * @param data The actual data of the row
     */
    void addRow(int index, Vector<Object> data);

    /**
     * Removes row at specified index.
     * @param index The index of the row to be removed
     */
    void removeRow(int index);

    /**
     * Moves the rows with the given indices, as in the original table, to the given index.
     * @param indices The indices of the rows to be moved
     * @param index The index where the rows are moved
     */

    void moveRows(int[] indices, int index);
}
