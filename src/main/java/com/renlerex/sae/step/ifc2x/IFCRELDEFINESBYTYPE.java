/*
 * Ties a vector of objects to one type object, inheriting relatedObjects from IFCRELDEFINES and
 * adding relatingType as a sixth attribute. The full constructor, setAllAttributes and
 * getAllAttributes all use the order global id, owner history, name, description, related objects,
 * relating type.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCRELDEFINESBYTYPE extends IFCRELDEFINES  {

  // Attributes
  protected IFCTYPEOBJECT relatingType;

  public IFCRELDEFINESBYTYPE() { }
  public IFCRELDEFINESBYTYPE(IFCGLOBALLYUNIQUEID XglobalId, IFCOWNERHISTORY XownerHistory, IFCLABEL Xname, IFCTEXT Xdescription, IFCOBJECT_VECTOR XrelatedObjects, IFCTYPEOBJECT XrelatingType ) {
    setGlobalId(XglobalId);
    setOwnerHistory(XownerHistory);
    setName(Xname);
    setDescription(Xdescription);
    setRelatedObjects(XrelatedObjects);
    setRelatingType(XrelatingType);
  }

  /**
   * Uses the same six-slot order as getAllAttributes; if a later cast or index fails, the earlier
   * setters stay applied.
   */
  public void setAllAttributes(List Attributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID)Attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)Attributes.get(1));
    setName((IFCLABEL)Attributes.get(2));
    setDescription((IFCTEXT)Attributes.get(3));
    setRelatedObjects((IFCOBJECT_VECTOR)Attributes.get(4));
    setRelatingType((IFCTYPEOBJECT)Attributes.get(5));
  }

  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getRelatedObjects());
    allAttributes.add(getRelatingType());
    return allAttributes;
  }

  /**
   * Null until a constructor or this setter fills it.
   */
  public void setRelatingType(IFCTYPEOBJECT XrelatingType) { this.relatingType = XrelatingType; }
  public IFCTYPEOBJECT getRelatingType() { return this.relatingType; }
}
