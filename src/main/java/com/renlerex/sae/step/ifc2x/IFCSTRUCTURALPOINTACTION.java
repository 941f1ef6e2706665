/*
 * Holds a point action's eleven attributes, all inherited, with no fields of its own, and maps
 * them to and from positional lists. The full constructor and setAllAttributes set them in the
 * same order, indices 0–10. getAllAttributes returns those eleven followed by seven relationship
 * values.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPOINTACTION extends IFCSTRUCTURALACTION
{
 /**
  * Sets nothing; attributes are filled later through setAllAttributes or the setters.
  */
 public IFCSTRUCTURALPOINTACTION()
 {
 }
  
 public IFCSTRUCTURALPOINTACTION(IFCGLOBALLYUNIQUEID globalId,
                                 IFCOWNERHISTORY ownerHistory,
                                 IFCLABEL name,
                                 IFCTEXT description,
                                 IFCLABEL objectType,
                                 IFCOBJECTPLACEMENT objectPlacement,
                                 IFCPRODUCTREPRESENTATION representation,
                                 IFCSTRUCTURALLOAD appliedLoad,
                                 IFCGLOBALORLOCALENUM globalOrLocal,
                                 BOOLEAN destabilizingLoad,
                                 IFCSTRUCTURALREACTION causedBy)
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
  setDestabilizingLoad(destabilizingLoad);
  setCausedBy(causedBy);
 }
 
 @Override
 public void setAllAttributes(List attrList)
 {
  // Needs at least eleven entries; later entries, such as the relationship slots from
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
  setDestabilizingLoad((BOOLEAN)attrList.get(9));
  // Index 10 must be an IFCSTRUCTURALREACTION or null, or the cast throws ClassCastException.
  setCausedBy((IFCSTRUCTURALREACTION)attrList.get(10));
 }

 @Override
 public List getAllAttributes()
 {
  // Eighteen entries: slots 0–10 match setAllAttributes and slots 11–17 hold relationship values,
  // with getAssignedToStructuralItem last at 17.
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
  
  returnList.add(getDestabilizingLoad());
  
  returnList.add(getCausedBy());
  
  // With no projectedOrTrue slot, relationship values start at 11 here rather than at 12 as in the
  // planar action.
  returnList.add(getHasAssignments());

  returnList.add(getIsDecomposedBy());

  returnList.add(getDecomposes());

  returnList.add(getHasAssociations());

  returnList.add(getIsDefinedBy());
  
  returnList.add(getReferencedBy());
  
  returnList.add(getAssignedToStructuralItem());
  return returnList;
 }
}
