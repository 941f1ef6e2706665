/*
 * A read-only table for the shortcuts table model, with tall rows and no cell selection. It
 * adjusts cell padding while rendering: columns 0 and 2 get their own empty borders, and every
 * other column keeps whatever border its renderer set.
 */
package com.renlerex.saf.plugins.shortcutssettingsplugin;

import com.renlerex.saf.core.ui.Theme;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ShortcutsTable
    extends JTable
{
    private static final long serialVersionUID = 1L;

    ShortcutsTable(ShortcutsTableModel model)
    {
        super(model);
        // Each row is 56 pixels tall, which leaves room for the top padding the borders add.
        setRowHeight(56);
        setColumnSelectionAllowed(false);
        // With both row and column selection off, clicks never highlight cells.
        setRowSelectionAllowed(false);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
    {
        Component component = super.prepareRenderer(renderer, row, column);
        // Only Swing components can take a border, so other components are returned as they are.
        if (!(component instanceof JComponent)) {
            return component;
        }
        JComponent jc = (JComponent) component;
        switch (column) {
            case 0:
                setFirstColumnBorder(jc);
                break;
            case 2:
                setThirdColumnBorder(jc);
                break;
            default:
                break;
        }
        return component;
    }

    private void setFirstColumnBorder(JComponent jc)
    {
        // The left indent of 16 pixels is fixed, while the right padding comes from the theme
        // inset.
        int leftInset = 16;
        jc.setBorder(BorderFactory.createEmptyBorder(
            12, leftInset, 0, Theme.getInset()));
    }

    private void setThirdColumnBorder(JComponent jc)
    {
        jc.setBorder(BorderFactory.createEmptyBorder(
            8, 16, 0, 24));
    }
}
