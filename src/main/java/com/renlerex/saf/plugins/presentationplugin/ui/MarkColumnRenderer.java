/*
 * Draws a boolean flag cell as a centered check box that shows an empty flag or a flag icon,
 * matching the look of MarkColumnEditor.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public class MarkColumnRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    Icon flagIcon = Icons.getIcon("/icons/issue/mark_flag_16x16.png");
    Icon emptyflagIcon = Icons.getIcon("/icons/presentation/empty_flag_16x16.png");

    private final JCheckBox flagCheckbox = new JCheckBox();


    public MarkColumnRenderer()
    {
        flagCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
        flagCheckbox.setIcon(emptyflagIcon);
        flagCheckbox.setSelectedIcon(flagIcon);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        // One check box is reused for every cell, so each property is set again on each call. The
        // enabled state is updated only for rows after the first, and row 0 keeps whatever state
        // the box last had. A null value renders as an unchecked flag.
        Color color = isSelected ? table.getSelectionBackground() : table.getBackground();
        flagCheckbox.setBackground(color);
        if (row > 0) {
            flagCheckbox.setEnabled(table.isCellEditable(row, column));
        }
        flagCheckbox.setSelected(value != null && ((Boolean)value).booleanValue() == true);
        return flagCheckbox;
    }
}
