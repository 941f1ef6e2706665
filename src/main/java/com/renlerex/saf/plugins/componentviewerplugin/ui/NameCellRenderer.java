/*
 * Renders the property-name column with a grab icon on every cell. For PropertySetTableModel cells
 * holding a PropertyValueAndInheritance, it shows the property name in italic when the state is
 * Type or Overridden. Other cells fall back to the superclass rendering of the raw value. The
 * fonts are cached from the label's font on the first matching cell.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.saf.plugins.componentviewerplugin.PropertyValueAndInheritance;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * CellRenderer for the property name column
 *
 */
final class NameCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;
    /**
     * Holds the component from the latest call; getFontForState reads its font, so it must be set
     * before that method runs.
     */
    private JLabel label;

    private Font defaultFont = null;
    private Font italic = null;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
        int column)
    {
        // The cast holds because DefaultTableCellRenderer returns itself, which is a JLabel.
        label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Set on every cell before the branch, so both the property path and the fallback path
        // show it.
        label.setIcon(Icons.getIcon("/icons/toolbar/grab_16x16.png"));

        TableModel model = table.getModel();
        if (model instanceof PropertySetTableModel && value instanceof PropertyValueAndInheritance) {
            PropertyValueAndInheritance propertyForRow = (PropertyValueAndInheritance)value;

            String name = propertyForRow.getProperty().getName();

            PropertyValueAndInheritance.InheritanceState state = propertyForRow.getState();
            label.setFont(getFontForState(state));
            // A null name leaves the cell text empty.
            label.setText(name != null ? name.toString() : null);

            return label;
        }

        // The superclass runs again and resets text and colors from the raw value; it does not
        // touch the icon set above, so the icon remains.
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    private Font getFontForState(PropertyValueAndInheritance.InheritanceState state)
    {
        // The first matching cell fixes the base font from the label just configured by the
        // superclass, and the italic font is derived from it.
        if (defaultFont == null) {
            defaultFont = label.getFont();
            italic = defaultFont.deriveFont(Font.ITALIC);
        }

        switch (state) {
            case Type:
            case Overridden:
                return italic;
            default:
                return defaultFont;
        }
    }
}
