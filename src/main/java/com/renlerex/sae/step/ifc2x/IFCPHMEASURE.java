/*
 * Wraps a REAL value, built from a string, from a double, or left at the REAL default, and marks
 * it as a derived measure value.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/** default implementation for type IFCPHMEASURE */
public class IFCPHMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
  public IFCPHMEASURE()
  {
  }
  public IFCPHMEASURE(String v)
  {
    super(v);
  }
  public IFCPHMEASURE(double v)
  {
    super(v);
  }
}
