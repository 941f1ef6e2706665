package com.renlerex.ifc.ifc;

/**
 * This class defines a LOGICAL type that has three values TRUE, FALSE and UNKNOWN.
 */
public class LOGICAL extends ENUMERATION
{
	/** The unique True instance */
	public static final LOGICAL TRUE = new LOGICAL("T");
	/** The unique False instance */
	public static final LOGICAL FALSE = new LOGICAL("F");
	/** The unique Unknown instance */
	public static final LOGICAL UNKNOWN = new LOGICAL("U");

	/**
	 * Protected, so TRUE, FALSE and UNKNOWN are the instances that getEnum hands out for LOGICAL.
	 */
	protected LOGICAL(String k)
	{
		super(k);
	}
}
