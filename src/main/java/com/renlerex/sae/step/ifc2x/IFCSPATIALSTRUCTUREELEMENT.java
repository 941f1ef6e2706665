/*
 * Holds a spatial structure element: seven inherited values, a long name, a composition type, and
 * three relation vectors. The constructor and setAllAttributes fill only the first nine values.
 * The three vectors start null and change only through their own setters. getAllAttributes reports
 * everything in a fixed order for positional use.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSPATIALSTRUCTUREELEMENT extends IFCPRODUCT {

  protected IFCLABEL longName;
  protected IFCELEMENTCOMPOSITIONENUM compositionType;
  /**
   * These three vectors are not touched by either constructor or by setAllAttributes, so they stay
   * null until set directly.
   */
  protected IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR referencesElements = null;
  protected IFCRELSERVICESBUILDINGS_VECTOR servicedBySystems = null;
  protected IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR containsElements = null;

  public IFCSPATIALSTRUCTUREELEMENT() {
  }

  /**
   * Sets the seven inherited values, then longName and compositionType, in the same order as
   * setAllAttributes indexes 0 to 8.
   */
  public IFCSPATIALSTRUCTUREELEMENT(IFCGLOBALLYUNIQUEID p_globalid, IFCOWNERHISTORY p_owner, IFCLABEL p_name, IFCTEXT p_description, IFCLABEL p_objecttype, IFCOBJECTPLACEMENT p_objectplacement, IFCPRODUCTREPRESENTATION p_representation, IFCLABEL p_longname, IFCELEMENTCOMPOSITIONENUM p_compositiontype) {
    setGlobalId(p_globalid);
    setOwnerHistory(p_owner);
    setName(p_name);
    setDescription(p_description);
    setObjectType(p_objecttype);
    setObjectPlacement(p_objectplacement);
    setRepresentation(p_representation);
    setLongName(p_longname);
    setCompositionType(p_compositiontype);
  }

  /**
   * Reads indexes 0 to 8 and casts each one. A shorter list throws, and a null entry is stored as
   * null.
   */
  public void setAllAttributes(List to) {
    setGlobalId((IFCGLOBALLYUNIQUEID) to.get(0));
    setOwnerHistory((IFCOWNERHISTORY) to.get(1));
    setName((IFCLABEL) to.get(2));
    setDescription((IFCTEXT) to.get(3));
    setObjectType((IFCLABEL) to.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT) to.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION) to.get(6));
    setLongName((IFCLABEL) to.get(7));
    setCompositionType((IFCELEMENTCOMPOSITIONENUM) to.get(8));
  }

  /**
   * Returns 18 entries. Indexes 0 to 8 mirror setAllAttributes. Indexes 9 to 14 are inherited
   * getters, and indexes 15 to 17 are this class's three vectors, which may be null.
   */
  public List getAllAttributes() {
    ArrayList to = new ArrayList();
    to.add(getGlobalId());
    to.add(getOwnerHistory());
    to.add(getName());
    to.add(getDescription());
    to.add(getObjectType());
    to.add(getObjectPlacement());
    to.add(getRepresentation());
    to.add(getLongName());
    to.add(getCompositionType());
    to.add(getHasAssignments());
    to.add(getIsDecomposedBy());
    to.add(getDecomposes());
    to.add(getHasAssociations());
    to.add(getIsDefinedBy());
    to.add(getReferencedBy());
    to.add(getReferencesElements());
    to.add(getServicedBySystems());
    to.add(getContainsElements());
    return to;
  }

  public void setLongName(IFCLABEL p_longname) {
    longName = p_longname;
  }

  public IFCLABEL getLongName() {
    return longName;
  }

  public void setCompositionType(IFCELEMENTCOMPOSITIONENUM p_compositiontype) {
    compositionType = p_compositiontype;
  }

  public IFCELEMENTCOMPOSITIONENUM getCompositionType() {
    return compositionType;
  }

  public void setReferencesElements(IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR p_referenceselements) {
    referencesElements = p_referenceselements;
  }

  public IFCRELREFERENCEDINSPATIALSTRUCTURE_VECTOR getReferencesElements() {
    return referencesElements;
  }

  public void setServicedBySystems(IFCRELSERVICESBUILDINGS_VECTOR p_servicedbysystems) {
    servicedBySystems = p_servicedbysystems;
  }

  public IFCRELSERVICESBUILDINGS_VECTOR getServicedBySystems() {
    return servicedBySystems;
  }

  public void setContainsElements(IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR p_containselements) {
    containsElements = p_containselements;
  }

  public IFCRELCONTAINEDINSPATIALSTRUCTURE_VECTOR getContainsElements() {
    return containsElements;
  }

}
