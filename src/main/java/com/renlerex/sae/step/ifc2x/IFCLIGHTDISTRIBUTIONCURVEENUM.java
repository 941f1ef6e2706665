/*
 * Defines the closed set of light-distribution curve kinds as four shared constants. The private
 * constructor means no other instance can be built outside this class, so a value can be matched
 * by reference against TYPE_A, TYPE_B, TYPE_C or NOTDEFINED.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLIGHTDISTRIBUTIONCURVEENUM extends ENUMERATION {


	public static final IFCLIGHTDISTRIBUTIONCURVEENUM TYPE_A = new IFCLIGHTDISTRIBUTIONCURVEENUM("TYPE_A");
	public static final IFCLIGHTDISTRIBUTIONCURVEENUM TYPE_B = new IFCLIGHTDISTRIBUTIONCURVEENUM("TYPE_B");
	public static final IFCLIGHTDISTRIBUTIONCURVEENUM TYPE_C = new IFCLIGHTDISTRIBUTIONCURVEENUM("TYPE_C");
	public static final IFCLIGHTDISTRIBUTIONCURVEENUM NOTDEFINED = new IFCLIGHTDISTRIBUTIONCURVEENUM("NOTDEFINED");


	private IFCLIGHTDISTRIBUTIONCURVEENUM(String pvalue) {
	  super(pvalue);
	  }


}
