/*
 * Schedule entity with no members of its own beyond SEntity.
 */
package com.renlerex.sae.renlerex.schedule;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SWorkScheduleElement extends SEntity {
  private static final long serialVersionUID = -3100162441781609750L;
}
