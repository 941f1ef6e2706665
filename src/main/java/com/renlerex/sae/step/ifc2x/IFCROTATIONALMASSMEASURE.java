/*
 * Wraps a rotational mass as a REAL built empty, from text or from a double, and tags it as a
 * derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCROTATIONALMASSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

  public IFCROTATIONALMASSMEASURE() { }

  public IFCROTATIONALMASSMEASURE(String value) {
    super(value);
  }

  public IFCROTATIONALMASSMEASURE(double value) {  
    super(value);
  }

}
