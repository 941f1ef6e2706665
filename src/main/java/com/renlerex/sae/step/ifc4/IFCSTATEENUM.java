/*
 * Defines the five access and lock states as constants passed by key to the ENUMERATION base; the
 * private constructor stops other code from creating further values.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSTATEENUM extends ENUMERATION {
  public static final IFCSTATEENUM LOCKED = new IFCSTATEENUM("LOCKED");
  public static final IFCSTATEENUM READONLY = new IFCSTATEENUM("READONLY");
  public static final IFCSTATEENUM READONLYLOCKED = new IFCSTATEENUM("READONLYLOCKED");
  public static final IFCSTATEENUM READWRITE = new IFCSTATEENUM("READWRITE");
  public static final IFCSTATEENUM READWRITELOCKED = new IFCSTATEENUM("READWRITELOCKED");

  private IFCSTATEENUM(String key) {
    super(key);
  }
}
