/*
 * Defines the four flow direction values as shared constants, each passing its own name to
 * ENUMERATION; the private constructor keeps code outside this class from creating further
 * instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

//ENUMERATION OF  (SINK,SOURCE,SOURCEANDSINK,NOTDEFINED);

public class IFCFLOWDIRECTIONENUM extends ENUMERATION {	
   public static final IFCFLOWDIRECTIONENUM SINK = new IFCFLOWDIRECTIONENUM("SINK");	
   public static final IFCFLOWDIRECTIONENUM SOURCE = new IFCFLOWDIRECTIONENUM("SOURCE");	
   public static final IFCFLOWDIRECTIONENUM SOURCEANDSINK = new IFCFLOWDIRECTIONENUM("SOURCEANDSINK");	
   public static final IFCFLOWDIRECTIONENUM NOTDEFINED = new IFCFLOWDIRECTIONENUM("NOTDEFINED");	

	private IFCFLOWDIRECTIONENUM(String value) {
		super(value);
	}
}
