/*
 * Holds one relationship between a single space and the coverings related to it, plus global id,
 * owner history, name and description set through inherited setters. Values enter through the full
 * constructor or setAllAttributes and leave through getAllAttributes, with the space at index 4
 * and the coverings at index 5.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCOVERSSPACES extends IFCRELCONNECTS  {

  // Attributes
  protected IFCSPACE relatedSpace;
  /**
   * Empty vector by default; relatedSpace has no default and stays null until set.
   */
  protected IFCCOVERING_VECTOR relatedCoverings = new IFCCOVERING_VECTOR();

  public IFCRELCOVERSSPACES() { }
  public IFCRELCOVERSSPACES(IFCGLOBALLYUNIQUEID XglobalId, IFCOWNERHISTORY XownerHistory, IFCLABEL Xname, IFCTEXT Xdescription, IFCSPACE XrelatedSpace, IFCCOVERING_VECTOR XrelatedCoverings ) {
    setGlobalId(XglobalId);
    setOwnerHistory(XownerHistory);
    setName(Xname);
    setDescription(Xdescription);
    setRelatedSpace(XrelatedSpace);
    setRelatedCoverings(XrelatedCoverings);
  }

  /**
   * Expects at least six entries in getAllAttributes order. A missing entry throws
   * IndexOutOfBoundsException and a mistyped one throws ClassCastException before the later
   * setters run, leaving the earlier attributes already changed.
   */
  public void setAllAttributes(List Attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)Attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)Attributes.get(1));
    setName((IFCLABEL)Attributes.get(2));
    setDescription((IFCTEXT)Attributes.get(3));
    setRelatedSpace((IFCSPACE)Attributes.get(4));
    setRelatedCoverings((IFCCOVERING_VECTOR)Attributes.get(5));
  }

  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getRelatedSpace());
    allAttributes.add(getRelatedCoverings());
    return allAttributes;
  }

  public void setRelatedSpace(IFCSPACE XrelatedSpace) { this.relatedSpace = XrelatedSpace; }
  public IFCSPACE getRelatedSpace() { return this.relatedSpace; }
  public void setRelatedCoverings(IFCCOVERING_VECTOR XrelatedCoverings) { this.relatedCoverings = XrelatedCoverings; }
  public IFCCOVERING_VECTOR getRelatedCoverings() { return this.relatedCoverings; }
}
