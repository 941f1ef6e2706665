/*
 * Holds a transportation device type record as nine settable attributes, which arrive through the
 * constructor or from a positional list and are read back as one list. setAllAttributes and the
 * first nine entries of getAllAttributes use the same order, so index 4 is the applicable
 * occurrence in both. Every value is stored through setters inherited from the parent type, and
 * this class adds no fields of its own.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCTRANSPORTATIONDEVICETYPE extends IFCELEMENTTYPE
{
  public IFCTRANSPORTATIONDEVICETYPE()
  {
  }
  
  /**
   * Each argument goes straight to its inherited setter in declaration order, and null arguments
   * are stored as given.
   */
  public IFCTRANSPORTATIONDEVICETYPE(IFCGLOBALLYUNIQUEID globalId,
                                     IFCOWNERHISTORY ownerHistory,
                                     IFCLABEL name,
                                     IFCTEXT description,
                                     IFCIDENTIFIER applicableOccurrence,
                                     List<IFCPROPERTYSETDEFINITION> hasPropertySets,
                                     List<IFCREPRESENTATIONMAP> representationMaps,
                                     IFCLABEL tag,
                                     IFCLABEL elementType)
  {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setApplicableOccurrence(applicableOccurrence);
    setHasPropertySets(hasPropertySets);
    setRepresentationMaps(representationMaps);
    setTag(tag);
    setElementType(elementType);
  }
  
  /**
   * Needs at least nine entries. A shorter list throws IndexOutOfBoundsException, and an entry of
   * the wrong class throws ClassCastException at its cast, after the earlier setters have already
   * run. Entries 5 and 6 are cast to raw List, so their element types are not checked here.
   */
  @Override
  public void setAllAttributes(List attributes)
  {
    setGlobalId((IFCGLOBALLYUNIQUEID)attributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY)attributes.get(1));
    setName((IFCLABEL)attributes.get(2));
    setDescription((IFCTEXT)attributes.get(3));
    setApplicableOccurrence((IFCIDENTIFIER)attributes.get(4));
    setHasPropertySets((List)attributes.get(5));
    setRepresentationMaps((List)attributes.get(6));
    setTag((IFCLABEL)attributes.get(7));
    setElementType((IFCLABEL)attributes.get(8));
  }
  
  /**
   * Returns a fresh list on each call: the nine attributes in setAllAttributes order, then nine
   * more values from inherited getters, eighteen in all. setAllAttributes reads back only the
   * first nine.
   */
  @Override
  public List getAllAttributes()
  {
    ArrayList attributes = new ArrayList();
    attributes.add(getGlobalId());
    attributes.add(getOwnerHistory());
    attributes.add(getName());
    attributes.add(getDescription());
    attributes.add(getApplicableOccurrence());
    attributes.add(getHasPropertySets());
    attributes.add(getRepresentationMaps());
    attributes.add(getTag());
    attributes.add(getElementType());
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
