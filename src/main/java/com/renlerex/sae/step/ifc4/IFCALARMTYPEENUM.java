/*
 * Defines the fixed set of IFCALARMTYPEENUM values as ten shared constants, each handing its own
 * name string to ENUMERATION; IFCALARM and IFCALARMTYPE store one of them as predefinedType.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCALARMTYPEENUM extends ENUMERATION 
{
	public static final IFCALARMTYPEENUM		BELL = new IFCALARMTYPEENUM("BELL");
	public static final IFCALARMTYPEENUM		BREAKGLASSBUTTON = new IFCALARMTYPEENUM("BREAKGLASSBUTTON");
	public static final IFCALARMTYPEENUM		LIGHT = new IFCALARMTYPEENUM("LIGHT");
	public static final IFCALARMTYPEENUM		MANUALPULLBOX = new IFCALARMTYPEENUM("MANUALPULLBOX");
	public static final IFCALARMTYPEENUM		RAILWAYCROCODILE = new IFCALARMTYPEENUM("RAILWAYCROCODILE");
	public static final IFCALARMTYPEENUM		RAILWAYDETONATOR = new IFCALARMTYPEENUM("RAILWAYDETONATOR");
	public static final IFCALARMTYPEENUM		SIREN = new IFCALARMTYPEENUM("SIREN");
	public static final IFCALARMTYPEENUM		WHISTLE = new IFCALARMTYPEENUM("WHISTLE");
	public static final IFCALARMTYPEENUM		USERDEFINED = new IFCALARMTYPEENUM("USERDEFINED");
	public static final IFCALARMTYPEENUM		NOTDEFINED = new IFCALARMTYPEENUM("NOTDEFINED");
	
	/**
	 * Private, so no code outside this class can create more values, and the constants above are
	 * the only instances.
	 */
	private IFCALARMTYPEENUM(String name)
	{
		super(name);
	}

}
