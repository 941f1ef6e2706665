/*
 * Wraps a real number as a derived measure, with the text and double constructors both passing
 * their value to the base class.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSPECIFICHEATCAPACITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE {

  public IFCSPECIFICHEATCAPACITYMEASURE() {
  }

  public IFCSPECIFICHEATCAPACITYMEASURE(String p_list) {
    super(p_list);
  }

  public IFCSPECIFICHEATCAPACITYMEASURE(double p_double) {
    super(p_double);
  }

}
