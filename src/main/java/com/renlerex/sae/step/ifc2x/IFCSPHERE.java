/*
 * Holds a sphere as an inherited position plus a radius, set by the constructor or by
 * setAllAttributes and listed by getAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSPHERE extends IFCCSGPRIMITIVE3D {

  protected IFCPOSITIVELENGTHMEASURE radius;

  public IFCSPHERE() {
  }

  public IFCSPHERE(IFCAXIS2PLACEMENT3D p_position, IFCPOSITIVELENGTHMEASURE p_radius) {
    setPosition(p_position);
    setRadius(p_radius);
  }

  public void setAllAttributes(List to) {
    setPosition((IFCAXIS2PLACEMENT3D) to.get(0));
    setRadius((IFCPOSITIVELENGTHMEASURE) to.get(1));
  }

  /**
   * Returns five entries, with getDim at index 1 and radius at index 2. setAllAttributes reads
   * position from index 0 and radius from index 1.
   */
  public List getAllAttributes() {
    ArrayList to = new ArrayList();
    to.add(getPosition());
    to.add(getDim());
    to.add(getRadius());
    to.add(getLayerAssignments());
    to.add(getStyledByItem());
    return to;
  }

  public void setRadius(IFCPOSITIVELENGTHMEASURE p_radius) {
    radius = p_radius;
  }

  public IFCPOSITIVELENGTHMEASURE getRadius() {
    return radius;
  }
}
