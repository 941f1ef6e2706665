/*
 * Defines four door panel positions as shared constants, each passing its name string to
 * ENUMERATION. The private constructor means these four objects are the only instances this class
 * creates.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDOORPANELPOSITIONENUM extends ENUMERATION
{
  public static final IFCDOORPANELPOSITIONENUM LEFT = new IFCDOORPANELPOSITIONENUM("LEFT");

  public static final IFCDOORPANELPOSITIONENUM MIDDLE = new IFCDOORPANELPOSITIONENUM("MIDDLE");

  public static final IFCDOORPANELPOSITIONENUM RIGHT = new IFCDOORPANELPOSITIONENUM("RIGHT");

  public static final IFCDOORPANELPOSITIONENUM NOTDEFINED = new IFCDOORPANELPOSITIONENUM("NOTDEFINED");

  private IFCDOORPANELPOSITIONENUM(String value)
  {
    super(value);
  }
}
