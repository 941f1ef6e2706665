/*
 * Holds the attributes of an electric flow treatment device type and maps them to and from a
 * positional list. Construction and setAllAttributes assign ten attributes through setters in one
 * fixed order, and only predefinedType lives in this class. getAllAttributes repeats that order
 * and then appends nine superclass relation getters, giving 19 entries.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICFLOWTREATMENTDEVICETYPE extends IFCFLOWTREATMENTDEVICETYPE {
  /**
   * Same enumeration class as the occurrence class IFCELECTRICFLOWTREATMENTDEVICE; left null by
   * the no-argument constructor.
   */
  protected IFCELECTRICFLOWTREATMENTDEVICETYPEENUM predefinedType;

  public IFCELECTRICFLOWTREATMENTDEVICETYPE() {
  }

  public IFCELECTRICFLOWTREATMENTDEVICETYPE(
      IFCGLOBALLYUNIQUEID globalId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCIDENTIFIER applicableOccurrence,
      List<IFCPROPERTYSETDEFINITION> hasPropertySets,
      List<IFCREPRESENTATIONMAP> representationMaps,
      IFCLABEL tag,
      IFCLABEL elementType,
      IFCELECTRICFLOWTREATMENTDEVICETYPEENUM predefinedType) {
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
   * Expects at least ten entries in the order the constructor takes its parameters. Fewer entries
   * throw IndexOutOfBoundsException, a wrongly typed entry throws ClassCastException, and a null
   * list throws NullPointerException. Entries beyond index 9 are never read.
   */
  public void setAllAttributes(List allAttributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
    setName((IFCLABEL) allAttributes.get(2));
    setDescription((IFCTEXT) allAttributes.get(3));
    setApplicableOccurrence((IFCIDENTIFIER) allAttributes.get(4));
    // These unchecked List casts accept any list, whatever its element class.
    setHasPropertySets((List) allAttributes.get(5));
    setRepresentationMaps((List) allAttributes.get(6));
    setTag((IFCLABEL) allAttributes.get(7));
    setElementType((IFCLABEL) allAttributes.get(8));
    setPredefinedType((IFCELECTRICFLOWTREATMENTDEVICETYPEENUM) allAttributes.get(9));
  }

  /**
   * Each call makes a new list. For example, index 9 holds getPredefinedType() and index 10 holds
   * getHasAssignments(), the first of the nine appended relations.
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

  public void setPredefinedType(IFCELECTRICFLOWTREATMENTDEVICETYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCELECTRICFLOWTREATMENTDEVICETYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
