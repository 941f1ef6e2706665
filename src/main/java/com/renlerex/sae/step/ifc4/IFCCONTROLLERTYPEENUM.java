/*
 * Defines seven controller kinds as shared constant instances. Each one passes its text value to
 * the ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCONTROLLERTYPEENUM extends ENUMERATION
{

  public static final IFCCONTROLLERTYPEENUM FLOATING = new IFCCONTROLLERTYPEENUM("FLOATING");

  public static final IFCCONTROLLERTYPEENUM MULTIPOSITION = new IFCCONTROLLERTYPEENUM("MULTIPOSITION");

  public static final IFCCONTROLLERTYPEENUM PROGRAMMABLE = new IFCCONTROLLERTYPEENUM("PROGRAMMABLE");

  public static final IFCCONTROLLERTYPEENUM PROPORTIONAL = new IFCCONTROLLERTYPEENUM("PROPORTIONAL");

  public static final IFCCONTROLLERTYPEENUM TWOPOSITION = new IFCCONTROLLERTYPEENUM("TWOPOSITION");

  public static final IFCCONTROLLERTYPEENUM USERDEFINED = new IFCCONTROLLERTYPEENUM("USERDEFINED");

  public static final IFCCONTROLLERTYPEENUM NOTDEFINED = new IFCCONTROLLERTYPEENUM("NOTDEFINED");

  /**
   * The constructor is private, so the seven constants above are the only instances this class
   * creates. Code outside the class must reuse them.
   */
  private IFCCONTROLLERTYPEENUM(String p_enumValue)
  {
    super(p_enumValue);
  }

}
