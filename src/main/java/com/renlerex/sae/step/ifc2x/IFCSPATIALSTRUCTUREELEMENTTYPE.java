/*
 * Defines an element type with no fields of its own; all nine settable values go to inherited
 * setters. The constructor and setAllAttributes assign them in the same order, and
 * getAllAttributes reports them followed by five inherited relation values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSPATIALSTRUCTUREELEMENTTYPE extends IFCELEMENTTYPE {

  public IFCSPATIALSTRUCTUREELEMENTTYPE() {
  }

  public IFCSPATIALSTRUCTUREELEMENTTYPE(IFCGLOBALLYUNIQUEID p_globalid, IFCOWNERHISTORY p_owner, IFCLABEL p_name, IFCTEXT p_description, IFCLABEL p_applicableoccurrence, IFCPROPERTYSETDEFINITION_VECTOR p_haspropertysets, IFCREPRESENTATIONMAP_VECTOR p_representationmaps, IFCLABEL p_tag, IFCLABEL p_elementtype) {
    setGlobalId(p_globalid);
    setOwnerHistory(p_owner);
    setName(p_name);
    setDescription(p_description);
    setApplicableOccurrence(p_applicableoccurrence);
    setHasPropertySets(p_haspropertysets);
    setRepresentationMaps(p_representationmaps);
    setTag(p_tag);
    setElementType(p_elementtype);
  }

  /**
   * Expects at least 9 entries at fixed indexes. Too few throws, and a wrong type fails its cast
   * after earlier setters have already run.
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
  }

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
    // Entries 9 to 13 are reported only and are never read back by setAllAttributes.
    to.add(getHasAssignments());
    to.add(getIsDecomposedBy());
    to.add(getDecomposes());
    to.add(getHasAssociations());
    to.add(getObjectTypeOf());
    return to;
  }

}
