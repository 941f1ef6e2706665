/*
 * Cell editors for tables and trees that edit numbers through a ValueWithUnitField built from
 * either a NumberFormat or a UnitFormat. Each constructor installs its own EditorDelegate:
 * setValue turns the incoming cell value into a number for the field, and getCellEditorValue
 * commits the typed text and returns the field's value. The component-getter overrides only copy
 * the table or tree font onto the editor.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;

/**
 * Cell editor that edits values through a formatted value-with-unit field.
 *
 */
@ExtensionInterface
public class FormattedCellEditor extends DefaultCellEditor
{
    public FormattedCellEditor(final NumberFormat format)
    {
        super(new ValueWithUnitField(format));
        ((ValueWithUnitField) getComponent()).
                        setHorizontalAlignment(SwingConstants.RIGHT);
        final ValueWithUnitField field =
                (ValueWithUnitField) editorComponent;
        field.setBorder(null);
        // Replacing the inherited delegate makes DefaultCellEditor load and read values through
        // the formatted field rather than through plain text handling.
        this.delegate = new EditorDelegate()
        {
            @Override
            public void setValue(Object value)
            {
                // Doubles are stored as they are. Any other non-null value is parsed from its
                // toString, and a parse failure or a null value leaves the field empty.
                if (value instanceof Double) {
                    field.setValue(value);
                } else if (value != null) {
                    try {
                        Number number = format.parse(value.toString());
                        field.setValue(number);
                    } catch (Exception e) {
                        e.printStackTrace();
                        field.setValue(null);
                    }
                } else {
                    field.setValue(null);
                }

            }

            @Override
            public Object getCellEditorValue()
            {
                try {
                    // commitEdit turns the typed text into the field value. If it fails, the trace
                    // is printed and the last committed value is returned.
                    field.commitEdit();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return field.getValue();
            }
        };
    }
    
    /**
     * Unlike the NumberFormat constructor, this one does not right-align the field, and parsing
     * goes through UnitFormat.parse(String), which returns a Double directly.
     */
    public FormattedCellEditor(final UnitFormat format)
    {
        super(new ValueWithUnitField(format));
        final ValueWithUnitField field =
                (ValueWithUnitField) editorComponent;
        field.setBorder(null);
        this.delegate = new EditorDelegate()
        {
            @Override
            public void setValue(Object value)
            {
                if (value instanceof Double) {
                    field.setValue(value);
                } else if (value != null) {
                    try {
                        Double number = format.parse(value.toString());
                        field.setValue(number);
                    } catch (Exception e) {
                        e.printStackTrace();
                        field.setValue(null);
                    }
                } else {
                    field.setValue(null);
                }

            }

            @Override
            public Object getCellEditorValue()
            {
                try {
                    field.commitEdit();
                } catch (ParseException e) {
                    // Invalid text is ignored; the last committed value is returned.
                }
                return field.getValue();
            }
        };
    }
    
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column)
    {
        Component comp =
            super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The editor takes the table's font so edited text matches the rendered cells.
        comp.setFont(table.getFont());
        return comp;
    }
    
    @Override
    public Component getTreeCellEditorComponent(JTree tree,
                                                Object value,
                                                boolean isSelected,
                                                boolean expanded,
                                                boolean leaf,
                                                int row)
    {
        Component comp =
            super.getTreeCellEditorComponent(
                            tree, value, isSelected, expanded, leaf, row);
        comp.setFont(tree.getFont());
        return comp;
    }
}
