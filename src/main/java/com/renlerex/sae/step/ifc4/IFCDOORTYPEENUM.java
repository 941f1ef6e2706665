/*
 * Closed set of door type constants, each passing its name string to the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDOORTYPEENUM extends ENUMERATION {
   /**
    * Private, so code outside this class cannot create instances beyond the seven constants
    * declared below.
    */
   private IFCDOORTYPEENUM(String value)

   {

      super(value);

   }


   public static final IFCDOORTYPEENUM BOOM_BARRIER = new IFCDOORTYPEENUM("BOOM_BARRIER");

   public static final IFCDOORTYPEENUM DOOR = new IFCDOORTYPEENUM("DOOR");

   public static final IFCDOORTYPEENUM GATE = new IFCDOORTYPEENUM("GATE");

   public static final IFCDOORTYPEENUM TRAPDOOR = new IFCDOORTYPEENUM("TRAPDOOR");

   public static final IFCDOORTYPEENUM TURNSTILE = new IFCDOORTYPEENUM("TURNSTILE");

   public static final IFCDOORTYPEENUM USERDEFINED = new IFCDOORTYPEENUM("USERDEFINED");

   public static final IFCDOORTYPEENUM NOTDEFINED = new IFCDOORTYPEENUM("NOTDEFINED");

}
