/*
 * Holds the attributes of an electric flow storage device type entity and converts them to and
 * from a positional list. The full constructor and setAllAttributes fill the same ten attributes
 * in the same order through setters, and only predefinedType is stored in this class.
 * getAllAttributes returns those ten followed by nine relation getters from the superclass, so it
 * produces more entries than setAllAttributes reads.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICFLOWSTORAGEDEVICETYPE extends IFCFLOWSTORAGEDEVICETYPE {
  /**
   * Stays null after the no-argument constructor until setPredefinedType or setAllAttributes fills
   * it.
   */
  protected IFCELECTRICFLOWSTORAGEDEVICETYPEENUM predefinedType;

  public IFCELECTRICFLOWSTORAGEDEVICETYPE() {
  }

  public IFCELECTRICFLOWSTORAGEDEVICETYPE(
      IFCGLOBALLYUNIQUEID globalId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCIDENTIFIER applicableOccurrence,
      List<IFCPROPERTYSETDEFINITION> hasPropertySets,
      List<IFCREPRESENTATIONMAP> representationMaps,
      IFCLABEL tag,
      IFCLABEL elementType,
      IFCELECTRICFLOWSTORAGEDEVICETYPEENUM predefinedType) {
    setGlobalId(globalId);
    setOwnerHistory(ownerHistory);
    setName(name);
    setDescription(description);
    setApplicableOccurrence(applicableOccurrence);
    setHasPropertySets(hasPropertySets);
    setRepresentationMaps(representationMaps);
    setTag(tag);
    setElementType(elementType);
    setPredefinedType(predefinedType);
  }

  /**
   * Reads indices 0 to 9 only. A list shorter than ten throws IndexOutOfBoundsException, and an
   * entry of the wrong class throws ClassCastException. A null entry passes its cast and reaches
   * the setter as null. The 19-entry output of getAllAttributes restores the ten attributes here
   * and ignores entries 10 to 18.
   */
  public void setAllAttributes(List allAttributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
    setName((IFCLABEL) allAttributes.get(2));
    setDescription((IFCTEXT) allAttributes.get(3));
    setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
    // These are raw casts, so the element types inside these lists are not checked at this point.
    setHasPropertySets((List) allAttributes.get(5));
    setRepresentationMaps((List) allAttributes.get(6));
    setTag((IFCLABEL) allAttributes.get(7));
    setElementType((IFCLABEL) allAttributes.get(8));
    setPredefinedType((IFCELECTRICFLOWSTORAGEDEVICETYPEENUM) allAttributes.get(9));
  }

  /**
   * Builds a new ArrayList on every call, so adding or removing entries leaves the entity
   * unchanged; the elements are whatever the getters return. Positions 0 to 9 match
   * setAllAttributes.
   */
  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getApplicableOccurrence());
    allAttributes.add(getHasPropertySets());
    allAttributes.add(getRepresentationMaps());
    allAttributes.add(getTag());
    allAttributes.add(getElementType());
    allAttributes.add(getPredefinedType());

    allAttributes.add(getHasAssignments());
    allAttributes.add(getNests());
    allAttributes.add(getIsNestedBy());
    allAttributes.add(getHasContext());
    allAttributes.add(getIsDecomposedBy());
    allAttributes.add(getDecomposes());
    allAttributes.add(getHasAssociations());
    allAttributes.add(getTypes());
    allAttributes.add(getReferencedBy());
    return allAttributes;
  }

  public void setPredefinedType(IFCELECTRICFLOWSTORAGEDEVICETYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCELECTRICFLOWSTORAGEDEVICETYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
