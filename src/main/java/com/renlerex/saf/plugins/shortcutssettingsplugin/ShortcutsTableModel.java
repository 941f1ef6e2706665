/*
 * Table model that shows one row per shortcut binding. It copies the given list, so edits through
 * setShortcutAt change only this model's rows, and it notifies listeners of the changed row.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ShortcutsTableModel extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;

    private final transient List<ShortcutBinding> shortcuts;

    ShortcutsTableModel(List<ShortcutBinding> shortcuts)
    {
        this.shortcuts = new ArrayList<>(shortcuts);
    }

    @Override
    public int getRowCount()
    {
        return shortcuts.size();
    }

    @Override
    public int getColumnCount()
    {
        return 3;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        ShortcutBinding shortcut = shortcuts.get(rowIndex);
        if (shortcut == null)
        {
            return null;
        }
        // Column 0 shows the action's localized name, column 1 the binding text from
        // ShortcutBinding.toString, and column 2 the action's mouse controls; any other column
        // gives an empty string.
        return switch (columnIndex)
        {
            case 0 -> shortcut.getAction().getLocalizedName();
            case 1 -> shortcut.toString();
            case 2 -> shortcut.getAction().getMouseControls();
            default -> "";
        };
    }

    void setShortcutAt(ShortcutBinding shortcutBinding, int rowIndex)
    {
        // An out-of-range index throws IndexOutOfBoundsException from the list. The update event
        // lets attached views redraw that row.
        shortcuts.set(rowIndex, shortcutBinding);
        fireTableRowsUpdated(rowIndex, rowIndex);
    }

    ShortcutBinding getShortcutAt(int rowIndex)
    {
        return shortcuts.get(rowIndex);
    }
}
