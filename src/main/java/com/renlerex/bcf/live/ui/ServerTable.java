/*
 * Headerless, single-column table over a ServerTableModel that allows at most one selected row.
 * Rows alternate colors, and every cell is drawn by a BLCServerTableCellRenderer tied to the
 * BCFLiveView instance.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.view.BCFLiveView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXTable;

/**
 * Table for BCF servers.
 *
 */
@SuppressFBWarnings(
    value = {"SE_BAD_FIELD", "IMC_IMMATURE_CLASS_NO_EQUALS"},
    justification = "We do not serialize this UI element with Java serialization. "
        + "This class does not need special comparison as only one is meant to exist anyway.")
public class ServerTable extends JXTable {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     */
    public ServerTable() {
        super(new ServerTableModel());
        setOpaque(false);
        setRowMargin(0);
        setTableHeader(null);
        setRowHeight(Theme.TABLE_ROW_HEIGHT);
        setShowHorizontalLines(false);
        setBorder(null);
        setColumnControlVisible(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addHighlighter(new AlternateColorHighlighter());

        TableCellRenderer renderer = new BLCServerTableCellRenderer(BCFLiveView.getInstance());
        // Registered for Object.class, which covers the model's Server values because the model
        // keeps the default column class.
        setDefaultRenderer(Object.class, renderer);
    }

    public ServerTableModel getServerTableModel() {
        // The cast relies on the model set in the constructor. Installing a model of another type
        // through setModel would make it throw ClassCastException.
        return (ServerTableModel) getModel();
    }
}
