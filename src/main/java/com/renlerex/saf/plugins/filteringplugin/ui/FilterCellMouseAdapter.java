/*
 * Mouse listener for a table column whose cells hold filter lists. A left double-click on that
 * column opens a FilterDialog on the cloned filters of the selected row. Only when the dialog
 * closes with OK are the edited filters stored back into that cell, so cancelling leaves the cell
 * value unchanged.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class FilterCellMouseAdapter
    extends MouseAdapter
{
    private static final Logger logger = LoggerFactory.getLogger(FilterCellMouseAdapter.class);

    private final JTable table;
    private final int column;
    private final String title;
    private final String label;

    public FilterCellMouseAdapter(String ttl, String statusText, JTable tbl, int col)
    {
        title = ttl;
        label = statusText;
        table = tbl;
        column = col;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        // Checks the table's selected column rather than the clicked point, so it depends on the
        // click having selected a cell in this column.
        int colSelection = table.getSelectedColumn();
        if (table.isEnabled() && colSelection == column && SwingUtilities.isLeftMouseButton(e)
            && e.getClickCount() == 2) {
            int selection = table.getSelectedRow();
            if (selection != -1) {
                // Starts empty, so a cell that is not a Vector, or a clone that fails, opens the
                // dialog with no filters.
                Vector<ClassAndPropertyFilter> filters = new Vector<>();
                Object filterCell = table.getValueAt(selection, column);
                if (filterCell instanceof Vector) {
                    try {
                        // The dialog gets the list returned by cloneFilters, not the cell's own
                        // list.
                        filters = FilteringUtils.cloneFilters((Collection<ClassAndPropertyFilter>) filterCell);
                    } catch (Exception ex) {
                        logger.error("{}", ex.getMessage(), ex);
                    }
                }
                
                Window parent = AbstractSafAction.getWindowComponentFromEvent(e);
                FilterDialog filterdialog = new FilterDialog(parent, title, label, filters);
                Ui.centerInContainer(filterdialog, table);
                // The result is read as soon as setVisible returns, which relies on the dialog
                // blocking until it is closed.
                filterdialog.setVisible(true);
                if (filterdialog.getButton() == FilterDialog.OK_BUTTON) {
                    filters = filterdialog.getFilterTablePanel().getFilters();
                    table.setValueAt(filters, selection, column);
                }
            }
        }
    }
}
