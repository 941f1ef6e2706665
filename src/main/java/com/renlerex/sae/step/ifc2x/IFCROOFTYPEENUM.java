/*
 * Lists the allowed roof shapes as fourteen shared constant instances built through the private
 * constructor, so callers pick one of these instead of creating new values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

public class IFCROOFTYPEENUM extends ENUMERATION {

  public final static IFCROOFTYPEENUM FLAT_ROOF = new IFCROOFTYPEENUM("FLAT_ROOF");
  public final static IFCROOFTYPEENUM SHED_ROOF = new IFCROOFTYPEENUM("SHED_ROOF");
  public final static IFCROOFTYPEENUM GABLE_ROOF = new IFCROOFTYPEENUM("GABLE_ROOF");
  public final static IFCROOFTYPEENUM HIP_ROOF = new IFCROOFTYPEENUM("HIP_ROOF");
  public final static IFCROOFTYPEENUM HIPPED_GABLE_ROOF = new IFCROOFTYPEENUM("HIPPED_GABLE_ROOF");
  public final static IFCROOFTYPEENUM GAMBREL_ROOF = new IFCROOFTYPEENUM("GAMBREL_ROOF");
  public final static IFCROOFTYPEENUM MANSARD_ROOF = new IFCROOFTYPEENUM("MANSARD_ROOF");
  public final static IFCROOFTYPEENUM BARREL_ROOF = new IFCROOFTYPEENUM("BARREL_ROOF");
  public final static IFCROOFTYPEENUM RAINBOW_ROOF = new IFCROOFTYPEENUM("RAINBOW_ROOF");
  public final static IFCROOFTYPEENUM BUTTERFLY_ROOF = new IFCROOFTYPEENUM("BUTTERFLY_ROOF");
  public final static IFCROOFTYPEENUM PAVILION_ROOF = new IFCROOFTYPEENUM("PAVILION_ROOF");
  public final static IFCROOFTYPEENUM DOME_ROOF = new IFCROOFTYPEENUM("DOME_ROOF");
  public final static IFCROOFTYPEENUM FREEFORM = new IFCROOFTYPEENUM("FREEFORM");
  /**
   * NOTDEFINED is an ordinary constant; nothing in this class substitutes it for a missing shape,
   * so code that wants it must set it explicitly.
   */
  public final static IFCROOFTYPEENUM NOTDEFINED = new IFCROOFTYPEENUM("NOTDEFINED");

  private IFCROOFTYPEENUM(String s) {
    super(s);
  }

}
