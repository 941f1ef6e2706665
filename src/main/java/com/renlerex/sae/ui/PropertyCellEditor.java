/*
 * Edits table cells whose values are Property objects. It hands the wrapped value to a standard
 * checkbox, combo box or text-field editor, and writes the edited result back into the property
 * when editing stops. getTableCellEditorComponent records the property and the table for the
 * current edit, and stopCellEditing later uses both, so a write-back happens only when the calls
 * come in that order. The write runs inside a hold taken through Property's static methods, and
 * the table is repainted afterwards.
 */
package com.renlerex.sae.ui;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.IntegerProperty;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

@ExtensionInterface
public class PropertyCellEditor extends DefaultCellEditor {
    /**
     * Property being edited, or null when the current cell value was not a Property; null turns
     * off write-back in stopCellEditing.
     */
    protected Property property;
    /**
     * Table of the current edit, repainted after a successful write.
     */
    protected JTable table;

    /**
     * The delegate component sets the editor value's type: a checkbox yields a Boolean, a combo
     * box its selected item, and a text field a String.
     */
    public PropertyCellEditor(JCheckBox checkBox) {
        super(checkBox);
    }

    public PropertyCellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    public PropertyCellEditor(JTextField textField) {
        super(textField);
    }

    @Override
    public Component getTableCellEditorComponent( JTable table, 
                                                  Object value, 
                                                  boolean isSelected, 
                                                  int row, 
                                                  int column ) {
        // Only the property's inner value is shown in the editor component, while the Property
        // itself is kept so the edited value can be written back.
        if (value instanceof Property && value != null) {
            property = (Property) value;
            this.table = table;
            return super.getTableCellEditorComponent(table,
                                                     property.getValue(),
                                                     isSelected,
                                                     row,
                                                     column);
        } else {
            // Clearing the field stops a property from an earlier edit being written with this
            // cell's value.
            property = null;
            return super.getTableCellEditorComponent(table,
                                                     value,
                                                     isSelected,
                                                     row,
                                                     column);
        }
    }

    @Override
    public boolean stopCellEditing() {
        boolean result = super.stopCellEditing();
        if (result && property != null) {
            // The hold is taken only when none is active and released in the finally block only in
            // that case, so a hold opened by a caller stays in place.
            boolean methodHold = Property.getMethodHold();
            if (!methodHold) {
                Property.holdMethods();
            }
            Object value = getCellEditorValue();
            try {
                // Each branch converts the editor value to the property's type. For example, text
                // "12" becomes the int 12 for an IntegerProperty, while "abc" throws
                // NumberFormatException, which the catch turns into a false result.
                if (property instanceof ObjectProperty) {
                    ((ObjectProperty) property).setValue(value,
                                                         true);
                } else if (property instanceof DoubleProperty) {
                    ((DoubleProperty) property).setValue(Double.parseDouble(value.toString()),
                                                         true);
                } else if (property instanceof IntegerProperty) {
                    ((IntegerProperty) property).setValue(Integer.parseInt(value.toString()),
                                                          true);
                } else if (property instanceof StringProperty) {                
                    ((StringProperty) property).setValue(value.toString(),
                                                         true);
                } else {
                    throw new UnsupportedOperationException("Property of class : " + property.getClass() + " not supported.");
                }
                table.repaint();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (!methodHold) {
                    Property.releaseMethods();
                }
            }
        }
        return result;
    }
}
