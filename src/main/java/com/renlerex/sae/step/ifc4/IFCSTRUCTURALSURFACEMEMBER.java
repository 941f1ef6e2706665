/*
 * Holds one surface member entity: it extends IFCSTRUCTURALMEMBER with a predefined type and a
 * thickness. The constructor and setAllAttributes fill nine explicit attributes at positions 0 to
 * 8, in the same order. getAllAttributes returns those nine followed by 16 inverse-relation values
 * from inherited getters, 25 entries in all. IFCSTRUCTURALSURFACEMEMBERVARYING stores its data in
 * these same two fields.
 */
package com.renlerex.sae.step.ifc4;

public class IFCSTRUCTURALSURFACEMEMBER extends IFCSTRUCTURALMEMBER  {

  /**
   * Explicit attribute at list position 7; null until assigned.
   */
  protected IFCSTRUCTURALSURFACEMEMBERTYPEENUM predefinedType;

  /**
   * Explicit attribute at list position 8, the last explicit one. Its setter does not check the
   * value, so null or any stored measure is kept as given.
   */
  protected IFCPOSITIVELENGTHMEASURE thickness;

  /**
   * Constructor for IFCSTRUCTURALSURFACEMEMBER.
   */
  public IFCSTRUCTURALSURFACEMEMBER()  {}
  /**
   * Constructor for IFCSTRUCTURALSURFACEMEMBER setting the explicit attributes.
   */
  public IFCSTRUCTURALSURFACEMEMBER(final com.renlerex.sae.step.ifc4.IFCGLOBALLYUNIQUEID pmGlobalId, final com.renlerex.sae.step.ifc4.IFCOWNERHISTORY pmOwnerHistory, final com.renlerex.sae.step.ifc4.IFCLABEL pmName, final com.renlerex.sae.step.ifc4.IFCTEXT pmDescription, final com.renlerex.sae.step.ifc4.IFCLABEL pmObjectType, final com.renlerex.sae.step.ifc4.IFCOBJECTPLACEMENT pmObjectPlacement, final com.renlerex.sae.step.ifc4.IFCPRODUCTREPRESENTATION pmRepresentation, final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM pmPredefinedType, final com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE pmThickness)  {
    // Setters run in list-position order 0 to 8, matching setAllAttributes. Only the last two
    // setters are declared in this class.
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
    // Reads indices 0 to 8 and casts each element. A list shorter than nine throws
    // IndexOutOfBoundsException, and a wrongly typed element throws ClassCastException, with the
    // earlier attributes already set. Extra elements, such as the inverse tail of
    // getAllAttributes, are never read.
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
    // A new list is built on each call, with 9 explicit values and 16 inverse values, 25 entries
    // in total.
    java.util.List result = new java.util.ArrayList();
    result.add(this.getGlobalId());
    result.add(this.getOwnerHistory());
    result.add(this.getName());
    result.add(this.getDescription());
    result.add(this.getObjectType());
    result.add(this.getObjectPlacement());
    result.add(this.getRepresentation());
    // Positions 7 and 8 must match the casts at indices 7 and 8 in setAllAttributes.
    result.add(this.getPredefinedType());
    result.add(this.getThickness());
    // Indices 9 to 24 are inverse values that setAllAttributes ignores.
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

  /**
   * Sets the value of the attribute.
   *
   * @param value  the new value.
   */
  public void setPredefinedType(final com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM value)  {
    this.predefinedType = value;
  }

  /**
   * Returns the value of the attribute.
   *
   * @return the value.
   */
  public com.renlerex.sae.step.ifc4.IFCSTRUCTURALSURFACEMEMBERTYPEENUM getPredefinedType() {
    return this.predefinedType;
  }

  /**
   * Sets the value of the attribute.
   *
   * @param value  the new value.
   */
  public void setThickness(final com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE value)  {
    // Stores the reference as given, null included.
    this.thickness = value;
  }

  /**
   * Returns the value of the attribute.
   *
   * @return the value.
   */
  public com.renlerex.sae.step.ifc4.IFCPOSITIVELENGTHMEASURE getThickness() {
    return this.thickness;
  }

};
