/*
 * Renders a centred icon with no text: cell values that are Icon objects become the label's icon,
 * and any other value, null included, clears the icon.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that uses icons instead of text in a column.
 */
class IconCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    IconCellRenderer()
    {
        setHorizontalAlignment( SwingConstants.CENTER );
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column )
    {
        setIcon( value instanceof Icon ? (Icon)value : null );
        // Passing null instead of value keeps the superclass from painting the value's text beside
        // the icon.
        return super.getTableCellRendererComponent( table, null, isSelected, hasFocus, row, column );
    }
}
