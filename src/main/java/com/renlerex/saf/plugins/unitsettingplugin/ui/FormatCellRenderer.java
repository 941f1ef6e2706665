/*
 * Base for table renderers that show a value as text from a subclass-supplied Format,
 * right-aligned with 3-pixel left and right padding. Each render converts the value with
 * getFormat() and passes the string to the default renderer.
 */
package com.renlerex.saf.plugins.unitsettingplugin.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public abstract class FormatCellRenderer
    extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    public abstract Format getFormat();

    public FormatCellRenderer()
    {
        super();
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // getFormat() is called on every render, and the Format decides how a null or mismatched
        // value is handled.
        value = getFormat().format(value);
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
