/*
 * A headerless single-selection table that shows a ProjectTableModel in one column, with
 * alternating row colors and a project cell renderer from the live view.
 */
package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.view.BCFLiveView;

import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTable;

/**
 * Table for displaying single projects.
 */
public class ProjectTable extends JXTable
{

    /**
     * Creates a table backed by a ProjectTableModel and sets up its style.
     */
    public ProjectTable()
    {
        // The model set here is what getProjectTableModel later casts back to.
        super(new ProjectTableModel());
        setOpaque(false);
        setRowMargin(0);
        setTableHeader(null);
        setRowHeight(Theme.TABLE_ROW_HEIGHT);
        setShowHorizontalLines(false);
        setBorder(null);
        setColumnControlVisible(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        addHighlighter(new AlternateColorHighlighter());
        // AbstractTableModel reports Object as the class of every column, so this renderer draws
        // the project cells.
        setDefaultRenderer(Object.class, new BLCProjectTableCellRenderer(BCFLiveView.getInstance()));
    }

    public ProjectTableModel getProjectTableModel()
    {
        // The cast holds as long as no other model has been set with setModel.
        return (ProjectTableModel) getModel();
    }
}
