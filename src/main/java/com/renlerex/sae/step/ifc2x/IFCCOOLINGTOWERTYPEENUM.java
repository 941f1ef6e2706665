/*
 * Lists the five cooling tower kinds as shared constants, each built from a string equal to its
 * field name. Because the constructor is private, these five are the only instances and comparing
 * references is enough to tell them apart.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOOLINGTOWERTYPEENUM extends ENUMERATION {

  public static final IFCCOOLINGTOWERTYPEENUM NATURALDRAFT = new IFCCOOLINGTOWERTYPEENUM("NATURALDRAFT");
  public static final IFCCOOLINGTOWERTYPEENUM MECHANICALINDUCEDDRAFT = new IFCCOOLINGTOWERTYPEENUM("MECHANICALINDUCEDDRAFT");
  public static final IFCCOOLINGTOWERTYPEENUM MECHANICALFORCEDDRAFT = new IFCCOOLINGTOWERTYPEENUM("MECHANICALFORCEDDRAFT");
  public static final IFCCOOLINGTOWERTYPEENUM USERDEFINED = new IFCCOOLINGTOWERTYPEENUM("USERDEFINED");
  public static final IFCCOOLINGTOWERTYPEENUM NOTDEFINED = new IFCCOOLINGTOWERTYPEENUM("NOTDEFINED");

  private IFCCOOLINGTOWERTYPEENUM(String s) {
    super(s);
  }
}
