/*
 * Defines a fixed set of six named surface-activity-type constants. Each one is built once,
 * passing its name to ENUMERATION. Because the constructor is private, code outside this class
 * cannot create any other instance.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSTRUCTURALSURFACEACTIVITYTYPEENUM extends  ENUMERATION  {

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM BILINEAR =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM("BILINEAR");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM CONST =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM("CONST");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM DISCRETE =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM("DISCRETE");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM ISOCONTOUR =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM("ISOCONTOUR");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM USERDEFINED =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM("USERDEFINED");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM NOTDEFINED =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM("NOTDEFINED");

  /**
   * Only the six static fields above call this constructor. The name string is handed unchanged to
   * ENUMERATION.
   */
  private IFCSTRUCTURALSURFACEACTIVITYTYPEENUM(final String name)  {
    super(name);
  }

};
