/*
 * Defines the two rib directions as shared constant instances; the private constructor keeps other
 * code from creating more.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCRIBPLATEDIRECTIONENUM extends ENUMERATION {

  public final static IFCRIBPLATEDIRECTIONENUM DIRECTION_X = new IFCRIBPLATEDIRECTIONENUM("DIRECTION_X");
  public final static IFCRIBPLATEDIRECTIONENUM DIRECTION_Y = new IFCRIBPLATEDIRECTIONENUM("DIRECTION_Y");

  private IFCRIBPLATEDIRECTIONENUM(String s) {
    super(s);
  }

}
