/*
 * Holds the attributes of a structural activity: the inherited product attributes plus an applied
 * load, a global-or-local flag and an assigned relation. setAllAttributes and getAllAttributes map
 * these to fixed list positions, and positions 0–8 mean the same in both, so a list from
 * getAllAttributes can be fed back into setAllAttributes.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALACTIVITY extends IFCPRODUCT {

  protected IFCSTRUCTURALLOAD  appliedLoad;
  protected IFCGLOBALORLOCALENUM globalOrLocal;
  /**
   * Neither constructor nor setAllAttributes sets this field; only setAssignedToStructuralItem
   * fills it, so it stays null until then.
   */
  protected IFCRELCONNECTSSTRUCTURALACTIVITY assignedToStructuralItem;

  public IFCSTRUCTURALACTIVITY() {
  }

  /**
   * Applies each attribute through its setter, in the same order as setAllAttributes.
   */
  public IFCSTRUCTURALACTIVITY(IFCGLOBALLYUNIQUEID GlobalId, IFCOWNERHISTORY OwnerHistory, IFCLABEL Name, IFCTEXT Description, IFCLABEL ObjectType, IFCOBJECTPLACEMENT ObjectPlacement, IFCPRODUCTREPRESENTATION Representation, IFCSTRUCTURALLOAD  appliedLoad, IFCGLOBALORLOCALENUM globalOrLocal) {
    this.setGlobalId(GlobalId);
    this.setOwnerHistory(OwnerHistory);
    this.setName(Name);
    this.setDescription(Description);
    this.setObjectType(ObjectType);
    this.setObjectPlacement(ObjectPlacement);
    this.setRepresentation(Representation);
    this.setAppliedLoad( appliedLoad);
    this.setGlobalOrLocal(globalOrLocal);
  }

  @Override
  public void setAllAttributes(List data) {
    this.setGlobalId((IFCGLOBALLYUNIQUEID)data.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)data.get(1));
    this.setName((IFCLABEL)data.get(2));
    this.setDescription((IFCTEXT)data.get(3));
    this.setObjectType((IFCLABEL)data.get(4));
    this.setObjectPlacement((IFCOBJECTPLACEMENT)data.get(5));
    this.setRepresentation((IFCPRODUCTREPRESENTATION)data.get(6));
    this.setAppliedLoad( (IFCSTRUCTURALLOAD )data.get(7));
    this.setGlobalOrLocal( (IFCGLOBALORLOCALENUM)data.get(8));
  }

  @Override
  public List getAllAttributes() {
    ArrayList all = new ArrayList();
    all.add(this.getGlobalId());//0
    all.add(this.getOwnerHistory());//1
    all.add(this.getName());//2
    all.add(this.getDescription());//3
    all.add(this.getObjectType());//4
    all.add(this.getObjectPlacement());//5
    all.add(this.getRepresentation());//6
    all.add(this.getAppliedLoad());//7
    all.add(this.getGlobalOrLocal());//8
    all.add(this.getHasAssignments());//9
    all.add(this.getIsDecomposedBy());//10
    all.add(this.getDecomposes());//11
    all.add(this.getHasAssociations());//12
    all.add(this.getIsDefinedBy());//13
    all.add(this.getReferencedBy());//14
    all.add(this.getAssignedToStructuralItem()); // 15
    
    return all;
  }

  public void setAppliedLoad(IFCSTRUCTURALLOAD  appliedLoad) {
    this. appliedLoad =  appliedLoad;
  }

  public IFCSTRUCTURALLOAD  getAppliedLoad() {
    return  appliedLoad;
  }

  public void setGlobalOrLocal(IFCGLOBALORLOCALENUM globalOrLocal) {
    this.globalOrLocal = globalOrLocal;
  }

  public IFCGLOBALORLOCALENUM getGlobalOrLocal() {
    return globalOrLocal;
  }

  public void setAssignedToStructuralItem(IFCRELCONNECTSSTRUCTURALACTIVITY assignedToStructuralItem) {
    this.assignedToStructuralItem = assignedToStructuralItem;
  }

  public IFCRELCONNECTSSTRUCTURALACTIVITY getAssignedToStructuralItem() {
    return assignedToStructuralItem;
  }


}
