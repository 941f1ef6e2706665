/*
 * Holds a transport element record: eight attributes stored through inherited setters, plus its
 * own predefined type enumeration. Values arrive through the nine-argument constructor or through
 * setAllAttributes, which reads them by position. getAllAttributes returns the same nine in the
 * same order, followed by further inherited relation values. The predefined type sits at index 8
 * in both directions, right after the tag.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTRANSPORTELEMENT extends IFCTRANSPORTATIONDEVICE
{
  /**
   * This is the only field the class adds, and it stays null until set, as it does after the
   * no-argument constructor.
   */
  protected IFCTRANSPORTELEMENTTYPEENUM predefinedType;
  
  public IFCTRANSPORTELEMENT()
  {
  }
  
  /**
   * The tag here is an IFCIDENTIFIER, while the tag on the type object is an IFCLABEL. Each
   * argument goes straight to its setter.
   */
  public IFCTRANSPORTELEMENT(IFCGLOBALLYUNIQUEID globalId,
                             IFCOWNERHISTORY ownerHistory,
                             IFCLABEL name,
                             IFCTEXT description,
                             IFCLABEL objectType,
                             IFCOBJECTPLACEMENT objectPlacement,
                             IFCPRODUCTREPRESENTATION representation,
                             IFCIDENTIFIER tag,
                             IFCTRANSPORTELEMENTTYPEENUM predefinedType)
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
   * Expects at least nine entries, read by position, from 0 (global id) to 8 (predefined type). A
   * short list throws IndexOutOfBoundsException, and a wrongly typed entry throws
   * ClassCastException, with the earlier setters already applied. Null entries pass through the
   * casts and are stored.
   */
  @Override
  public void setAllAttributes(List attributes)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
    setName((IFCLABEL)attributes.get(2));
    setDescription((IFCTEXT)attributes.get(3));
    setObjectType((IFCLABEL)attributes.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT)attributes.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION)attributes.get(6));
    setTag((IFCIDENTIFIER)attributes.get(7));
    setPredefinedType((IFCTRANSPORTELEMENTTYPEENUM)attributes.get(8));
  }
  
  /**
   * Builds a new list of 35 values: the nine settable ones, then twenty-six from inherited
   * getters. setAllAttributes reads only indices 0 to 8, so the trailing entries only flow out.
   */
  @Override
  public List getAllAttributes()
  {
    ArrayList attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getObjectType());
    attributes.add(getObjectPlacement());
    attributes.add(getRepresentation());
    attributes.add(getTag());
    attributes.add(getPredefinedType());
    attributes.add(getHasAssignments());
    attributes.add(getNests());
    attributes.add(getIsNestedBy());
    attributes.add(getHasContext());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getIsDeclaredBy());
    attributes.add(getDeclares());
    attributes.add(getIsTypedBy());
    attributes.add(getIsDefinedBy());
    attributes.add(getReferencedBy());
    attributes.add(getPositionedRelativeTo());
    attributes.add(getReferencedInStructures());
    attributes.add(getFillsVoids());
    attributes.add(getConnectedTo());
    attributes.add(getIsInterferedByElements());
    attributes.add(getInterferesElements());
    attributes.add(getHasProjections());
    attributes.add(getHasOpenings());
    attributes.add(getIsConnectionRealization());
    attributes.add(getProvidesBoundaries());
    attributes.add(getConnectedFrom());
    attributes.add(getContainedInStructure());
    attributes.add(getHasCoverings());
    attributes.add(getHasSurfaceFeatures());
    return attributes;
  }
  
  public void setPredefinedType(IFCTRANSPORTELEMENTTYPEENUM predefinedType)
  {
    this.predefinedType = predefinedType;
  }
  
  public IFCTRANSPORTELEMENTTYPEENUM getPredefinedType()
  {
    return this.predefinedType;
  }
}
