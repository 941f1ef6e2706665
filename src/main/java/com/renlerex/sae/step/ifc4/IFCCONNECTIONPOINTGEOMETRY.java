/*
 * Holds the point where two elements connect, one reference for each side, and maps the pair to
 * and from a two-slot attribute list. The subclass that adds eccentricities reuses these fields
 * and accessors but replaces both list methods.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the connection of the two elements based on a common point.
 */
public class IFCCONNECTIONPOINTGEOMETRY extends IFCCONNECTIONGEOMETRY {

  /**
   * Stored as given with no null check, and the getters return the same reference.
   */
  protected IFCPOINTORVERTEXPOINT pointOnRelatingElement;
  protected IFCPOINTORVERTEXPOINT pointOnRelatedElement;

  public IFCCONNECTIONPOINTGEOMETRY(){}

  public IFCCONNECTIONPOINTGEOMETRY(IFCPOINTORVERTEXPOINT pointOnRelatingElement, IFCPOINTORVERTEXPOINT pointOnRelatedElement) {
    setPointOnRelatingElement(pointOnRelatingElement);
    setPointOnRelatedElement(pointOnRelatedElement);
  }

  /**
   * Slot 0 goes to the relating point and slot 1 to the related point, and any entries past index
   * 1 are ignored.
   */
  @Override
  public void setAllAttributes(List list) {
    setPointOnRelatingElement((IFCPOINTORVERTEXPOINT) list.get(0));
    setPointOnRelatedElement((IFCPOINTORVERTEXPOINT) list.get(1));
  }

  @Override
  public List getAllAttributes() {
    List result = new ArrayList();
    result.add(getPointOnRelatingElement());
    result.add(getPointOnRelatedElement());
    return result;
  }

  public void setPointOnRelatingElement(IFCPOINTORVERTEXPOINT pointOnRelatingElement) {
    this.pointOnRelatingElement = pointOnRelatingElement;
  }

  public IFCPOINTORVERTEXPOINT getPointOnRelatingElement() {
    return pointOnRelatingElement;
  }

  public void setPointOnRelatedElement(IFCPOINTORVERTEXPOINT pointOnRelatedElement) {
    this.pointOnRelatedElement = pointOnRelatedElement;
  }

  public IFCPOINTORVERTEXPOINT getPointOnRelatedElement() {
    return pointOnRelatedElement;
  }
}
