package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCREINFORCINGBARSURFACEENUM extends ENUMERATION {

   /** Signifies that a specific enumeration is PLAIN.
    */
   public static final IFCREINFORCINGBARSURFACEENUM PLAIN = new IFCREINFORCINGBARSURFACEENUM("PLAIN");

   /** Signifies that a specific enumeration is TEXTURED.
    */
   public static final IFCREINFORCINGBARSURFACEENUM TEXTURED = new IFCREINFORCINGBARSURFACEENUM("TEXTURED");

   /**
    * Private, so PLAIN and TEXTURED stay the only instances this class can create.
    */
   private IFCREINFORCINGBARSURFACEENUM(String ifcName){
      super(ifcName);
   }

}
