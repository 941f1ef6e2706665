/*
 * Edits a boolean flag cell with a check box whose unselected and selected icons are an empty flag
 * and a flag. Each click ends editing at once, so the table receives the new state through
 * getCellEditorValue.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

@ExtensionInterface
public class MarkColumnEditor extends AbstractCellEditor implements TableCellEditor
{
    private static final long serialVersionUID = 1L;

    Icon flagIcon = Icons.getIcon("/icons/issue/mark_flag_16x16.png");
    Icon emptyflagIcon = Icons.getIcon("/icons/presentation/empty_flag_16x16.png");

    private final JCheckBox flagCheckbox = new JCheckBox();


    public MarkColumnEditor()
    {
        flagCheckbox.setHorizontalAlignment(SwingConstants.CENTER);
        flagCheckbox.setIcon(emptyflagIcon);
        flagCheckbox.setSelectedIcon(flagIcon);

        flagCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Stopping on every action commits the toggle immediately instead of waiting for
                // focus to leave the cell.
                fireEditingStopped();
            }
        });
    }

    @Override
    public Object getCellEditorValue()
    {
        return flagCheckbox.isSelected();
    }


    @Override
    public boolean shouldSelectCell(EventObject anEvent)
    {
        // Returning false means that starting an edit in this column does not change the table's
        // row selection.
        return false;
    }


    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column)
    {
        // The shared check box takes the selection or normal background and is enabled only when
        // the cell is editable. It is checked only for a non-null Boolean true, so a null value
        // shows an empty flag.
        Color backgroundColor = isSelected ? table.getSelectionBackground() : table.getBackground();
        flagCheckbox.setBackground(backgroundColor);
        flagCheckbox.setEnabled(table.isCellEditable(row, column));
        flagCheckbox.setSelected(value != null && ((Boolean)value).booleanValue() == true);
        return flagCheckbox;
    }
}
