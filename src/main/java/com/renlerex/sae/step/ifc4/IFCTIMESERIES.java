/*
 * Describes a time series through eight stored attributes covering naming, timing, data type,
 * origin and unit, and can stand in for any of the three implemented select types. The constructor
 * and setAllAttributes fill those eight in the same order. The external reference list is set only
 * through its own setter and appears only on output, as the ninth entry of getAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCTIMESERIES extends SuperRoot implements IFCMETRICVALUESELECT, IFCOBJECTREFERENCESELECT, IFCRESOURCEOBJECTSELECT{
  protected IFCLABEL name;
  protected IFCTEXT description;
  protected IFCDATETIME startTime;
  protected IFCDATETIME endTime;
  protected IFCTIMESERIESDATATYPEENUM timeSeriesDataType;
  protected IFCDATAORIGINENUM dataOrigin;
  protected IFCLABEL userDefinedDataOrigin;
  protected IFCUNIT unit;
  /**
   * Stays null until a list is set; the getter turns null into an empty list, so callers never
   * receive null from it.
   */
  protected List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference = null;

  public IFCTIMESERIES()
  {
    super();
  }

  public IFCTIMESERIES(IFCLABEL name,
                       IFCTEXT description,
                       IFCDATETIME startTime,
                       IFCDATETIME endTime,
                       IFCTIMESERIESDATATYPEENUM timeSeriesDataType,
                       IFCDATAORIGINENUM dataOrigin,
                       IFCLABEL userDefinedDataOrigin,
                       IFCUNIT unit)
  {
    super();
    this.setName(name);
    this.setDescription(description);
    this.setStartTime(startTime);
    this.setEndTime(endTime);
    this.setTimeSeriesDataType(timeSeriesDataType);
    this.setDataOrigin(dataOrigin);
    this.setUserDefinedDataOrigin(userDefinedDataOrigin);
    this.setUnit(unit);
  }

  /**
   * Takes the eight attributes from indices 0 to 7 in constructor order and leaves the external
   * reference list untouched, so it keeps whatever was set before. A list with fewer than eight
   * entries throws IndexOutOfBoundsException.
   */
  public void setAllAttributes(List allAttr)
  {
    this.setName((IFCLABEL)allAttr.get(0));
    this.setDescription((IFCTEXT)allAttr.get(1));
    this.setStartTime((IFCDATETIME)allAttr.get(2));
    this.setEndTime((IFCDATETIME)allAttr.get(3));
    this.setTimeSeriesDataType((IFCTIMESERIESDATATYPEENUM)allAttr.get(4));
    this.setDataOrigin((IFCDATAORIGINENUM)allAttr.get(5));
    this.setUserDefinedDataOrigin((IFCLABEL)allAttr.get(6));
    this.setUnit((IFCUNIT)allAttr.get(7));
  }

  /**
   * Emits the eight attributes in the order setAllAttributes reads them, then the external
   * references at index 8, which is an empty list rather than null when none were set.
   */
  public List getAllAttributes()
  {
    List val = new ArrayList(9);
    val.add(this.getName());
    val.add(this.getDescription());
    val.add(this.getStartTime());
    val.add(this.getEndTime());
    val.add(this.getTimeSeriesDataType());
    val.add(this.getDataOrigin());
    val.add(this.getUserDefinedDataOrigin());
    val.add(this.getUnit());
    val.add(this.getHasExternalReference());
    return val;
  }

  public void setName(IFCLABEL name)
  {
     this.name = name;
  }

  public IFCLABEL getName()
  {
     return this.name;
  }

  public void setDescription(IFCTEXT description)
  {
     this.description = description;
  }

  public IFCTEXT getDescription()
  {
     return this.description;
  }

  public void setStartTime(IFCDATETIME startTime)
  {
     this.startTime = startTime;
  }

  public IFCDATETIME getStartTime()
  {
     return this.startTime;
  }

  public void setEndTime(IFCDATETIME endTime)
  {
     this.endTime = endTime;
  }

  public IFCDATETIME getEndTime()
  {
     return this.endTime;
  }

  public void setTimeSeriesDataType(IFCTIMESERIESDATATYPEENUM timeSeriesDataType)
  {
     this.timeSeriesDataType = timeSeriesDataType;
  }

  public IFCTIMESERIESDATATYPEENUM getTimeSeriesDataType()
  {
     return this.timeSeriesDataType;
  }

  public void setDataOrigin(IFCDATAORIGINENUM dataOrigin)
  {
     this.dataOrigin = dataOrigin;
  }

  public IFCDATAORIGINENUM getDataOrigin()
  {
     return this.dataOrigin;
  }

  public void setUserDefinedDataOrigin(IFCLABEL userDefinedDataOrigin)
  {
     this.userDefinedDataOrigin = userDefinedDataOrigin;
  }

  public IFCLABEL getUserDefinedDataOrigin()
  {
     return this.userDefinedDataOrigin;
  }

  public void setUnit(IFCUNIT unit)
  {
     this.unit = unit;
  }

  public IFCUNIT getUnit()
  {
     return this.unit;
  }

  /**
   * Stores the caller's list object itself, so later changes to that list show through the getter.
   */
  public void setHasExternalReference(List<IFCEXTERNALREFERENCERELATIONSHIP> hasExternalReference)
  {
     this.hasExternalReference = hasExternalReference;
  }

  /**
   * Collections.emptyList is immutable, so adding to the returned list throws
   * UnsupportedOperationException until a real list has been set.
   */
  public List<IFCEXTERNALREFERENCERELATIONSHIP> getHasExternalReference()
  {
     if (this.hasExternalReference == null)
     {
       return Collections.emptyList();
     }
     return this.hasExternalReference;
  }
}
