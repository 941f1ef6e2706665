/*
 * Fixed set of nine named vehicle-type values. The constructor is private, so no other instances
 * can be made outside this class, and these shared constants are the only values of the type.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCVEHICLETYPEENUM extends ENUMERATION {
   public static final IFCVEHICLETYPEENUM CARGO = new IFCVEHICLETYPEENUM("CARGO");
   public static final IFCVEHICLETYPEENUM ROLLINGSTOCK = new IFCVEHICLETYPEENUM("ROLLINGSTOCK");
   public static final IFCVEHICLETYPEENUM VEHICLE = new IFCVEHICLETYPEENUM("VEHICLE");
   public static final IFCVEHICLETYPEENUM VEHICLEAIR = new IFCVEHICLETYPEENUM("VEHICLEAIR");
   public static final IFCVEHICLETYPEENUM VEHICLEMARINE = new IFCVEHICLETYPEENUM("VEHICLEMARINE");
   public static final IFCVEHICLETYPEENUM VEHICLETRACKED = new IFCVEHICLETYPEENUM("VEHICLETRACKED");
   public static final IFCVEHICLETYPEENUM VEHICLEWHEELED = new IFCVEHICLETYPEENUM("VEHICLEWHEELED");
   public static final IFCVEHICLETYPEENUM USERDEFINED = new IFCVEHICLETYPEENUM("USERDEFINED");
   public static final IFCVEHICLETYPEENUM NOTDEFINED = new IFCVEHICLETYPEENUM("NOTDEFINED");
   
   /**
    * Hands the literal name to the superclass, so each constant carries text identical to its
    * field name, for example "VEHICLEAIR" for VEHICLEAIR.
    */
   private IFCVEHICLETYPEENUM(String s) {
      super(s); }
}
