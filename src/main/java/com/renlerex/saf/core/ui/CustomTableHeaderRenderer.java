/*
 * Renders table header cells as centred labels with a bottom line and column separators, in a
 * colour taken from Colors.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.sae.ui.Colors;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table header cells with centred text, a line below and a line between the columns.
 */
public class CustomTableHeaderRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Every cell gets a one-pixel bottom line, and all but the last column get a one-pixel
        // right line, so no separator is drawn at the table's right edge.
        label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, column < table.getColumnCount() - 1 ? 1 : 0,
            Colors.getColor("CustomTableHeaderRenderer.border.color")));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        // The renderer is shared by all header cells, so an icon set for one is cleared here.
        label.setIcon(null);
        return label;
    }
}
