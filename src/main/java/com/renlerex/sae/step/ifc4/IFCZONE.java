/*
 * Holds a zone: five identity values set through inherited setters plus a long name, converted to
 * and from a positional list. setAllAttributes reads positions 0 to 5, with the long name at 5.
 * getAllAttributes writes those six values, then fifteen values from getters not declared here, 21
 * entries in all.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

/**
 * SUBTYPE OF IFCSYSTEM
 */
public class IFCZONE extends IFCSYSTEM
{
  protected IFCLABEL longName;

  public IFCZONE()
  {
  }

  /**
   * Parameters follow the order setAllAttributes reads, with longName at position 5.
   */
  public IFCZONE(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory,
                 IFCLABEL name, IFCTEXT description, IFCLABEL objectType,
                 IFCLABEL longName    )
  {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setObjectType(objectType);
    setLongName(longName);
  }

  /**
   * No identification is read here, unlike the control entities in this package, so position 5 is
   * the long name. A list laid out for those entities puts the wrong value there and fails the
   * cast.
   */
  public void setAllAttributes(List attributes)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
    setName((IFCLABEL)attributes.get(2));
    setDescription((IFCTEXT)attributes.get(3));
    setObjectType((IFCLABEL)attributes.get(4));
    setLongName((IFCLABEL)attributes.get(5));
  }

  public List getAllAttributes()
  {
    List values = new ArrayList();
    values.add(getGlobalId());
    values.add(getOwnerHistory());
    values.add(getName());
    values.add(getDescription());
    values.add(getObjectType());
    values.add(getLongName());
    values.add(getHasAssignments());
    values.add(getNests());
    values.add(getIsNestedBy());
    values.add(getHasContext());
    values.add(getIsDecomposedBy());
    values.add(getDecomposes());
    values.add(getHasAssociations());
    values.add(getIsDeclaredBy());
    values.add(getDeclares());
    values.add(getIsTypedBy());
    values.add(getIsDefinedBy());
    // The last four entries come from getters that the control entities in this package do not add
    // to their lists.
    values.add(getIsGroupedBy());
    values.add(getReferencedInStructures());
    values.add(getServicesBuildings());
    values.add(getServicesFacilities());
    return values;
  }

  public void setLongName(IFCLABEL attribute)
  {
    longName = attribute;
  }

  public IFCLABEL getLongName()
  {
    return longName;
  }
}
