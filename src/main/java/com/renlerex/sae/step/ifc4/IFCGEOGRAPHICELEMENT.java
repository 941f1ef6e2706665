/*
 * Represents a geographic element occurrence with nine settable attributes: eight kept by
 * inherited setters and predefinedType, which this class holds itself. The constructor,
 * setAllAttributes and getAllAttributes share one order for those nine, with predefinedType at
 * index 8, so the list from getAllAttributes can be passed back to setAllAttributes.
 * getAllAttributes appends twenty-six more inherited getters, thirty-five entries in total, and
 * setAllAttributes never reads those. The layout matches IFCFURNITURE position for position; only
 * the type at index 8 differs.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOGRAPHICELEMENT
    extends IFCELEMENT
{
  /**
   * Holds an IFCGEOGRAPHICELEMENTTYPEENUM constant. It is null after the empty constructor or when
   * null is passed in.
   */
  protected IFCGEOGRAPHICELEMENTTYPEENUM predefinedType;
  
  
  /** Creates an empty {@code IFCGEOGRAPHICELEMENT}. */
  public IFCGEOGRAPHICELEMENT()
  {
  }
  
  /**
   *  Creates a IFCGEOGRAPHICELEMENT Object with the given attribute values
   */
  public IFCGEOGRAPHICELEMENT(final IFCGLOBALLYUNIQUEID ifcgloballyuniqueid,
      final IFCOWNERHISTORY ifcownerhistory,
      final IFCLABEL ifclabel,
      final IFCTEXT ifctext,
      final IFCLABEL objectType,
      final IFCOBJECTPLACEMENT ifcobjectplacement,
      final IFCPRODUCTREPRESENTATION ifcproductrepresentation,
      final IFCIDENTIFIER ifcidentifier,
      final IFCGEOGRAPHICELEMENTTYPEENUM ifcgeographicelementtypeenum)
  {
    // Starts from the empty parent constructor, and the setters below fill every slot.
    super();
    setGlobalId(ifcgloballyuniqueid);
    setOwnerHistory(ifcownerhistory);
    setName(ifclabel);
    setDescription(ifctext);
    setObjectType(objectType);
    setObjectPlacement(ifcobjectplacement);
    setRepresentation(ifcproductrepresentation);
    // The identifier argument goes to the inherited tag, matching the cast at index 7 below.
    setTag(ifcidentifier);
    setPredefinedType(ifcgeographicelementtypeenum);
  }
  
  
  /**
   * Sets the value for all the attributes of this object.
   */
  @Override
  public void setAllAttributes(final List list)
  {
    // Reads indices 0 to 8 only, casting each to its expected type. A shorter list throws
    // IndexOutOfBoundsException, a wrong type throws ClassCastException, and null entries are kept
    // as null.
    setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    setName((IFCLABEL)list.get(2));
    setDescription((IFCTEXT)list.get(3));
    setObjectType((IFCLABEL)list.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT)list.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION)list.get(6));
    setTag((IFCIDENTIFIER)list.get(7));
    // This cast rejects constants of other enumerations, such as IFCFURNITURETYPEENUM, with a
    // ClassCastException, since those classes are not subclasses of this one.
    setPredefinedType((IFCGEOGRAPHICELEMENTTYPEENUM)list.get(8));
  }

  /**
   * Returns a List containing the values for the attribute of this object in 
   * the correct order.
   */
  @Override
  public List getAllAttributes()
  {
    final List<Object> attributes = new ArrayList<>();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getObjectType());
    attributes.add(getObjectPlacement());
    attributes.add(getRepresentation());
    attributes.add(getTag());
    // Kept at index 8 so its position matches the read in setAllAttributes.
    attributes.add(getPredefinedType());
    // Indices 9 to 34 are output only and come from inherited getters.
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
  
  /**
   * Sets the predefinedType attribute.
   */
  public void setPredefinedType(final IFCGEOGRAPHICELEMENTTYPEENUM predefinedType)
  {
    // Performs no validation, so the last call wins.
    this.predefinedType = predefinedType;
  }
  
  /** 
   * Returns the predefinedType attribute.
   */
  public IFCGEOGRAPHICELEMENTTYPEENUM getPredefinedType()
  {
    return this.predefinedType;
  }
}
