/*
 * Presents a list of problems as a one-column table whose cells are the Problem objects
 * themselves, so the table picks the renderer registered for the Problem class. The list is kept
 * as given, and this model fires no events when it changes.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.sae.greenox.Problem;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * One column of issues: each row holds the {@link Problem} itself, which the renderer shows.
 */
class ComponentIssuesTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    private final transient List<Problem> issues;

    ComponentIssuesTableModel(List<Problem> issues)
    {
        this.issues = issues;
    }

    @Override
    public int getRowCount()
    {
        return issues.size();
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public String getColumnName(int column)
    {
        // There is only one column, so every column index gets the same title.
        return ComponentViewerPlugin.getInstance().getString("ComponentIssuesTableModel.ISSUE_COLUMN");
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
        return Problem.class;
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        // The column index is ignored, and a row outside the list throws.
        return issues.get(row);
    }
}
