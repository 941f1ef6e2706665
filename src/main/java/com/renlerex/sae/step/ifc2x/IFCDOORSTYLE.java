/*
 * Describes a door type by its operation and construction enumerations and two flags, on top of
 * the identity, property-set, representation-map and tag fields inherited from IFCTYPEPRODUCT. The
 * full constructor and setAllAttributes both feed every value through the setters in one fixed
 * order. getAllAttributes emits the same order followed by inherited values, so list positions
 * must stay aligned across the three when attributes change.
 */
package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.BOOLEAN;

import java.util.ArrayList;
import java.util.List;

public class IFCDOORSTYLE extends IFCTYPEPRODUCT
{
  protected IFCDOORSTYLEOPERATIONENUM operationType;

  protected IFCDOORSTYLECONSTRUCTIONENUM constructionType;

  /**
   * Both flags use the BOOLEAN wrapper from com.renlerex.ifc.ifc rather than Java's primitive
   * boolean, so they remain null until set.
   */
  protected BOOLEAN parameterTakesPrecedence;

  protected BOOLEAN sizeable;

  public IFCDOORSTYLE()
  {
  }

  public IFCDOORSTYLE(
    IFCGLOBALLYUNIQUEID globalId,
    IFCOWNERHISTORY ownerHistory,
    IFCLABEL name,
    IFCTEXT description,
    IFCLABEL applicableOccurrence,
    IFCPROPERTYSETDEFINITION_VECTOR hasPropertySets,
    IFCREPRESENTATIONMAP_VECTOR representationMaps,
    IFCLABEL tag,
    IFCDOORSTYLEOPERATIONENUM operationType,
    IFCDOORSTYLECONSTRUCTIONENUM constructionType,
    BOOLEAN parameterTakesPrecedence,
    BOOLEAN sizeable)
  {
    this.setGlobalId(globalId);
    this.setOwnerHistory(ownerHistory);
    this.setName(name);
    this.setDescription(description);
    this.setApplicableOccurrence(applicableOccurrence);
    this.setHasPropertySets(hasPropertySets);
    this.setRepresentationMaps(representationMaps);
    this.setTag(tag);
    this.setOperationType(operationType);
    this.setConstructionType(constructionType);
    this.setParameterTakesPrecedence(parameterTakesPrecedence);
    this.setSizeable(sizeable);
  }

  /**
   * Reads positions 0 to 11: 0 to 3 identity, 4 applicableOccurrence, 5 hasPropertySets, 6
   * representationMaps, 7 tag, 8 operationType, 9 constructionType, 10 parameterTakesPrecedence
   * and 11 sizeable. A shorter list throws IndexOutOfBoundsException, and an entry of the wrong
   * class throws ClassCastException after the earlier positions have already been applied. Null
   * entries are stored as null. Positions 5 and 6 expect the vector types themselves, not single
   * elements.
   */
  public void setAllAttributes(List list)
  {
    this.setGlobalId((IFCGLOBALLYUNIQUEID)list.get(0));
    this.setOwnerHistory((IFCOWNERHISTORY)list.get(1));
    this.setName((IFCLABEL)list.get(2));
    this.setDescription((IFCTEXT)list.get(3));
    this.setApplicableOccurrence((IFCLABEL)list.get(4));
    this.setHasPropertySets((IFCPROPERTYSETDEFINITION_VECTOR)list.get(5));
    this.setRepresentationMaps((IFCREPRESENTATIONMAP_VECTOR)list.get(6));
    this.setTag((IFCLABEL)list.get(7));
    this.setOperationType((IFCDOORSTYLEOPERATIONENUM)list.get(8));
    this.setConstructionType((IFCDOORSTYLECONSTRUCTIONENUM)list.get(9));
    this.setParameterTakesPrecedence((BOOLEAN)list.get(10));
    this.setSizeable((BOOLEAN)list.get(11));
  }

  /**
   * Produces 17 entries on each call: the 12 settable attributes at 0 to 11, then five inherited
   * values at 12 to 16. setAllAttributes reads back only the first 12.
   */
  public List getAllAttributes()
  {
    ArrayList list = new ArrayList();
    list.add(this.getGlobalId());
    list.add(this.getOwnerHistory());
    list.add(this.getName());
    list.add(this.getDescription());
    list.add(this.getApplicableOccurrence());
    list.add(this.getHasPropertySets());
    list.add(this.getRepresentationMaps());
    list.add(this.getTag());
    list.add(this.getOperationType());
    list.add(this.getConstructionType());
    list.add(this.getParameterTakesPrecedence());
    list.add(this.getSizeable());
    list.add(this.getHasAssignments());
    list.add(this.getIsDecomposedBy());
    list.add(this.getDecomposes());
    list.add(this.getHasAssociations());
    list.add(this.getObjectTypeOf());

    return list;
  }

  public void setOperationType(IFCDOORSTYLEOPERATIONENUM operationType)
  {
    this.operationType = operationType;
  }

  public IFCDOORSTYLEOPERATIONENUM getOperationType()
  {
    return this.operationType;
  }

  public void setConstructionType(IFCDOORSTYLECONSTRUCTIONENUM constructionType)
  {
    this.constructionType = constructionType;
  }

  public IFCDOORSTYLECONSTRUCTIONENUM getConstructionType()
  {
    return this.constructionType;
  }

  public void setParameterTakesPrecedence(BOOLEAN parameterTakesPrecedence)
  {
    this.parameterTakesPrecedence = parameterTakesPrecedence;
  }

  public BOOLEAN getParameterTakesPrecedence()
  {
    return this.parameterTakesPrecedence;
  }

  public void setSizeable(BOOLEAN sizeable)
  {
    this.sizeable = sizeable;
  }

  public BOOLEAN getSizeable()
  {
    return this.sizeable;
  }

}
