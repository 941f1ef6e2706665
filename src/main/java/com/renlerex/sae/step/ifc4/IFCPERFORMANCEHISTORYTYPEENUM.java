/*
 * Offers only the USERDEFINED and NOTDEFINED values for IFCPERFORMANCEHISTORY. The private
 * constructor keeps other code from adding values with new.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPERFORMANCEHISTORYTYPEENUM extends ENUMERATION {


	private IFCPERFORMANCEHISTORYTYPEENUM (String name) {
		super(name);
	}

    public static final IFCPERFORMANCEHISTORYTYPEENUM USERDEFINED = new IFCPERFORMANCEHISTORYTYPEENUM("USERDEFINED");

    public static final IFCPERFORMANCEHISTORYTYPEENUM NOTDEFINED = new IFCPERFORMANCEHISTORYTYPEENUM("NOTDEFINED");

}
