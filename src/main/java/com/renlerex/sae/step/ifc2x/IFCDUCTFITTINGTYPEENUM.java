/*
 * The closed set of duct fitting kinds as nine shared constants, each carrying its STEP text name
 * through ENUMERATION. Because the constructor is private, these constants are the only instances
 * created in code, and a parsed value has to be one of them.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDUCTFITTINGTYPEENUM extends ENUMERATION
{ 
  public static final IFCDUCTFITTINGTYPEENUM 
    BEND = new IFCDUCTFITTINGTYPEENUM("BEND");
  public static final IFCDUCTFITTINGTYPEENUM 
    CONNECTOR = new IFCDUCTFITTINGTYPEENUM("CONNECTOR");
  public static final IFCDUCTFITTINGTYPEENUM 
    ENTRY = new IFCDUCTFITTINGTYPEENUM("ENTRY");
  public static final IFCDUCTFITTINGTYPEENUM 
    EXIT = new IFCDUCTFITTINGTYPEENUM("EXIT");
  public static final IFCDUCTFITTINGTYPEENUM 
    JUNCTION = new IFCDUCTFITTINGTYPEENUM("JUNCTION");
  public static final IFCDUCTFITTINGTYPEENUM 
    OBSTRUCTION = new IFCDUCTFITTINGTYPEENUM("OBSTRUCTION");
  public static final IFCDUCTFITTINGTYPEENUM 
    TRANSITION = new IFCDUCTFITTINGTYPEENUM("TRANSITION");
  public static final IFCDUCTFITTINGTYPEENUM 
    USERDEFINED = new IFCDUCTFITTINGTYPEENUM("USERDEFINED");
  public static final IFCDUCTFITTINGTYPEENUM 
    NOTDEFINED = new IFCDUCTFITTINGTYPEENUM("NOTDEFINED");

  /**
   * Private so that no code outside this class can add kinds; the name is passed unchanged to
   * ENUMERATION.
   */
  private IFCDUCTFITTINGTYPEENUM(String name)
  {
    super(name);
  }
  
 
}
