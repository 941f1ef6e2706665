/*
 * Holds a cooling tower type record: nine inherited attributes plus predefinedType, which is kept
 * here. The values can be given to the constructor, set one at a time, or read from a positional
 * list by setAllAttributes. getAllAttributes emits the same ten in order, then five more from
 * inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOOLINGTOWERTYPE extends IFCENERGYCONVERSIONDEVICETYPE {

  protected IFCCOOLINGTOWERTYPEENUM predefinedType;

  public IFCCOOLINGTOWERTYPE() {}

  /**
   * Calls the setters instead of assigning fields, so any setter a subclass overrides also runs
   * during construction.
   */
  public IFCCOOLINGTOWERTYPE(IFCGLOBALLYUNIQUEID globalid,
                             IFCOWNERHISTORY ownerhistory,
                             IFCLABEL name,
                             IFCTEXT description,
                             IFCLABEL applicableoccurrence,
                             IFCPROPERTYSETDEFINITION_VECTOR haspropertysets,
                             IFCREPRESENTATIONMAP_VECTOR representationmaps,
                             IFCLABEL tag,
                             IFCLABEL elementtype,
                             IFCCOOLINGTOWERTYPEENUM predefinedtype) {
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
   * Expects ten entries at indices 0 to 9; with only nine, x.get(9) throws
   * IndexOutOfBoundsException after the other nine setters have run. A wrong type at any index
   * throws ClassCastException.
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
    setPredefinedType((IFCCOOLINGTOWERTYPEENUM)x.get(9));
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
    // These last five entries are not consumed by setAllAttributes, which stops at index 9.
    x.add(getHasAssignments());
    x.add(getIsDecomposedBy());
    x.add(getDecomposes());
    x.add(getHasAssociations());
    x.add(getObjectTypeOf());
    return x;
  }

  public void setPredefinedType(IFCCOOLINGTOWERTYPEENUM predefinedtype) {
    this.predefinedType = predefinedtype;
  }

  public IFCCOOLINGTOWERTYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
