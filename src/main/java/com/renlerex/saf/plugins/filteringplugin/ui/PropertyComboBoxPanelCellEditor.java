/*
 * Table cell editor for picking a property. Each time editing starts, it reloads the combo box
 * with the properties of the entity class that the subclass names for that cell. Property set
 * references already in the list are kept, and the chooser dialog is primed with the class and the
 * cell's value. The table is stored so that stopCellEditing can repaint it.
 */
package com.renlerex.saf.plugins.filteringplugin.ui;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.ComboBoxPanelCellEditor;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

@ExtensionInterface
public abstract class PropertyComboBoxPanelCellEditor
    extends ComboBoxPanelCellEditor
{
    private static final long serialVersionUID = 1;

    /**
     * Set on each call to getTableCellEditorComponent and used later by stopCellEditing.
     */
    private transient JTable table;

    public PropertyComboBoxPanelCellEditor()
    {
        super(new PropertyComboBoxPanel());
    }

    @Override
    @SuppressWarnings("unchecked")
    public Component getTableCellEditorComponent(
        JTable table,
        Object value,
        boolean isSelected,
        int row,
        int column)
    {
        this.table = table;
        JComboBox comboBox = (JComboBox)getComponent();

        Class entityClazz = getEntityClass(table, row, column);

        PropertyReference[] refs =
            FilteringPlugin.getInstance().getPropertiesForClass(entityClazz);

        ArrayList<PropertySetPropertyReference> psRefs =
            new ArrayList<PropertySetPropertyReference>();

        DefaultComboBoxModel comboModel = (DefaultComboBoxModel)comboBox.getModel();
        // Walking backwards stores the property set references in reverse order. With a list of
        // [A, PS1, B, PS2], psRefs becomes [PS2, PS1].
        for (int i = comboModel.getSize() - 1; i >= 0; --i) {
            if (comboModel.getElementAt(i) instanceof PropertySetPropertyReference) {
                psRefs.add((PropertySetPropertyReference)comboModel.getElementAt(i));
            }
        }
        // The list is rebuilt with the class's properties first, then the kept property set
        // references in the order the loop above collected them.
        comboModel.removeAllElements();
        for (PropertyReference ref : refs) {
            comboModel.addElement(ref);
        }
        for (PropertySetPropertyReference ref : psRefs) {
            comboModel.addElement(ref);
        }
        comboModel.setSelectedItem(value);

        PropertyReference currentItem = null;
        // A bare IdentificationType is wrapped as a reference so the dialog can preselect it.
        if (value instanceof IdentificationType) {
            currentItem = new IdentificationPropertyReference((IdentificationType)value);
        } else if (value instanceof PropertyReference) {
            currentItem = (PropertyReference)value;
        }

        ((PropertyComboBoxPanel)getComboBoxPanel()).setClass(entityClazz, currentItem);
        // The dialog is primed before the superclass returns the editor component.
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * Subclasses say which entity class a cell's properties come from. The result is used both to
     * load the list and to set up the dialog.
     */
    protected abstract Class<? extends Entity> getEntityClass(
        JTable table,
        int row,
        int column);

    @Override
    public boolean stopCellEditing()
    {
        // Depends on getTableCellEditorComponent having stored the table first.
        boolean result = super.stopCellEditing();
        // Repaint table to reflect possible value changes
        table.repaint();
        return result;
    }

}
