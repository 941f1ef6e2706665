/*
 * A list cell renderer that makes row-number cells look like the given table's column header. It
 * copies the header's colours and font once, when it is built, and uses the look-and-feel's header
 * cell border. One label serves every cell, and only its text changes.
 */
package com.renlerex.saf.plugins.externaldataplugin.excel.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Renderer for the row number cells beside the sheet table, drawn like its column headers.
 */
class RowHeaderCellRenderer
    extends JLabel
    implements ListCellRenderer<Object>
{
    private static final long serialVersionUID = 1L;

    RowHeaderCellRenderer(JTable table)
    {
        JTableHeader header = table.getTableHeader();
        // Without opacity a JLabel paints no background, so the header colour would not show.
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(CENTER);
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setFont(header.getFont());
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
        boolean cellHasFocus)
    {
        // Selection and focus are ignored, so every row header looks the same, and a null value
        // shows as empty text.
        setText(value == null ? "" : value.toString());
        return this;
    }
}
