/*
 * Holds one surface reaction entity: it extends IFCSTRUCTURALREACTION with a predefined type that
 * uses the same enumeration as IFCSTRUCTURALSURFACEACTION. The constructor and setAllAttributes
 * fill ten explicit attributes at positions 0 to 9, in the same order. getAllAttributes returns
 * those ten followed by 15 inverse-relation values, 25 entries in total. Unlike the surface
 * action, there are no destabilizing-load or projected-or-true positions, so the predefined type
 * sits at index 9 rather than 11.
 */
package com.renlerex.sae.step.ifc4;

public class IFCSTRUCTURALSURFACEREACTION extends IFCSTRUCTURALREACTION  {

  /**
   * Explicit attribute at list position 9; null until assigned.
   */
  protected IFCSTRUCTURALSURFACEACTIVITYTYPEENUM predefinedType;

  /**
   * Constructor for IFCSTRUCTURALSURFACEREACTION.
   */
  public IFCSTRUCTURALSURFACEREACTION()  {}
  /**
   * Constructor for IFCSTRUCTURALSURFACEREACTION setting the explicit attributes.
   */
  public IFCSTRUCTURALSURFACEREACTION(final com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID pmGlobalId, final com.renlerex.sae.step.ifc4.IFCOWNERHISTORY pmOwnerHistory, final com.renlerex.sae.step.ifc4.IFCLABEL pmName, final com.renlerex.sae.step.ifc4.IFCTEXT pmDescription, final com.renlerex.sae.step.ifc4.IFCLABEL pmObjectType, final com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT pmObjectPlacement, final com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION pmRepresentation, final com.renlerex.sae.step.ifc4.IFCSTRUCTURALLOAD pmAppliedLoad, final com.renlerex.sae.step.ifc4.IFCGLOBALORLOCALENUM pmGlobalOrLocal, final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM pmPredefinedType)  {
    // Setters run in list-position order 0 to 9. Only setPredefinedType is declared in this class.
    this.setGlobalId(pmGlobalId);
    this.setOwnerHistory(pmOwnerHistory);
    this.setName(pmName);
    this.setDescription(pmDescription);
    this.setObjectType(pmObjectType);
    this.setObjectPlacement(pmObjectPlacement);
    this.setRepresentation(pmRepresentation);
    this.setAppliedLoad(pmAppliedLoad);
    this.setGlobalOrLocal(pmGlobalOrLocal);
    this.setPredefinedType(pmPredefinedType);
  }

  /**
   * Initializes all the attributes.
   * 
   * @param attrs  the attributes values.
   */
  public void setAllAttributes(final java.util.List attrs) {
    // Reads indices 0 to 9 and casts each element. A shorter list throws
    // IndexOutOfBoundsException, and a wrongly typed element throws ClassCastException, after the
    // earlier attributes are set. A null element clears its attribute.
    this.setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) attrs.get(0));
    this.setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) attrs.get(1));
    this.setName((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(2));
    this.setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) attrs.get(3));
    this.setObjectType((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(4));
    this.setObjectPlacement((com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT) attrs.get(5));
    this.setRepresentation((com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION) attrs.get(6));
    this.setAppliedLoad((com.renlerex.sae.step.ifc4.IFCSTRUCTURALLOAD) attrs.get(7));
    this.setGlobalOrLocal((com.renlerex.sae.step.ifc4.IFCGLOBALORLOCALENUM) attrs.get(8));
    // Index 9 is the last element read; anything after it is ignored.
    this.setPredefinedType((com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM) attrs.get(9));
  }

  /**
   * Gets a list of all the attributes.
   *
   * @return the list of attributes.
   */
  public java.util.List getAllAttributes() {
    // A new list is built on each call, so editing it does not change the entity.
    java.util.List result = new java.util.ArrayList();
    result.add(this.getGlobalId());
    result.add(this.getOwnerHistory());
    result.add(this.getName());
    result.add(this.getDescription());
    result.add(this.getObjectType());
    result.add(this.getObjectPlacement());
    result.add(this.getRepresentation());
    result.add(this.getAppliedLoad());
    result.add(this.getGlobalOrLocal());
    result.add(this.getPredefinedType());
    // Indices 10 to 24 are the 15 inverse values, which setAllAttributes never reads back.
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
    result.add(this.getAssignedToStructuralItem());
    return result;
  }

  /**
   * Sets the value of the attribute.
   *
   * @param value  the new value.
   */
  public void setPredefinedType(final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM value)  {
    // Stores the reference as given, null included.
    this.predefinedType = value;
  }

  /**
   * Returns the value of the attribute.
   *
   * @return the value.
   */
  public com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM getPredefinedType() {
    return this.predefinedType;
  }

};
