/*
 * Carries a valve type's nine inherited type attributes plus one predefined kind taken from
 * IFCVALVETYPEENUM. setAllAttributes reads ten positions, while getAllAttributes returns fifteen:
 * the same ten followed by five relationship values from inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

/**
 * The valve type object specifies the common assignment of property information for a valve based
 * on its specific occurrences.
 *
 */
public class IFCVALVETYPE extends IFCFLOWCONTROLLERTYPE {

  protected IFCVALVETYPEENUM predefinedType; // => IfcValveTypeEnum

  public IFCVALVETYPE() {}

  public IFCVALVETYPE(
      IFCGLOBALLYUNIQUEID globallyUniqueId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCLABEL applicableOccurrence,
      IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
      IFCREPRESENTATIONMAP_VECTOR representationMaps,
      IFCLABEL tag,
      IFCLABEL elementType,
      IFCVALVETYPEENUM predefinedType) {
    // globallyUniqueId goes to setGlobalId; the order matches indices 0 to 9 of setAllAttributes.
    setGlobalId(globallyUniqueId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setApplicableOccurrence(applicableOccurrence);
    setHasPropertySets(hasPropertySets);
    setRepresentationMaps(representationMaps);
    setTag(tag);
    setElementType(elementType);
    setPredefinedType(predefinedType);
  }

  @Override
  public void setAllAttributes(List all) {
    // A list longer than ten is accepted and its extra entries are ignored, so the fifteen-item
    // output of getAllAttributes can be passed back here unchanged.
    setGlobalId((IFCGLOBALLYUNIQUEID) all.get(0));
    setOwnerHistory((IFCOWNERHISTORY) all.get(1));
    setName((IFCLABEL) all.get(2));
    setDescription((IFCTEXT) all.get(3));
    setApplicableOccurrence((IFCLABEL) all.get(4));
    setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR) all.get(5));
    setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR) all.get(6));
    setTag((IFCLABEL) all.get(7));
    setElementType((IFCLABEL) all.get(8));
    // Index 9 must be an IFCVALVETYPEENUM, otherwise the cast throws ClassCastException.
    setPredefinedType((IFCVALVETYPEENUM) all.get(9));
  }

  @Override
  public List getAllAttributes() {
    List all = new ArrayList();
    all.add(getGlobalId());
    all.add(getOwnerHistory());
    all.add(getName());
    all.add(getDescription());
    all.add(getApplicableOccurrence());
    all.add(getHasPropertySets());
    all.add(getRepresentationMaps());
    all.add(getTag());
    all.add(getElementType());
    all.add(getPredefinedType());
    // Positions 10 to 14 have no setter here; setAllAttributes never reads them.
    all.add(getHasAssignments());
    all.add(getIsDecomposedBy());
    all.add(getDecomposes());
    all.add(getHasAssociations());
    all.add(getObjectTypeOf());
    return all;
  }

  /**
   * Stores any IFCVALVETYPEENUM constant, or null, without checking.
   */
  public void setPredefinedType(IFCVALVETYPEENUM arg) {
    predefinedType = arg;
  }

  public IFCVALVETYPEENUM getPredefinedType() {
    return this.predefinedType;
  }
}
