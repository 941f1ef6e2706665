/*
 * Annotation curve occurrence whose item, styles and name are copied in and out as a positional
 * list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECTIONCURVE extends IFCANNOTATIONCURVEOCCURRENCE {
  public IFCPROJECTIONCURVE() {
  }

  /**
   * Constructor for the IFCPROJECTIONCURVE object
   */
  public IFCPROJECTIONCURVE(
    com.renlerex.sae.step.ifc2x.IFCREPRESENTATIONITEM
    item_,
    com.renlerex.sae.step.ifc2x.
    IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR styles_,
    com.renlerex.sae.step.ifc2x.IFCLABEL name_) {
    setItem(item_);
    setStyles(styles_);
    setName(name_);
  }

  /**
   * Only indices 0 to 2 are read, so the longer list from getAllAttributes can be passed back.
   */
  public void setAllAttributes(List pInput) {
    setItem((IFCREPRESENTATIONITEM)pInput.get(0));
    setStyles((IFCPRESENTATIONSTYLEASSIGNMENT_VECTOR)
              pInput.get(1));
    setName((IFCLABEL)pInput.get(2));
  }

  /**
   * After the three settable values come the layer assignments and styled-by-item values, so the
   * list holds five entries.
   */
  public List getAllAttributes() {
    ArrayList newInstanceList = new ArrayList();
    newInstanceList.add(getItem());
    newInstanceList.add(getStyles());
    newInstanceList.add(getName());
    newInstanceList.add(getLayerAssignments());
    newInstanceList.add(getStyledByItem());
    return newInstanceList;
  }
}
