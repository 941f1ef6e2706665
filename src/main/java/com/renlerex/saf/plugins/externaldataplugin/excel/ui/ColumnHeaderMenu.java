package com.renlerex.saf.plugins.externaldataplugin.excel.ui;

import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSource;
import com.renlerex.saf.plugins.unitsettingplugin.AreaUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitType;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeUnitType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Popup listing every column reference. Choosing an entry maps that reference, and optionally a
 * unit, onto the column the menu was last shown for.
 */
@ExtensionInterface
class ColumnHeaderMenu
    extends JPopupMenu
    implements ActionListener
{
    private DataSource dSource;
    private int currentColumn = 0;
    private JTable table;

    /**
     * Creates an JPopupMenu which is set to the default settings matching with the header of the
     * given column of the JTable.
     */
    ColumnHeaderMenu(JTable table, DataSource dSource)
    {
        this.table = table;
        this.dSource = dSource;

        // Failures while building are only printed, so the menu may hold just the entries added
        // before the failure.
        try
        {
            populateMenu();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds menu items to the popup menu
     */
    void populateMenu()
    {
        ColumnReference[] columnRefs = dSource.getColumnReferences();

        // Add a menu entry for each column reference

        for (int i = 0; i < columnRefs.length; i++)
        {
            String displayName = columnRefs[i].getDisplayName();

            if (columnRefs[i].getDataType().hasUnit())
            {
                if (!columnRefs[i].getDataType().hasUnit())
                    continue;

                UnitType sourceUnit = columnRefs[i].getSourceColumnType();
                // Unit types other than length, area or volume keep this empty array, which leaves
                // their submenu with no items.
                UnitType[] units = new UnitType[0];

                // Construct a submenu for the column
                // that lists the available units as menu items

                if (sourceUnit instanceof LengthUnitType)
                {
                    units = LengthUnitType.getLengthUnits();
                }
                else if (sourceUnit instanceof AreaUnitType)
                {
                    units = AreaUnitType.getAreaUnits();
                }
                else if (sourceUnit instanceof VolumeUnitType)
                {
                    units = VolumeUnitType.getVolumeUnits();
                }

                JMenu submenu = new JMenu(displayName);

                JTableHeader header = table.getTableHeader();
                submenu.setForeground(header.getForeground());
                submenu.setBackground(header.getBackground());
                submenu.setFont(header.getFont());

                for (int k = 0; k < units.length; k++)
                {
                    if (units[k] == LengthUnitType.METER_OR_MILLIMETER)
                        continue;
                    
                    String s = units[k].getName();
                    ColumnReferenceMenuItem menuItem = new ColumnReferenceMenuItem(
                        s, columnRefs[i], units[k]);
                    // All items share this menu as their listener. actionPerformed hands the event
                    // back to the clicked item.
                    menuItem.addActionListener(ColumnHeaderMenu.this);
                    submenu.add(menuItem);
                }

                add(submenu);
            }
            else
            {
                // Unitless column

                ColumnReferenceMenuItem menuItem = new ColumnReferenceMenuItem(
                    displayName, columnRefs[i], null);
                menuItem.addActionListener(ColumnHeaderMenu.this);
                add(menuItem);
            }
        }
    }

	/**
     * Shows the popup menu
     *
     * @param invoker
     *            component in whose space the menu is to be displayed
     * @param x
     *            x coordinate in the coordinate space of the component
     * @param y
     *            y coordinate in the coordinate space of the component
     * @param columnIndex
     *            index of the column the menu is shown for
     */
    public void showForColumn(Component invoker, int x, int y, int columnIndex)
    {
        // currentColumn must be set before showing, because item actions read it when they are
        // clicked later.
        this.currentColumn = columnIndex;
        super.show(invoker, x, y);
    }

    /**
     * ActionListener for the popup menu.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() instanceof ColumnReferenceMenuItem)
        {
            ColumnReferenceMenuItem menuItem = (ColumnReferenceMenuItem) e.getSource();
            menuItem.applyToColumn();
        }
    }

    /**
     * JMenuItem which also knows about the column and the type that selected.
     *
     */
    private class ColumnReferenceMenuItem
        extends JMenuItem
    {
        private ColumnReference columnReference;
        private UnitType unit;

        private ColumnReferenceMenuItem(String displayName, ColumnReference columnReference, UnitType unit)
        {
            super(displayName);
            this.columnReference = columnReference;
            this.unit = unit;

            JTableHeader header = table.getTableHeader();
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }

        /**
         * Sets the actually applied column reference to point to current column.
         */
        private void applyToColumn()
        {
            ColumnReference[] columnRefs = dSource.getColumnReferences();

            // Forget previous reference

            for (int i = 0; i < columnRefs.length; i++)
            {
                // Every reference already on the current column moves to the chosen reference's
                // old column, so the two swap places. If the chosen reference is already on this
                // column, it is set to the same value.
                if (columnRefs[i].getSourceColumn() == currentColumn)
                {
                    // Swap references
                    int col = columnReference.getSourceColumn();
                    columnRefs[i].setSourceColumn(col);
                }
            }
            columnReference.setSourceColumn(currentColumn);

            // Unitless entries carry a null unit, which leaves the reference's source unit
            // unchanged.
            if (unit != null)
            {
                columnReference.setSourceColumnType(unit);
            }

            // Repaint so the header renderer picks up the new mapping: bold name plus unit.
            table.getTableHeader().repaint();
        }
    }
}
