/*
 * Wraps a rotational stiffness as a REAL, created empty, from a string or from a double, and flags
 * it as a derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCROTATIONALSTIFFNESSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

  public IFCROTATIONALSTIFFNESSMEASURE() { }

  public IFCROTATIONALSTIFFNESSMEASURE(String value) {
    super(value);
  }

  public IFCROTATIONALSTIFFNESSMEASURE(double value) {  
    super(value);
  }

}
