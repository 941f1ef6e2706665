/*
 * Holds a point reaction's nine attributes, all inherited, and maps them to and from positional
 * lists. The full constructor and setAllAttributes share one order, with appliedLoad at 7 and
 * globalOrLocal at 8. getAllAttributes returns those nine followed by eight relationship values.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPOINTREACTION extends IFCSTRUCTURALREACTION
{
 /**
  * Sets nothing; attributes come later from setAllAttributes or the setters.
  */
 public IFCSTRUCTURALPOINTREACTION()
 {
 }
  
 public IFCSTRUCTURALPOINTREACTION(IFCGLOBALLYUNIQUEID globalId,
                                   IFCOWNERHISTORY ownerHistory,
                                   IFCLABEL name,
                                   IFCTEXT description,
                                   IFCLABEL objectType,
                                   IFCOBJECTPLACEMENT objectPlacement,
                                   IFCPRODUCTREPRESENTATION representation,
                                   IFCSTRUCTURALLOAD appliedLoad,
                                   IFCGLOBALORLOCALENUM globalOrLocal)
 {
  setGlobalId(globalId);
  setOwnerHistory(ownerHistory);
  setName(name);
  setDescription(description);
  setObjectType(objectType);
  setObjectPlacement(objectPlacement);
  setRepresentation(representation);
  setAppliedLoad(appliedLoad);
  setGlobalOrLocal(globalOrLocal);
 }
 
 @Override
 public void setAllAttributes(List attrList)
 {
  // Needs at least nine entries; entries from index 9 on, including the relationship slots from
  // getAllAttributes, are ignored, and a failing cast leaves earlier attributes already set.
  setGlobalId((IFCGLOBALLYUNIQUEID)attrList.get(0));
  setOwnerHistory((IFCOWNERHISTORY)attrList.get(1));
  setName((IFCLABEL)attrList.get(2));
  setDescription((IFCTEXT)attrList.get(3));
  setObjectType((IFCLABEL)attrList.get(4));
  setObjectPlacement((IFCOBJECTPLACEMENT)attrList.get(5));
  setRepresentation((IFCPRODUCTREPRESENTATION)attrList.get(6));
  setAppliedLoad((IFCSTRUCTURALLOAD)attrList.get(7));
  setGlobalOrLocal((IFCGLOBALORLOCALENUM)attrList.get(8));
 }

 @Override
 public List getAllAttributes()
 {
  // Seventeen entries: slots 0–8 match setAllAttributes and slots 9–16 are relationship values.
  List returnList = new ArrayList();
  returnList.add(getGlobalId());
  returnList.add(getOwnerHistory());
  returnList.add(getName());
  returnList.add(getDescription());
  returnList.add(getObjectType());
  returnList.add(getObjectPlacement());
  returnList.add(getRepresentation());
  
  returnList.add(getAppliedLoad());

  returnList.add(getGlobalOrLocal());
  
  returnList.add(getHasAssignments());

  returnList.add(getIsDecomposedBy());

  returnList.add(getDecomposes());
  
  returnList.add(getHasAssociations());

  returnList.add(getIsDefinedBy());
  
  returnList.add(getReferencedBy());
  
  returnList.add(getAssignedToStructuralItem());

  // getCauses takes the last slot, 16, after getAssignedToStructuralItem, whereas the point
  // action's list ends at getAssignedToStructuralItem.
  returnList.add(getCauses());
  
  return returnList;
 }
}
