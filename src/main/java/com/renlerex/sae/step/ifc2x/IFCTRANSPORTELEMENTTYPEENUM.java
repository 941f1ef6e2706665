/*
 * Defines the five values a transport element or its type can take, as shared constant instances
 * of ENUMERATION, each built from its name.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCTRANSPORTELEMENTTYPEENUM extends ENUMERATION
{
  public static final IFCTRANSPORTELEMENTTYPEENUM ELEVATOR = new IFCTRANSPORTELEMENTTYPEENUM("ELEVATOR");
  public static final IFCTRANSPORTELEMENTTYPEENUM ESCALATOR = new IFCTRANSPORTELEMENTTYPEENUM("ESCALATOR");
  public static final IFCTRANSPORTELEMENTTYPEENUM MOVINGWALKWAY = new IFCTRANSPORTELEMENTTYPEENUM("MOVINGWALKWAY");
  public static final IFCTRANSPORTELEMENTTYPEENUM USERDEFINED = new IFCTRANSPORTELEMENTTYPEENUM("USERDEFINED");
  public static final IFCTRANSPORTELEMENTTYPEENUM NOTDEFINED = new IFCTRANSPORTELEMENTTYPEENUM("NOTDEFINED");


  /**
   * Private, so code outside this class cannot create values beyond the five constants.
   */
  private IFCTRANSPORTELEMENTTYPEENUM(String pName)
  {
    super(pName);
  }

}
