/*
 * Defines the five fixed work schedule type values as shared constants, each passing its own name
 * to the ENUMERATION parent.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCWORKSCHEDULETYPEENUM extends ENUMERATION
{
  // -- ENUMERATION
  public static final IFCWORKSCHEDULETYPEENUM ACTUAL = new IFCWORKSCHEDULETYPEENUM(
                                                                                   "ACTUAL");
  public static final IFCWORKSCHEDULETYPEENUM BASELINE = new IFCWORKSCHEDULETYPEENUM(
                                                                                     "BASELINE");
  public static final IFCWORKSCHEDULETYPEENUM PLANNED = new IFCWORKSCHEDULETYPEENUM(
                                                                                    "PLANNED");
  public static final IFCWORKSCHEDULETYPEENUM USERDEFINED = new IFCWORKSCHEDULETYPEENUM(
                                                                                        "USERDEFINED");
  public static final IFCWORKSCHEDULETYPEENUM NOTDEFINED = new IFCWORKSCHEDULETYPEENUM(
                                                                                       "NOTDEFINED");

  /**
   * Private, so only these five instances exist. They share their names with the work plan
   * constants but are a separate type, so values of one type cannot stand in for the other.
   */
  private IFCWORKSCHEDULETYPEENUM(String name)
  {
    super(name);
  }
}
