/*
 * Defines four curve interpolation values as shared constant instances, each handing its label to
 * ENUMERATION. Because the constructor is private, code outside this class cannot create any
 * further values.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCURVEINTERPOLATIONENUM extends com.renlerex.ifc.ifc.ENUMERATION
{

  public static final IFCCURVEINTERPOLATIONENUM LINEAR = new IFCCURVEINTERPOLATIONENUM("LINEAR");
  public static final IFCCURVEINTERPOLATIONENUM LOG_LINEAR = new IFCCURVEINTERPOLATIONENUM(
      "LOG_LINEAR");
  public static final IFCCURVEINTERPOLATIONENUM LOG_LOG = new IFCCURVEINTERPOLATIONENUM("LOG_LOG");
  public static final IFCCURVEINTERPOLATIONENUM NOTDEFINED = new IFCCURVEINTERPOLATIONENUM(
      "NOTDEFINED");

  private IFCCURVEINTERPOLATIONENUM(String value)
  {
    super(value);
  }

}
