/*
 * Represents a roof building element. Eight of its nine explicit attributes go through inherited
 * setters, and the shape type is stored here; all nine are set by the constructor or by
 * setAllAttributes from a positional list. getAllAttributes returns those nine in the same order,
 * followed by eighteen relationship values from inherited getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.ArrayList;
import java.util.List;

public class IFCROOF extends IFCBUILDINGELEMENT {

  // Instance attributes
  protected IFCROOFTYPEENUM shapeType;

  // Empty constructor
  public IFCROOF() {

  }

  public IFCROOF(IFCGLOBALLYUNIQUEID globalId, IFCOWNERHISTORY ownerHistory, IFCLABEL name, IFCTEXT description,
                 IFCLABEL objectType, IFCOBJECTPLACEMENT objectPlacement, IFCPRODUCTREPRESENTATION representation,
                 IFCIDENTIFIER tag, IFCROOFTYPEENUM shapeType)
  {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setObjectType(objectType);
    setObjectPlacement(objectPlacement);
    setRepresentation(representation);
    setTag(tag);
    setShapeType(shapeType);
  }

  @Override
  public void setAllAttributes(List l) {
    // Reads indices 0 to 8 in the order of the constructor parameters, with the shape type at 8; a
    // list shorter than nine throws IndexOutOfBoundsException.
    setGlobalId((IFCGLOBALLYUNIQUEID)l.get(0));
    setOwnerHistory((IFCOWNERHISTORY)l.get(1));
    setName((IFCLABEL)l.get(2));
    setDescription((IFCTEXT)l.get(3));
    setObjectType((IFCLABEL)l.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT)l.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION)l.get(6));
    setTag((IFCIDENTIFIER)l.get(7));
    setShapeType((IFCROOFTYPEENUM)l.get(8));
  }

  // List of all attributes, including inverse ones
  @Override
  public List getAllAttributes() {
    ArrayList l = new ArrayList();
    l.add(getGlobalId());
    l.add(getOwnerHistory());
    l.add(getName());
    l.add(getDescription());
    l.add(getObjectType());
    l.add(getObjectPlacement());
    l.add(getRepresentation());
    l.add(getTag());
    l.add(getShapeType());
    // Entries 9 to 26 are not read by setAllAttributes, so passing this list back restores only
    // the first nine values.
    l.add(getHasAssignments());
    l.add(getIsDecomposedBy());
    l.add(getDecomposes());
    l.add(getHasAssociations());
    l.add(getIsDefinedBy());
    l.add(getReferencedBy());
    l.add(getFillsVoids());
    l.add(getConnectedTo());
    l.add(getHasCoverings());
    l.add(getHasProjections());
    l.add(getHasStructuralMember());
    l.add(getReferencedInStructures());
    l.add(getHasPorts());
    l.add(getHasOpenings());
    l.add(getIsConnectionRealization());
    l.add(getProvidesBoundaries());
    l.add(getConnectedFrom());
    l.add(getContainedInStructure());
    return l;
  }

  /**
   * No default is applied, so an unset shape type stays null rather than becoming NOTDEFINED.
   */
  public void setShapeType(IFCROOFTYPEENUM shapeType) {
    this.shapeType = shapeType;
  }

  public IFCROOFTYPEENUM getShapeType() {
    return shapeType;
  }

}
