/*
 * Defines the curtain wall type values as two shared constant instances, each passing its label to
 * ENUMERATION; the private constructor stops code outside this class from making other values.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCURTAINWALLTYPEENUM extends com.renlerex.ifc.ifc.ENUMERATION
{

  public static final IFCCURTAINWALLTYPEENUM USERDEFINED = new IFCCURTAINWALLTYPEENUM(
      "USERDEFINED");
  public static final IFCCURTAINWALLTYPEENUM NOTDEFINED = new IFCCURTAINWALLTYPEENUM("NOTDEFINED");

  private IFCCURTAINWALLTYPEENUM(String value)
  {
    super(value);
  }

}
