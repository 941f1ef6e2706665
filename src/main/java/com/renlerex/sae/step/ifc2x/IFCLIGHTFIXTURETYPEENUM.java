/*
 * Defines the four allowed light-fixture kinds as shared constants. Its private constructor stops
 * any other instance from being created outside the class, so a predefinedType can be matched
 * against POINTSOURCE, DIRECTIONSOURCE, USERDEFINED or NOTDEFINED by reference.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLIGHTFIXTURETYPEENUM extends ENUMERATION {


	public static final IFCLIGHTFIXTURETYPEENUM POINTSOURCE = new IFCLIGHTFIXTURETYPEENUM("POINTSOURCE");
	public static final IFCLIGHTFIXTURETYPEENUM DIRECTIONSOURCE = new IFCLIGHTFIXTURETYPEENUM("DIRECTIONSOURCE");
	public static final IFCLIGHTFIXTURETYPEENUM USERDEFINED = new IFCLIGHTFIXTURETYPEENUM("USERDEFINED");
	public static final IFCLIGHTFIXTURETYPEENUM NOTDEFINED = new IFCLIGHTFIXTURETYPEENUM("NOTDEFINED");


	private IFCLIGHTFIXTURETYPEENUM(String pvalue) {
	  super(pvalue);
	  }


}
