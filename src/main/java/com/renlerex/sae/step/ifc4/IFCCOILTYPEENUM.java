/*
 * Defines the fixed set of coil type values as constants, each passing its own name string to
 * ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOILTYPEENUM extends ENUMERATION
{
	public static final IFCCOILTYPEENUM DXCOOLINGCOIL = new IFCCOILTYPEENUM("DXCOOLINGCOIL");
	public static final IFCCOILTYPEENUM ELECTRICHEATINGCOIL = new IFCCOILTYPEENUM("ELECTRICHEATINGCOIL");
	public static final IFCCOILTYPEENUM GASHEATINGCOIL = new IFCCOILTYPEENUM("GASHEATINGCOIL");
	public static final IFCCOILTYPEENUM HYDRONICCOIL = new IFCCOILTYPEENUM("HYDRONICCOIL");
	public static final IFCCOILTYPEENUM STEAMHEATINGCOIL = new IFCCOILTYPEENUM("STEAMHEATINGCOIL");
	public static final IFCCOILTYPEENUM WATERCOOLINGCOIL = new IFCCOILTYPEENUM("WATERCOOLINGCOIL");
	public static final IFCCOILTYPEENUM WATERHEATINGCOIL = new IFCCOILTYPEENUM("WATERHEATINGCOIL");
	/** User-defined coil type. */
	public static final IFCCOILTYPEENUM USERDEFINED = new IFCCOILTYPEENUM("USERDEFINED");
	/** Defined but without a predefined type*/
	public static final IFCCOILTYPEENUM NOTDEFINED = new IFCCOILTYPEENUM("NOTDEFINED");

	/**
	 * Private, so no code outside this class can construct new values and must use the nine
	 * constants above. IFCCOIL and IFCCOILTYPE both store one of these as predefinedType.
	 */
	private IFCCOILTYPEENUM (String value)
	{
		super( value );
	}
}
