/*
 * Defines a fixed set of connection-type constants, each built once from its name through the
 * ENUMERATION superclass.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Used to specify the exact type of connection.
 */
public class IFCCONNECTIONTYPEENUM extends ENUMERATION
{
  public final static IFCCONNECTIONTYPEENUM ATPATH = new IFCCONNECTIONTYPEENUM("ATPATH");

  public final static IFCCONNECTIONTYPEENUM ATSTART = new IFCCONNECTIONTYPEENUM("ATSTART");

  public final static IFCCONNECTIONTYPEENUM ATEND = new IFCCONNECTIONTYPEENUM("ATEND");

  public final static IFCCONNECTIONTYPEENUM NOTDEFINED = new IFCCONNECTIONTYPEENUM("NOTDEFINED");
  /**
   * Private, so this class creates no instances beyond the four constants declared above.
   */
  private IFCCONNECTIONTYPEENUM(String _val)
  {
    super(_val);
  }

}
