/*
 * Fixed set of five logical operator constants, each wrapping its own name in ENUMERATION.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLOGICALOPERATORENUM extends ENUMERATION {
    public static final IFCLOGICALOPERATORENUM LOGICALAND         = new IFCLOGICALOPERATORENUM("LOGICALAND");
    public static final IFCLOGICALOPERATORENUM LOGICALNOTAND      = new IFCLOGICALOPERATORENUM("LOGICALNOTAND");
    public static final IFCLOGICALOPERATORENUM LOGICALNOTOR       = new IFCLOGICALOPERATORENUM("LOGICALNOTOR");
    public static final IFCLOGICALOPERATORENUM LOGICALOR          = new IFCLOGICALOPERATORENUM("LOGICALOR");
    public static final IFCLOGICALOPERATORENUM LOGICALXOR         = new IFCLOGICALOPERATORENUM("LOGICALXOR");

 /**
  * Private, so only these five constants exist.
  */
 private IFCLOGICALOPERATORENUM(final String value) {
     super(value);
 }
}
