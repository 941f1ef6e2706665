/*
 * Represents a cost item with no attributes of its own: all five values it accepts are stored by
 * inherited setters. getAllAttributes returns those five followed by six values from inherited
 * getters, eleven entries in all, while setAllAttributes reads only the first five.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCCOSTITEM extends IFCCONTROL {

  public IFCCOSTITEM() {}

  public IFCCOSTITEM(IFCGLOBALLYUNIQUEID globalid,
                     IFCOWNERHISTORY ownerhistory,
                     IFCLABEL name,
                     IFCTEXT description,
                     IFCLABEL objecttype) {
    this.setGlobalId(globalid);
    this.setOwnerHistory(ownerhistory);
    this.setName(name);
    this.setDescription(description);
    this.setObjectType(objecttype);
  }

  @Override
  public void setAllAttributes(List x) {
    setGlobalId((IFCGLOBALLYUNIQUEID)x.get(0));
    setOwnerHistory((IFCOWNERHISTORY)x.get(1));
    setName((IFCLABEL)x.get(2));
    setDescription((IFCTEXT)x.get(3));
    setObjectType((IFCLABEL)x.get(4));
  }

  /**
   * A list from this method can be passed to setAllAttributes, which uses indices 0 to 4 and
   * ignores entries 5 to 10.
   */
  @Override
  public List getAllAttributes() {
    List x = new ArrayList();

    x.add(getGlobalId());
    x.add(getOwnerHistory());
    x.add(getName());
    x.add(getDescription());
    x.add(getObjectType());
    x.add(getHasAssignments());
    x.add(getIsDecomposedBy());
    x.add(getDecomposes());
    x.add(getHasAssociations());
    x.add(getIsDefinedBy());
    x.add(getControls());
    return x;
  }
}
