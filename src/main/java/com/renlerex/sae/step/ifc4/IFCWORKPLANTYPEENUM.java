/*
 * Defines the five fixed work plan type values as shared constants, each passing its own name to
 * the ENUMERATION parent.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWORKPLANTYPEENUM extends ENUMERATION
{
  // -- ENUMERATION
  public static final IFCWORKPLANTYPEENUM ACTUAL = new IFCWORKPLANTYPEENUM(
                                                                           "ACTUAL");
  public static final IFCWORKPLANTYPEENUM BASELINE = new IFCWORKPLANTYPEENUM(
                                                                             "BASELINE");
  public static final IFCWORKPLANTYPEENUM PLANNED = new IFCWORKPLANTYPEENUM(
                                                                            "PLANNED");
  public static final IFCWORKPLANTYPEENUM USERDEFINED = new IFCWORKPLANTYPEENUM(
                                                                                "USERDEFINED");
  public static final IFCWORKPLANTYPEENUM NOTDEFINED = new IFCWORKPLANTYPEENUM(
                                                                               "NOTDEFINED");

  /**
   * Private, so the five constants are the only instances, and IFCWORKPLAN.setPredefinedType can
   * receive only one of them or null.
   */
  private IFCWORKPLANTYPEENUM(String name)
  {
    super(name);
  }
}
