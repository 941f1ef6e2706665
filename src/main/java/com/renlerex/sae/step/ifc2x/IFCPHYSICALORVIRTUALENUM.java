/*
 * Defines a fixed set of three named values, PHYSICAL, VIRTUAL and NOTDEFINED, each stored through
 * the ENUMERATION parent.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

/** default implementation for type IFCPHYSICALORVIRTUALENUM */
public class IFCPHYSICALORVIRTUALENUM extends ENUMERATION
{
  public static final IFCPHYSICALORVIRTUALENUM PHYSICAL = new IFCPHYSICALORVIRTUALENUM("PHYSICAL");
  public static final IFCPHYSICALORVIRTUALENUM VIRTUAL = new IFCPHYSICALORVIRTUALENUM("VIRTUAL");
  public static final IFCPHYSICALORVIRTUALENUM NOTDEFINED = new IFCPHYSICALORVIRTUALENUM("NOTDEFINED");
  /**
   * Being private, this constructor means the three constants are the only instances this class
   * creates.
   */
  private IFCPHYSICALORVIRTUALENUM(String val)
  {
    super(val);
  }
}
