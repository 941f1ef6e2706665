/*
 * Holds the attributes of an electric generator type and converts them to and from a positional
 * list. The constructor and setAllAttributes set ten attributes in identical order, with
 * predefinedType the only one stored here. getAllAttributes returns those ten plus nine inherited
 * relation getters, so it yields 19 entries while setAllAttributes consumes ten.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICGENERATORTYPE extends IFCENERGYCONVERSIONDEVICETYPE {
  /**
   * Shares IFCELECTRICGENERATORTYPEENUM with IFCELECTRICGENERATOR and is null until assigned.
   */
  protected IFCELECTRICGENERATORTYPEENUM predefinedType;

  public IFCELECTRICGENERATORTYPE() {
  }

  public IFCELECTRICGENERATORTYPE(
      IFCGLOBALLYUNIQUEID globalId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCIDENTIFIER applicableOccurrence,
      List<IFCPROPERTYSETDEFINITION> hasPropertySets,
      List<IFCREPRESENTATIONMAP> representationMaps,
      IFCLABEL tag,
      IFCLABEL elementType,
      IFCELECTRICGENERATORTYPEENUM predefinedType) {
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
   * Only indices 0 to 9 are read, and index 9 must be an IFCELECTRICGENERATORTYPEENUM or null. A
   * shorter list throws IndexOutOfBoundsException, and a mismatched class throws
   * ClassCastException.
   */
  public void setAllAttributes(List allAttributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
    setName((IFCLABEL) allAttributes.get(2));
    setDescription((IFCTEXT) allAttributes.get(3));
    setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
    // The raw List casts here accept any list regardless of its element class.
    setHasPropertySets((List) allAttributes.get(5));
    setRepresentationMaps((List) allAttributes.get(6));
    setTag((IFCLABEL) allAttributes.get(7));
    setElementType((IFCLABEL) allAttributes.get(8));
    setPredefinedType((IFCELECTRICGENERATORTYPEENUM) allAttributes.get(9));
  }

  /**
   * A fresh list on each call; indices 0 to 9 match setAllAttributes, and indices 10 to 18 hold
   * relation getters.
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

  public void setPredefinedType(IFCELECTRICGENERATORTYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCELECTRICGENERATORTYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
