/*
 * Before default rendering, String values go through StringUtils.getHtmlEscapedString, so a cell
 * shows markup as literal text instead of rendering it as HTML. Any other value, including null,
 * passes to DefaultTableCellRenderer unchanged.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Escapes the HTML markup in table cells
 */
@ExtensionInterface
public class StringTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
        if (value instanceof String) {
            value = StringUtils.getHtmlEscapedString((String)value, true);
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
