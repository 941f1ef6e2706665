/*
 * Holds one containment relationship that links a vector of products to a single spatial structure
 * element. It also carries global id, owner history, name and description, which are set through
 * inherited setters. The full constructor, setAllAttributes and getAllAttributes all handle the
 * same six values in one fixed order, so a list read out can be written back in.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCONTAINEDINSPATIALSTRUCTURE extends IFCRELCONNECTS  {

  // Attributes
  protected IFCPRODUCT_VECTOR relatedElements = new IFCPRODUCT_VECTOR();
  /**
   * Null until a constructor or setter fills it, whereas relatedElements starts as an empty
   * vector.
   */
  protected IFCSPATIALSTRUCTUREELEMENT relatingStructure;

  public IFCRELCONTAINEDINSPATIALSTRUCTURE() { }
  public IFCRELCONTAINEDINSPATIALSTRUCTURE(IFCGLOBALLYUNIQUEID XglobalId, IFCOWNERHISTORY XownerHistory, IFCLABEL Xname, IFCTEXT Xdescription, IFCPRODUCT_VECTOR XrelatedElements, IFCSPATIALSTRUCTUREELEMENT XrelatingStructure ) {
    setGlobalId(XglobalId);
    setOwnerHistory(XownerHistory);
    setName(Xname);
    setDescription(Xdescription);
    setRelatedElements(XrelatedElements);
    setRelatingStructure(XrelatingStructure);
  }

  /**
   * Reads indexes 0 to 5 in getAllAttributes order; a shorter list throws
   * IndexOutOfBoundsException and a wrongly typed entry throws ClassCastException.
   */
  public void setAllAttributes(List Attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)Attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)Attributes.get(1));
    setName((IFCLABEL)Attributes.get(2));
    setDescription((IFCTEXT)Attributes.get(3));
    setRelatedElements((IFCPRODUCT_VECTOR)Attributes.get(4));
    setRelatingStructure((IFCSPATIALSTRUCTUREELEMENT)Attributes.get(5));
  }

  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getRelatedElements());
    allAttributes.add(getRelatingStructure());
    return allAttributes;
  }

  /**
   * Stores the given vector itself, so passing null here replaces the default empty vector with
   * null.
   */
  public void setRelatedElements(IFCPRODUCT_VECTOR XrelatedElements) { this.relatedElements = XrelatedElements; }
  public IFCPRODUCT_VECTOR getRelatedElements() { return this.relatedElements; }
  public void setRelatingStructure(IFCSPATIALSTRUCTUREELEMENT XrelatingStructure) { this.relatingStructure = XrelatingStructure; }
  public IFCSPATIALSTRUCTUREELEMENT getRelatingStructure() { return this.relatingStructure; }
}
