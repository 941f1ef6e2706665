/*
 * Holds one controller type record as a flat set of ten attributes, which arrive through the full
 * constructor, individual setters, or a positional list given to setAllAttributes. Only
 * predefinedType is stored in this class; the other nine go to setters inherited from the
 * superclass. getAllAttributes writes the same ten in the same order and then appends five
 * inherited values, so its list is longer than the one setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCONTROLLERTYPE extends IFCDISTRIBUTIONCONTROLELEMENTTYPE {

  protected IFCCONTROLLERTYPEENUM predefinedType;

  public IFCCONTROLLERTYPE() {}

  /**
   * Each argument goes through its setter rather than straight to a field, so a subclass that
   * overrides one of those setters also sees these calls.
   */
  public IFCCONTROLLERTYPE(IFCGLOBALLYUNIQUEID globalid,
                           IFCOWNERHISTORY ownerhistory,
                           IFCLABEL name,
                           IFCTEXT description,
                           IFCLABEL applicableoccurrence,
                           IFCPROPERTYSETDEFINITION_VECTOR haspropertysets,
                           IFCREPRESENTATIONMAP_VECTOR representationmaps,
                           IFCLABEL tag,
                           IFCLABEL elementtype,
                           IFCCONTROLLERTYPEENUM predefinedtype) {
    this.setGlobalId(globalid);
    this.setOwnerHistory(ownerhistory);
    this.setName(name);
    this.setDescription(description);
    this.setApplicableOccurrence(applicableoccurrence);
    this.setHasPropertySets(haspropertysets);
    this.setRepresentationMaps(representationmaps);
    this.setTag(tag);
    this.setElementType(elementtype);
    this.setPredefinedType(predefinedtype);
  }

  /**
   * Indices 0 to 9 follow the constructor parameters in order. A list shorter than ten throws
   * IndexOutOfBoundsException after the earlier setters have already run, and an entry of the
   * wrong type throws ClassCastException; null entries are stored as null.
   */
  @Override
  public void setAllAttributes(List x) {
    setGlobalId((IFCGLOBALLYUNIQUEID)x.get(0));
    setOwnerHistory((IFCOWNERHISTORY)x.get(1));
    setName((IFCLABEL)x.get(2));
    setDescription((IFCTEXT)x.get(3));
    setApplicableOccurrence((IFCLABEL)x.get(4));
    setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)x.get(5));
    setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)x.get(6));
    setTag((IFCLABEL)x.get(7));
    setElementType((IFCLABEL)x.get(8));
    setPredefinedType((IFCCONTROLLERTYPEENUM)x.get(9));
  }

  @Override
  public List getAllAttributes() {
    List x = new ArrayList();

    x.add(getGlobalId());
    x.add(getOwnerHistory());
    x.add(getName());
    x.add(getDescription());
    x.add(getApplicableOccurrence());
    x.add(getHasPropertySets());
    x.add(getRepresentationMaps());
    x.add(getTag());
    x.add(getElementType());
    x.add(getPredefinedType());
    // Entries 10 to 14 come from inherited getters and are never read back by setAllAttributes, so
    // passing this list to it restores only the first ten.
    x.add(getHasAssignments());
    x.add(getIsDecomposedBy());
    x.add(getDecomposes());
    x.add(getHasAssociations());
    x.add(getObjectTypeOf());
    return x;
  }

  public void setPredefinedType(IFCCONTROLLERTYPEENUM predefinedtype) {
    this.predefinedType = predefinedtype;
  }

  public IFCCONTROLLERTYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
