/*
 * Schedule entity with four numeric properties it owns: start, end, duration and total float. Each
 * final getter returns the same property instance, so changes go through it.
 */
package com.renlerex.sae.renlerex.schedule;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SWorkSchedule extends SEntity {
  private static final long serialVersionUID = 4168434255243582687L;

  /**
   * Times here are DoubleProperty values, unlike the date properties in SProcess.
   */
  private DoubleProperty startTime = new DoubleProperty(this);
  private DoubleProperty endTime = new DoubleProperty(this);
  private DoubleProperty duration = new DoubleProperty(this);
  private DoubleProperty totalFloat = new DoubleProperty(this);

  public final DoubleProperty getStartTimeProperty() {
    return this.startTime;
  }

  public final DoubleProperty getEndTimeProperty() {
    return this.endTime;
  }

  public final DoubleProperty getDurationProperty() {
    return this.duration;
  }

  public final DoubleProperty getTotalFloatProperty() {
    return this.totalFloat;
  }

}
