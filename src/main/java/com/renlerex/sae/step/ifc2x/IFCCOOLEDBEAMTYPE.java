/*
 * Holds a cooled beam type as ten attributes, of which only predefinedType lives here and the rest
 * are stored by inherited setters. The constructor, the setters and setAllAttributes all set the
 * same values. getAllAttributes returns those ten followed by five inherited ones, fifteen entries
 * in all.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOOLEDBEAMTYPE extends IFCENERGYCONVERSIONDEVICETYPE {

  protected IFCCOOLEDBEAMTYPEENUM predefinedType;

  public IFCCOOLEDBEAMTYPE() {}

  /**
   * Routes every argument through its setter, so overriding a setter in a subclass also affects
   * construction.
   */
  public IFCCOOLEDBEAMTYPE(IFCGLOBALLYUNIQUEID globalid,
                           IFCOWNERHISTORY ownerhistory,
                           IFCLABEL name,
                           IFCTEXT description,
                           IFCLABEL applicableoccurrence,
                           IFCPROPERTYSETDEFINITION_VECTOR haspropertysets,
                           IFCREPRESENTATIONMAP_VECTOR representationmaps,
                           IFCLABEL tag,
                           IFCLABEL elementtype,
                           IFCCOOLEDBEAMTYPEENUM predefinedtype) {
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
   * Reads positions 0 to 9 in constructor order. A short list throws IndexOutOfBoundsException
   * partway through, leaving the earlier attributes changed; a mistyped entry throws
   * ClassCastException.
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
    setPredefinedType((IFCCOOLEDBEAMTYPEENUM)x.get(9));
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
    // Positions 10 to 14 are inherited values that setAllAttributes ignores, so a round trip
    // through both methods carries only the first ten.
    x.add(getHasAssignments());
    x.add(getIsDecomposedBy());
    x.add(getDecomposes());
    x.add(getHasAssociations());
    x.add(getObjectTypeOf());
    return x;
  }

  public void setPredefinedType(IFCCOOLEDBEAMTYPEENUM predefinedtype) {
    this.predefinedType = predefinedtype;
  }

  public IFCCOOLEDBEAMTYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
