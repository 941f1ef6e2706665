/*
 * A generic property that holds an arbitrary object value, stored directly or produced by an
 * IObjectCalculator applied to the parent component. The setters differ only in the persistent
 * flag passed down to setValuePrimitive.
 */
package com.renlerex.sae.redox;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObjectCalculator;
import com.renlerex.sai.pmi.IObjectProperty;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ObjectProperty<T> extends Property<T> implements IObjectProperty<T>
{

    private static final long serialVersionUID = -5831468300275045501L;

    public ObjectProperty(Entity parent)
    {
        super(parent);
    }

    public ObjectProperty(Entity parent, T value)
    {
        super(parent, value);
    }

    /**
     * Stores the value as non-persistent.
     */
    public void setValue(T value)
    {
        setValue(value, false);
    }

    @Override
    public void setValue(T value, boolean persistent)
    {
        setValuePrimitive(value, persistent);
    }

    /**
     * Unchecked casts: the calculator must be an IObjectCalculator and the parent an IComponent,
     * or a ClassCastException is thrown.
     */
    @Override
    protected T calculateValue(IValueCalculator calculator)
    {
        return ((IObjectCalculator<T>) calculator).calculateValue((IComponent) getParent());
    }

    @Override
    public void setObjectCalculator(IObjectCalculator<T> calculator)
    {
        super.setCalculator(calculator);
    }

    /**
     * The only setter here that marks the value persistent.
     */
    @Override
    public void setObjectValue(T value)
    {
        setValue(value, true);
    }

    /**
     * A default is stored like a plain value, non-persistent.
     */
    @Override
    public void setDefaultValue(T defaultValue)
    {
        setValue(defaultValue, false);
    }

    /**
     * Returns null when no calculator is set or when it is of another calculator type, since
     * instanceof is false for null.
     */
    @Override
    public IObjectCalculator<T> getObjectCalculator()
    {
        IValueCalculator calculator = super.getCalculator();
        if (calculator instanceof IObjectCalculator)
        {
            return (IObjectCalculator<T>) calculator;
        }
        return null;
    }

    @Override
    public PropertyType getPropertyType()
    {
        return PropertyType.UNKNOWN;
    }
}
