/*
 * Links one element to the opening that subtracts from it, on top of the four inherited identity
 * attributes. The constructor, setAllAttributes and getAllAttributes all use the same six-position
 * order, so getAllAttributes output can be passed straight back to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCRELVOIDSELEMENT extends IFCRELDECOMPOSES {

  /**
   * Sits at position 4 in both attribute lists and stays null if never set.
   */
  protected IFCELEMENT relatingBuildingElement;

  protected IFCFEATUREELEMENTSUBTRACTION relatedOpeningElement;

  public IFCRELVOIDSELEMENT() {}

  public IFCRELVOIDSELEMENT(IFCGLOBALLYUNIQUEID ifcgloballyuniqueid,
    IFCOWNERHISTORY ifcownerhistory, IFCLABEL ifclabel, IFCTEXT ifctext, IFCELEMENT ifcelement,
    IFCFEATUREELEMENTSUBTRACTION ifcfeatureelementsubtraction) {
    setGlobalId(ifcgloballyuniqueid);
    setOwnerHistory(ifcownerhistory);
    setName(ifclabel);
    setDescription(ifctext);
    setRelatingBuildingElement(ifcelement);
    setRelatedOpeningElement(ifcfeatureelementsubtraction);
  }

  /**
   * Expects at least six entries, and a missing one throws IndexOutOfBoundsException. A mismatched
   * type at any position throws ClassCastException part way through, leaving the earlier fields
   * already changed.
   */
  public void setAllAttributes(List list) {
    setGlobalId((IFCGLOBALLYUNIQUEID) list.get(0));
    setOwnerHistory((IFCOWNERHISTORY) list.get(1));
    setName((IFCLABEL) list.get(2));
    setDescription((IFCTEXT) list.get(3));
    setRelatingBuildingElement((IFCELEMENT) list.get(4));
    setRelatedOpeningElement((IFCFEATUREELEMENTSUBTRACTION) list.get(5));
  }

  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getGlobalId());
    list.add(getOwnerHistory());
    list.add(getName());
    list.add(getDescription());
    list.add(getRelatingBuildingElement());
    list.add(getRelatedOpeningElement());
    return list;
  }

  public void setRelatingBuildingElement(IFCELEMENT ifcelement) {
    relatingBuildingElement = ifcelement;
  }

  public IFCELEMENT getRelatingBuildingElement() {
    return relatingBuildingElement;
  }

  public void setRelatedOpeningElement(IFCFEATUREELEMENTSUBTRACTION featureelementsubtraction) {
    relatedOpeningElement = featureelementsubtraction;
  }

  public IFCFEATUREELEMENTSUBTRACTION getRelatedOpeningElement() {
    return relatedOpeningElement;
  }

}
