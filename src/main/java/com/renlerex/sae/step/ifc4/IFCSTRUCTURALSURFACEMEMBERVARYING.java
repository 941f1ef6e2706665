/*
 * Holds a surface member entity whose attribute layout is the same as IFCSTRUCTURALSURFACEMEMBER,
 * which it extends without adding fields. Its constructor, setAllAttributes and getAllAttributes
 * repeat the parent's position order: nine explicit values at indices 0 to 8, then 16 inverse
 * values. A list produced by either class therefore has the same shape, and a change to the order
 * in one class must be made in the other too.
 */
package com.renlerex.sae.step.ifc4;

public class IFCSTRUCTURALSURFACEMEMBERVARYING extends IFCSTRUCTURALSURFACEMEMBER  {


  /**
   * Constructor for IFCSTRUCTURALSURFACEMEMBERVARYING.
   */
  public IFCSTRUCTURALSURFACEMEMBERVARYING()  {}
  /**
   * Constructor for IFCSTRUCTURALSURFACEMEMBERVARYING setting the explicit attributes.
   */
  public IFCSTRUCTURALSURFACEMEMBERVARYING(final com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID pmGlobalId, final com.renlerex.sae.step.ifc4.IFCOWNERHISTORY pmOwnerHistory, final com.renlerex.sae.step.ifc4.IFCLABEL pmName, final com.renlerex.sae.step.ifc4.IFCTEXT pmDescription, final com.renlerex.sae.step.ifc4.IFCLABEL pmObjectType, final com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT pmObjectPlacement, final com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION pmRepresentation, final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM pmPredefinedType, final com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE pmThickness)  {
    // predefinedType and thickness are stored in the fields declared by
    // IFCSTRUCTURALSURFACEMEMBER.
    this.setGlobalId(pmGlobalId);
    this.setOwnerHistory(pmOwnerHistory);
    this.setName(pmName);
    this.setDescription(pmDescription);
    this.setObjectType(pmObjectType);
    this.setObjectPlacement(pmObjectPlacement);
    this.setRepresentation(pmRepresentation);
    this.setPredefinedType(pmPredefinedType);
    this.setThickness(pmThickness);
  }

  /**
   * Initializes all the attributes.
   * 
   * @param attrs  the attributes values.
   */
  public void setAllAttributes(final java.util.List attrs) {
    // Same index order and failure behaviour as the parent method. A short list or a wrongly typed
    // element throws after the earlier attributes are set, and indices past 8 are ignored.
    this.setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) attrs.get(0));
    this.setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) attrs.get(1));
    this.setName((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(2));
    this.setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) attrs.get(3));
    this.setObjectType((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(4));
    this.setObjectPlacement((com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT) attrs.get(5));
    this.setRepresentation((com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION) attrs.get(6));
    this.setPredefinedType((com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM) attrs.get(7));
    this.setThickness((com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE) attrs.get(8));
  }

  /**
   * Gets a list of all the attributes.
   *
   * @return the list of attributes.
   */
  public java.util.List getAllAttributes() {
    // Returns 25 entries in a new list, in the same order as the parent's method: positions 0 to 8
    // explicit, 9 to 24 inverse.
    java.util.List result = new java.util.ArrayList();
    result.add(this.getGlobalId());
    result.add(this.getOwnerHistory());
    result.add(this.getName());
    result.add(this.getDescription());
    result.add(this.getObjectType());
    result.add(this.getObjectPlacement());
    result.add(this.getRepresentation());
    result.add(this.getPredefinedType());
    result.add(this.getThickness());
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
    result.add(this.getConnectedBy());
    return result;
  }

};
