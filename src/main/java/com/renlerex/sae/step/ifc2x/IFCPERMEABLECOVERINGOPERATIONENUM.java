/*
 * Defines a closed set of five named operation kinds for permeable coverings, each wrapping its
 * own name string.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

//////////////////////// ENUMERATION ///////////////////////////
public class IFCPERMEABLECOVERINGOPERATIONENUM extends ENUMERATION
{

  //         Constants       ----------

  private IFCPERMEABLECOVERINGOPERATIONENUM (String pVal)
  {
   super(pVal);
  }

  /**
   * The private constructor means these five constants are the only instances of this class, so ==
   * is enough to compare them.
   */
  public static final IFCPERMEABLECOVERINGOPERATIONENUM GRILL = new IFCPERMEABLECOVERINGOPERATIONENUM ("GRILL");
  public static final IFCPERMEABLECOVERINGOPERATIONENUM LOUVER = new IFCPERMEABLECOVERINGOPERATIONENUM ("LOUVER");
  public static final IFCPERMEABLECOVERINGOPERATIONENUM SCREEN = new IFCPERMEABLECOVERINGOPERATIONENUM ("SCREEN");
  public static final IFCPERMEABLECOVERINGOPERATIONENUM USERDEFINED = new IFCPERMEABLECOVERINGOPERATIONENUM ("USERDEFINED");
  public static final IFCPERMEABLECOVERINGOPERATIONENUM NOTDEFINED = new IFCPERMEABLECOVERINGOPERATIONENUM ("NOTDEFINED");

}

//////////////////////// ENUMERATION ///////////////////////////
