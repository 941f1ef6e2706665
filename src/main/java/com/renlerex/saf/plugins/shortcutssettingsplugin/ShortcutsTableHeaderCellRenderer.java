/*
 * Renders table header cells in bold and left-aligned, indented by the theme inset, with a
 * theme-colored line along the bottom edge. Each header value is also set as the cell's tooltip.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.saf.core.ui.Theme;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class ShortcutsTableHeaderCellRenderer
    extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    ShortcutsTableHeaderCellRenderer()
    {
        setHorizontalAlignment(SwingConstants.LEFT);
        // Opaque so the renderer fills its own background before the text is drawn.
        setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component component = super.getTableCellRendererComponent(
            table,
            value,
            isSelected,
            hasFocus,
            row,
            column);
        if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;
            // The left padding uses Theme.getInset, the same right padding ShortcutsTable gives
            // column 0 cells.
            jc.setBorder(BorderFactory.createEmptyBorder(0, Theme.getInset(), 0, 0));
            // The bold font is derived from whatever font the base renderer just applied, so the
            // size and family are kept.
            jc.setFont(jc.getFont().deriveFont(Font.BOLD));
        }

        return component;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);

        // Draw bottom line
        g.setColor(Theme.getBorderColor());
        // The line sits on the last pixel row, so it stays inside the cell bounds.
        g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);

        // A null value leaves the previous tooltip in place.
        if (value != null) {
            String stringValue = value.toString();
            setToolTipText(stringValue);
        }
    }
}
