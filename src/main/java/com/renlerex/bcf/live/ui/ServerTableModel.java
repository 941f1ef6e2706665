/*
 * Table model that holds an ordered list of Server objects as one column. The value of each cell
 * is the Server itself, for the table's renderer to draw. Every mutator fires a table event so
 * attached tables refresh.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.ui.data.Server;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ServerTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    @SuppressFBWarnings(
        value = "SE_TRANSIENT_FIELD_NOT_RESTORED",
        justification = "UI elements do not need to be serializable.")
    private transient List<Server> rows = new ArrayList<>();

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is ignored since there is only one column. An out-of-range row throws
        // IndexOutOfBoundsException from the list.
        return rows.get(rowIndex);
    }

    public Server get(int rowIndex) {
        return rows.get(rowIndex);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Only this method fires a single-row update; add, remove and clear fire a full data
        // change.
        rows.set(rowIndex, (Server) aValue);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    public void remove(int rowIndex) {
        // Later rows shift up by one, so row indices held elsewhere become stale.
        rows.remove(rowIndex);
        fireTableDataChanged();
    }

    public void clear() {
        rows.clear();
        fireTableDataChanged();
    }

    public void add(Server server) {
        rows.add(server);
        fireTableDataChanged();
    }

    public List<Server> getServers() {
        // A read-only view backed by the live list, so it reflects later adds and removes.
        return Collections.unmodifiableList(rows);
    }
}
