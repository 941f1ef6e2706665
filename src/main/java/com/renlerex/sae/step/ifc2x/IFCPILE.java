/*
 * Adds two enumerated attributes to the building element, a predefined type and a construction
 * type. Both constructors and setAllAttributes first set the eight inherited attributes through
 * parent setters and then set these two. getAllAttributes lists the ten settable values and then
 * appends the inverse relationships exposed by the parent getters.
 */
package com.renlerex.sae.step.ifc2x;

import java.util.List;

/** default implementation for type IFCPILE */
public class IFCPILE extends IFCBUILDINGELEMENT
{
  /**
   * Both enum fields stay null under the no-argument constructor until set.
   */
  protected IFCPILETYPEENUM predefinedType;
  protected IFCPILECONSTRUCTIONENUM constructionType;
  public IFCPILE()
  {
  }
  /**
   * The first eight arguments go to inherited setters, in the same order setAllAttributes uses for
   * positions 0 to 7.
   */
  public IFCPILE(IFCGLOBALLYUNIQUEID globalId,IFCOWNERHISTORY ownerHistory,IFCLABEL name,IFCTEXT description,IFCLABEL objectType,IFCOBJECTPLACEMENT objectPlacement,IFCPRODUCTREPRESENTATION representation,IFCIDENTIFIER tag,IFCPILETYPEENUM predefinedType,IFCPILECONSTRUCTIONENUM constructionType)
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
    setConstructionType(constructionType);
  }
  /**
   * Positions 8 and 9 are the two fields declared here. A list with fewer than ten entries throws
   * IndexOutOfBoundsException after the earlier setters have run.
   */
  public void setAllAttributes(List lst)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID)lst.get(0));
    setOwnerHistory((IFCOWNERHISTORY)lst.get(1));
    setName((IFCLABEL)lst.get(2));
    setDescription((IFCTEXT)lst.get(3));
    setObjectType((IFCLABEL)lst.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT)lst.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION)lst.get(6));
    setTag((IFCIDENTIFIER)lst.get(7));
    setPredefinedType((IFCPILETYPEENUM)lst.get(8));
    setConstructionType((IFCPILECONSTRUCTIONENUM)lst.get(9));
  }
  /**
   * Returns 28 entries. Indices 0 to 9 match setAllAttributes, and indices 10 to 27 are inverse
   * relationships from parent getters, from hasAssignments to containedInStructure, none of which
   * setAllAttributes reads.
   */
  public java.util.List getAllAttributes()
  {
    java.util.List lst = new java.util.ArrayList();
    lst.add(getGlobalId());
    lst.add(getOwnerHistory());
    lst.add(getName());
    lst.add(getDescription());
    lst.add(getObjectType());
    lst.add(getObjectPlacement());
    lst.add(getRepresentation());
    lst.add(getTag());
    lst.add(getPredefinedType());
    lst.add(getConstructionType());
    lst.add(getHasAssignments());
    lst.add(getIsDecomposedBy());
    lst.add(getDecomposes());
    lst.add(getHasAssociations());
    lst.add(getIsDefinedBy());
    lst.add(getReferencedBy());
    lst.add(getFillsVoids());
    lst.add(getConnectedTo());
    lst.add(getHasCoverings());
    lst.add(getHasProjections());
    lst.add(getHasStructuralMember());
    lst.add(getReferencedInStructures());
    lst.add(getHasPorts());
    lst.add(getHasOpenings());
    lst.add(getIsConnectionRealization());
    lst.add(getProvidesBoundaries());
    lst.add(getConnectedFrom());
    lst.add(getContainedInStructure());
    return lst;
  }
  public void setPredefinedType(IFCPILETYPEENUM val)
  {
    predefinedType=val;
  }
  public IFCPILETYPEENUM getPredefinedType()
  {
    return predefinedType;
  }
  public void setConstructionType(IFCPILECONSTRUCTIONENUM val)
  {
    constructionType=val;
  }
  public IFCPILECONSTRUCTIONENUM getConstructionType()
  {
    return constructionType;
  }
}
