/*
 * Mutable int holder for EXPRESS integers that parses text with Integer.parseInt, takes ints
 * directly, and rounds doubles from the NUMERIC setter half away from zero.
 */
package com.renlerex.ifc.ifc;

import java.util.Vector;

public class INTEGER extends EXPRESS_SIMPLE implements NUMERIC
{
	private int value;

	public INTEGER()
	{
	}

	public INTEGER(String value)
	{
		this.value = Integer.parseInt(value);
	}

	public INTEGER(int value)
	{
		this.value = value;
	}

	public INTEGER(String value, Vector v)
	{
		this.value = Integer.parseInt(value);
		v.addElement(this);
	}

	@Override
	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	 * 2.5 becomes (int) 3.0 = 3 and -2.5 becomes (int) -3.0 = -3; doubles outside the int range
	 * saturate through the cast.
	 */
	@Override
	public void setValue(double value)
	{
		// Round to nearest integer
		setValue((int) (value + (value < 0.0 ? -0.5 : 0.5)));
	}

	public void setValue(String value)
	{
		this.value = Integer.parseInt(value);
	}

	public void setValue(INTEGER other)
	{
		if (other != null)
			this.setValue(other.getValue());
	}

	public int getValue()
	{
		return value;
	}

	public String getStringValue()
	{
		return Integer.toString(value);
	}

}
