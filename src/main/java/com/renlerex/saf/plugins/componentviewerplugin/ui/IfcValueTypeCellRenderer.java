/*
 * Renders a table cell with a property's imported value type, in italic when the property's
 * inheritance state is Type or Overridden and in the base font otherwise. Both fonts are derived
 * on the first matching cell and then reused.
 */
package com.renlerex.saf.plugins.componentviewerplugin.ui;

import com.renlerex.saf.plugins.componentviewerplugin.PropertyValueAndInheritance;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * CellRenderer for IfcValueType -column
 */
final class IfcValueTypeCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    /**
     * Captured from the font the renderer holds at the first matching cell, and the italic variant
     * is derived from it once; later cells reuse both.
     */
    private Font defaultFont = null;
    private Font italic = null;

    @Override
    public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Runs first so that colors, border and default text are applied, and cells outside the
        // checked case keep this default rendering.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        TableModel model = table.getModel();
        if (model instanceof PropertySetTableModel && value instanceof PropertyValueAndInheritance) {
            PropertyValueAndInheritance propertyForRow = (PropertyValueAndInheritance) value;

            // An absent imported value type becomes null, so the cell text is empty.
            String ifcValueType = propertyForRow.getProperty().getImportedValueType().orElse(null);
            setFont(getFontForState(propertyForRow.getState()));
            setText(ifcValueType);
        }
        return this;
    }

    private Font getFontForState(PropertyValueAndInheritance.InheritanceState state)
    {
        if (defaultFont == null) {
            defaultFont = getFont();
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
