/*
 * Defines a fixed set of named column type values on top of ENUMERATION. Each constant is built
 * once with its own name string and shared by every user of the class.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCOLUMNTYPEENUM extends ENUMERATION
{
  public static final IFCCOLUMNTYPEENUM COLUMN = new IFCCOLUMNTYPEENUM(
      "COLUMN");
  public static final IFCCOLUMNTYPEENUM PIERSTEM = new IFCCOLUMNTYPEENUM(
      "PIERSTEM");
  public static final IFCCOLUMNTYPEENUM PIERSTEM_SEGMENT = new IFCCOLUMNTYPEENUM(
      "PIERSTEM_SEGMENT");
  public static final IFCCOLUMNTYPEENUM PILASTER = new IFCCOLUMNTYPEENUM(
      "PILASTER");
  public static final IFCCOLUMNTYPEENUM STANDCOLUMN = new IFCCOLUMNTYPEENUM(
      "STANDCOLUMN");
  public static final IFCCOLUMNTYPEENUM USERDEFINED = new IFCCOLUMNTYPEENUM(
      "USERDEFINED");
  public static final IFCCOLUMNTYPEENUM NOTDEFINED = new IFCCOLUMNTYPEENUM(
      "NOTDEFINED");
  
  /**
   * Private, so the seven constants above are the only instances created here, and code can
   * compare them by reference.
   */
  private IFCCOLUMNTYPEENUM(String name)
  {
    super(name);
  }
}
