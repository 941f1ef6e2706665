package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.reflect.Field;

/**
 * Base class for filters that do comparisons using entity properties
 * and have a value attribute.
 */

@ExtensionInterface
public abstract class PropertyComparisonFilter extends WithClassFilter<Entity> implements
        EntityFilterInterface
{
    private static final long serialVersionUID = 8654927134146733276L;

    private String propertyName;
    protected Object value;
    protected boolean calculateValue = false;
    /**
     * Transient, so the field is looked up again after deserialization.
     */
    private transient Field cachedPropertyField = null;
    /**
     * Cleared together with the field cache whenever the property name or entity class changes.
     */
    private Property property = null; // cached property

    /** creates a comparison filter for the "index" property with the value 1. */
    public PropertyComparisonFilter()
    {
        super(Entity.class);
        this.propertyName = "index";
        this.value = Integer.valueOf(1);
        calculateValue = true;
    }

    public PropertyComparisonFilter(String prop, Object value, final boolean calculateValue)
    {
        super(Entity.class);
        this.propertyName = prop;
        this.value = value;
        this.calculateValue = calculateValue;
    }

    /**
     * Finds the field named propertyName among the entity class's item fields. A miss returns null
     * and is not cached, so the search repeats on the next call.
     */
    protected Field getPropertyField()
    {
        if (cachedPropertyField == null)
        {
            final Field[] fields = Entity.getItemFields(getEntityClass(), true);
            for (int i = 0; i < fields.length; i++)
            {
                if (fields[i].getName().equals(this.propertyName))
                {
                    cachedPropertyField = fields[i];
                    break;
                }
            }
        }
        return cachedPropertyField;
    }

    public void setProperty(String value)
    {
        // Caches are reset only when the name actually changes.
        if (!this.propertyName.equals(value))
        {
            this.propertyName = value;
            this.cachedPropertyField = null;
            this.property = null;
        }
    }

    public String getProperty()
    {
        return this.propertyName;
    }

    public void setValue(final Object obj)
    {
        this.value = obj;
    }

    public String getValue()
    {
        // value must be non-null here.
        return this.value.toString();
    }

    /*
     * O P E R A T E C L A S S F I L T E R M E T H O D S
     */

    @Override
    public void setEntityClass(Class c)
    {
        // The cached field and property belong to the old class, so both are dropped.
        super.setEntityClass(c);
        this.cachedPropertyField = null;
        this.property = null;
    }
}
