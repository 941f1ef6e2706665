/*
 * Closed set of four flow directions, held as shared constants named by their own values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFLOWDIRECTIONENUM 
  extends ENUMERATION 
{


  public final static IFCFLOWDIRECTIONENUM SOURCE = new IFCFLOWDIRECTIONENUM("SOURCE");
  public final static IFCFLOWDIRECTIONENUM SINK     = new IFCFLOWDIRECTIONENUM("SINK");
  public final static IFCFLOWDIRECTIONENUM SOURCEANDSINK   = new IFCFLOWDIRECTIONENUM("SOURCEANDSINK");
  public final static IFCFLOWDIRECTIONENUM NOTDEFINED   = new IFCFLOWDIRECTIONENUM("NOTDEFINED");

  /**
   * Private, so these four constants are the only instances the class creates.
   */
  private IFCFLOWDIRECTIONENUM(String value)
  {
    super(value);
  }
}
