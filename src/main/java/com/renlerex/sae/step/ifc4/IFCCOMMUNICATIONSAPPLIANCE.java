/*
 * Holds one communications appliance record made of nine attribute values: eight kept through
 * inherited setters and a predefined type kept here. The full constructor and setAllAttributes
 * fill the same nine values in the same order, setAllAttributes from a positional list.
 * getAllAttributes reads them back in that order and then appends the values of 28 inherited
 * getters, giving one flat list.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCCOMMUNICATIONSAPPLIANCE extends IFCFLOWTERMINAL
{
  /**
   * Stays null until a constructor or setter assigns it; the no-argument constructor leaves it
   * unset.
   */
  protected IFCCOMMUNICATIONSAPPLIANCETYPEENUM predefinedType;
  
  public IFCCOMMUNICATIONSAPPLIANCE()
  {
  }
  
  public IFCCOMMUNICATIONSAPPLIANCE(IFCGLOBALLYUNIQUEID globalId,
                                    IFCOWNERHISTORY ownerHistory,
                                    IFCLABEL name,
                                    IFCTEXT description,
                                    IFCLABEL objectType,
                                    IFCOBJECTPLACEMENT objectPlacement,
                                    IFCPRODUCTREPRESENTATION representation,
                                    IFCIDENTIFIER tag,
                                    IFCCOMMUNICATIONSAPPLIANCETYPEENUM predefinedType)
  {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setObjectType(objectType);
    setObjectPlacement(objectPlacement);
    setRepresentation(representation);
    setTag(tag);
    setPredefinedType(predefinedType);
  }
  
  /**
   * Positions are fixed: index 0 is the global id and index 8 the predefined type. Entries past
   * index 8 are never read, so a getAllAttributes result can be passed back in. A list shorter
   * than nine entries makes list.get throw, and a wrongly typed entry throws ClassCastException at
   * its cast, leaving the values of the earlier setters in place.
   */
  public void setAllAttributes(List list)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    setName((IFCLABEL)list.get(2));
    setDescription((IFCTEXT)list.get(3));
    setObjectType((IFCLABEL)list.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
    setTag((IFCIDENTIFIER)list.get(7));
    setPredefinedType((IFCCOMMUNICATIONSAPPLIANCETYPEENUM)list.get(8));
  }
  
  /**
   * Builds a new 37-entry list on each call, with nulls added as they are. Indexes 0 to 8 match
   * setAllAttributes, and the rest follow in the fixed order below, which any reader by index must
   * follow.
   */
  public List getAllAttributes()
  {
    ArrayList arraylist = new ArrayList();
    
    arraylist.add(getGlobalId());
    arraylist.add(getOwnerHistory());
    arraylist.add(getName());
    arraylist.add(getDescription());
    arraylist.add(getObjectType());
    arraylist.add(getObjectPlacement());
    arraylist.add(getRepresentation());
    arraylist.add(getTag());
    arraylist.add(getPredefinedType());
    
    arraylist.add(getHasAssignments());
    arraylist.add(getNests());
    arraylist.add(getIsNestedBy());
    arraylist.add(getHasContext());
    arraylist.add(getIsDecomposedBy());
    arraylist.add(getDecomposes());
    arraylist.add(getHasAssociations());
    arraylist.add(getIsDeclaredBy());
    arraylist.add(getDeclares());
    
    arraylist.add(getIsTypedBy());
    arraylist.add(getIsDefinedBy());
    arraylist.add(getReferencedBy());
    
    arraylist.add(getPositionedRelativeTo());
    arraylist.add(getReferencedInStructures());
    
    arraylist.add(getFillsVoids());
    
    arraylist.add(getConnectedTo());
    arraylist.add(getIsInterferedByElements());
    arraylist.add(getInterferesElements());
    arraylist.add(getHasProjections());
    arraylist.add(getHasOpenings());
    arraylist.add(getIsConnectionRealization());
    arraylist.add(getProvidesBoundaries());
    arraylist.add(getConnectedFrom());
    arraylist.add(getContainedInStructure());
    
    arraylist.add(getHasCoverings());
    
    arraylist.add(getHasSurfaceFeatures());
    
    arraylist.add(getHasPorts());
    arraylist.add(getHasControlElements());
    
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
