package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * <p>Linear stiffness measure: the stiffness of a structure against a load at the point of load. --&gt; IfcForceMeasure / IfcLengthMeasure</p>
 */
public class IFCLINEARSTIFFNESSMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{
  public IFCLINEARSTIFFNESSMEASURE()
  {
  }

  /**
   * The value goes to REAL as given. No sign or range check is added here.
   */
  public IFCLINEARSTIFFNESSMEASURE(String value)
  {
    super(value);
  }

  public IFCLINEARSTIFFNESSMEASURE(double value)
  {
    super(value);
  }

}
