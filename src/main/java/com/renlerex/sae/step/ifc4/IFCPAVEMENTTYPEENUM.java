/*
 * Lists the four pavement kinds used by IFCPAVEMENT and IFCPAVEMENTTYPE. The private constructor
 * means no other code can create further values with new.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPAVEMENTTYPEENUM extends ENUMERATION {


	private IFCPAVEMENTTYPEENUM (String name) {
		super(name);
	}

    public static final IFCPAVEMENTTYPEENUM FLEXIBLE = new IFCPAVEMENTTYPEENUM("FLEXIBLE");

    public static final IFCPAVEMENTTYPEENUM RIGID = new IFCPAVEMENTTYPEENUM("RIGID");

    public static final IFCPAVEMENTTYPEENUM USERDEFINED = new IFCPAVEMENTTYPEENUM("USERDEFINED");

    public static final IFCPAVEMENTTYPEENUM NOTDEFINED = new IFCPAVEMENTTYPEENUM("NOTDEFINED");

}
