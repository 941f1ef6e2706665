/*
 * Fixed set of action-type values, each a named ENUMERATION constant that carries its own name as
 * its string value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCACTIONTYPEENUM extends ENUMERATION
{
 /**
  * Private, so the five constants below are the only instances this class creates.
  */
 private IFCACTIONTYPEENUM(String value)
 {
  super(value);
 }

 public static final IFCACTIONTYPEENUM PERMANENT_G = new IFCACTIONTYPEENUM("PERMANENT_G");
 public static final IFCACTIONTYPEENUM VARIABLE_Q = new IFCACTIONTYPEENUM("VARIABLE_Q");
 public static final IFCACTIONTYPEENUM EXTRAORDINARY_A = new IFCACTIONTYPEENUM("EXTRAORDINARY_A");
 public static final IFCACTIONTYPEENUM USERDEFINED = new IFCACTIONTYPEENUM("USERDEFINED");
 public static final IFCACTIONTYPEENUM NOTDEFINED = new IFCACTIONTYPEENUM("NOTDEFINED");

}
