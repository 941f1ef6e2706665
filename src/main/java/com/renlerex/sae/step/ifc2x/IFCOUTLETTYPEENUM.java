/*
 * Defines a closed set of five named outlet kinds, each wrapping its own name string through the
 * base enumeration class.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

//////////////////////// ENUMERATION ///////////////////////////
public class IFCOUTLETTYPEENUM extends ENUMERATION
{

  //         Constants       ----------

  private IFCOUTLETTYPEENUM (String pVal)
  {
   super(pVal);
  }

  /**
   * The constructor is private, so these five constants are the only instances of this class and
   * can be compared with ==.
   */
  public static final IFCOUTLETTYPEENUM AUDIOVISUALOUTLET = new IFCOUTLETTYPEENUM ("AUDIOVISUALOUTLET");
  public static final IFCOUTLETTYPEENUM COMMUNICATIONSOUTLET = new IFCOUTLETTYPEENUM ("COMMUNICATIONSOUTLET");
  public static final IFCOUTLETTYPEENUM POWEROUTLET = new IFCOUTLETTYPEENUM ("POWEROUTLET");
  public static final IFCOUTLETTYPEENUM USERDEFINED = new IFCOUTLETTYPEENUM ("USERDEFINED");
  public static final IFCOUTLETTYPEENUM NOTDEFINED = new IFCOUTLETTYPEENUM ("NOTDEFINED");

}

//////////////////////// ENUMERATION ///////////////////////////
