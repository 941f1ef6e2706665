/*
 * Holds the attributes of an electric generator occurrence and converts them to and from a
 * positional list. The nine-argument constructor and setAllAttributes assign the same attributes
 * in the same order, and predefinedType is the only field declared here. getAllAttributes emits
 * those nine values and then twenty-eight relation getters from the superclass, 37 entries in
 * total, so a round trip through setAllAttributes keeps only the first nine.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICGENERATOR extends IFCENERGYCONVERSIONDEVICE {
  /**
   * Takes one of the IFCELECTRICGENERATORTYPEENUM constants or null. It is null until a
   * constructor or setter assigns it.
   */
  protected IFCELECTRICGENERATORTYPEENUM predefinedType;

  public IFCELECTRICGENERATOR() {
  }

  public IFCELECTRICGENERATOR(
      IFCGLOBALLYUNIQUEID globalId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCLABEL objectType,
      IFCOBJECTPLACEMENT objectPlacement,
      IFCPRODUCTREPRESENTATION representation,
      IFCIDENTIFIER tag,
      IFCELECTRICGENERATORTYPEENUM predefinedType) {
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
   * Positions 0 to 8 must hold the global id, owner history, name, description, object type,
   * placement, representation, tag and predefined type, in that order. A list of eight or fewer
   * entries throws IndexOutOfBoundsException, and an entry of another class throws
   * ClassCastException. A null entry is accepted and stored as null.
   */
  public void setAllAttributes(List allAttributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
    setName((IFCLABEL) allAttributes.get(2));
    setDescription((IFCTEXT) allAttributes.get(3));
    setObjectType((IFCLABEL) allAttributes.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
    // Tag is read as IFCIDENTIFIER here, whereas IFCELECTRICGENERATORTYPE reads its tag as
    // IFCLABEL.
    setTag((IFCIDENTIFIER) allAttributes.get(7));
    setPredefinedType((IFCELECTRICGENERATORTYPEENUM) allAttributes.get(8));
  }

  /**
   * Creates a new ArrayList per call; changing the list does not change this object. Index 8 is
   * predefinedType, and index 9 starts the relation getters.
   */
  public List getAllAttributes() {
    List allAttributes = new ArrayList();
    allAttributes.add(getGlobalId());
    allAttributes.add(getOwnerHistory());
    allAttributes.add(getName());
    allAttributes.add(getDescription());
    allAttributes.add(getObjectType());
    allAttributes.add(getObjectPlacement());
    allAttributes.add(getRepresentation());
    allAttributes.add(getTag());
    allAttributes.add(getPredefinedType());

    allAttributes.add(getHasAssignments());
    allAttributes.add(getNests());
    allAttributes.add(getIsNestedBy());
    allAttributes.add(getHasContext());
    allAttributes.add(getIsDecomposedBy());
    allAttributes.add(getDecomposes());
    allAttributes.add(getHasAssociations());
    allAttributes.add(getIsDeclaredBy());
    allAttributes.add(getDeclares());
    allAttributes.add(getIsTypedBy());
    allAttributes.add(getIsDefinedBy());
    allAttributes.add(getReferencedBy());
    allAttributes.add(getPositionedRelativeTo());
    allAttributes.add(getReferencedInStructures());
    allAttributes.add(getFillsVoids());
    allAttributes.add(getConnectedTo());
    allAttributes.add(getIsInterferedByElements());
    allAttributes.add(getInterferesElements());
    allAttributes.add(getHasProjections());
    allAttributes.add(getHasOpenings());
    allAttributes.add(getIsConnectionRealization());
    allAttributes.add(getProvidesBoundaries());
    allAttributes.add(getConnectedFrom());
    allAttributes.add(getContainedInStructure());
    allAttributes.add(getHasCoverings());
    allAttributes.add(getHasSurfaceFeatures());
    allAttributes.add(getHasPorts());
    allAttributes.add(getHasControlElements());
    return allAttributes;
  }

  public void setPredefinedType(IFCELECTRICGENERATORTYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCELECTRICGENERATORTYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
