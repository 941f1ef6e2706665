package com.renlerex.sae.redox;

import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IIntegerCalculator;
import com.renlerex.sai.pmi.IIntegerProperty;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class IntegerProperty extends Property implements IIntegerProperty
{
    private static final long serialVersionUID = 8446630109842466046L;
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Creates a new empty IntegerProperty.
     *
     * @param parent Parent Entity.
     */
    public IntegerProperty(Entity parent)
    {
        super(parent);
    }

    /**
     * Creates a new IntegerProperty and sets the value.
     *
     * @param parent Parent Entity.
     * @param value  Value to be set.
     */
    public IntegerProperty(Entity parent, String value)
    {
        // Integer.valueOf throws NumberFormatException for null or non-numeric text.
        super(parent, Integer.valueOf(value));
    }

    /**
     * Creates a new IntegerProperty and sets the value.
     *
     * @param parent Parent Entity.
     * @param value  Value to be set.
     */
    public IntegerProperty(Entity parent, int value)
    {
        super(parent, Integer.valueOf(value));
    }

    /**
     * Returns the int representation of the property value.
     *
     * @return Int value of the property.
     */
    @Override
    public int getIntValue()
    {
        // A null value yields 0 after logging a warning, so callers cannot tell it from a stored
        // 0.
        int result = 0;
        Integer value = (Integer)getValue();

        if (value == null)
        {
            logger.warn("Value for property {} of {} is null.", getName(), getParent().toString());
        }
        else
        {
            result = value.intValue();
        }

        return result;
    }

    /**
     * Sets the value of this property.
     *
     * @param value New value
     */
    public void setValue(String value)
    {
        // The overloads without a flag store the value as not calculated.
        setValue((Object)Integer.valueOf(value), false);
    }

    /**
     * Sets the value of this property.
     *
     * @param value New value
     */
    public void setValue(int value)
    {
        setValue((Object)Integer.valueOf(value), false);
    }

    /**
     * Sets the value of this property.
     *
     * @param value New value
     */
    public void setValue(Integer value)
    {
        setValue((Object)value, false);
    }

    /**
     * Sets the value of this property.
     *
     * @param value New value
     * @param isCalc Is the new value is calculated value or not.
     */
    public void setValue(String value, boolean isCalc)
    {
        setValue((Object)Integer.valueOf(value), isCalc);
    }

    /**
     * Sets the value of this property.
     *
     * @param value New value
     * @param isCalc Is the new value is calculated value or not.
     */
    public void setValue(int value, boolean isCalc)
    {
        setValue((Object)Integer.valueOf(value), isCalc);
    }

    /**
     * Sets the value of this property.
     *
     * @param value New value
     * @param isCalc Is the new value is calculated value or not.
     */
    public void setValue(Integer value, boolean isCalc)
    {
        setValue((Object)value, isCalc);
    }

    @Override
    protected void setValue(Object newValue, boolean boolCalc)
    {
        super.setValuePrimitive(newValue, boolCalc);
    }

    @Override
    protected Object calculateValue(IValueCalculator calc)
    {
        // The calculator must be an IIntegerCalculator and the parent an IComponent, otherwise the
        // casts throw.
        return ((IIntegerCalculator)calc).calculateValue((IComponent)getParent());
    }

    @Override
    public void setIntegerCalculator(IIntegerCalculator calc)
    {
        super.setCalculator(calc);
    }

    @Override
    public void setIntValue(int value)
    {
        // Stored as a calculated value, unlike setDefaultValue below.
        setValue(value, true);
    }

    @Override
    public void setDefaultValue(int value)
    {
        setValue(value, false);
    }

    @Override
    public IIntegerCalculator getIntegerCalculator()
    {
        IValueCalculator calculator = super.getCalculator();
        if (calculator instanceof IIntegerCalculator)
        {
            // A calculator of another type is reported as null rather than cast.
            return (IIntegerCalculator)calculator;
        }
        return null;
    }

    @Override
    public PropertyType getPropertyType()
    {
        return PropertyType.INT;
    }

    @Override
    public Class<?> getPropertyFormatClass()
    {
        return Integer.class;
    }
}
