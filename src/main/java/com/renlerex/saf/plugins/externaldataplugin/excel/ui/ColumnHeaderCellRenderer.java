/*
 * Renders each column header of a sheet table as a combo box whose only item is a reused
 * StringBuilder, rewriting that text on every render call. A column that some column reference of
 * the data source points to shows the reference in bold, with its source unit in brackets when the
 * data type has a unit; any other column shows the table's own header value in plain font.
 */
package com.renlerex.saf.plugins.externaldataplugin.excel.ui;

import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSource;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer for the column header cells
 */
class ColumnHeaderCellRenderer
    extends JComboBox
    implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;

	private DataSource dSource;

    private Font plainFont;
    private Font boldFont;
    
    /**
     * The combo box's only item, edited in place so the shown text changes without replacing
     * items.
     */
    private StringBuilder buffer = new StringBuilder();
    

    ColumnHeaderCellRenderer(JTable table, DataSource dSource)
    {
        this.dSource = dSource;

        // Use ComboBox instead of JLabel

        addItem(buffer);
        
        JTableHeader header = table.getTableHeader();
        setOpaque(true);
        setForeground(header.getForeground());
        setBackground(header.getBackground());

        plainFont = header.getFont().deriveFont(Font.PLAIN);
        boldFont = header.getFont().deriveFont(Font.BOLD);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
        ColumnReference[] columnRefs = dSource.getColumnReferences();

        int i = 0;
        // Linear search for the first reference whose source column equals this column index; i
        // ends at columnRefs.length when no reference matches.
        while (i < columnRefs.length && columnRefs[i].getSourceColumn() != column) {
            i++;
        }

        if (i == columnRefs.length)
        {
            setFont(plainFont);
            buffer.replace(0, buffer.length(), value.toString());
        }
        else
        {
            setFont(boldFont);
            buffer.replace(0, buffer.length(), columnRefs[i].toString());

            if (columnRefs[i].getDataType().hasUnit()) {
                // For example, a reference whose display text is "Length" and whose unit is "mm"
                // is shown as "Length [mm]".
                String unitStr = columnRefs[i].getSourceColumnType().getUnit();
                buffer.append(" [").append(unitStr).append("]");
            }
        }

        // The same component serves every header cell, so the font and text set above must be
        // reset on each call.
        return this;
    }
}
