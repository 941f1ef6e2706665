/*
 * Schedule entity holding start and end date properties that it creates for itself. The getters
 * are final and return those same instances, so callers change the dates through them.
 */
package com.renlerex.sae.renlerex.schedule;

import com.renlerex.sae.redox.DateProperty;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * The schedule process.
 *
 */
@ExtensionInterface
public class SProcess extends SEntity {
  private static final long serialVersionUID = 8336751784706248813L;

  private DateProperty startTime = new DateProperty(this);
  private DateProperty endTime = new DateProperty(this);

  public final DateProperty getStartTimeProperty() {
    return this.startTime;
  }

  public final DateProperty getEndTimeProperty() {
    return this.endTime;
  }
}
