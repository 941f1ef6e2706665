/*
 * A duct fitting type that adds an enumerated predefinedType to the inherited flow fitting type.
 * The ten-argument constructor and setAllAttributes set the nine inherited attributes and then
 * predefinedType, in the same order. getAllAttributes returns fifteen entries: those ten, then
 * five inherited entries (assignments, decomposition in both directions, associations and
 * object-type links) that setAllAttributes never reads.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCDUCTFITTINGTYPE
  extends IFCFLOWFITTINGTYPE
{
  /**
   * Null until it is set, and getAllAttributes then puts null at index 9.
   */
  protected IFCDUCTFITTINGTYPEENUM predefinedType;

  public IFCDUCTFITTINGTYPE()
  {
    super();
  }

  public IFCDUCTFITTINGTYPE(IFCGLOBALLYUNIQUEID aGlobalId,
                            IFCOWNERHISTORY aOwnerHistory,
                            IFCLABEL aName,
                            IFCTEXT aDescription,
                            IFCLABEL aApplicableOccurrence,
                            IFCPROPERTYSETDEFINITION_VECTOR aHasPropertySets,
                            IFCREPRESENTATIONMAP_VECTOR aRepresentationMaps,
                            IFCLABEL aTag,
                            IFCLABEL aElementType,
                            IFCDUCTFITTINGTYPEENUM aPredefinedType)
  {
    super();
    setGlobalId(aGlobalId);
    setOwnerHistory(aOwnerHistory);
    setName(aName);
    setDescription(aDescription);
    setApplicableOccurrence(aApplicableOccurrence);
    setHasPropertySets(aHasPropertySets);
    setRepresentationMaps(aRepresentationMaps);
    setTag(aTag);
    setElementType(aElementType);
    setPredefinedType(aPredefinedType);
  }

  @Override
  public void setAllAttributes(List attributes)
  {
    // Indexes are fixed from 0 to 9, so index 9 must be an IFCDUCTFITTINGTYPEENUM or the cast
    // fails, and a list with fewer than ten entries throws.
    setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
    setName((IFCLABEL)attributes.get(2));
    setDescription((IFCTEXT)attributes.get(3));
    setApplicableOccurrence((IFCLABEL)attributes.get(4));
    setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)attributes.get(5));
    setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)attributes.get(6));
    setTag((IFCLABEL)attributes.get(7));
    setElementType((IFCLABEL)attributes.get(8));
    setPredefinedType((IFCDUCTFITTINGTYPEENUM)attributes.get(9));
  }

  @Override
  public List getAllAttributes()
  {
    List attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getApplicableOccurrence());
    attributes.add(getHasPropertySets());
    attributes.add(getRepresentationMaps());
    attributes.add(getTag());
    attributes.add(getElementType());
    attributes.add(getPredefinedType());
    // Entries 10 to 14 are output only; feeding this list back into setAllAttributes uses indexes
    // 0 to 9 and ignores them.
    attributes.add(getHasAssignments());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getObjectTypeOf());
    return attributes;
  }
  
  public void setPredefinedType(IFCDUCTFITTINGTYPEENUM aPredefinedType)
  {
    predefinedType = aPredefinedType;
  }

  public IFCDUCTFITTINGTYPEENUM getPredefinedType()
  {
    return predefinedType;
  }
}
