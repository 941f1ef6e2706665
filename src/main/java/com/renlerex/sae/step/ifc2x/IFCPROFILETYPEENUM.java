/*
 * Fixed set of profile kinds that are compared by identity.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPROFILETYPEENUM extends ENUMERATION {
  public static final IFCPROFILETYPEENUM CURVE
    = new IFCPROFILETYPEENUM("CURVE");
  public static final IFCPROFILETYPEENUM AREA
    = new IFCPROFILETYPEENUM("AREA");

  /**
   * The constructor is private, so only the two constants above exist.
   */
  private IFCPROFILETYPEENUM(String ENUM) {
    super(ENUM);
  }
}
