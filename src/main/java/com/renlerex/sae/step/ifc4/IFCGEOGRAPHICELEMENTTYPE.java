/*
 * Describes a geographic element type using the nine inherited type attributes plus a
 * predefinedType held in this class, ten settable slots in all. The full constructor and
 * setAllAttributes fill them in one order, with predefinedType last at index 9. getAllAttributes
 * emits the same ten followed by nine further inherited getters, nineteen entries in total.
 * setAllAttributes overrides without delegating to the parent, so it reads inherited indices 0 to
 * 8 itself.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCGEOGRAPHICELEMENTTYPE
    extends IFCELEMENTTYPE
{
  /**
   * Uses the same enumeration class as IFCGEOGRAPHICELEMENT.predefinedType and is null after the
   * empty constructor.
   */
  protected IFCGEOGRAPHICELEMENTTYPEENUM predefinedType;
  
  
  /** Creates an empty {@code IFCGEOGRAPHICELEMENTTYPE}. */
  public IFCGEOGRAPHICELEMENTTYPE()
  {
  }
  
  /**
   *  Creates a IFCGEOGRAPHICELEMENTTYPE Object with the given attribute values
   */
  public IFCGEOGRAPHICELEMENTTYPE(final IFCGLOBALLYUNIQUEID ifcgloballyuniqueid,
      final IFCOWNERHISTORY ifcownerhistory,
      final IFCLABEL ifclabel,
      final IFCTEXT ifctext,
      final IFCIDENTIFIER ifcidentifier,
      final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
      final List<IFCREPRESENTATIONMAP> representationMaps,
      final IFCLABEL tag,
      final IFCLABEL elementType,
      final IFCGEOGRAPHICELEMENTTYPEENUM ifcgeographicelementtypeenum)
  {
    // Calls the empty parent constructor, and the ten setters below do the assignment.
    super();
    setGlobalId(ifcgloballyuniqueid);
    setOwnerHistory(ifcownerhistory);
    setName(ifclabel);
    setDescription(ifctext);
    setApplicableOccurrence(ifcidentifier);
    setHasPropertySets(hasPropertySets);
    setRepresentationMaps(representationMaps);
    setTag(tag);
    setElementType(elementType);
    setPredefinedType(ifcgeographicelementtypeenum);
  }
  
  
  /**
   * Sets the value for all the attributes of this object.
   */
  @Override
  public void setAllAttributes(final List list)
  {
    // Requires at least ten entries. A missing one throws IndexOutOfBoundsException, a mistyped
    // one throws ClassCastException, and nulls are stored unchanged.
    setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    setName((IFCLABEL)list.get(2));
    setDescription((IFCTEXT)list.get(3));
    setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
    // This cast is unchecked, so the list's element types are not verified here because generics
    // are erased.
    setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) list.get(5));
    setRepresentationMaps((List<IFCREPRESENTATIONMAP>) list.get(6));
    setTag((IFCLABEL)list.get(7));
    setElementType((IFCLABEL)list.get(8));
    // Index 9 is the only slot this class adds to the parent layout.
    setPredefinedType((IFCGEOGRAPHICELEMENTTYPEENUM)list.get(9));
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
    attributes.add(getApplicableOccurrence());
    attributes.add(getHasPropertySets());
    attributes.add(getRepresentationMaps());
    attributes.add(getTag());
    attributes.add(getElementType());
    attributes.add(getPredefinedType());
    // Indices 10 to 18 come from inherited getters and have no setter step in setAllAttributes.
    attributes.add(getHasAssignments());
    attributes.add(getNests());
    attributes.add(getIsNestedBy());
    attributes.add(getHasContext());
    attributes.add(getIsDecomposedBy());
    attributes.add(getDecomposes());
    attributes.add(getHasAssociations());
    attributes.add(getTypes());
    attributes.add(getReferencedBy());
    return attributes;
  }
  
  /**
   * Sets the predefinedType attribute.
   */
  public void setPredefinedType(final IFCGEOGRAPHICELEMENTTYPEENUM predefinedType)
  {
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
