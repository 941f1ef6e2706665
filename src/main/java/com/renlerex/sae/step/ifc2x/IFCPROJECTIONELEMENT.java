/*
 * Feature element that is built from eight attributes, set either through the constructor or
 * through a positional list, and read back as a longer list.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCPROJECTIONELEMENT extends IFCFEATUREELEMENTADDITION {
  public IFCPROJECTIONELEMENT() {
  }

  /**
   * Constructor for the IFCPROJECTIONELEMENT object
   */
  public IFCPROJECTIONELEMENT(IFCGLOBALLYUNIQUEID
                              globalId_,
                              IFCOWNERHISTORY ownerHistory_,
                              IFCLABEL name_,
                              IFCTEXT description_,
                              IFCLABEL objectType_,
                              IFCOBJECTPLACEMENT
                              objectPlacement_,
                              IFCPRODUCTREPRESENTATION
                              representation_, IFCIDENTIFIER tag_) {
    setGlobalId(globalId_);
    setOwnerHistory(ownerHistory_);
    setName(name_);
    setDescription(description_);
    setObjectType(objectType_);
    setObjectPlacement(objectPlacement_);
    setRepresentation(representation_);
    setTag(tag_);
  }

  /**
   * Reads indices 0 to 7 in the order of the constructor's parameters. Each cast throws on a wrong
   * type, and a list with fewer than eight entries throws an index error.
   */
  public void setAllAttributes(List pInput) {
    setGlobalId((IFCGLOBALLYUNIQUEID)pInput.get(0));
    setOwnerHistory((IFCOWNERHISTORY)pInput.get(1));
    setName((IFCLABEL)pInput.get(2));
    setDescription((IFCTEXT)pInput.get(3));
    setObjectType((IFCLABEL)pInput.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT)pInput.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION)
                      pInput.get(6));
    setTag((IFCIDENTIFIER)pInput.get(7));
  }

  /**
   * Returns twenty-seven entries. The first eight match what setAllAttributes reads, so the list
   * can be passed back into it: the nineteen entries that follow, from assignments through
   * projected elements, are never read on input.
   */
  public List getAllAttributes() {
    ArrayList newInstanceList = new ArrayList();
    newInstanceList.add(getGlobalId());
    newInstanceList.add(getOwnerHistory());
    newInstanceList.add(getName());
    newInstanceList.add(getDescription());
    newInstanceList.add(getObjectType());
    newInstanceList.add(getObjectPlacement());
    newInstanceList.add(getRepresentation());
    newInstanceList.add(getTag());
    newInstanceList.add(getHasAssignments());
    newInstanceList.add(getIsDecomposedBy());
    newInstanceList.add(getDecomposes());
    newInstanceList.add(getHasAssociations());
    newInstanceList.add(getIsDefinedBy());
    newInstanceList.add(getReferencedBy());
    newInstanceList.add(getFillsVoids());
    newInstanceList.add(getConnectedTo());
    newInstanceList.add(getHasCoverings());
    newInstanceList.add(getHasProjections());
    newInstanceList.add(getHasStructuralMember());
    newInstanceList.add(getReferencedInStructures());
    newInstanceList.add(getHasPorts());
    newInstanceList.add(getHasOpenings());
    newInstanceList.add(getIsConnectionRealization());
    newInstanceList.add(getProvidesBoundaries());
    newInstanceList.add(getConnectedFrom());
    newInstanceList.add(getContainedInStructure());
    newInstanceList.add(getProjectsElements());
    return newInstanceList;
  }
}
