/*
 * Schedule entity with no state of its own beyond SEntity.
 */
package com.renlerex.sae.renlerex.schedule;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SWorkPlan extends SEntity {
  private static final long serialVersionUID = -5752753149014778542L;

  public SWorkPlan() {
  }
}
