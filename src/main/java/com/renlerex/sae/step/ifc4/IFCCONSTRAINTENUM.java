package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.ENUMERATION;

/**
 * Enumeration defining the different type of grades applicable to the constraint.
 */
public class IFCCONSTRAINTENUM extends ENUMERATION {

  /**
   * Used as advisory constraint.
   */
  public static final IFCCONSTRAINTENUM ADVISORY = new IFCCONSTRAINTENUM("ADVISORY");
  /**
   * Defines a hard constraint (inviolable).
   */
  public static final IFCCONSTRAINTENUM HARD = new IFCCONSTRAINTENUM("HARD");
  /**
   * Defines a soft constraint (violable).
   */
  public static final IFCCONSTRAINTENUM SOFT = new IFCCONSTRAINTENUM("SOFT");
  /**
   * User defined kinds of constraints. The user defined specified constraint kind has to be
   * given in the user defined label.
   */
  public static final IFCCONSTRAINTENUM USERDEFINED = new IFCCONSTRAINTENUM("USERDEFINED");
  /**
   * Undefined constraint type.
   */
  public static final IFCCONSTRAINTENUM NOTDEFINED = new IFCCONSTRAINTENUM("NOTDEFINED");

  /**
   * Private, so the five constants above are the only instances. USERDEFINED goes with the
   * userDefinedGrade label of IFCCONSTRAINT, which names the actual kind.
   */
  private IFCCONSTRAINTENUM(String enumeration) {
    super(enumeration);
  }
}
