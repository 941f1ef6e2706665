/*
 * Ties a vector of objects to one property set definition. It inherits relatedObjects and its
 * accessors from IFCRELDEFINES and adds relatingPropertyDefinition, so its attribute list grows to
 * six: indexes 0 to 4 as in the parent, with the property definition at index 5.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELDEFINESBYPROPERTIES extends IFCRELDEFINES  {

  // Attributes
  protected IFCPROPERTYSETDEFINITION relatingPropertyDefinition;

  public IFCRELDEFINESBYPROPERTIES() { }
  public IFCRELDEFINESBYPROPERTIES(IFCGLOBALLYUNIQUEID XglobalId, IFCOWNERHISTORY XownerHistory, IFCLABEL Xname, IFCTEXT Xdescription, IFCOBJECT_VECTOR XrelatedObjects, IFCPROPERTYSETDEFINITION XrelatingPropertyDefinition ) {
    setGlobalId(XglobalId);
    setOwnerHistory(XownerHistory);
    setName(Xname);
    setDescription(Xdescription);
    setRelatedObjects(XrelatedObjects);
    setRelatingPropertyDefinition(XrelatingPropertyDefinition);
  }

  /**
   * Repeats the parent's five assignments instead of calling it, then reads index 5, so a
   * five-entry list that the parent accepts throws IndexOutOfBoundsException here after the first
   * five are already set.
   */
  public void setAllAttributes(List Attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)Attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)Attributes.get(1));
    setName((IFCLABEL)Attributes.get(2));
    setDescription((IFCTEXT)Attributes.get(3));
    setRelatedObjects((IFCOBJECT_VECTOR)Attributes.get(4));
    setRelatingPropertyDefinition((IFCPROPERTYSETDEFINITION)Attributes.get(5));
  }

  /**
   * Builds the whole list itself, so any change to the parent's order must be mirrored here.
   */
  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getRelatedObjects());
    allAttributes.add(getRelatingPropertyDefinition());
    return allAttributes;
  }

  /**
   * Null until set; no default is created.
   */
  public void setRelatingPropertyDefinition(IFCPROPERTYSETDEFINITION XrelatingPropertyDefinition) { this.relatingPropertyDefinition = XrelatingPropertyDefinition; }
  public IFCPROPERTYSETDEFINITION getRelatingPropertyDefinition() { return this.relatingPropertyDefinition; }
}
