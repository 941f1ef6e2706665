/*
 * Lists the allowed construction kinds for a pile as six fixed constants, each passing its own
 * name to ENUMERATION.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/** default implementation for type IFCPILECONSTRUCTIONENUM */
public class IFCPILECONSTRUCTIONENUM extends ENUMERATION
{
  /**
   * Each constant is created once when the class is initialised, and its string matches its field
   * name.
   */
  public static final IFCPILECONSTRUCTIONENUM CAST_IN_PLACE = new IFCPILECONSTRUCTIONENUM("CAST_IN_PLACE");
  public static final IFCPILECONSTRUCTIONENUM COMPOSITE = new IFCPILECONSTRUCTIONENUM("COMPOSITE");
  public static final IFCPILECONSTRUCTIONENUM PRECAST_CONCRETE = new IFCPILECONSTRUCTIONENUM("PRECAST_CONCRETE");
  public static final IFCPILECONSTRUCTIONENUM PREFAB_STEEL = new IFCPILECONSTRUCTIONENUM("PREFAB_STEEL");
  public static final IFCPILECONSTRUCTIONENUM USERDEFINED = new IFCPILECONSTRUCTIONENUM("USERDEFINED");
  public static final IFCPILECONSTRUCTIONENUM NOTDEFINED = new IFCPILECONSTRUCTIONENUM("NOTDEFINED");
  /**
   * Being private, this constructor means no instances beyond these six are created by this class.
   */
  private IFCPILECONSTRUCTIONENUM(String val)
  {
    super(val);
  }
}
