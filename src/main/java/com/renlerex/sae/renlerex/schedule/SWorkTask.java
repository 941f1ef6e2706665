/*
 * SProcess with a work quantity, a WBS string and an attribute property set, all owned by the
 * task. The final getters return those instances for callers to change.
 */
package com.renlerex.sae.renlerex.schedule;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SWorkTask extends SProcess {
  private static final long serialVersionUID = -4895456795210950832L;

  private DoubleProperty work = new DoubleProperty(this);
  private StringProperty wbs = new StringProperty(this);
  /**
   * PropertySet owned by this task that holds its additional attributes.
   */
  private PropertySet attributes = new PropertySet(this);

  public final DoubleProperty getWorkProperty() {
    return this.work;
  }

  public final StringProperty getWbsProperty() {
    return this.wbs;
  }

  public final PropertySet getAttributesProperty() {
    return this.attributes;
  }

}
