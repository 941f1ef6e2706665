/*
 * Extends a composite curve segment with a parameter length value. The constructor and
 * setAllAttributes take four values in this order: transition, same-sense flag, parent curve and
 * parameter length.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCREPARAMETRISEDCOMPOSITECURVESEGMENT extends IFCCOMPOSITECURVESEGMENT {

  protected IFCPARAMETERVALUE paramLength;

  public IFCREPARAMETRISEDCOMPOSITECURVESEGMENT() {}

  public IFCREPARAMETRISEDCOMPOSITECURVESEGMENT(IFCTRANSITIONCODE ifctransitioncode,
    IFCBOOLEAN ifcboolean, IFCCURVE ifccurve, IFCPARAMETERVALUE ifcparametervalue) {
    setTransition(ifctransitioncode);
    setSameSense(ifcboolean);
    setParentCurve(ifccurve);
    setParamLength(ifcparametervalue);
  }

  public void setAllAttributes(List list) {
    setTransition((IFCTRANSITIONCODE) list.get(0));
    setSameSense((IFCBOOLEAN) list.get(1));
    setParentCurve((IFCCURVE) list.get(2));
    setParamLength((IFCPARAMETERVALUE) list.get(3));
  }

  /**
   * Returns eight entries in an order that differs from setAllAttributes. The inherited Dim value
   * sits at index 1, so SameSense is at 2, ParentCurve at 3 and ParamLength at 4, followed by
   * three inherited values.
   */
  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getTransition());
    list.add(getDim());
    list.add(getSameSense());
    list.add(getParentCurve());
    list.add(getParamLength());
    list.add(getLayerAssignment());
    list.add(getStyledByItem());
    list.add(getUsingCurves());
    return list;
  }

  public void setParamLength(IFCPARAMETERVALUE ifcparametervalue) {
    paramLength = ifcparametervalue;
  }

  public IFCPARAMETERVALUE getParamLength() {
    return paramLength;
  }

}
