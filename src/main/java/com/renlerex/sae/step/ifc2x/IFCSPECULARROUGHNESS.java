/*
 * Wraps a real number usable as a simple value or a specular highlight choice, with both
 * constructors delegating to the base class.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCSPECULARROUGHNESS extends REAL implements IFCSIMPLEVALUE, IFCSPECULARHIGHLIGHTSELECT {

  public IFCSPECULARROUGHNESS() {
  }

  public IFCSPECULARROUGHNESS(String p_list) {
    super(p_list);
  }

  public IFCSPECULARROUGHNESS(double p_double) {
    super(p_double);
  }

}
