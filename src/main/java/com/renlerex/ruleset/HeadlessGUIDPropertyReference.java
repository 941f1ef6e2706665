/*
 * Supplies an entity's GUID as a `String` property for the headless GUID filter. It offers the
 * string operators, passes values through serialisation unchanged, and gives no Swing cell editor
 * or renderer. Its `toString` label, "GUID", is what the filter's `toString` shows for the
 * property.
 */
package com.renlerex.ruleset;

import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class HeadlessGUIDPropertyReference
    implements PropertyReference
{
    @Override
    public Class<?> getQuantityType()
    {
        return String.class;
    }

    @Override
    public Object getValue(final Entity entity)
    {
        return entity.getGUID();
    }

    @Override
    public Object getValues(final Entity entity)
    {
        final Object value = getValue(entity);
        // A null GUID gives an empty array; otherwise the array holds only the GUID.
        return value == null ? new Object[0] : new Object[] {value};
    }

    @Override
    public OperatorInterface[] getOperators()
    {
        return Operators.getStringOperators();
    }

    @Override
    public Object serializeValue(final Object value)
    {
        // Identity mapping, so serialising and then deserialising gives back the same object.
        return value;
    }

    @Override
    public Object deserializeValue(final Object value)
    {
        return value;
    }

    @Override
    public TableCellEditor getTableCellEditor(final Class<?> quantityType,
                                              final OperatorInterface op)
    {
        // No editor is supplied; callers must cope with null.
        return null;
    }

    @Override
    public String getStringValue(final Object value)
    {
        // Null becomes the empty string rather than "null".
        return value == null ? "" : value.toString();
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
                                                   final boolean isSelected, final boolean hasFocus,
                                                   final int row, final int column)
    {
        return null;
    }

    @Override
    public String toString()
    {
        return "GUID";
    }
}
