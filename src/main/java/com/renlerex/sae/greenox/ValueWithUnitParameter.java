/*
 * Keeps a parameter's value as a Double. setValue stores Double values as they are, converts any
 * other Number through doubleValue, and for null or non-numeric input logs an error and keeps the
 * old value. getDoubleValue, isEmpty and clearValue read or reset that Double, with null read as
 * 0.0.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.util.LocalizedString;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Parameter class for those parameters storing a Double.
 *
 */
@ExtensionInterface
public abstract class ValueWithUnitParameter
	extends ConstraintParameter
{
	private static final long serialVersionUID = -3787428954041292468L;

	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	public ValueWithUnitParameter(Constraint rule, String name)
	{
		super(rule, name);
	}

	public ValueWithUnitParameter(String name, LocalizedString nameRes, LocalizedString descriptionRes,
									 Object defaultValue)
	{
		super(name, nameRes, descriptionRes, defaultValue);
	}

	@Override
	public void setValue(Object value)
	{
		if (value instanceof Double)
		{
			super.setValue(value);
		}
		else if (value instanceof Number)
		{
			// An Integer 5, for example, is stored as 5.0.
			super.setValue(((Number)value).doubleValue());
		}
		else
		{
			logger.error("Not a valid type for ValueWithUnitParameter value! Was: {}", String.valueOf(value));
		}
	}

	/**
	 * Returns the parameter's value as a double.
	 */
	public double getDoubleValue()
	{
		// The cast assumes the stored value is a Double or null; null reads as 0.0.
		Double d = (Double)getValue();
		return d != null ? d.doubleValue() : 0.0;
	}

	@Override
	public ConstraintParameterTypeEnumeration getType()
	{
		return ConstraintParameterTypeEnumeration.VALUE_WITH_UNIT;
	}

	@Override
	public Object cloneValue()
	{
		Object value = getValue();
		// Turns a stored non-Double Number into a Double in the clone, e.g. Integer 2 becomes 2.0.
		if ((value != null) && !(value instanceof Double))
		{
			value = Double.valueOf(((Number)value).doubleValue());
		}
		return value;
	}

	@Override
	public void clearValue()
	{
		setValue(Double.valueOf(0));
	}

	@Override
	public boolean isEmpty()
	{
		// True for both a null value and 0.0.
		return (getDoubleValue() == 0);
	}
}
