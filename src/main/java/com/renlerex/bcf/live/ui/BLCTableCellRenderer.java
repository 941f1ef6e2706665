/*
 * Base table cell renderer that lets subclasses choose bold or plain type per value.
 * DefaultTableCellRenderer first sets the text, colors and border, and then the font is replaced
 * with Theme.BOLD_TABLE_FONT or Theme.PLAIN_TABLE_FONT according to isBold.
 */
package com.renlerex.bcf.live.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

abstract class BLCTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;
    
    protected abstract boolean isBold(Object value);
    
    @Override
    public Component getTableCellRendererComponent(final JTable table,
                                                   final Object value,
                                                   final boolean isSelected,
                                                   final boolean hasFocus,
                                                   final int row, final int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        
        boolean isDefault = isBold(value);
        // The font is set on every call because this one component renders every cell; without the
        // reset, a bold cell's font would carry over to the next plain cell.
        setFont(isDefault ? Theme.BOLD_TABLE_FONT : Theme.PLAIN_TABLE_FONT);

        return this;
    }
}
