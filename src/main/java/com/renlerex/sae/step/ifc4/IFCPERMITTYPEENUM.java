/*
 * Lists the permit kinds ACCESS, BUILDING and WORK, plus USERDEFINED and NOTDEFINED, for
 * IFCPERMIT. The private constructor means no other code can create extra values with new.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPERMITTYPEENUM extends ENUMERATION {


	private IFCPERMITTYPEENUM (String name) {
		super(name);
	}

    public static final IFCPERMITTYPEENUM ACCESS = new IFCPERMITTYPEENUM("ACCESS");

    public static final IFCPERMITTYPEENUM BUILDING = new IFCPERMITTYPEENUM("BUILDING");

    public static final IFCPERMITTYPEENUM WORK = new IFCPERMITTYPEENUM("WORK");

    public static final IFCPERMITTYPEENUM USERDEFINED = new IFCPERMITTYPEENUM("USERDEFINED");

    public static final IFCPERMITTYPEENUM NOTDEFINED = new IFCPERMITTYPEENUM("NOTDEFINED");

}
