package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.INTEGER;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTimeStamp.-->
//EXPRESS specification:
//TYPE IfcTimeStamp = INTEGER;

public class IFCTIMESTAMP extends INTEGER implements IFCDERIVEDMEASUREVALUE
{

  public IFCTIMESTAMP() 
  {
  }

  /**
   * The text passes to INTEGER unchanged. The interface lets a timestamp fill a derived-measure
   * slot.
   */
  public IFCTIMESTAMP(String b)
  {
    super(b);
  }

}
