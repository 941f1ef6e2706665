/*
 * Defines a closed set of ten furniture kinds as shared constant instances, each built by passing
 * its own name string to the ENUMERATION superclass. The constructor is private, so other classes
 * cannot create further values and can only use these fields.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCFURNITURETYPEENUM 
    extends ENUMERATION
{
  /**
   * Each constant's string equals its field name, so for example BED carries "BED".
   */
  public final static IFCFURNITURETYPEENUM BED = new IFCFURNITURETYPEENUM("BED");
  
  public final static IFCFURNITURETYPEENUM CHAIR = new IFCFURNITURETYPEENUM("CHAIR");

  public final static IFCFURNITURETYPEENUM DESK  = new IFCFURNITURETYPEENUM("DESK");

  public final static IFCFURNITURETYPEENUM FILECABINET = new IFCFURNITURETYPEENUM("FILECABINET");

  public final static IFCFURNITURETYPEENUM SHELF = new IFCFURNITURETYPEENUM("SHELF");

  public final static IFCFURNITURETYPEENUM SOFA = new IFCFURNITURETYPEENUM("SOFA");

  public final static IFCFURNITURETYPEENUM TABLE = new IFCFURNITURETYPEENUM("TABLE");

  public final static IFCFURNITURETYPEENUM TECHNICALCABINET = new IFCFURNITURETYPEENUM("TECHNICALCABINET");

  /**
   * USERDEFINED and NOTDEFINED are built the same way as the specific kinds and sit alongside
   * them.
   */
  public final static IFCFURNITURETYPEENUM USERDEFINED = new IFCFURNITURETYPEENUM("USERDEFINED");
  
  public final static IFCFURNITURETYPEENUM NOTDEFINED = new IFCFURNITURETYPEENUM("NOTDEFINED");


  private IFCFURNITURETYPEENUM(final String typeName)
  {
    super(typeName);
  }
}
