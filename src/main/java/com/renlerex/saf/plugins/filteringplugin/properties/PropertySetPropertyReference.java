/*
 * A filter property reference made of a property-set name pattern and a property name pattern.
 * Values are read by testing each PropertySet extension object of an entity against the set
 * pattern with Operators.MATCHES, then each property inside it against the property pattern. The
 * quantityType field picks the operators, the table cell editor and the renderer: String gets the
 * discrete and string operators, Boolean gets the boolean operators, and any other type, null
 * included, is treated as a number. Equality and hashing use both patterns plus the quantity type.
 */
package com.renlerex.saf.plugins.filteringplugin.properties;

import com.google.common.base.Joiner;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.EntityCellRenderer;
import com.renlerex.sae.ui.EntityListCellRenderer;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AngleFormatImpl;
import com.renlerex.saf.plugins.unitsettingplugin.FormattedTableCellRenderer;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Each instance of this class refer to a set of Properties in an Entity.
 */
@ExtensionInterface
public class PropertySetPropertyReference extends AbstractPropertyReference
{
    private static final long serialVersionUID = -1426034093843699428L;

    private final String propertySet;
    private final String property;
    /**
     * Not final because setQuantityType and readObject replace it; since equals and hashCode
     * include it, changing it while the reference is a hash key leaves that entry unreachable.
     */
    private Class<?> quantityType;

    /**
     * Both editor and renderer are static, so every reference of this class hands out the same
     * instances.
     */
    private static final DefaultCellEditor booleanEditor;
    private static final EntityCellRenderer entityRenderer = new EntityCellRenderer();

    static
    {
        // The boolean editor offers exactly FALSE and TRUE, drawn through EntityListCellRenderer.
        JComboBox<Boolean> cb = new JComboBox<>(new Boolean[] {Boolean.FALSE, Boolean.TRUE});

        cb.setRenderer(new EntityListCellRenderer());
        booleanEditor = new DefaultCellEditor(cb);
    }

    public PropertySetPropertyReference(String propertySet, String property, Class<?> quantityType)
    {
        this.propertySet = propertySet;
        this.property = property;
        this.quantityType = quantityType;
    }

    public String getPropertySet()
    {
        return propertySet;
    }

    public String getProperty()
    {
        return property;
    }

    @Override
    public Class<?> getQuantityType()
    {
        return quantityType;
    }

    public void setQuantityType(Class<?> quantityType)
    {
        this.quantityType = quantityType;
    }

    @Override
    public OperatorInterface[] getOperators()
    {
        OperatorInterface[] operators;

        // Types are compared by Class identity, so a quantity type of Double, any other class or
        // null falls through to the number operators.
        if (String.class == quantityType)
        {
            operators = Operators.getDiscreteAndStringOperators();
        }
        else if (Boolean.class == quantityType)
        {
            operators = Operators.getBooleanOperators();
        }
        else
        {
            operators = Operators.getNumberOperators();
        }

        return operators;
    }

    @Override
    public TableCellEditor getTableCellEditor(Class c, OperatorInterface op)
    {
        // A rounding editor from UnitSettingUtils takes precedence over every branch below, so a
        // type that has one never reaches the string or boolean editors.
        TableCellEditor cellEditor = UnitSettingUtils.getRoundingCellEditor(quantityType);

        if (cellEditor != null)
        {
            return cellEditor;
        }

        if (String.class == quantityType)
        {
            if (op == Operators.ONE_OF || op
                    == Operators.NONE_OF)
            {
                // ONE_OF and NONE_OF need a pick list, built here from the distinct values found
                // on the current model's entities of class c.
                Vector<Object> values = getDistinctValues(c);

                // The list editor is shared with DiscretePropertyReference; its values are
                // replaced on every call, so it always shows the list from the most recent call.
                DiscretePropertyReference.listCellEditor.setValues(values);
                cellEditor = DiscretePropertyReference.listCellEditor;
            }
            else
            {
                cellEditor = super.getEditorDelegate();
            }
        }
        else if (Boolean.class == quantityType)
        {
            if (op == Operators.ONE_OF || op
                    == Operators.NONE_OF)
            {
                // Booleans need no model scan: the choices are always TRUE and FALSE.
                Vector<Object> values = new Vector<>();
                values.add(Boolean.TRUE);
                values.add(Boolean.FALSE);

                DiscretePropertyReference.listCellEditor.setValues(values);
                cellEditor = DiscretePropertyReference.listCellEditor;
            }
            else
            {
                cellEditor = booleanEditor;
            }
        }
        else
        {
            cellEditor = super.getEditorDelegate();
        }

        return cellEditor;
    }

    /**
     * The HashSet collapses duplicates and does not keep any order, and null values are skipped;
     * with no current model the result is an empty Vector.
     */
    private Vector<Object> getDistinctValues(Class c)
    {
        HashSet<Object> values = new HashSet<>();
        Model model = ProductModelHandlingPlugin.getInstance().getCurrentModel();

        if (model != null)
        {
            Enumeration entities = model.getEntities(c);

            while (entities.hasMoreElements())
            {
                Entity entity = (Entity)entities.nextElement();
                Object value = getValue(entity);

                if (value != null)
                {
                    values.add(value);
                }
            }
        }

        return new Vector<>(values);
    }

