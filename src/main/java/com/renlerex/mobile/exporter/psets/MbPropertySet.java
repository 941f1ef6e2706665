/*
 * Turns a property set into a DTO holding its name, an object of property values keyed by property
 * name, and a second object of type names for the properties that carry one. getDTO walks the
 * set's properties in iterator order, and addProperty picks a JSON form from the property's class
 * and value type. List values go through addListProperty and addNestedListProperty. All writes go
 * into one PropertySetJsonBuilder, whose two maps are copied into JSON objects at the end.
 */
package com.renlerex.mobile.exporter.psets;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.renlerex.sae.redox.Converter;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.smc.api.model.PropertyType;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A MbPropertySet is a helper object that serializes a Renlerex property set into its JSON DTO form, holding
 * the property values and, where known, their property types.
 */
public final class MbPropertySet
{

    private static final Logger LOG = LoggerFactory.getLogger(MbPropertySet.class);

    private PropertySet propertySet;

    public MbPropertySet(PropertySet propertySet)
    {
        this.propertySet = propertySet;
    }

    public MbPropertySetDTO getDTO()
    {
        PropertySetJsonBuilder jsonBuilder = new PropertySetJsonBuilder();
        // The iterator is raw, so each element is cast to Property below.
        Iterator propertyIterator = propertySet.getProperties();

        while (propertyIterator.hasNext())
        {
            Property<?> property = (Property<?>) propertyIterator.next();
            addProperty(jsonBuilder, property);
        }

        // Values and types are copied from the builder's HashMaps, so key order in the output
        // follows hash iteration rather than property order; the types object only has entries for
        // properties added with a type.
        return new MbPropertySetDTO(propertySet.getName(),
                                    JsonNodeFactory.instance.objectNode().setAll(jsonBuilder.getValues()),
                                    JsonNodeFactory.instance.objectNode().setAll(jsonBuilder.getTypes()));
    }

    private void addProperty(PropertySetJsonBuilder builder, Property<?> property)
    {
        Object value = property.getValue();

        // A null value is kept as an explicit JSON null under the property's name rather than
        // skipped.
        if (value != null)
        {
            // DoubleProperty is a special case as it can carry property type information
            if (property instanceof DoubleProperty doubleProperty)
            {
                // The instanceof test is on the property, not the value, so this branch comes
                // before the value-type checks, and only DoubleProperty values can reach the types
                // object.
                PropertyType propertyType = property.getPropertyType();

                // Convert LENGTH values from millimetres to metres
                if (propertyType == PropertyType.LENGTH)
                {
                    // The stored number is the converted one, tagged with the LENGTH type name.
                    Double valueInMeters = Converter.MM_TO_M.convert(doubleProperty.getDoubleValue());
                    builder.addTypedNumber(property.getName(), valueInMeters, propertyType);
                }
                else if (propertyType == PropertyType.UNKNOWN)
                {
                    // Don't add type information for UNKNOWN values
                    builder.addNumber(property.getName(), doubleProperty.getDoubleValue());
                }
                else
                {
                    // All other types are stored as a value/type pair
                    builder.addTypedNumber(property.getName(), doubleProperty.getDoubleValue(), propertyType);
                }
            }
            else if (value instanceof Boolean)
            {
                builder.addBoolean(property.getName(), (Boolean) value);
            }
            else if (value instanceof Integer)
            {
                builder.addInteger(property.getName(), (Integer) value);
            }
            else if (value instanceof Double || value instanceof Float)
            {
                // Float values are widened to double through Number, so 1.5f is written as the
                // number 1.5; Integer values are caught by the earlier branch and keep their
                // integer form.
                Double doubleValue = ((Number) value).doubleValue();
                builder.addNumber(property.getName(), doubleValue);
            }
            else if (value instanceof String)
            {
                builder.addText(property.getName(), (String) value);
            }
            else if (value instanceof List)
            {
                // Lists are dispatched on their element class; unlike the final branch, an
                // unsupported element class there stores nothing for this name.
                addListProperty(builder, property.getName(), (List) value);
            }
            else if (value instanceof Date)
            {
                // Dates are written as text in Date.toString form, not as a number.
                builder.addText(property.getName(), value.toString());
            }
            else
            {
                // Any other value type is logged and still kept, as its toString text.
                String errorMessage = unsupportedTypeMessage(property.getName());
                LOG.warn(errorMessage);
                builder.addText(property.getName(), value.toString());
            }
        }
        else
        {
            builder.addNull(property.getName());
        }
    }

    // Raw type use of List is necessary here since there's no fixed generic type for a property set property whose
    // value is a list
    @SuppressWarnings("rawtypes")
    private void addListProperty(PropertySetJsonBuilder builder, String name, List list)
    {
        // An empty list has no element to inspect, so it is written as an empty array with Integer
        // as the element type; the output is [] either way.
        if (list.isEmpty())
        {
            builder.addList(Integer.class, name, Collections.emptyList());
        }
        else
        {
            // The class of one element, found via findAny, decides the branch for the whole list,
            // so all elements are taken to share that class.
            Class<?> listElementClass = list.stream().findAny().get().getClass();

            if (Boolean.class.isAssignableFrom(listElementClass))
            {
                builder.addList(Boolean.class, name, (List<Boolean>) list);
            }
            else if (String.class.isAssignableFrom(listElementClass))
            {
                builder.addList(String.class, name, (List<String>) list);
            }
            else if (Integer.class.isAssignableFrom(listElementClass))
            {
                builder.addList(Integer.class, name, (List<Integer>) list);
            }
            else if (Double.class.isAssignableFrom(listElementClass))
            {
                builder.addList(Double.class, name, (List<Double>) list);
            }
            else if (List.class.isAssignableFrom(listElementClass))
            {
                // Inner lists are handed on whole; their element types are only checked when the
                // builder converts them.
                addNestedListProperty(builder, name, (List<List<?>>) list);
            }
            else
            {
                // Unsupported element classes are logged and nothing is written, so the property
                // is absent from the values object.
                String errorMessage = unsupportedTypeMessage(name);
                LOG.warn(errorMessage);
            }
        }

    }

    private void addNestedListProperty(PropertySetJsonBuilder builder, String name, List<List<?>> list)
    {
        try
        {
            // Only nested lists of doubles are supported
            // If other types are found the warning in the catch clause is produced
            builder.addNestedList(Double.class, name, (List<List<Double>>) (Object) list);
        }
        catch (ClassCastException e)
        {
            // The cast is unchecked, so a non-Double inner element shows up as ClassCastException
            // while the builder converts it; the builder stores only after the whole array is
            // built, so a failure leaves no entry for this name.
            String errorMessage = unsupportedTypeMessage(name);
            LOG.warn(errorMessage);
        }
    }

    /**
     * Shared warning text for unsupported values, with the property name in quotes, e.g. ending
     * named "width".
     */
    private String unsupportedTypeMessage(String propertyName)
    {
        return "Mobile Exporter: Unsupported type for a property set property named \"" + propertyName + "\"";
    }
}
