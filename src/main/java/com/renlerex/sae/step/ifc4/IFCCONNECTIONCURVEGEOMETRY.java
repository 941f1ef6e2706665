/*
 * Holds the pair of curves along which two elements meet, one for each side, and converts them to
 * and from a positional attribute list. setAllAttributes reads slot 0 as the relating curve and
 * slot 1 as the related curve, and getAllAttributes writes them back in that order, so the output
 * of one method can feed the other.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONNECTIONCURVEGEOMETRY extends IFCCONNECTIONGEOMETRY {

  protected IFCCURVEOREDGECURVE curveOnRelatingElement;
  protected IFCCURVEOREDGECURVE curveOnRelatedElement;

  public IFCCONNECTIONCURVEGEOMETRY(){}

  public IFCCONNECTIONCURVEGEOMETRY(IFCCURVEOREDGECURVE curveOnRelatingElement, IFCCURVEOREDGECURVE curveOnRelatedElement) {
    setCurveOnRelatingElement(curveOnRelatingElement);
    setCurveOnRelatedElement(curveOnRelatedElement);
  }

  @Override
  public void setAllAttributes(List list) {
    // A list with fewer than two entries throws IndexOutOfBoundsException, and an entry of another
    // type throws ClassCastException, while null entries are stored as null.
    setCurveOnRelatingElement((IFCCURVEOREDGECURVE) list.get(0));
    setCurveOnRelatedElement((IFCCURVEOREDGECURVE) list.get(1));
  }

  @Override
  public List getAllAttributes() {
    List result = new ArrayList();
    result.add(getCurveOnRelatingElement());
    result.add(getCurveOnRelatedElement());
    return result;
  }

  public void setCurveOnRelatingElement(IFCCURVEOREDGECURVE curveOnRelatingElement) {
    this.curveOnRelatingElement = curveOnRelatingElement;
  }

  public IFCCURVEOREDGECURVE getCurveOnRelatingElement() {
    return curveOnRelatingElement;
  }

  public void setCurveOnRelatedElement(IFCCURVEOREDGECURVE curveOnRelatedElement) {
    this.curveOnRelatedElement = curveOnRelatedElement;
  }

  public IFCCURVEOREDGECURVE getCurveOnRelatedElement() {
    return curveOnRelatedElement;
  }
}
