/*
 * Stores a unit assignment whose one attribute is a set of units held as an IFCUNIT_VECTOR;
 * setAllAttributes reads it from index 0 and getAllAttributes returns it as a one-element list.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

public class IFCUNITASSIGNMENT extends SuperRoot {

  protected IFCUNIT_VECTOR units = new IFCUNIT_VECTOR(); // => SET OF IfcUnit

  public IFCUNITASSIGNMENT() {}

  public IFCUNITASSIGNMENT(IFCUNIT_VECTOR units) {
    setUnits(units);
  }

  @Override
  public void setAllAttributes(List all) {
    setUnits((IFCUNIT_VECTOR) all.get(0));
  }

  @Override
  public List getAllAttributes() {
    List all = new ArrayList();
    all.add(getUnits());
    return all;
  }

  public void setUnits(IFCUNIT_VECTOR arg) {
    units = arg;
  }

  public IFCUNIT_VECTOR getUnits() {
    return this.units;
  }
}
