/*
 * Acceleration measure held as a REAL, built from a string or a double, usable as a derived
 * measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

public class IFCACCELERATIONMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
 public IFCACCELERATIONMEASURE()
 {

 }

 public IFCACCELERATIONMEASURE(String arg)
 {
  super(arg);
 }

 public IFCACCELERATIONMEASURE(double arg)
 {
  super(arg);
 }

}
