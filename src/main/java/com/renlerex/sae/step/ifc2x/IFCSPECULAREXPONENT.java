/*
 * Wraps a real number that can serve both as a simple value and as a specular highlight choice,
 * with both constructors delegating to the base class.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSPECULAREXPONENT extends REAL implements IFCSIMPLEVALUE, IFCSPECULARHIGHLIGHTSELECT {

  public IFCSPECULAREXPONENT() {
  }

  public IFCSPECULAREXPONENT(String p_list) {
    super(p_list);
  }

  public IFCSPECULAREXPONENT(double p_double) {
    super(p_double);
  }
}
