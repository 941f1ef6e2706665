/*
 * Holds one surface action entity: it extends IFCSTRUCTURALACTION with two attributes of its own,
 * projectedOrTrue and predefinedType. Values come in through the full constructor or through
 * setAllAttributes, which reads a positional list of 12 explicit values at indices 0 to 11. Values
 * go out through getAllAttributes, which returns those 12 in the same order followed by 15
 * inverse-relation values from inherited getters. The two methods must keep the same index order,
 * or a list read back in assigns values to the wrong attributes.
 */
package com.renlerex.sae.step.ifc4;

public class IFCSTRUCTURALSURFACEACTION extends IFCSTRUCTURALACTION  {

  /**
   * Explicit attribute at list position 10; null until a constructor, setAllAttributes or the
   * setter assigns it.
   */
  protected IFCPROJECTEDORTRUELENGTHENUM projectedOrTrue;

  /**
   * Explicit attribute at list position 11, the last one setAllAttributes reads; null until
   * assigned.
   */
  protected IFCSTRUCTURALSURFACEACTIVITYTYPEENUM predefinedType;

  /**
   * Constructor for IFCSTRUCTURALSURFACEACTION.
   */
  public IFCSTRUCTURALSURFACEACTION()  {}
  /**
   * Constructor for IFCSTRUCTURALSURFACEACTION setting the explicit attributes.
   */
  public IFCSTRUCTURALSURFACEACTION(final com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID pmGlobalId, final com.renlerex.sae.step.ifc4.IFCOWNERHISTORY pmOwnerHistory, final com.renlerex.sae.step.ifc4.IFCLABEL pmName, final com.renlerex.sae.step.ifc4.IFCTEXT pmDescription, final com.renlerex.sae.step.ifc4.IFCLABEL pmObjectType, final com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT pmObjectPlacement, final com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION pmRepresentation, final com.renlerex.sae.step.ifc4.IFCSTRUCTURALLOAD pmAppliedLoad, final com.renlerex.sae.step.ifc4.IFCGLOBALORLOCALENUM pmGlobalOrLocal, final com.renlerex.sae.step.ifc4.IFCBOOLEAN pmDestabilizingLoad, final com.renlerex.sae.step.ifc4.IFCPROJECTEDORTRUELENGTHENUM pmProjectedOrTrue, final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM pmPredefinedType)  {
    // Setters run in list-position order (0 to 11), the same order setAllAttributes and
    // getAllAttributes use. Every setter except the last two is declared in a superclass.
    this.setGlobalId(pmGlobalId);
    this.setOwnerHistory(pmOwnerHistory);
    this.setName(pmName);
    this.setDescription(pmDescription);
    this.setObjectType(pmObjectType);
    this.setObjectPlacement(pmObjectPlacement);
    this.setRepresentation(pmRepresentation);
    this.setAppliedLoad(pmAppliedLoad);
    this.setGlobalOrLocal(pmGlobalOrLocal);
    this.setDestabilizingLoad(pmDestabilizingLoad);
    this.setProjectedOrTrue(pmProjectedOrTrue);
    this.setPredefinedType(pmPredefinedType);
  }

  /**
   * Initializes all the attributes.
   * 
   * @param attrs  the attributes values.
   */
  public void setAllAttributes(final java.util.List attrs) {
    // Each element is cast to the expected type before it is stored. A list shorter than 12 throws
    // IndexOutOfBoundsException at the first missing index, and a wrongly typed element throws
    // ClassCastException. Either way the attributes before it are already set. A null element
    // clears its attribute. Elements after index 11 are never read, so the 27-entry list from
    // getAllAttributes can be passed back in.
    this.setGlobalId((com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID) attrs.get(0));
    this.setOwnerHistory((com.renlerex.sae.step.ifc4.IFCOWNERHISTORY) attrs.get(1));
    this.setName((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(2));
    this.setDescription((com.renlerex.sae.step.ifc4.IFCTEXT) attrs.get(3));
    this.setObjectType((com.renlerex.sae.step.ifc4.IFCLABEL) attrs.get(4));
    this.setObjectPlacement((com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT) attrs.get(5));
    this.setRepresentation((com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION) attrs.get(6));
    this.setAppliedLoad((com.renlerex.sae.step.ifc4.IFCSTRUCTURALLOAD) attrs.get(7));
    this.setGlobalOrLocal((com.renlerex.sae.step.ifc4.IFCGLOBALORLOCALENUM) attrs.get(8));
    this.setDestabilizingLoad((com.renlerex.sae.step.ifc4.IFCBOOLEAN) attrs.get(9));
    // Positions 10 and 11 hold the two attributes added by this class, after the ten inherited
    // explicit ones.
    this.setProjectedOrTrue((com.renlerex.sae.step.ifc4.IFCPROJECTEDORTRUELENGTHENUM) attrs.get(10));
    this.setPredefinedType((com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM) attrs.get(11));
  }

  /**
   * Gets a list of all the attributes.
   *
   * @return the list of attributes.
   */
  public java.util.List getAllAttributes() {
    // A new list is built on each call, so adding to it or removing from it does not change the
    // entity's fields.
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
    result.add(this.getDestabilizingLoad());
    // Positions 10 and 11 here must stay in step with the casts in setAllAttributes.
    result.add(this.getProjectedOrTrue());
    result.add(this.getPredefinedType());
    // From index 12 onward come the 15 inverse values, for 27 entries in all. setAllAttributes
    // never reads these.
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
  public void setProjectedOrTrue(final com.renlerex.sae.step.ifc4.IFCPROJECTEDORTRUELENGTHENUM value)  {
    // Stores the reference as given, null included, with no check.
    this.projectedOrTrue = value;
  }

  /**
   * Returns the value of the attribute.
   *
   * @return the value.
   */
  public com.renlerex.sae.step.ifc4.IFCPROJECTEDORTRUELENGTHENUM getProjectedOrTrue() {
    return this.projectedOrTrue;
  }

  /**
   * Sets the value of the attribute.
   *
   * @param value  the new value.
   */
  public void setPredefinedType(final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEACTIVITYTYPEENUM value)  {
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
