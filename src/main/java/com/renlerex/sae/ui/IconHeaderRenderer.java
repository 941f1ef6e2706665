/*
 * Renders a table header cell as the column name plus a fixed icon, restyled on every call to
 * match the header's current font and colours and the look and feel's header cell border.
 */
package com.renlerex.sae.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Table header renderer that shows the column name with an icon, in the font and colours of the
 * given header. A null icon shows the name only.
 */
@ExtensionInterface
public class IconHeaderRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 2316092874460193285L;

    private final JTableHeader header;

    private final transient Icon icon;

    public IconHeaderRenderer(JTableHeader header, Icon icon)
    {
        this.header = header;
        this.icon = icon;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        // Selection and focus are passed as false so the label never takes the table's highlight
        // colours, and the header colours set below replace the cell defaults.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setIcon(icon);
        setFont(header.getFont());
        setForeground(header.getForeground());
        setBackground(header.getBackground());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
