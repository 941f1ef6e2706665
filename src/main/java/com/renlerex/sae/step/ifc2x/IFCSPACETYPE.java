/*
 * Holds a space type: nine values handled by the inherited setters plus one predefined-type value
 * of its own. The value is set by the constructor or by setAllAttributes, and getAllAttributes
 * lists it back by position. Both write paths use the same setters and the same order.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSPACETYPE extends IFCSPATIALSTRUCTUREELEMENTTYPE {

  protected IFCSPACETYPEENUM predefinedType;

  public IFCSPACETYPE() {
  }

  /**
   * Calls the nine inherited setters first and then setPredefinedType, matching indexes 0 to 9 of
   * setAllAttributes.
   */
  public IFCSPACETYPE(IFCGLOBALLYUNIQUEID p_globalid, IFCOWNERHISTORY p_owner, IFCLABEL p_name, IFCTEXT p_description, IFCLABEL p_applicableoccurrence, IFCPROPERTYSETDEFINITION_VECTOR p_haspropertysets, IFCREPRESENTATIONMAP_VECTOR p_representationmaps, IFCLABEL p_tag, IFCLABEL p_elementtype, IFCSPACETYPEENUM p_predefinedtype) {
    setGlobalId(p_globalid);
    setOwnerHistory(p_owner);
    setName(p_name);
    setDescription(p_description);
    setApplicableOccurrence(p_applicableoccurrence);
    setHasPropertySets(p_haspropertysets);
    setRepresentationMaps(p_representationmaps);
    setTag(p_tag);
    setElementType(p_elementtype);
    setPredefinedType(p_predefinedtype);
  }

  /**
   * Needs at least 10 entries in this exact order. A missing index throws, a wrong type fails its
   * cast, and a null entry is stored as null.
   */
  public void setAllAttributes(List to) {
    setGlobalId((IFCGLOBALLYUNIQUEID) to.get(0));
    setOwnerHistory((IFCOWNERHISTORY) to.get(1));
    setName((IFCLABEL) to.get(2));
    setDescription((IFCTEXT) to.get(3));
    setApplicableOccurrence((IFCLABEL) to.get(4));
    setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) to.get(5));
    setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) to.get(6));
    setTag((IFCLABEL) to.get(7));
    setElementType((IFCLABEL) to.get(8));
    setPredefinedType((IFCSPACETYPEENUM) to.get(9));
  }

  /**
   * Returns 15 entries. The first 10 line up with setAllAttributes, and the five after them are
   * inherited values that this class only reports.
   */
  public List getAllAttributes() {
    ArrayList to = new ArrayList();
    to.add(getGlobalId());
    to.add(getOwnerHistory());
    to.add(getName());
    to.add(getDescription());
    to.add(getApplicableOccurrence());
    to.add(getHasPropertySets());
    to.add(getRepresentationMaps());
    to.add(getTag());
    to.add(getElementType());
    to.add(getPredefinedType());
    to.add(getHasAssignments());
    to.add(getIsDecomposedBy());
    to.add(getDecomposes());
    to.add(getHasAssociations());
    to.add(getObjectTypeOf());
    return to;
  }

  public void setPredefinedType(IFCSPACETYPEENUM p_predefinedtype) {
    predefinedType = p_predefinedtype;
  }

  public IFCSPACETYPEENUM getPredefinedType() {
    return predefinedType;
  }

}
