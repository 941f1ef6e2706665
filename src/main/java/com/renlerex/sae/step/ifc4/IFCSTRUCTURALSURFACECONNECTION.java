/*
 * Holds one surface connection entity. It declares no fields of its own, so its eight explicit
 * attributes live in IFCSTRUCTURALCONNECTION and its ancestors, set through their setters. The
 * constructor and setAllAttributes fill positions 0 to 7. getAllAttributes returns those eight in
 * the same order, then 16 inverse-relation values, for 24 entries.
 */
package com.renlerex.sae.step.ifc4;

public class IFCSTRUCTURALSURFACECONNECTION extends IFCSTRUCTURALCONNECTION  {


  /**
   * Constructor for IFCSTRUCTURALSURFACECONNECTION.
   */
  public IFCSTRUCTURALSURFACECONNECTION()  {}
  /**
   * Constructor for IFCSTRUCTURALSURFACECONNECTION setting the explicit attributes.
   */
  public IFCSTRUCTURALSURFACECONNECTION(final com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID pmGlobalId, final com.renlerex.sae.step.ifc4.IFCOWNERHISTORY pmOwnerHistory, final com.renlerex.sae.step.ifc4.IFCLABEL pmName, final com.renlerex.sae.step.ifc4.IFCTEXT pmDescription, final com.renlerex.sae.step.ifc4.IFCLABEL pmObjectType, final com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT pmObjectPlacement, final com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION pmRepresentation, final com.renlerex.sae.step.ifc4.IFCBOUNDARYCONDITION pmAppliedCondition)  {
    this.setGlobalId(pmGlobalId);
    this.setOwnerHistory(pmOwnerHistory);
    this.setName(pmName);
    this.setDescription(pmDescription);
    this.setObjectType(pmObjectType);
    this.setObjectPlacement(pmObjectPlacement);
    this.setRepresentation(pmRepresentation);
    // The applied condition is explicit position 7, the last one setAllAttributes reads.
    this.setAppliedCondition(pmAppliedCondition);
  }

  /**
   * Initializes all the attributes.
   * 
   * @param attrs  the attributes values.
   */
  public void setAllAttributes(final java.util.List attrs) {
    // Reads indices 0 to 7 only and casts each element. A shorter list or a wrongly typed element
    // throws partway, leaving the earlier attributes set. A null element clears its attribute.
    this.setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) attrs.get(0));
    this.setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) attrs.get(1));
    this.setName((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(2));
    this.setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) attrs.get(3));
    this.setObjectType((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(4));
    this.setObjectPlacement((com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT) attrs.get(5));
    this.setRepresentation((com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION) attrs.get(6));
    this.setAppliedCondition((com.renlerex.sae.step.ifc4.IFCBOUNDARYCONDITION) attrs.get(7));
  }

  /**
   * Gets a list of all the attributes.
   *
   * @return the list of attributes.
   */
  public java.util.List getAllAttributes() {
    // A new list is returned on each call, so changing it leaves the entity's fields untouched.
    java.util.List result = new java.util.ArrayList();
    result.add(this.getGlobalId());
    result.add(this.getOwnerHistory());
    result.add(this.getName());
    result.add(this.getDescription());
    result.add(this.getObjectType());
    result.add(this.getObjectPlacement());
    result.add(this.getRepresentation());
    result.add(this.getAppliedCondition());
    // Indices 8 to 23 hold inverse values that setAllAttributes ignores. This tail ends with
    // getAssignedStructuralActivity and getConnectsStructuralMembers, so its shape differs from
    // the action and reaction classes.
    result.add(this.getHasAssignments());
    result.add(this.getNests());
    result.add(this.getIsNestedBy());
    result.add(this.getHasContext());
    result.add(this.getIsDecomposedBy());
    result.add(this.getDecomposes());
    result.add(this.getHasAssociations());
    result.add(this.getIsDeclaredBy());
    result.add(this.getDeclares());
    result.add(this.getIsTypedBy());
    result.add(this.getIsDefinedBy());
    result.add(this.getReferencedBy());
    result.add(this.getPositionedRelativeTo());
    result.add(this.getReferencedInStructures());
    result.add(this.getAssignedStructuralActivity());
    result.add(this.getConnectsStructuralMembers());
    return result;
  }

};
