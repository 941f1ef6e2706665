/*
 * Lists the allowed stair flight shapes as shared constants whose string values equal their names,
 * with USERDEFINED and NOTDEFINED alongside the five concrete shapes.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSTAIRFLIGHTTYPEENUM extends ENUMERATION
{
	// constructors

	private IFCSTAIRFLIGHTTYPEENUM(String value)
	{
		// The constructor is private, so no other class can create values beyond the seven
		// constants below.
		super(value);
	}


	// constants
	public static final IFCSTAIRFLIGHTTYPEENUM STRAIGHT = new IFCSTAIRFLIGHTTYPEENUM("STRAIGHT");
	public static final IFCSTAIRFLIGHTTYPEENUM WINDER = new IFCSTAIRFLIGHTTYPEENUM("WINDER");
	public static final IFCSTAIRFLIGHTTYPEENUM SPIRAL = new IFCSTAIRFLIGHTTYPEENUM("SPIRAL");
	public static final IFCSTAIRFLIGHTTYPEENUM CURVED = new IFCSTAIRFLIGHTTYPEENUM("CURVED");
	public static final IFCSTAIRFLIGHTTYPEENUM FREEFORM = new IFCSTAIRFLIGHTTYPEENUM("FREEFORM");
	public static final IFCSTAIRFLIGHTTYPEENUM USERDEFINED = new IFCSTAIRFLIGHTTYPEENUM("USERDEFINED");
	public static final IFCSTAIRFLIGHTTYPEENUM NOTDEFINED = new IFCSTAIRFLIGHTTYPEENUM("NOTDEFINED");

}
