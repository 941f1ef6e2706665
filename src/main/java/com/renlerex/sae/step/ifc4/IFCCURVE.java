/*
 * Base curve item whose attribute list has three entries in fixed order: the dimension, the layer
 * assignment and the styled-by item.
 */
package com.renlerex.sae.step.ifc4;

import java.util.List;

public class IFCCURVE extends com.renlerex.sae.step.ifc4.IFCGEOMETRICREPRESENTATIONITEM implements com.renlerex.sae.step.ifc4.IFCGEOMETRICSETSELECT
{

  @Override
  public List getAllAttributes()
  {
    java.util.ArrayList list = new java.util.ArrayList();
    list.add(getDim());
    list.add(getLayerAssignment());
    list.add(getStyledByItem());
    return list;
  }

  /**
   * Always returns null here, so the first entry of this class's attribute list is null unless a
   * subclass overrides this method.
   */
  public com.renlerex.sae.step.ifc4.IFCDIMENSIONCOUNT getDim()
  {
    return null;
  }

}
