/*
 * A real-valued measure usable wherever IFCDERIVEDMEASUREVALUE is expected, built from text or a
 * double through REAL's constructors.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCVAPORPERMEABILITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

  public IFCVAPORPERMEABILITYMEASURE() {}

  public IFCVAPORPERMEABILITYMEASURE(String aValue) {
    super(aValue);
  }

  public IFCVAPORPERMEABILITYMEASURE(double aValue) {
    super(aValue);
  }
}
