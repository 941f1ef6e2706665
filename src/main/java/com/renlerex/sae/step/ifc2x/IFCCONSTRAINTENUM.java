package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * The IfcConstraintEnum is used to provide an indication, whether the specified constraint has to be kept (hard) or whether strict conformity is not necessary (soft),
 * or whether this enables an advisory status only (final enumeration: ADVISORY), or if it is a user defined category (USERDEFINED). If user defined, then the term used is
 * provided in the related attribute.
 */
public class IFCCONSTRAINTENUM extends ENUMERATION
{
  public final static IFCCONSTRAINTENUM HARD = new IFCCONSTRAINTENUM("HARD");

  public final static IFCCONSTRAINTENUM SOFT = new IFCCONSTRAINTENUM("SOFT");

  public final static IFCCONSTRAINTENUM ADVISORY = new IFCCONSTRAINTENUM("ADVISORY");

  /**
   * When this grade is used, the term itself belongs in IFCCONSTRAINT's userDefinedGrade. Nothing
   * here links the two.
   */
  public final static IFCCONSTRAINTENUM USERDEFINED = new IFCCONSTRAINTENUM("USERDEFINED");

  public final static IFCCONSTRAINTENUM NOTDEFINED = new IFCCONSTRAINTENUM("NOTDEFINED");
  /**
   * The constructor is private, so the five constants above are the only instances of this type.
   */
  private IFCCONSTRAINTENUM(String _val)
  {
    super(_val);
  }

}
