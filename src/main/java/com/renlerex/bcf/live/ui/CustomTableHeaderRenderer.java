/*
 * Renders table header cells as centered text with no icon, a one-pixel bottom line, and a
 * one-pixel right line on every column but the last.
 */
package com.renlerex.bcf.live.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CustomTableHeaderRenderer
    extends DefaultTableCellRenderer
{
    private Color backgroundColor;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column)
    {
        JLabel component = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // In a 4-column table, only column 3 gets no right line.
        component.setBorder(BorderFactory.createMatteBorder(0, 0, 1, column < table.getColumnCount() -1 ? 1 : 0, getBorderColor()));
        component.setHorizontalAlignment(SwingConstants.CENTER);
        setIcon(null);

        return component;
    }

    /**
     * Reads the border color once through Utils.getColor and caches it in backgroundColor.
     */
    private Color getBorderColor()
    {
        if (backgroundColor == null) {
            backgroundColor = Utils.getColor("CustomTableHeaderRenderer.border.color");
        }
        return backgroundColor;
    }
}
