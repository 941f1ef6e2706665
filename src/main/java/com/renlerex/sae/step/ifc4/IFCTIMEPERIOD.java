/*
 * Holds a start and an end time, each an IFCTIME text value, and converts them to and from a
 * two-element attribute list in that order.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCTIMEPERIOD extends SuperRoot {
  protected IFCTIME startTime;
  protected IFCTIME endTime;

  public IFCTIMEPERIOD()
  {
    super();
  }

  public IFCTIMEPERIOD(IFCTIME startTime,
                       IFCTIME endTime)
  {
    super();
    this.setStartTime(startTime);
    this.setEndTime(endTime);
  }

  /**
   * Expects the start at index 0 and the end at index 1; a shorter list throws
   * IndexOutOfBoundsException, and nulls are stored as given.
   */
  public void setAllAttributes(List allAttr)
  {
    this.setStartTime((IFCTIME)allAttr.get(0));
    this.setEndTime((IFCTIME)allAttr.get(1));
  }

  public List getAllAttributes()
  {
    List val = new ArrayList(3);
    val.add(this.getStartTime());
    val.add(this.getEndTime());
    return val;
  }

  public void setStartTime(IFCTIME startTime)
  {
     this.startTime = startTime;
  }

  public IFCTIME getStartTime()
  {
     return this.startTime;
  }

  public void setEndTime(IFCTIME endTime)
  {
     this.endTime = endTime;
  }

  public IFCTIME getEndTime()
  {
     return this.endTime;
  }
}
