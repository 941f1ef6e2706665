/*
 * Holds the type-level record for a communications appliance: ten attribute values, nine kept
 * through inherited setters plus the predefined type stored here. The constructor and
 * setAllAttributes assign them in one order. getAllAttributes returns them in that order, followed
 * by nine values from inherited getters.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOMMUNICATIONSAPPLIANCETYPE extends IFCFLOWTERMINALTYPE
{
  protected IFCCOMMUNICATIONSAPPLIANCETYPEENUM predefinedType;
  
  public IFCCOMMUNICATIONSAPPLIANCETYPE()
  {
  }
  
  public IFCCOMMUNICATIONSAPPLIANCETYPE(IFCGLOBALLYUNIQUEID globalId,
                                        IFCOWNERHISTORY ownerHistory,
                                        IFCLABEL name,
                                        IFCTEXT description,
                                        IFCIDENTIFIER applicableOccurrence,
                                        List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                        List<IFCREPRESENTATIONMAP> representationMaps,
                                        IFCLABEL tag,
                                        IFCLABEL elementType,
                                        IFCCOMMUNICATIONSAPPLIANCETYPEENUM predefinedType)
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
   * Reads indexes 0 to 9; indexes 5 and 6 are cast to raw List, so their element types are not
   * checked here. Entries past index 9 are ignored, which lets a getAllAttributes result be
   * reused. A shorter list or a wrongly typed entry throws partway through, after the earlier
   * fields are already set.
   */
  public void setAllAttributes(List list)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    setName((IFCLABEL)list.get(2));
    setDescription((IFCTEXT)list.get(3));
    setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
    setHasPropertySets((List)list.get(5));
    setRepresentationMaps((List)list.get(6));
    setTag((IFCLABEL)list.get(7));
    setElementType((IFCLABEL)list.get(8));
    setPredefinedType((IFCCOMMUNICATIONSAPPLIANCETYPEENUM)list.get(9));
  }
  
  /**
   * Returns a fresh 19-entry list: the ten values at indexes 0 to 9, then nine inherited getters,
   * ending with getTypes at index 17 and getReferencedBy at index 18.
   */
  public List getAllAttributes()
  {
    ArrayList arraylist = new ArrayList();
    
    arraylist.add(getGlobalId());
    arraylist.add(getOwnerHistory());
    arraylist.add(getName());
    arraylist.add(getDescription());
    arraylist.add(getApplicableOccurrence());
    arraylist.add(getHasPropertySets());
    arraylist.add(getRepresentationMaps());
    arraylist.add(getTag());
    arraylist.add(getElementType());
    arraylist.add(getPredefinedType());
    
    arraylist.add(getHasAssignments());
    arraylist.add(getNests());
    arraylist.add(getIsNestedBy());
    arraylist.add(getHasContext());
    arraylist.add(getIsDecomposedBy());
    arraylist.add(getDecomposes());
    arraylist.add(getHasAssociations());
    
    arraylist.add(getTypes());
    arraylist.add(getReferencedBy());
    
    return arraylist;
  }
  
  public void setPredefinedType(IFCCOMMUNICATIONSAPPLIANCETYPEENUM ifccommunicationsappliancetypeenum)
  {
    predefinedType = ifccommunicationsappliancetypeenum;
  }
  
  public IFCCOMMUNICATIONSAPPLIANCETYPEENUM getPredefinedType()
  {
    return this.predefinedType;
  }
}
