/*
 * Stores a time offset in three parts: hour, minute and a sense value, set together by the
 * constructor or one at a time through setters. The positional list used by setAllAttributes and
 * getAllAttributes has exactly these three entries in that order, so the two methods round-trip.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCCOORDINATEDUNIVERSALTIMEOFFSET extends SuperRoot {

  protected IFCHOURINDAY hourOffset;
  protected IFCMINUTEINHOUR minuteOffset;
  protected IFCAHEADORBEHIND sense;

  public IFCCOORDINATEDUNIVERSALTIMEOFFSET() {}

  public IFCCOORDINATEDUNIVERSALTIMEOFFSET(IFCHOURINDAY houroffset,
                                           IFCMINUTEINHOUR minuteoffset,
                                           IFCAHEADORBEHIND sense) {
    this.setHourOffset(houroffset);
    this.setMinuteOffset(minuteoffset);
    this.setSense(sense);
  }

  /**
   * Expects [hour, minute, sense]. For example, a two-element list sets the hour and minute and
   * then fails with IndexOutOfBoundsException on x.get(2).
   */
  @Override
  public void setAllAttributes(List x) {
    setHourOffset((IFCHOURINDAY)x.get(0));
    setMinuteOffset((IFCMINUTEINHOUR)x.get(1));
    setSense((IFCAHEADORBEHIND)x.get(2));
  }

  @Override
  public List getAllAttributes() {
    List x = new ArrayList();

    x.add(getHourOffset());
    x.add(getMinuteOffset());
    x.add(getSense());
    return x;
  }

  public void setHourOffset(IFCHOURINDAY houroffset) {
    this.hourOffset = houroffset;
  }

  public IFCHOURINDAY getHourOffset() {
    return hourOffset;
  }

  public void setMinuteOffset(IFCMINUTEINHOUR minuteoffset) {
    this.minuteOffset = minuteoffset;
  }

  public IFCMINUTEINHOUR getMinuteOffset() {
    return minuteOffset;
  }

  public void setSense(IFCAHEADORBEHIND sense) {
    this.sense = sense;
  }

  public IFCAHEADORBEHIND getSense() {
    return sense;
  }
}
