/*
 * Wraps a single name label. setAllAttributes reads it from index 0, and getAllAttributes returns
 * a one-entry list holding it, so a value passes through the two unchanged.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALCONNECTIONCONDITION extends SuperRoot {

  protected IFCLABEL name;

  public IFCSTRUCTURALCONNECTIONCONDITION() {
  }

  public IFCSTRUCTURALCONNECTIONCONDITION(IFCLABEL name) {
    this.setName(name);
  }

  @Override
  public void setAllAttributes(List data) {
    // An empty list makes get throw, and an entry that is not an IFCLABEL fails the cast.
    this.setName((IFCLABEL)data.get(0));
  }

  @Override
  public List getAllAttributes() {
    ArrayList all = new ArrayList();
    all.add(this.getName());//0
    return all;
  }

  public void setName(IFCLABEL name) {
    this.name = name;
  }

  public IFCLABEL getName() {
    return name;
  }


}
