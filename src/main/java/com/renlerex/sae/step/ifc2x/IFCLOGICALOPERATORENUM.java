/*
 * Fixed set of four logical operator values, each built once from its key. The private constructor
 * stops other classes from creating more.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCLOGICALOPERATORENUM extends ENUMERATION {

   public static final IFCLOGICALOPERATORENUM LOGICALAND       = new IFCLOGICALOPERATORENUM("LOGICALAND");
   public static final IFCLOGICALOPERATORENUM LOGICALOR        = new IFCLOGICALOPERATORENUM("LOGICALOR");
   public static final IFCLOGICALOPERATORENUM LOGICALNOTAND    = new IFCLOGICALOPERATORENUM("LOGICALNOTAND");
   public static final IFCLOGICALOPERATORENUM LOGICALNOTOR     = new IFCLOGICALOPERATORENUM("LOGICALNOTOR");

   private IFCLOGICALOPERATORENUM(String key) {
      super(key);
   }
}
