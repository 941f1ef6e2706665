/*
 * Exports one source table model as a single-sheet Excel file through the plug-in.
 * getExportTableModels copies all column names and cell values into a new DefaultTableModel and
 * replaces Class values with their localized class names. getSheetNames supplies the sheet name,
 * which the plug-in also uses as the proposed file name.
 */
package com.renlerex.saf.plugins.externaldataplugin.actions;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.externaldataplugin.ExternalDataPlugin;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Runs Export Excel Action.
 *
 */
public class RunExportExcelAction extends ExportToExcelAction {
    private static final long serialVersionUID = 1L;
    private TableModel src = null;

    public RunExportExcelAction(ExternalDataPlugin plugin, TableModel srcSheet)
    {
        super(plugin);
        src = srcSheet;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.renlerex.saf.core.AbstractPluginAction#performAction(java.awt.event.ActionEvent)
     */
    @Override
    public void performAction(ActionEvent event)
    {
        ExternalDataPlugin.getInstance().exportTableToExcel(getWindowComponentFromEvent(event),
            getExportTableModels(), getSheetNames(), getDefaultPath());
    }

    /**
     * Overridden empty, so this action does not react to plug-in events.
     */
    @Override
    public void reactToPluginEvent(PluginStateChangedEvent event)
    {
    }

    public TableModel[] getExportTableModels()
    {
        final Vector columns = new Vector(src.getColumnCount() - 1);
        final Vector rows = new Vector(src.getRowCount());

        // viewCol advances in step with srcCol, so it always equals srcCol when it is read.
        int viewCol = 0;
        for (int srcCol = 0; srcCol < src.getColumnCount(); srcCol++) {
            columns.add(src.getColumnName(srcCol));
            viewCol = viewCol + 1;
        }

        for (int row = 0; row < src.getRowCount(); row++) {
            Vector rowVector = new Vector(src.getColumnCount() - 1);
            rows.add(rowVector);
            viewCol = 0;
            for (int srcCol = 0; srcCol < src.getColumnCount(); srcCol++) {
                Object obj = src.getValueAt(row, viewCol);
                // Class cells are turned into readable names; every other value is copied as it
                // is.
                if (obj instanceof Class) {
                    obj = SEntity.getLocalizedClassName((Class) obj);
                }
                rowVector.add(obj);
                viewCol = viewCol + 1;
            }
        }

        // As a DefaultTableModel, the copy reports Object as the class of every column, so
        // writeCellValue writes its numbers as text while dates and MaterialInfo keep their own
        // handling.
        final DefaultTableModel model = new DefaultTableModel(rows, columns);
        return new TableModel[] { model };
    }

    public String[] getSheetNames()
    {
        return new String[] { "Sheet" };
    }
}
