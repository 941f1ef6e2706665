/*
 * Holds a point connection's eight attributes, the seven shared ones plus appliedCondition, and
 * maps them to and from positional lists. The constructor and setAllAttributes use the same order,
 * with appliedCondition at index 7. getAllAttributes appends eight relationship values after those
 * eight.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALPOINTCONNECTION extends IFCSTRUCTURALCONNECTION
{

 /**
  * Sets nothing; attributes are filled later through setAllAttributes or the setters.
  */
 public IFCSTRUCTURALPOINTCONNECTION()
 {
 }

 public IFCSTRUCTURALPOINTCONNECTION(IFCGLOBALLYUNIQUEID globalId,
                                     IFCOWNERHISTORY ownerHistory,
                                     IFCLABEL name,
                                     IFCTEXT description,
                                     IFCLABEL objectType,
                                     IFCOBJECTPLACEMENT objectPlacement,
                                     IFCPRODUCTREPRESENTATION representation,
                                     IFCBOUNDARYCONDITION appliedCondition)

 {
  setGlobalId(globalId);
  setOwnerHistory(ownerHistory);
  setName(name);
  setDescription(description);
  setObjectType(objectType);
  setObjectPlacement(objectPlacement);
  setRepresentation(representation);
  setAppliedCondition(appliedCondition);
 }

 @Override
 public void setAllAttributes(List attrList)
 {
  // Reads indices 0–7 only; attrList needs at least eight entries, index 7 must be an
  // IFCBOUNDARYCONDITION or null, and a failing cast leaves earlier attributes already set.
  setGlobalId((IFCGLOBALLYUNIQUEID)attrList.get(0));
  setOwnerHistory((IFCOWNERHISTORY)attrList.get(1));
  setName((IFCLABEL)attrList.get(2));
  setDescription((IFCTEXT)attrList.get(3));
  setObjectType((IFCLABEL)attrList.get(4));
  setObjectPlacement((IFCOBJECTPLACEMENT)attrList.get(5));
  setRepresentation((IFCPRODUCTREPRESENTATION)attrList.get(6));
  setAppliedCondition((IFCBOUNDARYCONDITION)attrList.get(7));
 }


 @Override
 public List getAllAttributes()
 {
  // Sixteen entries: slots 0–7 match setAllAttributes, and slots 8–15 hold relationship values
  // that setAllAttributes does not read.
  List returnList = new ArrayList();
  returnList.add(getGlobalId());
  returnList.add(getOwnerHistory());
  returnList.add(getName());
  returnList.add(getDescription());
  returnList.add(getObjectType());
  returnList.add(getObjectPlacement());
  returnList.add(getRepresentation());

  returnList.add(getAppliedCondition());

  returnList.add(getHasAssignments());

  returnList.add(getIsDecomposedBy());

  returnList.add(getDecomposes());

  returnList.add(getHasAssociations());

  returnList.add(getIsDefinedBy());

  returnList.add(getReferencedBy());

  returnList.add(getAssignedStructuralActivity());

  returnList.add(getConnectsStructuralMembers());

  return returnList;
 }
}
