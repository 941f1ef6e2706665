/*
 * Holds one decomposition relationship: a single relating object definition and the vector of
 * object definitions related to it. It also carries global id, owner history, name and
 * description, set through inherited setters. getAllAttributes and setAllAttributes share one
 * six-slot order, with the relating object at index 4 and the related objects at index 5.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELDECOMPOSES extends IFCRELATIONSHIP  {

  // Attributes
  protected IFCOBJECTDEFINITION relatingObject;
  /**
   * Starts empty, while relatingObject has no default and stays null until set.
   */
  protected IFCOBJECTDEFINITION_VECTOR relatedObjects = new IFCOBJECTDEFINITION_VECTOR();

  public IFCRELDECOMPOSES() { }
  public IFCRELDECOMPOSES(IFCGLOBALLYUNIQUEID XglobalId, IFCOWNERHISTORY XownerHistory, IFCLABEL Xname, IFCTEXT Xdescription, IFCOBJECTDEFINITION XrelatingObject, IFCOBJECTDEFINITION_VECTOR XrelatedObjects ) {
    setGlobalId(XglobalId);
    setOwnerHistory(XownerHistory);
    setName(Xname);
    setDescription(Xdescription);
    setRelatingObject(XrelatingObject);
    setRelatedObjects(XrelatedObjects);
  }

  /**
   * Slot 4 is the single relating object and slot 5 the vector; swapping them or giving any
   * mistyped entry throws ClassCastException, and a list with fewer than six entries throws
   * IndexOutOfBoundsException.
   */
  public void setAllAttributes(List Attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)Attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)Attributes.get(1));
    setName((IFCLABEL)Attributes.get(2));
    setDescription((IFCTEXT)Attributes.get(3));
    setRelatingObject((IFCOBJECTDEFINITION)Attributes.get(4));
    setRelatedObjects((IFCOBJECTDEFINITION_VECTOR)Attributes.get(5));
  }

  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getRelatingObject());
    allAttributes.add(getRelatedObjects());
    return allAttributes;
  }

  /**
   * Setters store the reference passed in, so null is accepted and later changes to a passed
   * vector show through getRelatedObjects.
   */
  public void setRelatingObject(IFCOBJECTDEFINITION XrelatingObject) { this.relatingObject = XrelatingObject; }
  public IFCOBJECTDEFINITION getRelatingObject() { return this.relatingObject; }
  public void setRelatedObjects(IFCOBJECTDEFINITION_VECTOR XrelatedObjects) { this.relatedObjects = XrelatedObjects; }
  public IFCOBJECTDEFINITION_VECTOR getRelatedObjects() { return this.relatedObjects; }
}
