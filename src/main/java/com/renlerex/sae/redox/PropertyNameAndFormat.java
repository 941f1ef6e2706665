package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.text.DateFormat;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Data structure for holding a property name and data format in a tuple.
 * This class is immutable
 */
@ExtensionInterface
public final class PropertyNameAndFormat implements Comparable<PropertyNameAndFormat>
{
    /**
     * Equality, hashing and ordering use only this trimmed name; format plays no part.
     */
    private final String name;
    private final Class<?> format;

    /**
     * Factory method.
     * Creates sorted name and format tuples for given property set.
     *
     * Note that the properties with same name are merged first picking only the first occurrence
     * in the case of names colliding.
     *
     * @param props property set to read the properties from
     * @return sorted set of name and format tuples for given property set.
     */
    public static TreeSet<PropertyNameAndFormat> createPropertyNameAndFormats(final PropertySet props)
    {
        final TreeSet<PropertyNameAndFormat> result = new TreeSet<PropertyNameAndFormat>();
        final Iterator it = props.getProperties();
        while (it.hasNext())
        {
            final Property<?> prop = (Property<?>)it.next();
            // Properties without a name are skipped because the constructor trims it.
            if (prop == null || prop.getName() == null)
            {
                continue;
            }
            // TreeSet.add keeps the existing element for an equal name. The first property with a
            // given name wins, including names that differ only in surrounding whitespace.
            result.add(new PropertyNameAndFormat(prop));
        }
        return result;
    }

    /**
     * Constructor.
     * Builds the name and format tuple by reacting to the specific types of known properties.
     *
     * @param prop property to build the data from
     */
    public PropertyNameAndFormat(final Property<?> prop)
    {
        this.name = prop.getName().trim();

        // Only these four property kinds get a specific format; every other property is treated as
        // text.
        if (prop instanceof DoubleProperty)
        {
            this.format = ((DoubleProperty)prop).getQuantityFormat();
        }
        else if (prop instanceof BooleanProperty)
        {
            this.format = Boolean.class;
        }
        else if (prop instanceof IntegerProperty)
        {
            this.format = Integer.class;
        }
        else if (prop instanceof DateProperty)
        {
            this.format = DateFormat.class;
        }
        else
        {
            this.format = String.class;
        }
    }

    /**
     * Constructor.
     * Constructs pure data structure with the given name and format.
     *
     * @param name non-null name of the property
     * @param format data format of the property data
     */
    public PropertyNameAndFormat(String name, Class<?> format)
    {
        this.name = name.trim();
        this.format = format;
    }

    public String getName()
    {
        return name;
    }

    public Class<?> getFormat()
    {
        return format;
    }

    /**
     * Consistent with equals: both compare trimmed names only, so sorted sets hold one entry per
     * name.
     */
    @Override
    public int compareTo(PropertyNameAndFormat other)
    {
        return getName().compareTo(other.getName());
    }

    @Override
    public String toString()
    {
        return getName();
    }

    @Override
    public int hashCode()
    {
        return getName().hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        else if (obj == null || obj.getClass() != PropertyNameAndFormat.class)
        {
            return false;
        }
        return getName().equals(((PropertyNameAndFormat)obj).getName());
    }
}
