/*
 * Flow-fitting element that declares no state and forwards eight inherited attributes between its
 * constructor, setters and a position-indexed list. The list from getAllAttributes begins with the
 * same eight values that setAllAttributes reads, then adds 19 inherited ones, for 27 entries. This
 * lets the list be reused as input, though only the first eight entries are applied.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCFLOWFITTING 
  extends IFCDISTRIBUTIONFLOWELEMENT 
{






  /**
   * Produces an instance with nothing set, for callers that fill it afterwards through
   * setAllAttributes.
   */
  public IFCFLOWFITTING()
  {
  }


  public IFCFLOWFITTING(IFCGLOBALLYUNIQUEID globalid, IFCOWNERHISTORY ownerhistory, IFCLABEL name, IFCTEXT description, IFCLABEL objecttype, IFCOBJECTPLACEMENT objectplacement, IFCPRODUCTREPRESENTATION representation, IFCIDENTIFIER tag)
  {
    this.setGlobalId(globalid);
    this.setOwnerHistory(ownerhistory);
    this.setName(name);
    this.setDescription(description);
    this.setObjectType(objecttype);
    this.setObjectPlacement(objectplacement);
    this.setRepresentation(representation);
    this.setTag(tag);
  }




  @Override
  public void setAllAttributes(List list)
  {
    // The list must have at least eight correctly typed entries, with the tag at index 7 as an
    // identifier. Otherwise List.get or the cast throws, and any setters already reached keep
    // their new values.
    this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    this.setName((IFCLABEL)list.get(2));
    this.setDescription((IFCTEXT)list.get(3));
    this.setObjectType((IFCLABEL)list.get(4));
    this.setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
    this.setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
    this.setTag((IFCIDENTIFIER)list.get(7));
  }


  @Override
  public List getAllAttributes()
  {
    List list=new ArrayList();
    list.add(getGlobalId());
    list.add(getOwnerHistory());
    list.add(getName());
    list.add(getDescription());
    list.add(getObjectType());
    list.add(getObjectPlacement());
    list.add(getRepresentation());
    list.add(getTag());
    // Nothing from this point on is read by setAllAttributes, so these values flow out only.
    list.add(getHasAssignments());
    list.add(getIsDecomposedBy());
    list.add(getDecomposes());
    list.add(getHasAssociations());
    list.add(getIsDefinedBy());
    list.add(getReferencedBy());
    list.add(getFillsVoids());
    list.add(getConnectedTo());
    list.add(getHasCoverings());
    list.add(getHasProjections());
    list.add(getHasStructuralMember());
    list.add(getReferencedInStructures());
    list.add(getHasPorts());
    list.add(getHasOpenings());
    list.add(getIsConnectionRealization());
    list.add(getProvidesBoundaries());
    list.add(getConnectedFrom());
    list.add(getContainedInStructure());
    list.add(getHasControlElements());
    return list;
  }



 



}
