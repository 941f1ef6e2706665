package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTransitionCode.-->
//EXPRESS specification:
//TYPE IfcTransitionCode = ENUMERATION OF
//	(DISCONTINUOUS,
//	CONTINUOUS,
//	CONTSAMEGRADIENT,
//	CONTSAMEGRADIENTSAMECURVATURE);
//END_TYPE;

public class IFCTRANSITIONCODE extends ENUMERATION
{

  /**
   * Four fixed instances with no USERDEFINED or NOTDEFINED entry. The private constructor keeps
   * any other value from being created.
   */
  public static final IFCTRANSITIONCODE DISCONTINUOUS = new IFCTRANSITIONCODE("DISCONTINUOUS");
  public static final IFCTRANSITIONCODE CONTINUOUS = new IFCTRANSITIONCODE("CONTINUOUS");
  public static final IFCTRANSITIONCODE CONTSAMEGRADIENT = new IFCTRANSITIONCODE("CONTSAMEGRADIENT");
  public static final IFCTRANSITIONCODE CONTSAMEGRADIENTSAMECURVATURE = new IFCTRANSITIONCODE("CONTSAMEGRADIENTSAMECURVATURE");
  private IFCTRANSITIONCODE(String valueName)
  {
    super(valueName);
  }

}
