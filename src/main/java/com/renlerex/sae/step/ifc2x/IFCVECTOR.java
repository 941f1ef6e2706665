/*
 * Holds a direction and a length as a vector. setAllAttributes reads only those two, from indices
 * 0 and 1. getAllAttributes appends three more values: the dimension, then the inherited layer
 * assignments and styled-by values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * A vector, defined by its direction (an IfcDirection) and its magnitude (an IfcLengthMeasure).
 *
 */
public class IFCVECTOR extends IFCGEOMETRICREPRESENTATIONITEM implements IFCVECTORORDIRECTION {

  protected IFCDIRECTION orientation; // => IfcDirection
  protected IFCLENGTHMEASURE magnitude; // => IfcLengthMeasure

  public IFCVECTOR() {}

  /**
   * Either argument may be null; the setters store values as given.
   */
  public IFCVECTOR(IFCDIRECTION orientation, IFCLENGTHMEASURE magnitude) {
    setOrientation(orientation);
    setMagnitude(magnitude);
  }

  @Override
  public void setAllAttributes(List all) {
    setOrientation((IFCDIRECTION) all.get(0));
    setMagnitude((IFCLENGTHMEASURE) all.get(1));
  }

  @Override
  public List getAllAttributes() {
    List all = new ArrayList();
    all.add(getOrientation());
    all.add(getMagnitude());
    // getDim returns null in every case, so position 2 of the list is always null.
    all.add(getDim());
    all.add(getLayerAssignments());
    all.add(getStyledByItem());
    return all;
  }

  public void setOrientation(IFCDIRECTION arg) {
    orientation = arg;
  }

  public IFCDIRECTION getOrientation() {
    return this.orientation;
  }

  public void setMagnitude(IFCLENGTHMEASURE arg) {
    magnitude = arg;
  }

  public IFCLENGTHMEASURE getMagnitude() {
    return this.magnitude;
  }

  public IFCDIMENSIONCOUNT getDim() {
    // the dimension is not computed
    return null;
  }
}
