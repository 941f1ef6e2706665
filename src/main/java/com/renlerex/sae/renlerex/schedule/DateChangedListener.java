package com.renlerex.sae.renlerex.schedule;

import java.util.EventListener;

/**
 * Listener interface for animation date changes.
 *
 */
public interface DateChangedListener extends EventListener {
  /**
   * Called before the animator recomputes element statuses for that date.
   */
  public void dateChanged(final DateChangedEvent event);
}
