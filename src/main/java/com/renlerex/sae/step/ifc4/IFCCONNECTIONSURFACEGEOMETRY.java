/*
 * Holds the surfaces along which two elements touch, one for each side, and converts them to and
 * from a two-entry attribute list in the fixed order relating then related. The constructors and
 * setAllAttributes all assign through the same setters, which store values unchanged.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines the connection of the two elements based on a common surface.
 */
public class IFCCONNECTIONSURFACEGEOMETRY extends IFCCONNECTIONGEOMETRY {

  protected IFCSURFACEORFACESURFACE surfaceOnRelatingElement;
  protected IFCSURFACEORFACESURFACE surfaceOnRelatedElement;

  public IFCCONNECTIONSURFACEGEOMETRY(){}

  public IFCCONNECTIONSURFACEGEOMETRY(IFCSURFACEORFACESURFACE surfaceOnRelatingElement, IFCSURFACEORFACESURFACE surfaceOnRelatedElement) {
    setSurfaceOnRelatingElement(surfaceOnRelatingElement);
    setSurfaceOnRelatedElement(surfaceOnRelatedElement);
  }

  /**
   * Entries 0 and 1 must be surface-or-face-surface values or null, and a shorter list throws
   * IndexOutOfBoundsException.
   */
  @Override
  public void setAllAttributes(List list) {
    setSurfaceOnRelatingElement((IFCSURFACEORFACESURFACE) list.get(0));
    setSurfaceOnRelatedElement((IFCSURFACEORFACESURFACE) list.get(1));
  }

  /**
   * Builds a new ArrayList on each call, so adding to or removing from the returned list leaves
   * the fields unchanged.
   */
  @Override
  public List getAllAttributes() {
    List result = new ArrayList();
    result.add(getSurfaceOnRelatingElement());
    result.add(getSurfaceOnRelatedElement());
    return result;
  }

  public void setSurfaceOnRelatingElement(IFCSURFACEORFACESURFACE surfaceOnRelatingElement) {
    this.surfaceOnRelatingElement = surfaceOnRelatingElement;
  }

  public IFCSURFACEORFACESURFACE getSurfaceOnRelatingElement() {
    return surfaceOnRelatingElement;
  }

  public void setSurfaceOnRelatedElement(IFCSURFACEORFACESURFACE surfaceOnRelatedElement) {
    this.surfaceOnRelatedElement = surfaceOnRelatedElement;
  }

  public IFCSURFACEORFACESURFACE getSurfaceOnRelatedElement() {
    return surfaceOnRelatedElement;
  }
}
