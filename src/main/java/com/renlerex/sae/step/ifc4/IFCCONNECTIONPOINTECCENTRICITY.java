/*
 * Extends the two-point connection with three length offsets along X, Y and Z, and lays all five
 * values out in one positional list. Both list methods override the parent versions without
 * calling them: they reuse the inherited point setters and getters for slots 0 and 1 and put the
 * offsets after them.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCONNECTIONPOINTECCENTRICITY extends IFCCONNECTIONPOINTGEOMETRY {

  protected IFCLENGTHMEASURE eccentricityInX;
  protected IFCLENGTHMEASURE eccentricityInY;
  protected IFCLENGTHMEASURE eccentricityInZ;

  public IFCCONNECTIONPOINTECCENTRICITY(){}

  public IFCCONNECTIONPOINTECCENTRICITY(IFCPOINTORVERTEXPOINT pointOnRelatingElement, IFCPOINTORVERTEXPOINT pointOnRelatedElement, IFCLENGTHMEASURE eccentricityInX, IFCLENGTHMEASURE eccentricityInY, IFCLENGTHMEASURE eccentricityInZ) {
    setPointOnRelatingElement(pointOnRelatingElement);
    setPointOnRelatedElement(pointOnRelatedElement);
    setEccentricityInX(eccentricityInX);
    setEccentricityInY(eccentricityInY);
    setEccentricityInZ(eccentricityInZ);
  }

  /**
   * Expects at least five entries in the order relating point, related point, X, Y, Z. For
   * example, a list of exactly two points, which the parent class accepts, fails at index 2 with
   * IndexOutOfBoundsException.
   */
  @Override
  public void setAllAttributes(List list) {
    setPointOnRelatingElement((IFCPOINTORVERTEXPOINT) list.get(0));
    setPointOnRelatedElement((IFCPOINTORVERTEXPOINT) list.get(1));
    setEccentricityInX((IFCLENGTHMEASURE) list.get(2));
    setEccentricityInY((IFCLENGTHMEASURE) list.get(3));
    setEccentricityInZ((IFCLENGTHMEASURE) list.get(4));
  }

  /**
   * Builds a fresh five-entry list on each call, ordered to match setAllAttributes.
   */
  @Override
  public List getAllAttributes() {
    List result = new ArrayList();
    result.add(getPointOnRelatingElement());
    result.add(getPointOnRelatedElement());
    result.add(getEccentricityInX());
    result.add(getEccentricityInY());
    result.add(getEccentricityInZ());
    return result;
  }

  public void setEccentricityInX(IFCLENGTHMEASURE eccentricityInX) {
    this.eccentricityInX = eccentricityInX;
  }

  public IFCLENGTHMEASURE getEccentricityInX() {
    return eccentricityInX;
  }

  public void setEccentricityInY(IFCLENGTHMEASURE eccentricityInY) {
    this.eccentricityInY = eccentricityInY;
  }

  public IFCLENGTHMEASURE getEccentricityInY() {
    return eccentricityInY;
  }

  public void setEccentricityInZ(IFCLENGTHMEASURE eccentricityInZ) {
    this.eccentricityInZ = eccentricityInZ;
  }

  public IFCLENGTHMEASURE getEccentricityInZ() {
    return eccentricityInZ;
  }
}
