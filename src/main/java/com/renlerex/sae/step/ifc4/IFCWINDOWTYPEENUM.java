/*
 * Defines the five fixed values a window type can take, each a named constant built from its text.
 * Because the constructor is private, code outside this class cannot create further values.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/*
  Implementation of the enumeration type IFCWINDOWTYPEENUM.
*/
public class IFCWINDOWTYPEENUM extends ENUMERATION {

  //the enumeration values

  public static final IFCWINDOWTYPEENUM LIGHTDOME = new IFCWINDOWTYPEENUM("LIGHTDOME");
  public static final IFCWINDOWTYPEENUM SKYLIGHT = new IFCWINDOWTYPEENUM("SKYLIGHT");
  public static final IFCWINDOWTYPEENUM WINDOW = new IFCWINDOWTYPEENUM("WINDOW");
  public static final IFCWINDOWTYPEENUM USERDEFINED = new IFCWINDOWTYPEENUM("USERDEFINED");
  public static final IFCWINDOWTYPEENUM NOTDEFINED = new IFCWINDOWTYPEENUM("NOTDEFINED");


  /**
   * The text given here is passed unchanged to the ENUMERATION constructor.
   */
  private IFCWINDOWTYPEENUM(String value) {
    super(value);
  }

}
