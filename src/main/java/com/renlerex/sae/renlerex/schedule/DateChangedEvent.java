package com.renlerex.sae.renlerex.schedule;

import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Date;
import java.util.EventObject;

/**
 * Event fired when current date of an animation is changed.
 */
@ExtensionInterface
public class DateChangedEvent extends EventObject {
  private Date date;
  
  /**
   * The Date is not copied, so later changes the sender makes to it show through here.
   */
  public DateChangedEvent(final Object source, final Date date) {
    super(source);
    this.date = date;
  }
  
  public Date getDate() {
    return date;
  }
}
