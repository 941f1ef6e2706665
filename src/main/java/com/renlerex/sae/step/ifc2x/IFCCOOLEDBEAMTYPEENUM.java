/*
 * Four shared constants, each named after the string it passes to the superclass; the private
 * constructor means no other instances exist.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOOLEDBEAMTYPEENUM extends ENUMERATION {

  public static final IFCCOOLEDBEAMTYPEENUM ACTIVE = new IFCCOOLEDBEAMTYPEENUM("ACTIVE");
  public static final IFCCOOLEDBEAMTYPEENUM PASSIVE = new IFCCOOLEDBEAMTYPEENUM("PASSIVE");
  public static final IFCCOOLEDBEAMTYPEENUM USERDEFINED = new IFCCOOLEDBEAMTYPEENUM("USERDEFINED");
  public static final IFCCOOLEDBEAMTYPEENUM NOTDEFINED = new IFCCOOLEDBEAMTYPEENUM("NOTDEFINED");

  private IFCCOOLEDBEAMTYPEENUM(String s) {
    super(s);
  }
}
