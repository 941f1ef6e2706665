package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.ENUMERATION;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTimeSeriesScheduleTypeEnum.-->
//EXPRESS specification:
//TYPE IfcTimeSeriesScheduleTypeEnum = ENUMERATION OF
//	(ANNUAL,
//	MONTHLY,
//	WEEKLY,
//	DAILY,
//	USERDEFINED,
//	NOTDEFINED);
//END_TYPE;

public class IFCTIMESERIESSCHEDULETYPEENUM extends ENUMERATION
{

  /**
   * The constructor is private, so these six constants are the only values. Each passes its
   * EXPRESS spelling, for example "ANNUAL", to ENUMERATION.
   */
  public static final IFCTIMESERIESSCHEDULETYPEENUM ANNUAL = new IFCTIMESERIESSCHEDULETYPEENUM("ANNUAL");
  public static final IFCTIMESERIESSCHEDULETYPEENUM MONTHLY = new IFCTIMESERIESSCHEDULETYPEENUM("MONTHLY");
  public static final IFCTIMESERIESSCHEDULETYPEENUM WEEKLY = new IFCTIMESERIESSCHEDULETYPEENUM("WEEKLY");
  public static final IFCTIMESERIESSCHEDULETYPEENUM DAILY = new IFCTIMESERIESSCHEDULETYPEENUM("DAILY");
  public static final IFCTIMESERIESSCHEDULETYPEENUM USERDEFINED = new IFCTIMESERIESSCHEDULETYPEENUM("USERDEFINED");
  public static final IFCTIMESERIESSCHEDULETYPEENUM NOTDEFINED = new IFCTIMESERIESSCHEDULETYPEENUM("NOTDEFINED");
  private IFCTIMESERIESSCHEDULETYPEENUM(String valueName)
  {
    super(valueName);
  }

}
