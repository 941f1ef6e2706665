/*
 * Holds a reusable mapping: an origin placement, the representation it maps, and lists of shape
 * aspects and of mapped items that use it. The constructor and setAllAttributes take only the
 * origin and the representation, at positions 0 and 1, while the two lists are filled through
 * their setters. getAllAttributes returns the two values and then both lists, with an empty list
 * standing in for each unset one.
 */
package com.renlerex.sae.step.ifc4;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCREPRESENTATIONMAP extends SuperRoot implements IFCPRODUCTREPRESENTATIONSELECT {

  protected IFCAXIS2PLACEMENT mappingOrigin;

  protected IFCREPRESENTATION mappedRepresentation;

  protected List<IFCSHAPEASPECT> hasShapeAspects = null;

  protected List<IFCMAPPEDITEM> mapUsage = null;

  public IFCREPRESENTATIONMAP() {}

  public IFCREPRESENTATIONMAP(IFCAXIS2PLACEMENT ifcaxis2placement,
    IFCREPRESENTATION ifcrepresentation) {
    setMappingOrigin(ifcaxis2placement);
    setMappedRepresentation(ifcrepresentation);
  }

  /**
   * Reads only indexes 0 and 1, so a list with fewer than two entries throws
   * IndexOutOfBoundsException. The list entries that getAllAttributes adds at 2 and 3 are ignored
   * here.
   */
  public void setAllAttributes(List list) {
    setMappingOrigin((IFCAXIS2PLACEMENT) list.get(0));
    setMappedRepresentation((IFCREPRESENTATION) list.get(1));
  }

  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getMappingOrigin());
    list.add(getMappedRepresentation());
    list.add(getHasShapeAspects());
    list.add(getMapUsage());
    return list;
  }

  public void setMappingOrigin(IFCAXIS2PLACEMENT ifcaxis2placement) {
    mappingOrigin = ifcaxis2placement;
  }

  public IFCAXIS2PLACEMENT getMappingOrigin() {
    return mappingOrigin;
  }

  public void setMappedRepresentation(IFCREPRESENTATION ifcrepresentation) {
    mappedRepresentation = ifcrepresentation;
  }

  public IFCREPRESENTATION getMappedRepresentation() {
    return mappedRepresentation;
  }

  public void setHasShapeAspects(List<IFCSHAPEASPECT> shapeaspect) {
    hasShapeAspects = shapeaspect;
  }

  public List<IFCSHAPEASPECT> getHasShapeAspects() {
    if (hasShapeAspects == null)
      return Collections.emptyList();
    else
      return hasShapeAspects;
  }

  public void setMapUsage(List<IFCMAPPEDITEM> mappeditem) {
    mapUsage = mappeditem;
  }

  /**
   * When set, returns the stored list itself, so changes made through it are seen by every other
   * holder of the same list.
   */
  public List<IFCMAPPEDITEM> getMapUsage() {
    if (mapUsage == null)
      return Collections.emptyList();
    else
      return mapUsage;
  }

}
