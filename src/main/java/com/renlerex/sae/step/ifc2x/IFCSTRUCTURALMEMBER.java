/*
 * Holds a structural member's attributes as seven inherited values plus two relationship vectors,
 * and moves them to and from positional lists. The full constructor and setAllAttributes fill only
 * the seven inherited values, in the same order. getAllAttributes returns those seven followed by
 * nine relationship values. setAllAttributes ignores entries past index 6, so passing it that list
 * back restores only the first seven.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCSTRUCTURALMEMBER extends IFCSTRUCTURALITEM
{
 /**
  * Both relationship vectors start null and change only through their setters; neither constructor
  * nor setAllAttributes touches them.
  */
 protected IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR referencesElement = null;
 protected IFCRELCONNECTSSTRUCTURALMEMBER_VECTOR connectedBy = null;
 
 public IFCSTRUCTURALMEMBER()
 {
 }
 
 public IFCSTRUCTURALMEMBER(IFCGLOBALLYUNIQUEID globalId,
                            IFCOWNERHISTORY ownerHistory,
                            IFCLABEL name,
                            IFCTEXT description,
                            IFCLABEL objectType,
                            IFCOBJECTPLACEMENT objectPlacement,
                            IFCPRODUCTREPRESENTATION representation)
 {
  setGlobalId(globalId);
  setOwnerHistory(ownerHistory);
  setName(name);
  setDescription(description);
  setObjectType(objectType);
  setObjectPlacement(objectPlacement);
  setRepresentation(representation);
 }
 
 @Override
 public void setAllAttributes(List attrList)
 {
  // attrList needs at least seven entries; a shorter list throws IndexOutOfBoundsException and a
  // wrong type at any index throws ClassCastException, leaving earlier setters already applied.
  setGlobalId((IFCGLOBALLYUNIQUEID)attrList.get(0));
  setOwnerHistory((IFCOWNERHISTORY)attrList.get(1));
  setName((IFCLABEL)attrList.get(2));
  setDescription((IFCTEXT)attrList.get(3));
  setObjectType((IFCLABEL)attrList.get(4));
  setObjectPlacement((IFCOBJECTPLACEMENT)attrList.get(5));
  setRepresentation((IFCPRODUCTREPRESENTATION)attrList.get(6));
 }


 @Override
 public List getAllAttributes()
 {
  // Sixteen entries: slots 0–6 mirror setAllAttributes, slots 7–15 are relationship values, with
  // referencesElement at 14 and connectedBy at 15.
  List returnList = new ArrayList();
  returnList.add(getGlobalId());
  returnList.add(getOwnerHistory());
  returnList.add(getName());
  returnList.add(getDescription());
  returnList.add(getObjectType());
  returnList.add(getObjectPlacement());
  returnList.add(getRepresentation());

  returnList.add(getHasAssignments());
  
  returnList.add(getIsDecomposedBy());
  
  returnList.add(getDecomposes());
  
  returnList.add(getHasAssociations());

  returnList.add(getIsDefinedBy());

  returnList.add(getReferencedBy());

  returnList.add(getAssignedStructuralActivity());

  returnList.add(getReferencesElement());
  
  returnList.add(getConnectedBy());
  
  return returnList;
 }
 
 
   
  /**
   * Stores the given vector itself, including null, so later changes to that vector show through
   * getReferencesElement.
   */
  public void setReferencesElement(IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR referencesElement)
  {
    this.referencesElement = referencesElement ;
  }


  public IFCRELCONNECTSSTRUCTURALELEMENT_VECTOR getReferencesElement()
  {
    return referencesElement ;
  }

  /**
   * Same as setReferencesElement: the caller's vector is kept as is and shared.
   */
  public void setConnectedBy(IFCRELCONNECTSSTRUCTURALMEMBER_VECTOR connectedBy)
  {
    this.connectedBy = connectedBy ;
  }


  public IFCRELCONNECTSSTRUCTURALMEMBER_VECTOR getConnectedBy()
  {
    return connectedBy ;
  }
}
