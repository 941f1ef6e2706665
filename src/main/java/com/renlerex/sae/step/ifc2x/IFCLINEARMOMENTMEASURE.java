package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * <p>Linear moment measure: a moment per length. --&gt; IfcTorqueMeasure / IfcLengthMeasure</p>
 */
public class IFCLINEARMOMENTMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
  public IFCLINEARMOMENTMEASURE()
  {
  }

  /**
   * Both value constructors defer entirely to REAL. No unit conversion happens here.
   */
  public IFCLINEARMOMENTMEASURE(String value)
  {
    super(value);
  }

  public IFCLINEARMOMENTMEASURE(double value)
  {
    super(value);
  }

}
