/*
 * Provides a fixed pair of named constants built on the shared enumeration base, with their text
 * passed to its constructor.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSPACETYPEENUM extends ENUMERATION {

  public final static IFCSPACETYPEENUM USERDEFINED = new IFCSPACETYPEENUM("USERDEFINED");
  public final static IFCSPACETYPEENUM NOTDEFINED = new IFCSPACETYPEENUM("NOTDEFINED");

  /**
   * Being private, this constructor means no new values can be created outside this class.
   */
  private IFCSPACETYPEENUM(String p_value) {
    super(p_value);
  }
}
