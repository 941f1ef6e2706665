/*
 * Defines the five fixed work calendar type values as shared constants of an ENUMERATION subclass,
 * each built with its own name string.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWORKCALENDARTYPEENUM extends ENUMERATION
{
  // -- ENUMERATION
  public static final IFCWORKCALENDARTYPEENUM FIRSTSHIFT = new IFCWORKCALENDARTYPEENUM(
                                                                                       "FIRSTSHIFT");
  public static final IFCWORKCALENDARTYPEENUM SECONDSHIFT = new IFCWORKCALENDARTYPEENUM(
                                                                                        "SECONDSHIFT");
  public static final IFCWORKCALENDARTYPEENUM THIRDSHIFT = new IFCWORKCALENDARTYPEENUM(
                                                                                       "THIRDSHIFT");
  public static final IFCWORKCALENDARTYPEENUM USERDEFINED = new IFCWORKCALENDARTYPEENUM(
                                                                                        "USERDEFINED");
  public static final IFCWORKCALENDARTYPEENUM NOTDEFINED = new IFCWORKCALENDARTYPEENUM(
                                                                                       "NOTDEFINED");

  /**
   * Private, so no instances exist beyond the five constants above.
   * IFCWORKCALENDAR.setPredefinedType can receive only one of them or null.
   */
  private IFCWORKCALENDARTYPEENUM(String name)
  {
    super(name);
  }
}
