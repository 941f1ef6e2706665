package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Specifies potential connection types for the geometrical connection on how one element
 * connects to the other.
 */
public class IFCCONNECTIONTYPEENUM extends ENUMERATION {

  public static final IFCCONNECTIONTYPEENUM ATEND = new IFCCONNECTIONTYPEENUM("ATEND");
  public static final IFCCONNECTIONTYPEENUM ATPATH = new IFCCONNECTIONTYPEENUM("ATPATH");
  public static final IFCCONNECTIONTYPEENUM ATSTART = new IFCCONNECTIONTYPEENUM("ATSTART");
  public static final IFCCONNECTIONTYPEENUM NOTDEFINED = new IFCCONNECTIONTYPEENUM("NOTDEFINED");

  /**
   * Private, so the four constants above are the only instances. A new connection type can only be
   * added in this class.
   */
  private IFCCONNECTIONTYPEENUM(String enumeration) {
    super(enumeration);
  }
}