    @Override
    public TableCellRenderer getRendererDelegate()
    {
        if (String.class == quantityType)
        {
            // Strings use the default renderer, Booleans the entity renderer, and every other type
            // the unit renderer if one exists, otherwise the default.
            return super.getRendererDelegate();
        }
        if (Boolean.class == quantityType)
        {
            return entityRenderer;
        }
        else
        {
            TableCellRenderer renderer = UnitSettingUtils.getTableCellRenderer(quantityType);

            if (renderer != null)
            {
                return renderer;
            }
        }

        return super.getRendererDelegate();
    }

    /**
     * Returns the first matching property value of the entity.
     *
     * @param entity
     *            The Entity to get the value from.
     * @return The first matching value, or null if there is none.
     */
    @Override
    public Object getValue(Entity entity)
    {
        Object result = null;
        // The first value follows set order, then property order within each set; if that first
        // value is null, null is returned even when later values are not.
        Collection<Object> values = getValues(entity);

        if (values.size() != 0)
        {
            result = values.iterator().next();
        }

        return result;
    }

    @Override
    public ArrayList<Object> getValues(Entity entity)
    {
        ArrayList<Object> values = new ArrayList<>();

        ArrayList<PropertySet> matchingSets = getMatchingPropertySets(entity);

        for (PropertySet set : matchingSets)
        {
            // The stored property name is used as the filter, so one set can yield several
            // properties.
            ArrayList<Property< ? >> matchingProperties = getMatchingProperties(set, property);

            for (Property p : matchingProperties)
            {
                // The value is read through the entity by set and property name, not from the
                // Property object, and may be null.
                values.add(entity.getPropertyValue(set.getName(), p.getName()));
            }
        }

        return values;
    }

    public ArrayList<PropertySet> getMatchingPropertySets(Entity entity)
    {
        ArrayList<PropertySet> matchingSets = new ArrayList<>();
        Iterator extendedObjects = entity.getExtensionProperties();

        while (extendedObjects.hasNext())
        {
            Object extendedObject = extendedObjects.next();

            if (extendedObject instanceof PropertySet)
            {
                String name = ((PropertySet)extendedObject).getName();

                // The set's actual name is tested against the stored pattern.
                if (Operators.MATCHES.accept(name, propertySet))
                {
                    matchingSets.add((PropertySet)extendedObject);
                }
            }
        }

        return matchingSets;
    }

    public ArrayList<Property< ? >> getMatchingProperties(PropertySet set, String propFilter)
    {
        ArrayList<Property< ? >> matchingProperties = new ArrayList<>();
        Iterator propertyIterator = set.getProperties();

        while (propertyIterator.hasNext())
        {
            // This local hides the property field; inside the loop the name refers to the Property
            // being examined.
            Property<?> property = (Property<?>)propertyIterator.next();

            String name = property.getName();

            if (Operators.MATCHES.accept(name, propFilter))
            {
                matchingProperties.add(property);
            }
        }

        return matchingProperties;
    }

    @Override
    public String getStringValue(Object value)
    {
        ArrayList<Object> values = null;

        // Only an Entity is expanded into its matched values; any other object is returned via
        // toString, and null becomes an empty string.
        if (value instanceof Entity)
        {
            values = getValues((Entity)value);
        }

        if (values != null)
        {
            TableCellRenderer renderer = getRendererDelegate();

            // A formatting renderer supplies the Format used to turn each value into text.
            if (renderer instanceof FormattedTableCellRenderer)
            {
                Format format = ((FormattedTableCellRenderer)renderer).getFormat();

                for (int i = 0; i < values.size(); i++)
                {
                    try
                    {
                        // Values the format cannot handle are left unformatted.
                        values.set(i, format.format(values.get(i)));
                    }
                    catch (Exception e)
                    {
                        // Keep the unformatted value if formatting failed
                    }
                }
            }
            else
            {
                // Show boolean values as localized text
                for (int i = 0; i < values.size(); i++)
                {
                    if (values.get(i) instanceof Boolean)
                    {
                        // A Boolean is localized by its upper-cased text, so true looks up the
                        // resource key TRUE.
                        values.set(i, SaeRes.getString(values.get(i).toString().toUpperCase()));
                    }
                }
            }

            // Nulls are dropped before joining: the values a, null, b give "a, b", and no matches
            // gives an empty string.
            value = Joiner.on(", ").skipNulls().join(values);
        }

        return value != null ? value.toString(): "";
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }

        if (other == null || getClass() != other.getClass())
        {
            return false;
        }

        PropertySetPropertyReference that = (PropertySetPropertyReference)other;
        // Compares the same three fields that hashCode combines, keeping the two consistent.
        return Objects.equals(this.propertySet, that.propertySet) && Objects.equals(this.property,
                that.property) && Objects.equals(this.quantityType, that.quantityType);
    }

    @Override
    public int hashCode()
    {
        int hash = Objects.hashCode(propertySet);
        // Standard 31-multiplier mix; each Objects.hashCode maps null to 0.
        hash = 31 * hash + Objects.hashCode(property);
        hash = 31 * hash + Objects.hashCode(quantityType);
        return hash;
    }

    @Override
    public String toString()
    {
        // Yields "set.property"; PropertyAccessor sorts references by this text.
        return propertySet + "." + property;
    }

    @Override
    public Object serializeValue(Object value)
    {
        // Values are stored unchanged, so a saved filter value must be serializable as it is.
        return value;
    }

    @Override
    public Object deserializeValue(Object serialized)
    {
        return serialized;
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        ois.defaultReadObject();

        // After the default fields are read, an AngleFormatImpl quantity type is replaced by the
        // AngleFormat interface, so type comparisons and unit lookups see AngleFormat.
        if (quantityType == AngleFormatImpl.class)
        {
            quantityType = AngleFormat.class;
        }
    }
}
