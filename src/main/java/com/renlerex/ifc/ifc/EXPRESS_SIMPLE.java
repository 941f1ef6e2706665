/*
 * Root of the simple value types; getStringValue returns null until a subclass overrides it.
 */
package com.renlerex.ifc.ifc;

public class EXPRESS_SIMPLE
{

	public EXPRESS_SIMPLE()
	{
		super();
	}

	public String getStringValue()
	{
		return null;
	}

}
