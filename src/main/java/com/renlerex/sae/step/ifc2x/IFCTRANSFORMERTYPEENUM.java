package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTransformerTypeEnum.-->
//EXPRESS specification:
//TYPE IfcTransformerTypeEnum = ENUMERATION OF
//	(CURRENT,
//	FREQUENCY,
//	VOLTAGE,
//	USERDEFINED,
//	NOTDEFINED);
//END_TYPE;

public class IFCTRANSFORMERTYPEENUM extends ENUMERATION
{

  /**
   * The constructor is private, so these five are the only instances. Each carries its EXPRESS
   * name, for example "VOLTAGE".
   */
  public static final IFCTRANSFORMERTYPEENUM CURRENT = new IFCTRANSFORMERTYPEENUM("CURRENT");
  public static final IFCTRANSFORMERTYPEENUM FREQUENCY = new IFCTRANSFORMERTYPEENUM("FREQUENCY");
  public static final IFCTRANSFORMERTYPEENUM VOLTAGE = new IFCTRANSFORMERTYPEENUM("VOLTAGE");
  public static final IFCTRANSFORMERTYPEENUM USERDEFINED = new IFCTRANSFORMERTYPEENUM("USERDEFINED");
  public static final IFCTRANSFORMERTYPEENUM NOTDEFINED = new IFCTRANSFORMERTYPEENUM("NOTDEFINED");
  private IFCTRANSFORMERTYPEENUM(String valueName)
  {
    super(valueName);
  }

}
