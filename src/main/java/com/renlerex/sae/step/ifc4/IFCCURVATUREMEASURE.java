/*
 * Holds a curvature value as a REAL that also counts as a derived measure value; each constructor
 * passes its argument straight to REAL.
 */
package com.renlerex.sae.step.ifc4;

public class IFCCURVATUREMEASURE extends com.renlerex.ifc.ifc.REAL implements com.renlerex.sae.step.ifc4.IFCDERIVEDMEASUREVALUE
{

  public IFCCURVATUREMEASURE()
  {
  }

  public IFCCURVATUREMEASURE(String value)
  {
    super(value);
  }

  public IFCCURVATUREMEASURE(double value)
  {
    super(value);
  }
  
}
