package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

/**
 * <p>Linear velocity measure is a measure of the time rate of linear motion of a point along a curve. --&gt; IfcLengthMeasure / IfcTimeMeasure</p>
 */
public class IFCLINEARVELOCITYMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{

  public IFCLINEARVELOCITYMEASURE()
  {
  }

  /**
   * Handling of the text value is left to REAL. This type only tags it as a derived measure value.
   */
  public IFCLINEARVELOCITYMEASURE(String value)
  {
    super(value);
  }

  public IFCLINEARVELOCITYMEASURE(double value)
  {
    super(value);
  }

}
