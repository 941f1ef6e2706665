/*
 * Defines the fixed set of controller kinds as eight shared constants, each built from a string
 * identical to its field name. Because the constructor is private, these are the only instances
 * and callers can compare them by reference.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCCONTROLLERTYPEENUM extends ENUMERATION {

  public static final IFCCONTROLLERTYPEENUM FLOATING = new IFCCONTROLLERTYPEENUM("FLOATING");
  public static final IFCCONTROLLERTYPEENUM PROPORTIONAL = new IFCCONTROLLERTYPEENUM("PROPORTIONAL");
  public static final IFCCONTROLLERTYPEENUM PROPORTIONALINTEGRAL = new IFCCONTROLLERTYPEENUM("PROPORTIONALINTEGRAL");
  public static final IFCCONTROLLERTYPEENUM PROPORTIONALINTEGRALDERIVATIVE = new IFCCONTROLLERTYPEENUM("PROPORTIONALINTEGRALDERIVATIVE");
  public static final IFCCONTROLLERTYPEENUM TIMEDTWOPOSITION = new IFCCONTROLLERTYPEENUM("TIMEDTWOPOSITION");
  public static final IFCCONTROLLERTYPEENUM TWOPOSITION = new IFCCONTROLLERTYPEENUM("TWOPOSITION");
  public static final IFCCONTROLLERTYPEENUM USERDEFINED = new IFCCONTROLLERTYPEENUM("USERDEFINED");
  public static final IFCCONTROLLERTYPEENUM NOTDEFINED = new IFCCONTROLLERTYPEENUM("NOTDEFINED");

  /**
   * Private, so no value beyond the eight constants above can be created from outside this class.
   */
  private IFCCONTROLLERTYPEENUM(String s) {
    super(s);
  }
}
