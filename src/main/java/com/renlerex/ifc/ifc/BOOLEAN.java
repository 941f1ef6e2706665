package com.renlerex.ifc.ifc;

public class BOOLEAN extends ENUMERATION
{
	/** The unique True instance */
	public static final BOOLEAN TRUE = new BOOLEAN("T");
	/** The unique False instance */
	public static final BOOLEAN FALSE = new BOOLEAN("F");

	protected BOOLEAN(String k)
	{
		super(k);
	}

	/** Returns the boolean representation */
	public boolean getBooleanValue()
	{
		return equals(TRUE);
	}

	@Override
	public int hashCode()
	{
		return this.equals(TRUE) ? 1 : 3;
	}

	/**
	 * Equality is by identity, so a value equals TRUE or FALSE only if it is that same shared
	 * instance.
	 */
	@Override
	public boolean equals(Object obj)
	{
		return this == obj;
	}
}
