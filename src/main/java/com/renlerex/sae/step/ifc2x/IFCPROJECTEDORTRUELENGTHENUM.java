/*
 * Two shared constants tell a projected length apart from a true length.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCPROJECTEDORTRUELENGTHENUM extends ENUMERATION {
  public static final IFCPROJECTEDORTRUELENGTHENUM PROJECTED_LENGTH
    = new IFCPROJECTEDORTRUELENGTHENUM("PROJECTED_LENGTH");
  public static final IFCPROJECTEDORTRUELENGTHENUM TRUE_LENGTH
    = new IFCPROJECTEDORTRUELENGTHENUM("TRUE_LENGTH");

  /**
   * Being private stops any other value from being created outside this class.
   */
  private IFCPROJECTEDORTRUELENGTHENUM(String ENUM) {
    super(ENUM);
  }
}
