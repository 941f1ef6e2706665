/*
 * Holds a furnishing element type as nine attribute values kept by inherited setters, and converts
 * between that state and a positional list. The full constructor and setAllAttributes assign the
 * same nine slots in the same order, so constructor arguments and list indices 0 to 8 line up one
 * to one. getAllAttributes returns those nine followed by nine more inherited getters, eighteen
 * entries in all. Only the leading nine survive a get-then-set round trip, because
 * setAllAttributes never reads past index 8.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCFURNISHINGELEMENTTYPE
    extends IFCELEMENTTYPE
{
  /** Creates an empty {@code IFCFURNISHINGELEMENTTYPE}. */
  public IFCFURNISHINGELEMENTTYPE()
  {
  }
  
  /**
   *  Creates a IFCFURNISHINGELEMENTTYPE Object with the given attribute values
   */
  public IFCFURNISHINGELEMENTTYPE(final IFCGLOBALLYUNIQUEID ifcgloballyuniqueid,
      final IFCOWNERHISTORY ifcownerhistory,
      final IFCLABEL ifclabel,
      final IFCTEXT ifctext,
      final IFCIDENTIFIER ifcidentifier,
      final List<IFCPROPERTYSETDEFINITION> hasPropertySets,
      final List<IFCREPRESENTATIONMAP> representationMaps,
      final IFCLABEL tag,
      final IFCLABEL elementType)
  {
    // Runs the empty superclass constructor, and the setters below then assign every attribute.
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
  }
  
  
  /**
   * Sets the value for all the attributes of this object.
   */
  @Override
  public void setAllAttributes(final List list)
  {
    // Each entry is cast to the type expected at its position. A list shorter than nine throws
    // IndexOutOfBoundsException, a wrong type throws ClassCastException, and a null entry is
    // stored as null.
    setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    setName((IFCLABEL)list.get(2));
    setDescription((IFCTEXT)list.get(3));
    setApplicableOccurrence((IFCIDENTIFIER)list.get(4));
    // This cast to a typed List is unchecked because of erasure, so the element types are not
    // verified here.
    setHasPropertySets((List<IFCPROPERTYSETDEFINITION>) list.get(5));
    setRepresentationMaps((List<IFCREPRESENTATIONMAP>) list.get(6));
    setTag((IFCLABEL)list.get(7));
    setElementType((IFCLABEL)list.get(8));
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
    // Indices 9 to 17 come from inherited getters that setAllAttributes does not fill.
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
}
