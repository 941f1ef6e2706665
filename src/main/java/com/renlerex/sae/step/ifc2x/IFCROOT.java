/*
 * Base record holding a global id, owner history, name and description, which subclasses such as
 * IFCROOF set through the setters here. setAllAttributes and getAllAttributes share the same
 * four-slot order, so a list from one can be passed to the other. getGuid gives the id's string
 * value without exposing its wrapper.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;

// Supertype : SuperRoot
public class IFCROOT extends SuperRoot {

  // Instance attributes
  protected IFCGLOBALLYUNIQUEID globalId;
  protected IFCOWNERHISTORY ownerHistory;
  protected IFCLABEL name;
  protected IFCTEXT description;

  // Empty constructor
  public IFCROOT() {

  }

  public IFCROOT(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description) {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
  }

  // Access to instance attributes
  @Override
  public void setAllAttributes(List l) {
    // Indices 0 to 3 map to global id, owner history, name and description, and IFCROOF keeps
    // these four at the same indices in its own override.
    setGlobalId((IFCGLOBALLYUNIQUEID)l.get(0));
    setOwnerHistory((IFCOWNERHISTORY)l.get(1));
    setName((IFCLABEL)l.get(2));
    setDescription((IFCTEXT)l.get(3));
  }

  @Override
  public List getAllAttributes() {
    ArrayList l = new ArrayList();
    l.add(getGlobalId());
    l.add(getOwnerHistory());
    l.add(getName());
    l.add(getDescription());
    return l;
  }

  public void setGlobalId(IFCGLOBALLYUNIQUEID globalId) {
    this.globalId = globalId;
  }

  public IFCGLOBALLYUNIQUEID getGlobalId() {
    return globalId;
  }

  /**
   * Returns null when no global id is set instead of throwing, so callers must handle null;
   * otherwise it returns the wrapper's string value.
   */
  public String getGuid() {
    return (globalId != null) ? globalId.getValue() : null ;
  }

  public void setOwnerHistory(IFCOWNERHISTORY ownerHistory) {
    this.ownerHistory = ownerHistory;
  }

  public IFCOWNERHISTORY getOwnerHistory() {
    return ownerHistory;
  }

  public void setName(IFCLABEL name) {
    this.name = name;
  }

  public IFCLABEL getName() {
    return name;
  }

  public void setDescription(IFCTEXT description) {
    this.description = description;
  }

  public IFCTEXT getDescription() {
    return description;
  }

}
