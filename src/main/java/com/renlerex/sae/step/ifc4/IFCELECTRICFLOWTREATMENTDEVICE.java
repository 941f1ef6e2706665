/*
 * Holds the attributes of an electric flow treatment device occurrence and converts them to and
 * from a positional list. The full constructor and setAllAttributes set the same nine attributes
 * in the same order, including placement and representation, and only predefinedType is stored in
 * this class. getAllAttributes returns those nine followed by twenty-eight relation getters
 * inherited from the superclass, 37 entries in all, so its output carries more than
 * setAllAttributes reads back.
 */
package com.renlerex.sae.step.ifc4;

import java.util.ArrayList;
import java.util.List;

public class IFCELECTRICFLOWTREATMENTDEVICE extends IFCFLOWTREATMENTDEVICE {
  /**
   * Uses the same enumeration class as IFCELECTRICFLOWTREATMENTDEVICETYPE, so an occurrence and
   * its type draw from one set of values. It is null after the no-argument constructor.
   */
  protected IFCELECTRICFLOWTREATMENTDEVICETYPEENUM predefinedType;

  public IFCELECTRICFLOWTREATMENTDEVICE() {
  }

  public IFCELECTRICFLOWTREATMENTDEVICE(
      IFCGLOBALLYUNIQUEID globalId,
      IFCOWNERHISTORY ownerHistory,
      IFCLABEL name,
      IFCTEXT description,
      IFCLABEL objectType,
      IFCOBJECTPLACEMENT objectPlacement,
      IFCPRODUCTREPRESENTATION representation,
      IFCIDENTIFIER tag,
      IFCELECTRICFLOWTREATMENTDEVICETYPEENUM predefinedType) {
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
   * Reads indices 0 to 8. Here index 8 is predefinedType, one position earlier than in the type
   * classes, which have ten leading attributes. A list shorter than nine throws
   * IndexOutOfBoundsException, a mismatched entry throws ClassCastException, and null entries
   * reach their setters as null.
   */
  public void setAllAttributes(List allAttributes) {
    setGlobalId((IFCGLOBALLYUNIQUEID) allAttributes.get(0));
    setOwnerHistory((IFCOWNERHISTORY) allAttributes.get(1));
    setName((IFCLABEL) allAttributes.get(2));
    setDescription((IFCTEXT) allAttributes.get(3));
    setObjectType((IFCLABEL) allAttributes.get(4));
    setObjectPlacement((IFCOBJECTPLACEMENT) allAttributes.get(5));
    setRepresentation((IFCPRODUCTREPRESENTATION) allAttributes.get(6));
    // The tag entry must be an IFCIDENTIFIER here, unlike the type classes, which cast their tag
    // to IFCLABEL.
    setTag((IFCIDENTIFIER) allAttributes.get(7));
    setPredefinedType((IFCELECTRICFLOWTREATMENTDEVICETYPEENUM) allAttributes.get(8));
  }

  /**
   * Returns a fresh ArrayList on each call. Entries 0 to 8 line up with setAllAttributes, so
   * passing this list back restores the nine attributes and skips entries 9 to 36.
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

    // The relation values start here, and nothing in this class writes them.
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

  public void setPredefinedType(IFCELECTRICFLOWTREATMENTDEVICETYPEENUM predefinedType) {
    this.predefinedType = predefinedType;
  }

  public IFCELECTRICFLOWTREATMENTDEVICETYPEENUM getPredefinedType() {
    return predefinedType;
  }
}
