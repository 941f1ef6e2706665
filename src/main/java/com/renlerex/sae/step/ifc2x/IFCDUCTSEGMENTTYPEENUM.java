/*
 * The closed set of four duct segment kinds as shared constants, each carrying its STEP text name
 * through ENUMERATION, and the private constructor keeps them the only instances created in code.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCDUCTSEGMENTTYPEENUM extends ENUMERATION
{ 
  public static final IFCDUCTSEGMENTTYPEENUM 
    RIGIDSEGMENT = new IFCDUCTSEGMENTTYPEENUM("RIGIDSEGMENT");
  public static final IFCDUCTSEGMENTTYPEENUM 
    FLEXIBLESEGMENT = new IFCDUCTSEGMENTTYPEENUM("FLEXIBLESEGMENT");
  public static final IFCDUCTSEGMENTTYPEENUM 
    USERDEFINED = new IFCDUCTSEGMENTTYPEENUM("USERDEFINED");
  public static final IFCDUCTSEGMENTTYPEENUM 
    NOTDEFINED = new IFCDUCTSEGMENTTYPEENUM("NOTDEFINED");

  /**
   * Private, so the four constants above are the only values, and the name goes unchanged to
   * ENUMERATION.
   */
  private IFCDUCTSEGMENTTYPEENUM(String name)
  {
    super(name);
  }

}
