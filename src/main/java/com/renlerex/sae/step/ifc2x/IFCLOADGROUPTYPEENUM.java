/*
 * Defines a fixed set of six load group type values, from a single load group up to a load
 * combination, plus user-defined and not-defined. Each value is one shared instance, built once
 * from its key string, which is handed to the ENUMERATION base. Callers use these static instances
 * instead of creating new ones.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/*****************************************************************************/
/*                                                                           */
/*  Usage:   Should be used to describe enumeration for                      */
/*           Load Group Type (IfcLoadGroupTypeEnum).                         */
/*                                                                           */
/*****************************************************************************/
public class IFCLOADGROUPTYPEENUM extends ENUMERATION {

   public static final IFCLOADGROUPTYPEENUM LOAD_GROUP              = new IFCLOADGROUPTYPEENUM("LOAD_GROUP");
   public static final IFCLOADGROUPTYPEENUM LOAD_CASE               = new IFCLOADGROUPTYPEENUM("LOAD_CASE");
   public static final IFCLOADGROUPTYPEENUM LOAD_COMBINATION_GROUP  = new IFCLOADGROUPTYPEENUM("LOAD_COMBINATION_GROUP");
   public static final IFCLOADGROUPTYPEENUM LOAD_COMBINATION        = new IFCLOADGROUPTYPEENUM("LOAD_COMBINATION");
   public static final IFCLOADGROUPTYPEENUM USERDEFINED             = new IFCLOADGROUPTYPEENUM("USERDEFINED");
   public static final IFCLOADGROUPTYPEENUM NOTDEFINED              = new IFCLOADGROUPTYPEENUM("NOTDEFINED");


   /**
    * The constructor is private, so no other class can create further values beyond the six fields
    * above.
    */
   private IFCLOADGROUPTYPEENUM(String key) {
      super(key);
   }
}
