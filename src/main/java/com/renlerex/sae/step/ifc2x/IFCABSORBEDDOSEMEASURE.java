/*
 * Absorbed-dose measure held as a REAL, built from a string or a double, usable as a derived
 * measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCABSORBEDDOSEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
 public IFCABSORBEDDOSEMEASURE()
 {

 }

 public IFCABSORBEDDOSEMEASURE(String arg)
 {
  super(arg);
 }

 public IFCABSORBEDDOSEMEASURE(double arg)
 {
  super(arg);
 }

}
