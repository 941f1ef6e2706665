package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.REAL;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTorqueMeasure.-->
//EXPRESS specification:
//TYPE IfcTorqueMeasure = REAL;

public class IFCTORQUEMEASURE extends REAL implements IFCDERIVEDMEASUREVALUE
{

  public IFCTORQUEMEASURE() 
  {
  }

  /**
   * Takes the text form and passes it to REAL unchanged. The double constructor below passes its
   * value on in the same way.
   */
  public IFCTORQUEMEASURE(String b)
  {
    super(b);
  }

  public IFCTORQUEMEASURE(double b)
  {
    super(b);
  }

}
