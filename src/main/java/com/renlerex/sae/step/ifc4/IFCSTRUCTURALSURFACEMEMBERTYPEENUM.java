/*
 * Defines a fixed set of five named surface-member-type constants, each built once by passing its
 * name to ENUMERATION. The private constructor keeps code outside this class from creating more
 * instances.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCSTRUCTURALSURFACEMEMBERTYPEENUM extends  ENUMERATION  {

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM BENDING_ELEMENT =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM("BENDING_ELEMENT");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM MEMBRANE_ELEMENT =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM("MEMBRANE_ELEMENT");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM SHELL =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM("SHELL");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM USERDEFINED =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM("USERDEFINED");

  public static final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM NOTDEFINED =
      new com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM("NOTDEFINED");

  /**
   * Only the five static fields above call this constructor. The name goes unchanged to
   * ENUMERATION.
   */
  private IFCSTRUCTURALSURFACEMEMBERTYPEENUM(final String name)  {
    super(name);
  }

};
