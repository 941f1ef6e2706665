/*
 * Gives each entity component the value of a named quantity or identification field, with the
 * field name also choosing the column's localized title and its quantity format class.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.compartmentationplugin.ui.QuantityTypes;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.properties.FieldPropertyReference;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A column that displays property values of quantities in an information takeoff row.
 */
@ExtensionInterface
public final class PropertyColumn extends ItoColumn
{
    private static final long serialVersionUID = -3952647419060163523L;

    private String fieldName;

    /**
     * Construct a property column
     * @param fieldName field name that can be reduced from a {@link FieldPropertyReference} value
     */
    public PropertyColumn(String fieldName)
    {
        super(QuantityTypes.getLocalizedName(fieldName));
        setFieldName(fieldName);
        // Only the angle field groups rows by default, and every field sums its values.
        setGrouping("angle".equals(fieldName));
        setOperator(ItoColumnValueOperator.SUM);
    }

    @Override
    protected ItoColumn createCopy()
    {
        // The copy is rebuilt from the field name, then copyTo brings over the base column state.
        PropertyColumn copy = new PropertyColumn(fieldName);
        copyTo(copy);
        return copy;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(Object fieldName)
    {
        // Accepts a String or an IdentificationType, whose name key is stored; any other type
        // fails the cast with a ClassCastException.
        if (fieldName instanceof String) {
            this.fieldName = (String) fieldName;
        } else {
            this.fieldName = ((IdentificationType)fieldName).getNameKey();
        }
    }

    @Override
    public Object getValue(IComponent c)
    {
        // Names with the IdentificationType. prefix are resolved as identification types and all
        // others as field property references; in both cases the component must be an Entity for
        // the cast.
        if (fieldName.startsWith("IdentificationType.")) {
            return IdentificationType.getType(fieldName).getValue((Entity) c);
        }
        return FieldPropertyReference.getValue((Entity)c, fieldName);
    }

    @Override
    public Class<?> getColumnClass()
    {
        return DoubleProperty.getQuantityFormat(fieldName);
    }
}
