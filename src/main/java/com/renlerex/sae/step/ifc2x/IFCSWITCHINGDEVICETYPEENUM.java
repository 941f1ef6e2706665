/*
 * Defines the fixed set of switching device kinds as shared constants of an ENUMERATION subclass,
 * each built once from its upper-case name.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSWITCHINGDEVICETYPEENUM extends ENUMERATION {
  /**
   * Private, so the seven constants below are the only instances; code picks a kind by referring
   * to a constant, not by constructing one.
   */
  private IFCSWITCHINGDEVICETYPEENUM(String name) {
    super(name);
  }

  public static final IFCSWITCHINGDEVICETYPEENUM CONTACTOR = new
      IFCSWITCHINGDEVICETYPEENUM("CONTACTOR");
  public static final IFCSWITCHINGDEVICETYPEENUM EMERGENCYSTOP = new
      IFCSWITCHINGDEVICETYPEENUM("EMERGENCYSTOP");
  public static final IFCSWITCHINGDEVICETYPEENUM STARTER = new
      IFCSWITCHINGDEVICETYPEENUM("STARTER");
  public static final IFCSWITCHINGDEVICETYPEENUM SWITCHDISCONNECTOR = new
      IFCSWITCHINGDEVICETYPEENUM("SWITCHDISCONNECTOR");
  public static final IFCSWITCHINGDEVICETYPEENUM TOGGLESWITCH = new
      IFCSWITCHINGDEVICETYPEENUM("TOGGLESWITCH");
  public static final IFCSWITCHINGDEVICETYPEENUM USERDEFINED = new
      IFCSWITCHINGDEVICETYPEENUM("USERDEFINED");
  public static final IFCSWITCHINGDEVICETYPEENUM NOTDEFINED = new
      IFCSWITCHINGDEVICETYPEENUM("NOTDEFINED");
}
