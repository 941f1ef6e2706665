/*
 * Links one approval to a list of resource objects it applies to, along with an inherited name and
 * description. The constructor, setAllAttributes and getAllAttributes share one four-position
 * order (name, description, related objects, approval), so getAllAttributes output can be fed back
 * to setAllAttributes.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IFCRESOURCEAPPROVALRELATIONSHIP extends IFCRESOURCELEVELRELATIONSHIP {

  protected List<IFCRESOURCEOBJECTSELECT> relatedResourceObjects = null;

  protected IFCAPPROVAL relatingApproval;

  public IFCRESOURCEAPPROVALRELATIONSHIP() {}

  public IFCRESOURCEAPPROVALRELATIONSHIP(IFCLABEL ifclabel, IFCTEXT ifctext,
    List<IFCRESOURCEOBJECTSELECT> list, IFCAPPROVAL ifcapproval) {
    setName(ifclabel);
    setDescription(ifctext);
    setRelatedResourceObjects(list);
    setRelatingApproval(ifcapproval);
  }

  public void setAllAttributes(List list) {
    setName((IFCLABEL) list.get(0));
    setDescription((IFCTEXT) list.get(1));
    // Stores the list without checking its element types, so a wrong element fails only when it is
    // read as IFCRESOURCEOBJECTSELECT. An empty list read back from getAllAttributes is stored as
    // that empty list rather than as null.
    setRelatedResourceObjects((List) list.get(2));
    setRelatingApproval((IFCAPPROVAL) list.get(3));
  }

  public List getAllAttributes() {
    List list = new ArrayList();
    list.add(getName());
    list.add(getDescription());
    list.add(getRelatedResourceObjects());
    list.add(getRelatingApproval());
    return list;
  }

  public void setRelatedResourceObjects(List<IFCRESOURCEOBJECTSELECT> resourceobjectselect) {
    relatedResourceObjects = resourceobjectselect;
  }

  public List<IFCRESOURCEOBJECTSELECT> getRelatedResourceObjects() {
    if (relatedResourceObjects == null)
      return Collections.emptyList();
    else
      return relatedResourceObjects;
  }

  public void setRelatingApproval(IFCAPPROVAL ifcapproval) {
    relatingApproval = ifcapproval;
  }

  public IFCAPPROVAL getRelatingApproval() {
    return relatingApproval;
  }

}
