/*
 * Holds a relationship's vector of related objects plus global id, owner history, name and
 * description set through inherited setters, and exchanges these five values as a positional list.
 * IFCRELDEFINESBYPROPERTIES and IFCRELDEFINESBYTYPE extend it, keeping index 4 for the related
 * objects and adding their own value at index 5.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELDEFINES extends IFCRELATIONSHIP  {

  // Attributes
  protected IFCOBJECT_VECTOR relatedObjects = new IFCOBJECT_VECTOR();

  public IFCRELDEFINES() { }
  public IFCRELDEFINES(IFCGLOBALLYUNIQUEID XglobalId, IFCOWNERHISTORY XownerHistory, IFCLABEL Xname, IFCTEXT Xdescription, IFCOBJECT_VECTOR XrelatedObjects ) {
    setGlobalId(XglobalId);
    setOwnerHistory(XownerHistory);
    setName(Xname);
    setDescription(Xdescription);
    setRelatedObjects(XrelatedObjects);
  }

  /**
   * Needs at least five entries; anything past index 4 is ignored here, so a six-entry list does
   * not fail.
   */
  public void setAllAttributes(List Attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)Attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)Attributes.get(1));
    setName((IFCLABEL)Attributes.get(2));
    setDescription((IFCTEXT)Attributes.get(3));
    setRelatedObjects((IFCOBJECT_VECTOR)Attributes.get(4));
  }

  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getRelatedObjects());
    return allAttributes;
  }

  /**
   * Replaces the default empty vector with the given reference, null included.
   */
  public void setRelatedObjects(IFCOBJECT_VECTOR XrelatedObjects) { this.relatedObjects = XrelatedObjects; }
  public IFCOBJECT_VECTOR getRelatedObjects() { return this.relatedObjects; }
}
