/*
 * Defines the fixed set of electric generator predefined type values as constants of an
 * ENUMERATION subclass, used by IFCELECTRICGENERATOR and IFCELECTRICGENERATORTYPE.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCELECTRICGENERATORTYPEENUM extends ENUMERATION {
  public static final IFCELECTRICGENERATORTYPEENUM CHP =
      new IFCELECTRICGENERATORTYPEENUM("CHP");
  public static final IFCELECTRICGENERATORTYPEENUM ENGINEGENERATOR =
      new IFCELECTRICGENERATORTYPEENUM("ENGINEGENERATOR");
  public static final IFCELECTRICGENERATORTYPEENUM STANDALONE =
      new IFCELECTRICGENERATORTYPEENUM("STANDALONE");
  public static final IFCELECTRICGENERATORTYPEENUM USERDEFINED =
      new IFCELECTRICGENERATORTYPEENUM("USERDEFINED");
  public static final IFCELECTRICGENERATORTYPEENUM NOTDEFINED =
      new IFCELECTRICGENERATORTYPEENUM("NOTDEFINED");

  /**
   * Private, so code outside this class cannot create further values, and the five constants above
   * are the only instances it makes. Each passes its own constant name to the superclass.
   */
  private IFCELECTRICGENERATORTYPEENUM(String name) {
    super(name);
  }
}
