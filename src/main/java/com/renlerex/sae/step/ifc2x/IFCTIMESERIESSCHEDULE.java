/*
 * Models a time-series schedule: a control object that adds a list of applicable dates, a
 * schedule-type enumeration value and one time series to the attributes inherited from IFCCONTROL.
 * The eight-argument constructor and setAllAttributes pass values through setters, five inherited
 * and three local. getAllAttributes reads them back in the same order and then adds six more
 * inherited values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

//! <!-- This file contains a representation of the EXPRESS definition of the IfcTimeSeriesSchedule.-->
//EXPRESS specification:
//ENTITY IfcTimeSeriesSchedule
//	SUBTYPE OF (IfcControl);
//	ApplicableDates : LIST [1:?] OF IfcDateTimeSelect;
//	TimeSeriesScheduleType : IfcTimeSeriesScheduleTypeEnum;
//	TimeSeries : IfcTimeSeries;
//END_ENTITY;

public class IFCTIMESERIESSCHEDULE extends IFCCONTROL
{
  /**
   * Begins as an empty vector, so getApplicableDates returns an empty list rather than null until
   * a setter replaces it. After that, the caller's vector itself is held, not a copy.
   */
  protected IFCDATETIMESELECT_VECTOR applicableDates = new IFCDATETIMESELECT_VECTOR(); 
  protected IFCTIMESERIESSCHEDULETYPEENUM timeSeriesScheduleType;
  protected IFCTIMESERIES timeSeries;

  public IFCTIMESERIESSCHEDULE() 
  {
  }

  public IFCTIMESERIESSCHEDULE(IFCGLOBALLYUNIQUEID globalId_, IFCOWNERHISTORY ownerHistory_, IFCLABEL name_, IFCTEXT description_, IFCLABEL objectType_,
    IFCDATETIMESELECT_VECTOR applicableDates_, IFCTIMESERIESSCHEDULETYPEENUM timeSeriesScheduleType_, IFCTIMESERIES timeSeries_)
  {
    setGlobalId(globalId_);
    setOwnerHistory(ownerHistory_);
    setName(name_);
    setDescription(description_);
    setObjectType(objectType_);
    setApplicableDates(applicableDates_);
    setTimeSeriesScheduleType(timeSeriesScheduleType_);
    setTimeSeries(timeSeries_);
  }

  public void setAllAttributes(List attributes)
  {
    // Indices 0 to 4 hold the inherited attributes and 5 to 7 this class's own, matching the
    // constructor's parameter order. A null entry passes its cast and is stored as null, while an
    // entry of the wrong type throws ClassCastException.
    setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
    setName((IFCLABEL)attributes.get(2));
    setDescription((IFCTEXT)attributes.get(3));
    setObjectType((IFCLABEL)attributes.get(4));
    setApplicableDates((IFCDATETIMESELECT_VECTOR)attributes.get(5));
    setTimeSeriesScheduleType((IFCTIMESERIESSCHEDULETYPEENUM)attributes.get(6));
    setTimeSeries((IFCTIMESERIES)attributes.get(7));
  }

  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getObjectType());
    attributes.add(getApplicableDates());
    attributes.add(getTimeSeriesScheduleType());
    attributes.add(getTimeSeries());
    // Entries 8 to 13 come from inherited getters and are never read by setAllAttributes. The
    // returned list therefore has fourteen entries, of which only the first eight round-trip.
    attributes.add(getHasAssignments());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getIsDefinedBy());
    attributes.add(getControls());
    return attributes;
  }

  public void setApplicableDates(IFCDATETIMESELECT_VECTOR applicableDates_)
  {
    applicableDates = applicableDates_;
  }
  public IFCDATETIMESELECT_VECTOR getApplicableDates()
  {
    return applicableDates;
  }
  public void setTimeSeriesScheduleType(IFCTIMESERIESSCHEDULETYPEENUM timeSeriesScheduleType_)
  {
    timeSeriesScheduleType = timeSeriesScheduleType_;
  }
  public IFCTIMESERIESSCHEDULETYPEENUM getTimeSeriesScheduleType()
  {
    return timeSeriesScheduleType;
  }
  public void setTimeSeries(IFCTIMESERIES timeSeries_)
  {
    timeSeries = timeSeries_;
  }
  public IFCTIMESERIES getTimeSeries()
  {
    return timeSeries;
  }

}
