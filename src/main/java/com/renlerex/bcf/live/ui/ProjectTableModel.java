package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.datamodel.data.Project;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for displaying single project which are presented as one column.
 */
public class ProjectTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    /**
     * The project list is not serialized.
     */
    @SuppressFBWarnings(value = "SE_TRANSIENT_FIELD_NOT_RESTORED",
            justification = "UI elements do not need to be serializable.")
    private transient List<Project> projects = new ArrayList<>();

    @Override
    public int getRowCount()
    {
        return projects.size();
    }

    @Override
    public int getColumnCount()
    {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // The column index is ignored; the single cell of each row is the Project itself.
        return projects.get(rowIndex);
    }

    /**
     * Clears all projects.
     */
    public void clear()
    {
        projects.clear();
        fireTableDataChanged();
    }

    /**
     * Adds all new projects to the table.
     *
     * @param list the list of new projects.
     */
    public void addAll(List<Project> list)
    {
        projects.addAll(list);
        // Fires a full data change rather than an insert, even when the list is empty.
        fireTableDataChanged();
    }
}
