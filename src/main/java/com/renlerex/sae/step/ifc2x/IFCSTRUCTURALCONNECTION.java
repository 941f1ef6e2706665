/*
 * Holds a structural connection: the inherited item attributes plus an applied boundary condition
 * and the relations connecting it to structural members. setAllAttributes reads positions 0–7, and
 * getAllAttributes returns sixteen entries whose first eight follow that same order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALCONNECTION extends IFCSTRUCTURALITEM {

  protected IFCBOUNDARYCONDITION appliedCondition;
  /**
   * Starts as null, and neither constructor nor setAllAttributes assigns it, so
   * getConnectsStructuralMembers returns null until its setter is called.
   */
  protected IFCRELCONNECTSSTRUCTURALMEMBER_VECTOR connectsStructuralMembers = null;

  public IFCSTRUCTURALCONNECTION() {
  }

  /**
   * Sets only the eight listed attributes and leaves connectsStructuralMembers unchanged.
   */
  public IFCSTRUCTURALCONNECTION(IFCGLOBALLYUNIQUEID GlobalId, IFCOWNERHISTORY OwnerHistory, IFCLABEL Name, IFCTEXT Description, IFCLABEL ObjectType, IFCOBJECTPLACEMENT ObjectPlacement, IFCPRODUCTREPRESENTATION Representation, IFCBOUNDARYCONDITION appliedCondition) {
    this.setGlobalId(GlobalId);
    this.setOwnerHistory(OwnerHistory);
    this.setName(Name);
    this.setDescription(Description);
    this.setObjectType(ObjectType);
    this.setObjectPlacement(ObjectPlacement);
    this.setRepresentation(Representation);
    this.setAppliedCondition(appliedCondition);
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
    this.setAppliedCondition( (IFCBOUNDARYCONDITION )data.get(7));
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
    all.add(this.getAppliedCondition());//7
    all.add(this.getHasAssignments());//8
    all.add(this.getIsDecomposedBy());//9
    all.add(this.getDecomposes());//10
    all.add(this.getHasAssociations());//11
    all.add(this.getIsDefinedBy());//12
    all.add(this.getReferencedBy());//13
    all.add(this.getAssignedStructuralActivity());//14
    all.add(this.getConnectsStructuralMembers()); 
    return all;
  }

  public void setAppliedCondition(IFCBOUNDARYCONDITION appliedCondition) {
    this.appliedCondition = appliedCondition;
  }

  public IFCBOUNDARYCONDITION getAppliedCondition() {
    return appliedCondition;
  }

  /**
   * Replaces the relation vector with the given reference, which may be null.
   */
  public void setConnectsStructuralMembers(IFCRELCONNECTSSTRUCTURALMEMBER_VECTOR connectsStructuralMembers) {
    this.connectsStructuralMembers = connectsStructuralMembers;
  }

  public IFCRELCONNECTSSTRUCTURALMEMBER_VECTOR getConnectsStructuralMembers() {
    return connectsStructuralMembers;
  }


}
