/*
 * Holds a transport element type record: the nine attributes of the parent device type, plus a
 * predefined type enumeration at position 9. The constructor and setAllAttributes store values
 * through setters. getAllAttributes reports the ten settable values in the same order before the
 * inherited relation values, so each settable attribute has one index in both directions.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTRANSPORTELEMENTTYPE extends IFCTRANSPORTATIONDEVICETYPE
{
  /**
   * Null until set, which includes after the no-argument constructor.
   */
  protected IFCTRANSPORTELEMENTTYPEENUM predefinedType;
  
  public IFCTRANSPORTELEMENTTYPE()
  {
  }
  
  public IFCTRANSPORTELEMENTTYPE(IFCGLOBALLYUNIQUEID globalId,
                                 IFCOWNERHISTORY ownerHistory,
                                 IFCLABEL name,
                                 IFCTEXT description,
                                 IFCIDENTIFIER applicableOccurrence,
                                 List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                 List<IFCREPRESENTATIONMAP> representationMaps,
                                 IFCLABEL tag,
                                 IFCLABEL elementType,
                                 IFCTRANSPORTELEMENTTYPEENUM predefinedType)
  {
    setGlobalId(globalId);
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
  
  /**
   * Reads ten entries, indices 0 to 9. A nine-entry list shaped for the parent class throws
   * IndexOutOfBoundsException at the last get, after the first nine setters have run. Entries 5
   * and 6 are cast to raw List, so a list with the wrong element type is stored without complaint.
   */
  @Override
  public void setAllAttributes(List attributes)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
    setName((IFCLABEL)attributes.get(2));
    setDescription((IFCTEXT)attributes.get(3));
    setApplicableOccurrence((IFCIDENTIFIER)attributes.get(4));
    setHasPropertySets((List)attributes.get(5));
    setRepresentationMaps((List)attributes.get(6));
    setTag((IFCLABEL)attributes.get(7));
    setElementType((IFCLABEL)attributes.get(8));
    setPredefinedType((IFCTRANSPORTELEMENTTYPEENUM)attributes.get(9));
  }
  
  /**
   * Returns a new nineteen-entry list: the ten settable values, then nine inherited relation
   * values.
   */
  @Override
  public List getAllAttributes()
  {
    ArrayList attributes = new ArrayList();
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
    attributes.add(getHasAssignments());
    attributes.add(getNests());
    attributes.add(getIsNestedBy());
    attributes.add(getHasContext());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getTypes());
    attributes.add(getReferencedBy());
    return attributes;
  }
  
  public void setPredefinedType(IFCTRANSPORTELEMENTTYPEENUM predefinedType)
  {
    this.predefinedType = predefinedType;
  }
  
  public IFCTRANSPORTELEMENTTYPEENUM getPredefinedType()
  {
    return this.predefinedType;
  }
}
