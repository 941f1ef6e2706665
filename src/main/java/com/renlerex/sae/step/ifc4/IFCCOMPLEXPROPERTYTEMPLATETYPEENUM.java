/*
 * Two named template type values, P_COMPLEX and Q_COMPLEX, each built once over ENUMERATION. The
 * private constructor keeps them the only instances made here.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOMPLEXPROPERTYTEMPLATETYPEENUM extends ENUMERATION
{
  public static final IFCCOMPLEXPROPERTYTEMPLATETYPEENUM P_COMPLEX = new IFCCOMPLEXPROPERTYTEMPLATETYPEENUM(
      "P_COMPLEX");
  public static final IFCCOMPLEXPROPERTYTEMPLATETYPEENUM Q_COMPLEX = new IFCCOMPLEXPROPERTYTEMPLATETYPEENUM(
      "Q_COMPLEX");
  
  private IFCCOMPLEXPROPERTYTEMPLATETYPEENUM(String name)
  {
    super(name);
  }
}
