/*
 * Wraps a rotational frequency as a REAL built empty, from a string or from a double, and marks it
 * as a derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCROTATIONALFREQUENCYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

  public IFCROTATIONALFREQUENCYMEASURE() { }

  public IFCROTATIONALFREQUENCYMEASURE(String value) {
    super(value);
  }

  public IFCROTATIONALFREQUENCYMEASURE(double value) {  
    super(value);
  }

}
