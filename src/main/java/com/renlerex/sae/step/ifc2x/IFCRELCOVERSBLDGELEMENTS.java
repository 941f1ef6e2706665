/*
 * Holds one covering relationship between a single building element and the vector of coverings
 * related to it, plus global id, owner history, name and description set through inherited
 * setters. getAllAttributes lists the six values in the order setAllAttributes reads them, with
 * the element at index 4 and the coverings at index 5, so the two methods must change together.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELCOVERSBLDGELEMENTS extends IFCRELCONNECTS  {

  // Attributes
  protected IFCELEMENT relatingBuildingElement;
  /**
   * Starts as an empty vector, so getRelatedCoverings returns an instance before any setter runs;
   * relatingBuildingElement has no default and stays null.
   */
  protected IFCCOVERING_VECTOR relatedCoverings = new IFCCOVERING_VECTOR();

  public IFCRELCOVERSBLDGELEMENTS() { }
  public IFCRELCOVERSBLDGELEMENTS(IFCGLOBALLYUNIQUEID XglobalId, IFCOWNERHISTORY XownerHistory, IFCLABEL Xname, IFCTEXT Xdescription, IFCELEMENT XrelatingBuildingElement, IFCCOVERING_VECTOR XrelatedCoverings ) {
    setGlobalId(XglobalId);
    setOwnerHistory(XownerHistory);
    setName(Xname);
    setDescription(Xdescription);
    setRelatingBuildingElement(XrelatingBuildingElement);
    setRelatedCoverings(XrelatedCoverings);
  }

  /**
   * Entries are cast, not checked: a list shorter than six throws IndexOutOfBoundsException, a
   * mistyped entry throws ClassCastException, and null entries are stored as null.
   */
  public void setAllAttributes(List Attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)Attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)Attributes.get(1));
    setName((IFCLABEL)Attributes.get(2));
    setDescription((IFCTEXT)Attributes.get(3));
    setRelatingBuildingElement((IFCELEMENT)Attributes.get(4));
    setRelatedCoverings((IFCCOVERING_VECTOR)Attributes.get(5));
  }

  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getRelatingBuildingElement());
    allAttributes.add(getRelatedCoverings());
    return allAttributes;
  }

  /**
   * Keeps the reference passed in, so null is accepted.
   */
  public void setRelatingBuildingElement(IFCELEMENT XrelatingBuildingElement) { this.relatingBuildingElement = XrelatingBuildingElement; }
  public IFCELEMENT getRelatingBuildingElement() { return this.relatingBuildingElement; }
  public void setRelatedCoverings(IFCCOVERING_VECTOR XrelatedCoverings) { this.relatedCoverings = XrelatedCoverings; }
  public IFCCOVERING_VECTOR getRelatedCoverings() { return this.relatedCoverings; }
}
